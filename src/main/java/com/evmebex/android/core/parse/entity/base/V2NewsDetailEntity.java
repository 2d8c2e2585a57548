/*
 * Holds a news item's detail: counters and body kept as strings, a list of image strings, and a
 * list of comment entries, all parcelable. Fields start as empty strings and empty lists, so a new
 * object returns no nulls until a setter or a parcel supplies one. The comment list goes through
 * writeList and readList, which record each element's type, while the images use the plain
 * string-list methods.
 */
package com.evmebex.android.core.parse.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class V2NewsDetailEntity implements Parcelable {

    private String id = "";
    private String pv = "";
    private String comments_total = "";
    private String body = "";
    private String shareurl = "";
    private String comments_total_count = "";
    /**
     * Empty defaults spare null checks on objects built with the no-argument constructor;
     * setImages and setComment_list replace the list reference and do not copy the list.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<V2NewsCommentMarqueeEntity> comment_list = new ArrayList<>();

    public V2NewsDetailEntity() {
    }

    protected V2NewsDetailEntity(Parcel in) {
        id = in.readString();
        pv = in.readString();
        comments_total = in.readString();
        body = in.readString();
        shareurl = in.readString();
        comments_total_count = in.readString();
        // Yields null when a null list was written, replacing the empty default.
        images = in.createStringArrayList();
        // readList appends into an existing list, so a fresh list is created before reading.
        comment_list = new ArrayList<>();
        // Elements are unmarshalled with V2NewsCommentMarqueeEntity's own class loader.
        in.readList(comment_list, V2NewsCommentMarqueeEntity.class.getClassLoader());
    }

    public String getComments_total_count() {
        return comments_total_count;
    }

    public void setComments_total_count(String comments_total_count) {
        this.comments_total_count = comments_total_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getComments_total() {
        return comments_total;
    }

    public void setComments_total(String comments_total) {
        this.comments_total = comments_total;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public ArrayList<V2NewsCommentMarqueeEntity> getComment_list() {
        return comment_list;
    }

    public void setComment_list(ArrayList<V2NewsCommentMarqueeEntity> comment_list) {
        this.comment_list = comment_list;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.pv);
        dest.writeString(this.comments_total);
        dest.writeString(this.body);
        dest.writeString(this.shareurl);
        dest.writeString(this.comments_total_count);
        // The order must match the parcel constructor: six strings, then images, then comments.
        dest.writeStringList(this.images);
        // Each comment goes through Parcel's generic value writing, so V2NewsCommentMarqueeEntity
        // must be a type Parcel can write, such as a Parcelable.
        dest.writeList(this.comment_list);
    }

    public static final Creator<V2NewsDetailEntity> CREATOR = new Creator<V2NewsDetailEntity>() {
        @Override
        public V2NewsDetailEntity createFromParcel(Parcel source) {
            return new V2NewsDetailEntity(source);
        }

        @Override
        public V2NewsDetailEntity[] newArray(int size) {
            return new V2NewsDetailEntity[size];
        }
    };
}
