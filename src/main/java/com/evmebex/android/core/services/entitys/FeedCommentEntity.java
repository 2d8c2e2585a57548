/*
 * Holds one comment together with its author, a count string and a nested entity of the same
 * class, and carries them across Android Parcels. The Parcel constructor and writeToParcel must
 * keep the same four-step order: author, comment info, count, nested entity. Equality and hashing
 * look only at the author and the comment info, so two instances that differ only in count or
 * nested entity compare equal.
 */
package com.evmebex.android.core.services.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.greendao.model.V2UserInfoModel;

public class FeedCommentEntity implements Parcelable {
    private V2UserInfoModel userinfo;/*发表评论的用户信息*/
    private FeedCommentInfo commentinfo;/*评论内容*/
    private String comments_total;/*总共评论数量*/
    /**
     * Self-typed field, so an instance can carry another one, and parceling recurses into it
     * through writeParcelable.
     */
    private FeedCommentEntity all_comment_info;/*全部评论信息*/

    public FeedCommentEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must take the same
     * slot on both sides, or every later value is read from the wrong position.
     */
    protected FeedCommentEntity(Parcel in) {
        this.userinfo = in.readParcelable(V2UserInfoModel.class.getClassLoader());
        this.commentinfo = in.readParcelable(FeedCommentInfo.class.getClassLoader());
        this.comments_total = in.readString();
        this.all_comment_info = in.readParcelable(FeedCommentInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userinfo, flags);
        dest.writeParcelable(this.commentinfo, flags);
        dest.writeString(this.comments_total);
        dest.writeParcelable(this.all_comment_info, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedCommentEntity> CREATOR = new Creator<FeedCommentEntity>() {
        @Override
        public FeedCommentEntity createFromParcel(Parcel in) {
            return new FeedCommentEntity(in);
        }

        @Override
        public FeedCommentEntity[] newArray(int size) {
            return new FeedCommentEntity[size];
        }
    };

    public V2UserInfoModel getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(V2UserInfoModel userinfo) {
        this.userinfo = userinfo;
    }

    public FeedCommentInfo getCommentinfo() {
        return commentinfo;
    }

    public void setCommentinfo(FeedCommentInfo commentinfo) {
        this.commentinfo = commentinfo;
    }

    public String getComments_total() {
        return comments_total;
    }

    public void setComments_total(String comments_total) {
        this.comments_total = comments_total;
    }

    public FeedCommentEntity getAll_comment_info() {
        return all_comment_info;
    }

    public void setAll_comment_info(FeedCommentEntity all_comment_info) {
        this.all_comment_info = all_comment_info;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        if (o instanceof FeedCommentEntity) {
            FeedCommentEntity that = (FeedCommentEntity) o;
            // Null-safe comparison: a null field matches only a null field on the other side, and
            // comments_total and all_comment_info play no part.
            return (this.userinfo != null ? this.userinfo.equals(that.userinfo) : that.userinfo == null) && (this.commentinfo != null ? this.commentinfo.equals(that.commentinfo) : that.commentinfo == null);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the two fields used by equals with the usual 31 multiplier, e.g. author hash 5
        // and comment hash 2 give 31*5+2 = 157; a null field counts as 0, so equal objects hash
        // alike.
        int hashCode = userinfo != null ? userinfo.hashCode() : 0;
        hashCode = 31 * hashCode + (commentinfo != null ? commentinfo.hashCode() : 0);
        return hashCode;
    }
}
