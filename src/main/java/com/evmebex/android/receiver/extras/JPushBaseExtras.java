/*
 * Keeps the fields every push record shares (id, creation time, type code, text for the system
 * view, and a title and body for the client) together with an InviteMsg attachment. The Parcelable
 * methods let the whole record be copied into a Parcel and rebuilt from one. Parcel reads are
 * positional, so writeToParcel and the Parcel constructor must list the fields in the same order.
 * The framework rebuilds instances through CREATOR, which calls that constructor.
 */
package com.evmebex.android.receiver.extras;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.main.systemmsg.InviteMsg;

public class JPushBaseExtras implements Parcelable {

    private String id = "";          //推送ID
    private long create_time = 0;    //创建时间
    /**
     * Stays -1 until setType or a Parcel read assigns a real value.
     */
    private int type = -1;           //推送类型
    private String content = "";     //系统界面显示的推送内容
    private String default_title = "";    //客户端显示的标题
    private String default_content = "";  //客户端显示的内容
    /**
     * Package-private and initially null, unlike the String fields, which start empty. Parcel's
     * writeParcelable accepts null, and readParcelable then returns null.
     */
    InviteMsg ext;

    /**
     * Reads a String, a long, an int, three Strings and then the Parcelable, the same sequence
     * writeToParcel uses. Changing only one side would shift every later read onto the wrong
     * field.
     */
    protected JPushBaseExtras(Parcel in) {
        id = in.readString();
        create_time = in.readLong();
        type = in.readInt();
        content = in.readString();
        default_title = in.readString();
        default_content = in.readString();
        ext = in.readParcelable(InviteMsg.class.getClassLoader());
    }

    public JPushBaseExtras() {
    }

    public InviteMsg getExt() {
        return ext;
    }

    public void setExt(InviteMsg ext) {
        this.ext = ext;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.create_time);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.default_title);
        dest.writeString(this.default_content);
        // Written last to match the final read in the Parcel constructor.
        dest.writeParcelable(this.ext, 0);
    }

    public static final Creator<JPushBaseExtras> CREATOR = new Creator<JPushBaseExtras>() {
        @Override
        public JPushBaseExtras createFromParcel(Parcel source) {
            return new JPushBaseExtras(source);
        }

        @Override
        public JPushBaseExtras[] newArray(int size) {
            return new JPushBaseExtras[size];
        }
    };
}
