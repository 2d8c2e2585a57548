/*
 * Stores a user whose relationship is pinned to Friend: both getters return Friend whatever was
 * set, and both setters discard their argument.
 */
package com.evmebex.im.extension.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.orm.db.annotation.Table;

/**
 * 好友, 好友关系固定为Friend
 */
@Table("IMFriend")
public class IMFriend extends IMUser {
    private static final long serialVersionUID = -6253250054342327337L;

    /**
     * 获取好友关系值, IMFriend始终为Friend
     * @return
     */
    @Override
    @Deprecated
    public int getFriendshipValue() {
        return Friendship.Friend.getValue();
    }

    /**
     * 设置好友关系值, 对IMFriend无效
     * @param friendshipValue
     */
    @Override
    @Deprecated
    public void setFriendshipValue(int friendshipValue) {
    }

    /**
     * Final, so subclasses cannot change the pinned Friend relationship; it is also left out of
     * JSON output.
     */
    @Override
    @JSONField(serialize = false)
    public final Friendship getUserFriendship() {
        return Friendship.Friend;
    }

    @Override
    @JSONField(serialize = false)
    @Deprecated
    public void setUserFriendship(Friendship friendship) {
    }
}
