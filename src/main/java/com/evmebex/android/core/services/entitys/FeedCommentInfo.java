/*
 * Describes a single comment: its text, position numbers, quoted-comment references, like and
 * reply counters, images, a deletion flag and a list of nested replies. Replies are
 * FeedCommentEntity instances, which in turn hold a FeedCommentInfo, so parceling one comment
 * walks its whole reply tree. The Parcel constructor and writeToParcel use one fixed sequence of
 * nineteen values, with isDeleted last. Identity for equals and hashCode rests on id alone.
 */
package com.evmebex.android.core.services.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.greendao.model.V2UserInfoModel;

import java.util.ArrayList;

public class FeedCommentInfo implements Parcelable {

    /**
     * Int flag that is parceled last, after reply_count_view, so readers and writers must keep it
     * at the end.
     */
    private int isDeleted;//评论是否已删除

    /**
     * These empty-string defaults apply only to objects built with the no-argument constructor;
     * the Parcel constructor overwrites each one with whatever was written, which may be null.
     */
    private String content = "";/*评论的内容*/
    private String number = "";/*评论的楼号*/
    private String c_lou = "";/*引用的楼号*/
    private String at = "";/*@信息*/
    private String show_time = "";/*显示时间*/
    
    private String comment_id = "";/*评论ID*/
    private String at_comment_id = "";/*引用评论ID*/

    private String type = "";/*用户类型*/
    private long create_time = 0;/*创建时间*/
    /**
     * Starts non-null for new instances, but a Parcel round trip replaces it with the value read
     * back, which is null if null was written.
     */
    private V2UserInfoModel at_info = new V2UserInfoModel();/*引用评论需要@用户的信息*/
    private String is_agree;/*当前用户是否对这条评论点赞了*/
    /**
     * The numeric like count is stored independently of agree_count_view, and nothing here keeps
     * the two in step.
     */
    private int agree_count;/*评论获得的点赞数*/
    private String agree_count_view;/*点赞数展示形式*/
    private ArrayList<String> images;/*评论图片*/

    /**
     * reply_count is likewise separate from both the size of reply_list and reply_count_view; none
     * of them is derived from another.
     */
    private int reply_count;/*回复数量*/
    private ArrayList<FeedCommentEntity> reply_list;
    private String reply_count_view;/*回复数展示形式*/

    public FeedCommentInfo() {
    }

    /**
     * Reads id first even though its field is declared near the bottom, because this sequence, not
     * declaration order, must mirror writeToParcel.
     */
    protected FeedCommentInfo(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.number = in.readString();
        this.c_lou = in.readString();
        this.at = in.readString();
        this.show_time = in.readString();

        this.comment_id = in.readString();
        this.at_comment_id = in.readString();

        this.type = in.readString();
        this.create_time = in.readLong();
        this.at_info = in.readParcelable(V2UserInfoModel.class.getClassLoader());
        this.is_agree = in.readString();
        this.agree_count = in.readInt();
        this.agree_count_view = in.readString();
        // A null images list written by writeStringList comes back as null here, not as an empty
        // list.
        this.images = in.createStringArrayList();

        this.reply_count = in.readInt();
        // Rebuilds nested replies through FeedCommentEntity.CREATOR, which reads a FeedCommentInfo
        // again, so the recursion stops only at replies whose reply_list is null or empty.
        this.reply_list = in.createTypedArrayList(FeedCommentEntity.CREATOR);
        this.reply_count_view = in.readString();
        
        this.isDeleted = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.number);
        dest.writeString(this.c_lou);
        dest.writeString(this.at);
        dest.writeString(this.show_time);

        dest.writeString(this.comment_id);
        dest.writeString(this.at_comment_id);

        dest.writeString(this.type);
        dest.writeLong(this.create_time);
        dest.writeParcelable(this.at_info, flags);
        dest.writeString(this.is_agree);
        dest.writeInt(this.agree_count);
        dest.writeString(this.agree_count_view);
        dest.writeStringList(this.images);

        dest.writeInt(this.reply_count);
        dest.writeTypedList(this.reply_list);
        dest.writeString(this.reply_count_view);
        dest.writeInt(this.isDeleted);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedCommentInfo> CREATOR = new Creator<FeedCommentInfo>() {
        @Override
        public FeedCommentInfo createFromParcel(Parcel in) {
            return new FeedCommentInfo(in);
        }

        @Override
        public FeedCommentInfo[] newArray(int size) {
            return new FeedCommentInfo[size];
        }
    };

    public String getAt_comment_id() {
        return at_comment_id;
    }

    public void setAt_comment_id(String at_comment_id) {
        this.at_comment_id = at_comment_id;
    }

    public String getAgree_count_view() {
        return agree_count_view;
    }

    public void setAgree_count_view(String agree_count_view) {
        this.agree_count_view = agree_count_view;
    }

    public String getReply_count_view() {
        return reply_count_view;
    }

    public void setReply_count_view(String reply_count_view) {
        this.reply_count_view = reply_count_view;
    }

    public ArrayList<FeedCommentEntity> getReply_list() {
        return reply_list;
    }

    public void setReply_list(ArrayList<FeedCommentEntity> reply_list) {
        this.reply_list = reply_list;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public int getAgree_count() {
        return agree_count;
    }

    public void setAgree_count(int agree_count) {
        this.agree_count = agree_count;
    }

    public String getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(String is_agree) {
        this.is_agree = is_agree;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getId() {
        return id;
    }

    /**
     * Sole key for equals and hashCode; the separate comment_id field plays no part in identity.
     */
    private String id = "";/*评论ID*/

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public V2UserInfoModel getAt_info() {
        return at_info;
    }

    public void setAt_info(V2UserInfoModel at_info) {
        this.at_info = at_info;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getC_lou() {
        return c_lou;
    }

    public void setC_lou(String c_lou) {
        this.c_lou = c_lou;
    }
    
    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        if (o instanceof FeedCommentInfo) {
            FeedCommentInfo that = (FeedCommentInfo) o;
            // Two comments with the same id are equal even if their content, counts or replies
            // differ; a null id matches only another null id.
            return this.id != null ? this.id.equals(that.id) : that.id == null;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal objects always hash alike, and a null id
        // hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
