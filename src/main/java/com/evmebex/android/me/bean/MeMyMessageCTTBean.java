/*
 * Carries one message record: comment, information, user and feed objects, plus a description, a
 * numeric show time and an ST string. It is built empty and filled through setters, then moved
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the seven fields in the same order, because the Parcel stores values without names.
 */
package com.evmebex.android.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.greendao.model.V2UserInfoModel;

public class MeMyMessageCTTBean implements Parcelable {

    /**
     * comment_info : the comment this message refers to
     * information_info : {"information_id":399,"forum_title":"傻子请假袋","bg_image":"knoww-na-180822143818-2144913849.jpeg"}
     * user_info : the user who triggered this message
     * feed_info : {"feed_id":"40","forum_title":"四级浪荡新手","content":"哈哈哈","image_type":"2_0"}
     * desc : 标题，用户某某某在动态或评论中提到了你 / 某某某回复了你。。。
     * show_time : 1543221690
     * ST : 2
     */

    private MyMsgCommentInfoBean comment_info;
    private MyMsgInformationIfonBean information_info;
    private V2UserInfoModel user_info;
    private MyMsgFeedInfoBean feed_info;
    private String desc;
    /**
     * Stored as a long, as with 1543221690 in the sample, so writeLong and readLong carry it
     * exactly, unlike the String time kept in MyJoinBean.
     */
    private long show_time;
    private String ST;

    public MyMsgCommentInfoBean getComment_info() {
        return comment_info;
    }

    public void setComment_info(MyMsgCommentInfoBean comment_info) {
        this.comment_info = comment_info;
    }

    public MyMsgInformationIfonBean getInformation_info() {
        return information_info;
    }

    public void setInformation_info(MyMsgInformationIfonBean information_info) {
        this.information_info = information_info;
    }

    public V2UserInfoModel getUser_info() {
        return user_info;
    }

    public void setUser_info(V2UserInfoModel user_info) {
        this.user_info = user_info;
    }

    public MyMsgFeedInfoBean getFeed_info() {
        return feed_info;
    }

    public void setFeed_info(MyMsgFeedInfoBean feed_info) {
        this.feed_info = feed_info;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getShow_time() {
        return show_time;
    }

    public void setShow_time(long show_time) {
        this.show_time = show_time;
    }

    public String getST() {
        return ST;
    }

    public void setST(String ST) {
        this.ST = ST;
    }

    public MeMyMessageCTTBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested beans go through writeParcelable, which records each object's class name so
        // readParcelable can rebuild it; a null nested object is written as a null marker and read
        // back as null.
        dest.writeParcelable(this.comment_info, flags);
        dest.writeParcelable(this.information_info, flags);
        dest.writeParcelable(this.user_info, flags);
        dest.writeParcelable(this.feed_info, flags);
        dest.writeString(this.desc);
        dest.writeLong(this.show_time);
        dest.writeString(this.ST);
    }

    protected MeMyMessageCTTBean(Parcel in) {
        // Reads mirror writeToParcel one for one, and each nested read uses that bean's own class
        // loader so its CREATOR can be found. Reordering either side shifts every later value into
        // the wrong field.
        this.comment_info = in.readParcelable(MyMsgCommentInfoBean.class.getClassLoader());
        this.information_info = in.readParcelable(MyMsgInformationIfonBean.class.getClassLoader());
        this.user_info = in.readParcelable(V2UserInfoModel.class.getClassLoader());
        this.feed_info = in.readParcelable(MyMsgFeedInfoBean.class.getClassLoader());
        this.desc = in.readString();
        this.show_time = in.readLong();
        this.ST = in.readString();
    }

    /**
     * Required by Parcelable: createFromParcel rebuilds a bean from a Parcel, and newArray sizes
     * typed arrays.
     */
    public static final Creator<MeMyMessageCTTBean> CREATOR = new Creator<MeMyMessageCTTBean>() {
        @Override
        public MeMyMessageCTTBean createFromParcel(Parcel source) {
            return new MeMyMessageCTTBean(source);
        }

        @Override
        public MeMyMessageCTTBean[] newArray(int size) {
            return new MeMyMessageCTTBean[size];
        }
    };
}
