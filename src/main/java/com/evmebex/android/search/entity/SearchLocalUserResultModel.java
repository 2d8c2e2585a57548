/*
 * Pairs a section title with a list of UserInfoBean entries and parcels both, the title first and
 * the typed list second, and the Parcel constructor reads them back in that order through CREATOR.
 */
package com.evmebex.android.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchLocalUserResultModel implements Parcelable {

    private String title;
    /**
     * Unlike the item-section models, this one carries no more, more_title, name or type values,
     * only this list and the title.
     */
    private List<UserInfoBean> localList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<UserInfoBean> getLocalList() {
        return localList;
    }

    public void setLocalList(List<UserInfoBean> localList) {
        this.localList = localList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // Uses the typed-list encoding: the size, then each UserInfoBean's fields, with no class
        // names. A null list writes -1.
        dest.writeTypedList(this.localList);
    }

    public SearchLocalUserResultModel() {
    }

    protected SearchLocalUserResultModel(Parcel in) {
        this.title = in.readString();
        // UserInfoBean.CREATOR rebuilds each entry; a -1 size gives a null localList.
        this.localList = in.createTypedArrayList(UserInfoBean.CREATOR);
    }

    public static final Parcelable.Creator<SearchLocalUserResultModel> CREATOR = new Parcelable.Creator<SearchLocalUserResultModel>() {
        @Override
        public SearchLocalUserResultModel createFromParcel(Parcel source) {
            return new SearchLocalUserResultModel(source);
        }

        @Override
        public SearchLocalUserResultModel[] newArray(int size) {
            return new SearchLocalUserResultModel[size];
        }
    };
}
