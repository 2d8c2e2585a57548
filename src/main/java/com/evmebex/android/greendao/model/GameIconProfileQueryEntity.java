package com.evmebex.android.greendao.model;

import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * Hash of the profile-query game icon list (row 1); its icons are GameIconEntity rows of type 1.
 */
@Entity
public class GameIconProfileQueryEntity {

    @Id
    private Long _id;
    private String profile_query_hash;

    @Transient
    private List<GameIconEntity> profile_query_icon;

    public GameIconProfileQueryEntity() {
    }

    public GameIconProfileQueryEntity(Long _id, String profile_query_hash) {
        this._id = _id;
        this.profile_query_hash = profile_query_hash;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getProfile_query_hash() {
        return profile_query_hash;
    }

    public void setProfile_query_hash(String profile_query_hash) {
        this.profile_query_hash = profile_query_hash;
    }

    public List<GameIconEntity> getProfile_query_icon() {
        return profile_query_icon;
    }

    public void setProfile_query_icon(List<GameIconEntity> profile_query_icon) {
        this.profile_query_icon = profile_query_icon;
    }
}
