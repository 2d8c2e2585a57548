package com.evmebex.android.im.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 消息扩展中的发送者信息
 */
public class UserExt implements Serializable {
    private static final long serialVersionUID = -4306613582904177236L;
    private String username;
    private List<String> game_ids;
    private List<String> marks;
    private List<String> gameIcons;
    private String tag;
    private String ut;
    private long time;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<String> getGame_ids() {
        return game_ids;
    }

    public void setGame_ids(List<String> game_ids) {
        this.game_ids = game_ids;
    }

    public List<String> getMarks() {
        return marks;
    }

    public void setMarks(List<String> marks) {
        this.marks = marks;
    }

    public List<String> getGameIcons() {
        return gameIcons;
    }

    public void setGameIcons(List<String> gameIcons) {
        this.gameIcons = gameIcons;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
