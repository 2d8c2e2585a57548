package com.evmebex.android.greendao.model;

import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * Hash of the profile bind-list game icon list (row 2); its icons are GameIconEntity rows of type 2.
 */
@Entity
public class GameIconProfileBindListEntity {

    @Id
    private Long _id;
    private String profile_bindlist_hash;

    @Transient
    private List<GameIconEntity> profile_bindlist_icon;

    public GameIconProfileBindListEntity() {
    }

    public GameIconProfileBindListEntity(Long _id, String profile_bindlist_hash) {
        this._id = _id;
        this.profile_bindlist_hash = profile_bindlist_hash;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getProfile_bindlist_hash() {
        return profile_bindlist_hash;
    }

    public void setProfile_bindlist_hash(String profile_bindlist_hash) {
        this.profile_bindlist_hash = profile_bindlist_hash;
    }

    public List<GameIconEntity> getProfile_bindlist_icon() {
        return profile_bindlist_icon;
    }

    public void setProfile_bindlist_icon(List<GameIconEntity> profile_bindlist_icon) {
        this.profile_bindlist_icon = profile_bindlist_icon;
    }
}
