/*
 * Holds one tag's data as eleven strings with getters and setters, and parcels them for passing
 * between Android components. writeToParcel writes the strings in declaration order, and the
 * Parcel constructor, reached via CREATOR, reads them back in the same order. The two lists of
 * calls must therefore change together.
 */
package com.evmebex.android.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class V2TagsModel implements Parcelable {

    private String id;
    private String name;
    private String name_hl;
    private String pic;
    private String description;
    private String tag_type;
    private String tip;
    private String gouhao;
    /**
     * gouhao and gouhao_hl, like name and name_hl, are separate strings. Nothing here derives one
     * from the other, so each must be set on its own.
     */
    private String gouhao_hl;
    private String come_from;
    private String shareurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_hl() {
        return name_hl;
    }

    public void setName_hl(String name_hl) {
        this.name_hl = name_hl;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getGouhao() {
        return gouhao;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    public String getGouhao_hl() {
        return gouhao_hl;
    }

    public void setGouhao_hl(String gouhao_hl) {
        this.gouhao_hl = gouhao_hl;
    }

    public String getCome_from() {
        return come_from;
    }

    public void setCome_from(String come_from) {
        this.come_from = come_from;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    /**
     * Every field stays null until it is set.
     */
    public V2TagsModel() {
    }


    /**
     * Nothing written here is a file descriptor, so this reports 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field is a String, so a misordered read would not fail. It would silently put, for
     * example, the tip value into tag_type, which makes keeping the order the only safeguard.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.name_hl);
        dest.writeString(this.pic);
        dest.writeString(this.description);
        dest.writeString(this.tag_type);
        dest.writeString(this.tip);
        dest.writeString(this.gouhao);
        dest.writeString(this.gouhao_hl);
        dest.writeString(this.come_from);
        dest.writeString(this.shareurl);
    }

    /**
     * Reads back eleven strings, and a field written as null comes back as null.
     */
    protected V2TagsModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.name_hl = in.readString();
        this.pic = in.readString();
        this.description = in.readString();
        this.tag_type = in.readString();
        this.tip = in.readString();
        this.gouhao = in.readString();
        this.gouhao_hl = in.readString();
        this.come_from = in.readString();
        this.shareurl = in.readString();
    }

    /**
     * Android requires this exact public static field name to rebuild tags from a parcel,
     * including the typed lists that other models build with this creator.
     */
    public static final Creator<V2TagsModel> CREATOR = new Creator<V2TagsModel>() {
        @Override
        public V2TagsModel createFromParcel(Parcel source) {
            return new V2TagsModel(source);
        }

        @Override
        public V2TagsModel[] newArray(int size) {
            return new V2TagsModel[size];
        }
    };
}
