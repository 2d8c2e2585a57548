package com.evmebex.android.greendao.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One game icon of a kind of icon list; game_type tells the list (1 profile query, 2 profile bind
 * list, 5 check update, 6 friend list).
 */
@Entity
public class GameIconEntity {
    @Id(autoincrement = true)
    private Long _id;
    private String game_id;
    private Long game_type;
    private String game_icon;

    public GameIconEntity() {
    }

    public GameIconEntity(Long _id, String game_id, Long game_type, String game_icon) {
        this._id = _id;
        this.game_id = game_id;
        this.game_type = game_type;
        this.game_icon = game_icon;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public Long getGame_type() {
        return game_type;
    }

    public void setGame_type(Long game_type) {
        this.game_type = game_type;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }
}
