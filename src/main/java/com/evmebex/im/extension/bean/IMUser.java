package com.evmebex.im.extension.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * IM用户
 */
public class IMUser implements Serializable {
    private static final long serialVersionUID = 6015840951347722310L;

    /**
     * 用户Id
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @JSONField(name = "id")
    private long id;

    private String nickname;

    private String avatar;

    /**
     * 备注名
     */
    private String alias;

    /**
     * 好友关系值
     */
    @Column("friendship")
    @JSONField(name = "friendship")
    private int friendshipValue;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getFriendshipValue() {
        return friendshipValue;
    }

    public void setFriendshipValue(int friendshipValue) {
        this.friendshipValue = friendshipValue;
    }

    @JSONField(serialize = false)
    public Friendship getUserFriendship() {
        return Friendship.fromValue(getFriendshipValue());
    }

    @JSONField(serialize = false)
    public void setUserFriendship(Friendship friendship) {
        setFriendshipValue(friendship == null ? Friendship.NoRelationship.getValue() : friendship.getValue());
    }
}
