/*
 * Holds one titled group of user search results: a title, a more flag with its label, a name, a
 * type and a list of UserItemsBean. It copies itself to and from an Android Parcel. writeToParcel
 * and the Parcel constructor must walk the six fields in the same order (title, more, more_title,
 * name, type, items), because a Parcel is read back by position. CREATOR is the hook Android calls
 * to run that constructor.
 */
package com.evmebex.android.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索好友列表的数据模型
 */

public class SearchUserResultModel implements Parcelable{

    private String title;
    private int more;
    private String more_title;

    public String getMore_title() {
        return more_title;
    }

    public void setMore_title(String more_title) {
        this.more_title = more_title;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    private String name;
    private int type;
    private List<UserItemsBean> items;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<UserItemsBean> getItems() {
        return items;
    }

    public void setItems(List<UserItemsBean> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.more);
        dest.writeString(this.more_title);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        // writeList stores each element with a type marker, so the UserItemsBean entries travel as
        // Parcelables and need UserItemsBean's class loader when read back.
        dest.writeList(this.items);
    }

    public SearchUserResultModel() {
    }

    protected SearchUserResultModel(Parcel in) {
        this.title = in.readString();
        this.more = in.readInt();
        this.more_title = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        // readList fills a list it is handed rather than making one, so an empty ArrayList is
        // created first.
        this.items = new ArrayList<UserItemsBean>();
        in.readList(this.items, UserItemsBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<SearchUserResultModel> CREATOR = new Parcelable.Creator<SearchUserResultModel>() {
        @Override
        public SearchUserResultModel createFromParcel(Parcel source) {
            return new SearchUserResultModel(source);
        }

        @Override
        public SearchUserResultModel[] newArray(int size) {
            return new SearchUserResultModel[size];
        }
    };
}
