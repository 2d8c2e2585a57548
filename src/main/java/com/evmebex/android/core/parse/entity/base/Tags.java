/*
 * Holds one tag's display data and carries it between Android components through Parcel. The
 * parcel constructor reads the twelve fields in exactly the order writeToParcel writes them, so a
 * field added or reordered in one place must change in the other too. setId also rebuilds the
 * composite userId_Tagid key from the current user's id, tying each tag object to the signed-in
 * user.
 */
package com.evmebex.android.core.parse.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.utils.UserInfoUtils;

public class Tags implements Parcelable {

    /**
     * Composite key of the form userId_id, kept in step with id by setId; setting it directly
     * through setUserId_Tagid can leave it out of step with id.
     */
    private String userId_Tagid;

    private String id;
    private String name;
    private String name_hl;
    private String pic;
    private String description;
    private String tag_type;
    private String tip;
    private String gouhao;
    private String avatar;
    private long time;
    /**
     * Starts as an empty string only for objects made with the no-argument constructor; the parcel
     * and full constructors overwrite it with whatever they receive, null included.
     */
    private String shareurl = "";

    public Tags() {
    }

    /**
     * Reads the values in the order writeToParcel wrote them; a parcel stores no field names, so a
     * mismatch shifts values into the wrong fields without any error.
     */
    protected Tags(Parcel in) {
        userId_Tagid = in.readString();
        id = in.readString();
        name = in.readString();
        name_hl = in.readString();
        pic = in.readString();
        description = in.readString();
        tag_type = in.readString();
        tip = in.readString();
        gouhao = in.readString();
        avatar = in.readString();
        time = in.readLong();
        shareurl = in.readString();
    }

    /**
     * Assigns every field as given and does not derive userId_Tagid from id, so the caller
     * supplies the key directly.
     */
    public Tags(String userId_Tagid, String id, String name, String name_hl, String pic, String description, String tag_type, String tip, String gouhao, String avatar, long time, String shareurl) {
        this.userId_Tagid = userId_Tagid;
        this.id = id;
        this.name = name;
        this.name_hl = name_hl;
        this.pic = pic;
        this.description = description;
        this.tag_type = tag_type;
        this.tip = tip;
        this.gouhao = gouhao;
        this.avatar = avatar;
        this.time = time;
        this.shareurl = shareurl;
    }

    public String getId() {
        return id;
    }

    /**
     * Updates id and recomputes the key from UserInfoUtils.getUserId(), so user 42 with id "7"
     * gets the key "42_7". String concatenation turns a null id into "42_null".
     */
    public void setId(String id) {
        this.id = id;
        this.userId_Tagid = UserInfoUtils.getUserId()+"_"+id;
    }

    public String getUserId_Tagid() {
        return userId_Tagid;
    }

    /**
     * Replaces the key without touching id; a later setId call overwrites it again.
     */
    public void setUserId_Tagid(String userId_Tagid) {
        this.userId_Tagid = userId_Tagid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getGouhao() {
        return gouhao;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getName_hl() {
        return name_hl;
    }

    public void setName_hl(String name_hl) {
        this.name_hl = name_hl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId_Tagid);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(name_hl);
        dest.writeString(pic);
        dest.writeString(description);
        dest.writeString(tag_type);
        dest.writeString(tip);
        dest.writeString(gouhao);
        dest.writeString(avatar);
        dest.writeLong(time);
        dest.writeString(shareurl);
    }

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    /**
     * Parcelable factory that rebuilds a Tags through the protected parcel constructor and
     * allocates arrays for typed-array reads.
     */
    public static final Creator<Tags> CREATOR = new Creator<Tags>() {
        @Override
        public Tags createFromParcel(Parcel in) {
            return new Tags(in);
        }

        @Override
        public Tags[] newArray(int size) {
            return new Tags[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
