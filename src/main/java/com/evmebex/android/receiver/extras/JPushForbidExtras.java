/*
 * Holds one push record: the six common fields plus a JPushForbidExtInfo attachment, packed so it
 * can be passed as a Parcelable. Here the attachment is written and read first, before id, whereas
 * JPushBaseExtras puts it last. The two stream layouts therefore cannot be read by each other's
 * constructor. CREATOR is the entry point the framework uses to rebuild instances.
 */
package com.evmebex.android.receiver.extras;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 封禁推送信息
 *
 */

public class JPushForbidExtras implements Parcelable {

    /**
     * A fresh empty instance, so getExt is non-null on a default-built object. setExt(null), or
     * reading a Parcel where null was written, can still leave it null.
     */
    private JPushForbidExtInfo ext = new JPushForbidExtInfo();         //附加信息

    private String id = "";          //推送ID
    private long create_time = 0;    //创建时间
    private int type = -1;           //推送类型
    private String content = "";     //系统界面显示的推送内容
    private String default_title = "";    //客户端显示的标题
    private String default_content = "";  //客户端显示的内容

    public JPushForbidExtras() {
    }

    /**
     * Reads the attachment first, then id, time, type and the three texts, matching writeToParcel
     * step for step.
     */
    protected JPushForbidExtras(Parcel in) {
        ext = in.readParcelable(JPushForbidExtInfo.class.getClassLoader());
        id = in.readString();
        create_time = in.readLong();
        type = in.readInt();
        content = in.readString();
        default_title = in.readString();
        default_content = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDefault_title() {
        return default_title;
    }

    public void setDefault_title(String default_title) {
        this.default_title = default_title;
    }

    public String getDefault_content() {
        return default_content;
    }

    public void setDefault_content(String default_content) {
        this.default_content = default_content;
    }

    public JPushForbidExtInfo getExt() {
        return ext;
    }

    public void setExt(JPushForbidExtInfo ext) {
        this.ext = ext;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Leads the stream because the Parcel constructor's first call is readParcelable.
        dest.writeParcelable(this.ext, 0);
        dest.writeString(this.id);
        dest.writeLong(this.create_time);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.default_title);
        dest.writeString(this.default_content);
    }

    /**
     * The framework finds this through the field name CREATOR. newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<JPushForbidExtras> CREATOR = new Creator<JPushForbidExtras>() {
        @Override
        public JPushForbidExtras createFromParcel(Parcel source) {
            return new JPushForbidExtras(source);
        }

        @Override
        public JPushForbidExtras[] newArray(int size) {
            return new JPushForbidExtras[size];
        }
    };
}
