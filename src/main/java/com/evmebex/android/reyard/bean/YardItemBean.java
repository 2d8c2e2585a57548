/*
 * Represents one feed entry that bundles user, share, feed, information, yard, permission, comment
 * and medal objects, and can be parceled along with all of them. Two methods work out a display
 * category, store it in yardType and also return it. setYardType works from the feed content of a
 * given item. setYardItemType works from this entry's type string first and uses feed content only
 * when that type is "1". writeToParcel and the parcel constructor handle all twelve fields in one
 * fixed order.
 */
package com.evmebex.android.reyard.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evmebex.android.greendao.model.V2UserInfoModel;

import java.util.ArrayList;

public class YardItemBean implements Parcelable{
    private V2UserInfoModel userinfo;
    private ShareInfoBean shareinfo;
    private FeedInfoBean feedinfo;
    private InforMationInfoBean informationinfo;
    private MyFocusonYardBean yardinfo;
    private MomentRightBean yard_right;
    private String yardType; //(1文字2图片3视频4分享5公告6头条)
    private String type;//协议数据  公告、头条用
    private FeedCommentInfoBean commentinfo;
    private  MilitaryExploitsBean military_exploits;//军功章
    private String show_time; //时间控制
    private String friend_type;//好友列表字段

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * getComment_info and setComment_info read and write the same commentinfo field as
     * getCommentinfo and setCommentinfo, so either pair can be used.
     */
    public FeedCommentInfoBean getComment_info() {
        return commentinfo;
    }

    public void setComment_info(FeedCommentInfoBean comment_info) {
        this.commentinfo = comment_info;
    }

    public  MilitaryExploitsBean getMilitary_exploits() {
        return military_exploits;
    }

