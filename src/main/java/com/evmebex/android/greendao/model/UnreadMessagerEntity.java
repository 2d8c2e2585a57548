package com.evmebex.android.greendao.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Unread count of one chat target of the current user; the key is "<current user id>_<target id>".
 */
@Entity
public class UnreadMessagerEntity {
    @Id
    private String compositeId;
    private String targetId;
    private String user_id;
    private int unreadCount;

    public UnreadMessagerEntity() {
    }

    public UnreadMessagerEntity(String compositeId, String targetId, String user_id, int unreadCount) {
        this.compositeId = compositeId;
        this.targetId = targetId;
        this.user_id = user_id;
        this.unreadCount = unreadCount;
    }

    public String getCompositeId() {
        return compositeId;
    }

    public void setCompositeId(String compositeId) {
        this.compositeId = compositeId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
