/*
 * Holds one page of comment entities with a validity string, a total count and the page number,
 * and copies them through an Android Parcel. Fields go out and come back in the order list,
 * validity string, count, page, and a new field must take the same slot in both the Parcel
 * constructor and writeToParcel.
 */
package com.evmebex.android.core.services.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HotCommentEntity implements Parcelable {
    private List<FeedCommentEntity> item_list;
    private String is_right;/*是否合法*/
    /**
     * Set independently of item_list, so it need not equal the list's size.
     */
    private int count;/*评论总数*/
    private int page;/*当前页*/

    public List<FeedCommentEntity> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<FeedCommentEntity> item_list) {
        this.item_list = item_list;
    }

    public String getIs_right() {
        return is_right;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public HotCommentEntity() {
    }

    protected HotCommentEntity(Parcel in) {
        // A null list written by writeTypedList comes back as null, not empty; a non-null one
        // comes back as an ArrayList of entities rebuilt by FeedCommentEntity.CREATOR.
        this.item_list = in.createTypedArrayList(FeedCommentEntity.CREATOR);
        this.is_right = in.readString();
        this.count = in.readInt();
        this.page = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.item_list);
        dest.writeString(this.is_right);
        dest.writeInt(this.count);
        dest.writeInt(this.page);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HotCommentEntity> CREATOR = new Creator<HotCommentEntity>() {
        @Override
        public HotCommentEntity createFromParcel(Parcel in) {
            return new HotCommentEntity(in);
        }

        @Override
        public HotCommentEntity[] newArray(int size) {
            return new HotCommentEntity[size];
        }
    };
}
