package com.evmebex.android.greendao.model;

/**
 * The game icon lists as the icon sync service receives them, one part for each place the icons
 * are shown.
 */
public class GameIconInfoEntity {

    private GameIconProfileQueryEntity profile_query;
    private GameIconProfileBindListEntity profile_bindlist;
    private GameIconCheckUpdateEntity five_checkUpdate;
    private GameIconFriendListEntity friend_list;

    public GameIconProfileQueryEntity getProfile_query() {
        return profile_query;
    }

    public void setProfile_query(GameIconProfileQueryEntity profile_query) {
        this.profile_query = profile_query;
    }

    public GameIconProfileBindListEntity getProfile_bindlist() {
        return profile_bindlist;
    }

    public void setProfile_bindlist(GameIconProfileBindListEntity profile_bindlist) {
        this.profile_bindlist = profile_bindlist;
    }

    public GameIconCheckUpdateEntity getFive_checkUpdate() {
        return five_checkUpdate;
    }

    public void setFive_checkUpdate(GameIconCheckUpdateEntity five_checkUpdate) {
        this.five_checkUpdate = five_checkUpdate;
    }

    public GameIconFriendListEntity getFriend_list() {
        return friend_list;
    }

    public void setFriend_list(GameIconFriendListEntity friend_list) {
        this.friend_list = friend_list;
    }
}
