/*
 * Bundles a user object with lists of games, played games, images, tags, groups and medals, plus
 * two counters and an account status, and parcels the whole tree. writeToParcel writes the user
 * with writeParcelable, each list with writeTypedList and the scalars in between. The Parcel
 * constructor reads the same ten values in the same order, rebuilding each list through its
 * element type's CREATOR. Seven of the ten fields are public as well as having getters and
 * setters, so callers may reach them either way.
 */
package com.evmebex.android.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class V2UserInfoAndGameInfoListModle implements Parcelable {
    public V2UserInfoModel userinfo;
    public List<V2GameInfoEntityModel> gameinfo;
    public List<PlayGameListEntityModel> play_game_list;
    public List<UserInfoFeedImage> imagelist;
    public List<V2TagsModel> taglist;
    public List<V2QueryUserGroupDetailModel> grouplist;
    /**
     * group_more and tag_more are 0 on a new object and keep whatever int was set through a parcel
     * round trip.
     */
    private int group_more = 0;
    private int tag_more = 0;
    private String account_status;
    public List<V2MedalModel> medallist;

    public V2UserInfoModel getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(V2UserInfoModel userinfo) {
        this.userinfo = userinfo;
    }

    public List<V2GameInfoEntityModel> getGameinfo() {
        return gameinfo;
    }

    public void setGameinfo(List<V2GameInfoEntityModel> gameinfo) {
        this.gameinfo = gameinfo;
    }

    public List<PlayGameListEntityModel> getPlay_game_list() {
        return play_game_list;
    }

    public void setPlay_game_list(List<PlayGameListEntityModel> play_game_list) {
        this.play_game_list = play_game_list;
    }

    public List<UserInfoFeedImage> getImagelist() {
        return imagelist;
    }

    public void setImagelist(List<UserInfoFeedImage> imagelist) {
        this.imagelist = imagelist;
    }

    public List<V2TagsModel> getTaglist() {
        return taglist;
    }

    public void setTaglist(List<V2TagsModel> taglist) {
        this.taglist = taglist;
    }

    public List<V2QueryUserGroupDetailModel> getGrouplist() {
        return grouplist;
    }

    public void setGrouplist(List<V2QueryUserGroupDetailModel> grouplist) {
        this.grouplist = grouplist;
    }

    public int getGroup_more() {
        return group_more;
    }

    public void setGroup_more(int group_more) {
        this.group_more = group_more;
    }

    public int getTag_more() {
        return tag_more;
    }

    public void setTag_more(int tag_more) {
        this.tag_more = tag_more;
    }

    public String getAccount_status() {
        return account_status;
    }

    public void setAccount_status(String account_status) {
        this.account_status = account_status;
    }

    public List<V2MedalModel> getMedallist() {
        return medallist;
    }

    public void setMedallist(List<V2MedalModel> medallist) {
        this.medallist = medallist;
    }

    /**
     * Leaves userinfo and every list null and both counters at 0.
     */
    public V2UserInfoAndGameInfoListModle() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes a null list as length -1 and an empty list as length 0, then writes
     * each element through its own writeToParcel. The elements carry no class name, so each one is
     * rebuilt only by the creator that is passed when the list is read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userinfo, flags);
        dest.writeTypedList(this.gameinfo);
        dest.writeTypedList(this.play_game_list);
        dest.writeTypedList(this.imagelist);
        dest.writeTypedList(this.taglist);
        dest.writeTypedList(this.grouplist);
        dest.writeInt(this.group_more);
        dest.writeInt(this.tag_more);
        dest.writeString(this.account_status);
        dest.writeTypedList(this.medallist);
    }

    /**
     * Reads values in the order they were written. createTypedArrayList returns null for a list
     * written as null and a new ArrayList otherwise, so an empty list comes back empty rather than
     * null. The CREATOR passed for each list must match the element type written at that position.
     */
    protected V2UserInfoAndGameInfoListModle(Parcel in) {
        this.userinfo = in.readParcelable(V2UserInfoModel.class.getClassLoader());
        this.gameinfo = in.createTypedArrayList(V2GameInfoEntityModel.CREATOR);
        this.play_game_list = in.createTypedArrayList(PlayGameListEntityModel.CREATOR);
        this.imagelist = in.createTypedArrayList(UserInfoFeedImage.CREATOR);
        this.taglist = in.createTypedArrayList(V2TagsModel.CREATOR);
        this.grouplist = in.createTypedArrayList(V2QueryUserGroupDetailModel.CREATOR);
        this.group_more = in.readInt();
        this.tag_more = in.readInt();
        this.account_status = in.readString();
        this.medallist = in.createTypedArrayList(V2MedalModel.CREATOR);
    }

    /**
     * The framework finds this field by name and uses it to rebuild this object from a parcel.
     */
    public static final Creator<V2UserInfoAndGameInfoListModle> CREATOR = new Creator<V2UserInfoAndGameInfoListModle>() {
        @Override
        public V2UserInfoAndGameInfoListModle createFromParcel(Parcel source) {
            return new V2UserInfoAndGameInfoListModle(source);
        }

        @Override
        public V2UserInfoAndGameInfoListModle[] newArray(int size) {
            return new V2UserInfoAndGameInfoListModle[size];
        }
    };
}
