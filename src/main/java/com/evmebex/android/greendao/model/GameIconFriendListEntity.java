package com.evmebex.android.greendao.model;

import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * Hash of the friend-list game icon list (row 6); its icons are GameIconEntity rows of type 6.
 */
@Entity
public class GameIconFriendListEntity {

    @Id
    private Long _id;
    private String friend_list_hash;

    @Transient
    private List<GameIconEntity> friend_list_icon;

    public GameIconFriendListEntity() {
    }

    public GameIconFriendListEntity(Long _id, String friend_list_hash) {
        this._id = _id;
        this.friend_list_hash = friend_list_hash;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getFriend_list_hash() {
        return friend_list_hash;
    }

    public void setFriend_list_hash(String friend_list_hash) {
        this.friend_list_hash = friend_list_hash;
    }

    public List<GameIconEntity> getFriend_list_icon() {
        return friend_list_icon;
    }

    public void setFriend_list_icon(List<GameIconEntity> friend_list_icon) {
        this.friend_list_icon = friend_list_icon;
    }
}
