package com.evmebex.android.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news article found by search: its id, the title with the search word highlighted, and its
 * thumbnail.
 */
public class TagInfoBean implements Parcelable {

    private String information_id;
    private String name_hl;
    private String thumb_img;

    public String getInformation_id() {
        return information_id;
    }

    public void setInformation_id(String information_id) {
        this.information_id = information_id;
    }

    public String getName_hl() {
        return name_hl;
    }

    public void setName_hl(String name_hl) {
        this.name_hl = name_hl;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.information_id);
        dest.writeString(this.name_hl);
        dest.writeString(this.thumb_img);
    }

    public TagInfoBean() {
    }

    protected TagInfoBean(Parcel in) {
        this.information_id = in.readString();
        this.name_hl = in.readString();
        this.thumb_img = in.readString();
    }

    public static final Creator<TagInfoBean> CREATOR = new Creator<TagInfoBean>() {
        @Override
        public TagInfoBean createFromParcel(Parcel source) {
            return new TagInfoBean(source);
        }

        @Override
        public TagInfoBean[] newArray(int size) {
            return new TagInfoBean[size];
        }
    };
}
