/*
 * Carries a list of comment entities plus an integer more-results flag across Android Parcels,
 * writing the list first and the flag second and reading them back in that same order.
 */
package com.evmebex.android.core.services.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeedHotCommentEntity implements Parcelable {
    private List<FeedCommentEntity> item_list;
    /**
     * Kept as an int; these methods neither check nor limit which values it holds.
     */
    private int is_more;/*是否还有更多热评*/

    public FeedHotCommentEntity() {
    }

    protected FeedHotCommentEntity(Parcel in) {
        // Each element is rebuilt by FeedCommentEntity.CREATOR, so element contents follow that
        // class's own Parcel order.
        this.item_list = in.createTypedArrayList(FeedCommentEntity.CREATOR);
        this.is_more = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.item_list);
        dest.writeInt(this.is_more);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedHotCommentEntity> CREATOR = new Creator<FeedHotCommentEntity>() {
        @Override
        public FeedHotCommentEntity createFromParcel(Parcel in) {
            return new FeedHotCommentEntity(in);
        }

        @Override
        public FeedHotCommentEntity[] newArray(int size) {
            return new FeedHotCommentEntity[size];
        }
    };

    public List<FeedCommentEntity> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<FeedCommentEntity> item_list) {
        this.item_list = item_list;
    }

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }
}
