package com.evmebex.android.greendao.model;

import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * Hash of the check-update game icon list (row 5); its icons are GameIconEntity rows of type 5.
 */
@Entity
public class GameIconCheckUpdateEntity {

    @Id
    private Long _id;
    private String five_checkUpdate_hash;

    @Transient
    private List<GameIconEntity> five_checkUpdate_icon;

    public GameIconCheckUpdateEntity() {
    }

    public GameIconCheckUpdateEntity(Long _id, String five_checkUpdate_hash) {
        this._id = _id;
        this.five_checkUpdate_hash = five_checkUpdate_hash;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getFive_checkUpdate_hash() {
        return five_checkUpdate_hash;
    }

    public void setFive_checkUpdate_hash(String five_checkUpdate_hash) {
        this.five_checkUpdate_hash = five_checkUpdate_hash;
    }

    public List<GameIconEntity> getFive_checkUpdate_icon() {
        return five_checkUpdate_icon;
    }

    public void setFive_checkUpdate_icon(List<GameIconEntity> five_checkUpdate_icon) {
        this.five_checkUpdate_icon = five_checkUpdate_icon;
    }
}
