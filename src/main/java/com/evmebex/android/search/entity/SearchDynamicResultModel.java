/*
 * Represents one section of search results holding DynamicItemsBean entries, along with its title,
 * an int more, more_title, name and type, and parcels it field by field. writeToParcel writes the
 * five scalars and then the item list, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order.
 */
package com.evmebex.android.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchDynamicResultModel implements Parcelable {

    private String title;
    private int more;
    private String more_title;
    private String name;
    private int type;
    private List<DynamicItemsBean> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public String getMore_title() {
        return more_title;
    }

    public void setMore_title(String more_title) {
        this.more_title = more_title;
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

    public List<DynamicItemsBean> getItems() {
        return items;
    }

    public void setItems(List<DynamicItemsBean> items) {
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
        // writeTypedList writes the size and then each item's fields directly, without per-item
        // class names, so the reader must know the element type. A null list writes -1.
        dest.writeTypedList(this.items);
    }

    public SearchDynamicResultModel() {
    }

    protected SearchDynamicResultModel(Parcel in) {
        this.title = in.readString();
        this.more = in.readInt();
        this.more_title = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        // createTypedArrayList uses DynamicItemsBean.CREATOR for each entry. A written size of 2
        // yields a two-element ArrayList, and -1 yields null rather than an empty list.
        this.items = in.createTypedArrayList(DynamicItemsBean.CREATOR);
    }

    public static final Parcelable.Creator<SearchDynamicResultModel> CREATOR = new Parcelable.Creator<SearchDynamicResultModel>() {
        @Override
        public SearchDynamicResultModel createFromParcel(Parcel source) {
            return new SearchDynamicResultModel(source);
        }

        @Override
        public SearchDynamicResultModel[] newArray(int size) {
            return new SearchDynamicResultModel[size];
        }
    };
}
