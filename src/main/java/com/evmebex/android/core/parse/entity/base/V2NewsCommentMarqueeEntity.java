package com.evmebex.android.core.parse.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comment scrolled in the news detail's marquee: its text and the commenter's avatar.
 */
public class V2NewsCommentMarqueeEntity implements Parcelable {

    private String content = "";
    private String avatar = "";

    public V2NewsCommentMarqueeEntity() {
    }

    protected V2NewsCommentMarqueeEntity(Parcel in) {
        content = in.readString();
        avatar = in.readString();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(avatar);
    }

    public static final Creator<V2NewsCommentMarqueeEntity> CREATOR = new Creator<V2NewsCommentMarqueeEntity>() {
        @Override
        public V2NewsCommentMarqueeEntity createFromParcel(Parcel in) {
            return new V2NewsCommentMarqueeEntity(in);
        }

        @Override
        public V2NewsCommentMarqueeEntity[] newArray(int size) {
            return new V2NewsCommentMarqueeEntity[size];
        }
    };
}