    public void setMilitary_exploits( MilitaryExploitsBean military_exploits) {
        this.military_exploits = military_exploits;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public InforMationInfoBean getInformationinfo() {
        return informationinfo;
    }

    public void setInformationinfo(InforMationInfoBean informationinfo) {
        this.informationinfo = informationinfo;
    }

    public FeedCommentInfoBean getCommentinfo() {
        return commentinfo;
    }

    public void setCommentinfo(FeedCommentInfoBean commentinfo) {
        this.commentinfo = commentinfo;
    }

    public String getFriend_type() {
        return friend_type;
    }

    public void setFriend_type(String friend_type) {
        this.friend_type = friend_type;
    }

    public static Creator<YardItemBean> getCREATOR() {
        return CREATOR;
    }

    public V2UserInfoModel getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(V2UserInfoModel userinfo) {
        this.userinfo = userinfo;
    }

    public ShareInfoBean getShareinfo() {
        return shareinfo;
    }

    public void setShareinfo(ShareInfoBean shareinfo) {
        this.shareinfo = shareinfo;
    }

    public FeedInfoBean getFeedinfo() {
        return feedinfo;
    }

    public void setFeedinfo(FeedInfoBean feedinfo) {
        this.feedinfo = feedinfo;
    }

    public String getYardType() {
        return yardType;
    }

    public void setYardType(String yardType) {
        this.yardType = yardType;
    }

    public MyFocusonYardBean getYardinfo() {
        return yardinfo;
    }

    public void setYardinfo(MyFocusonYardBean yardinfo) {
        this.yardinfo = yardinfo;
    }

    public MomentRightBean getYard_right() {
        return yard_right;
    }

    public void setYard_right(MomentRightBean yard_right) {
        this.yard_right = yard_right;
    }

    /**
     * Classifies by what the given item's feed holds, checked in a fixed priority. A video gives
     * "3"; otherwise a share gives "4"; otherwise a non-empty image list gives "2"; otherwise "1".
     * A null item or a null feedinfo also gives "1". The result is stored in this bean's yardType
     * even when itemBean is another object. Example: a feed with two images and a share object
     * yields "4", because the share check runs before the image check.
     */
    public String setYardType(YardItemBean itemBean){
        FeedInfoBean feedInfoBean = itemBean != null ? itemBean.getFeedinfo() : null;
        if (itemBean != null && feedInfoBean != null) {
            ArrayList<String> images = feedInfoBean.getImages();
            ForumVideoBean forumVideos = feedInfoBean.getForum_videos();
            ShareInfoBean shareInfoBean = itemBean.getShareinfo();
            if (forumVideos != null) {
                yardType = "3";
                return 3+"";
            } else if (shareInfoBean != null) {
                yardType = "4";
                return 4+"";
            }else if (images != null && !images.isEmpty()) {
                yardType = "2";
                return 2+"";
            } else {
                yardType = "1";
                return 1+"";
            }
        } else {
            yardType = "1";
            return 1+"";
        }
    }

    /**
     * Decides from this bean's own type first. "2", "3" or "4" map to "5", "6" maps to "6", and
     * "5" maps to "4". Only for "1" does it look at the given item's feed, using the same video,
     * share, image and text priority as setYardType. A null or empty type, any other value, or
     * type "1" without an item or feedinfo ends at the default "1".
     */
    public String setYardItemType(YardItemBean itemBean) {
        if (!TextUtils.isEmpty(getType())){
            if (getType().equals("2")||getType().equals("3")||getType().equals("4")) {//公告
                yardType = "5";
                return 5 + "";
            }else if (getType().equals("6")) {//头条
                yardType = "6";
                return 6 + "";
            }else if (getType().equals("1")) {//电竞赛事消息
                FeedInfoBean feedInfoBean = itemBean != null ? itemBean.getFeedinfo() : null;
                // When itemBean or its feedinfo is null this branch returns nothing, so control
                // falls through to the default at the end of the method.
                if (itemBean != null && feedInfoBean != null) {
                    ArrayList<String> images = feedInfoBean.getImages();
                    ForumVideoBean forumVideos = feedInfoBean.getForum_videos();
                    ShareInfoBean shareInfoBean = itemBean.getShareinfo();
                    if (forumVideos != null) {
                        yardType = "3";
                        return 3 + "";
                    } else if (shareInfoBean != null) {
                        yardType = "4";
                        return 4 + "";
                    } else if (images != null && !images.isEmpty()) {
                        yardType = "2";
                        return 2 + "";
                    } else {
                        yardType = "1";
                        return 1 + "";
                    }
                }
            }else if(getType().equals("5")){//录屏公告
                yardType = "4";
                return  "4";
            }
        }
        // Reached by every path that did not return above, so yardType always ends up set.
        yardType = "1";
        return 1 + "";
    }

    public YardItemBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeParcelable stores the class name with the object, and a null field is allowed.
        // The constructor below must read these twelve fields in this same order.
        dest.writeParcelable(this.userinfo, 0);
        dest.writeParcelable(this.shareinfo, 0);
        dest.writeParcelable(this.feedinfo, 0);
        dest.writeParcelable(this.informationinfo, 0);
        dest.writeParcelable(this.yardinfo,0);
        dest.writeParcelable(this.yard_right,0);
        dest.writeString(this.yardType);
        dest.writeString(this.type);
        dest.writeParcelable(this.commentinfo, 0);
        dest.writeParcelable(this.military_exploits,0);
        dest.writeString(this.show_time);
        dest.writeString(this.friend_type);
    }

    /**
     * Restores yardType as it was written rather than recomputing it, so its value after a parcel
     * round trip depends on which classifier, if either, ran before writing.
     */
    protected YardItemBean(Parcel in) {
        this.userinfo = in.readParcelable(V2UserInfoModel.class.getClassLoader());
        this.shareinfo = in.readParcelable(ShareInfoBean.class.getClassLoader());
        this.feedinfo = in.readParcelable(FeedInfoBean.class.getClassLoader());
        this.informationinfo = in.readParcelable(InforMationInfoBean.class.getClassLoader());
        this.yardinfo = in.readParcelable(MyFocusonYardBean.class.getClassLoader());
        this.yard_right = in.readParcelable(MomentRightBean.class.getClassLoader());
        this.yardType = in.readString();
        this.type = in.readString();
        this.commentinfo = in.readParcelable(FeedCommentInfoBean.class.getClassLoader());
        this.military_exploits = in.readParcelable(MilitaryExploitsBean.class.getClassLoader());
        this.show_time = in.readString();
        this.friend_type = in.readString();
    }

    /**
     * YardBean uses this to rebuild each element of its game_list.
     */
    public static final Parcelable.Creator<YardItemBean> CREATOR = new Parcelable.Creator<YardItemBean>() {
        @Override
        public YardItemBean createFromParcel(Parcel source) {
            return new YardItemBean(source);
        }

        @Override
        public YardItemBean[] newArray(int size) {
            return new YardItemBean[size];
        }
    };

}
