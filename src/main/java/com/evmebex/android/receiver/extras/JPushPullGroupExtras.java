/*
 * Wraps one group invite push: the six common fields plus a JPushPullGroupExtInfo attachment,
 * passed around as a Parcelable. writeToParcel places the attachment first and then the scalar
 * fields. The Parcel constructor reads in that same order, and the attachment's own writeToParcel
 * and CREATOR handle its nested fields. CREATOR is how the framework rebuilds an instance.
 */
package com.evmebex.android.receiver.extras;

import android.os.Parcel;
import android.os.Parcelable;

public class JPushPullGroupExtras implements Parcelable {

    /**
     * Non-null on a default-built instance. A Parcel read, or setExt with null, can still make it
     * null.
     */
    private JPushPullGroupExtInfo ext = new JPushPullGroupExtInfo();         //附件信息

    private String id = "";          //推送ID
    private long create_time = 0;    //创建时间
    private int type = -1;           //推送类型
    private String content = "";     //系统界面显示的推送内容
    private String default_title = "";    //客户端显示的标题
    private String default_content = "";  //客户端显示的内容

    public JPushPullGroupExtras() {
    }

    /**
     * The attachment comes first, then id, time, type and the three texts. This order has to match
     * writeToParcel exactly.
     */
    protected JPushPullGroupExtras(Parcel in) {
        ext = in.readParcelable(JPushPullGroupExtInfo.class.getClassLoader());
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

    public JPushPullGroupExtInfo getExt() {
        return ext;
    }

    public void setExt(JPushPullGroupExtInfo ext) {
        this.ext = ext;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first. It serializes all nine attachment fields before this class writes id.
        dest.writeParcelable(this.ext, 0);
        dest.writeString(this.id);
        dest.writeLong(this.create_time);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.default_title);
        dest.writeString(this.default_content);
    }

    /**
     * The framework rebuilds instances through this field's name. newArray allocates an array of
     * the given size with all slots null.
     */
    public static final Creator<JPushPullGroupExtras> CREATOR = new Creator<JPushPullGroupExtras>() {
        @Override
        public JPushPullGroupExtras createFromParcel(Parcel source) {
            return new JPushPullGroupExtras(source);
        }

        @Override
        public JPushPullGroupExtras[] newArray(int size) {
            return new JPushPullGroupExtras[size];
        }
    };
}
