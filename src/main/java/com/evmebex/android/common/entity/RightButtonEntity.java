/*
 * Carries seven string settings for a button (title, url, buttonTitle, buttonImageUrl, showIcon,
 * loadCurrentWindow, ext) as plain getters and setters, and flattens them into a Parcel so the
 * object can travel inside an Intent or Bundle. writeToParcel and the Parcel constructor handle
 * the fields in one fixed order, and CREATOR is what the platform calls to rebuild an instance
 * from that stream.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RightButtonEntity implements Parcelable {

    /**
     * Every string field starts as empty rather than null, so a freshly built object returns
     * non-null values until a setter stores null.
     */
    private String title = "";
    private String url = "";
    private String buttonTitle = "";
    private String buttonImageUrl = "";

    private String showIcon = "";//(Y:服务端推送右上角按钮图标,N:服务端推送右上角按钮为文字【默认】)

    //1-直接在应用内的窗口中打开 0-默认在新窗口中打开
    private String loadCurrentWindow = "0";

    //设置窗口扩展属性
    private String ext = "";

    /**
     * Used when the caller fills the fields through setters; every default from the field
     * initialisers applies.
     */
    public RightButtonEntity(){}

    public String getShowIcon() {
        return showIcon;
    }

    public void setShowIcon(String showIcon) {
        this.showIcon = showIcon;
    }

    public String getButtonImageUrl() {
        return buttonImageUrl;
    }

    public void setButtonImageUrl(String buttonImageUrl) {
        this.buttonImageUrl = buttonImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getLoadCurrentWindow() {
        return loadCurrentWindow;
    }

    public void setLoadCurrentWindow(String loadCurrentWindow) {
        this.loadCurrentWindow = loadCurrentWindow;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field by field;
        // swapping two lines would silently put, for example, the url into the title.
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.buttonTitle);
        dest.writeString(this.buttonImageUrl);
        dest.writeString(this.showIcon);
        dest.writeString(this.loadCurrentWindow);
        dest.writeString(this.ext);
    }

    /**
     * A null written by writeToParcel comes back as null here, replacing the empty-string default.
     */
    protected RightButtonEntity(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.buttonTitle = in.readString();
        this.buttonImageUrl = in.readString();
        this.showIcon = in.readString();
        this.loadCurrentWindow = in.readString();
        this.ext = in.readString();
    }

    public static final Parcelable.Creator<RightButtonEntity> CREATOR = new Parcelable.Creator<RightButtonEntity>() {
        @Override
        public RightButtonEntity createFromParcel(Parcel source) {
            return new RightButtonEntity(source);
        }

        @Override
        public RightButtonEntity[] newArray(int size) {
            return new RightButtonEntity[size];
        }
    };
}
