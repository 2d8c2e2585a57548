/*
 * Persisted, JSON-mapped record of one member in one group, whose primary key mid has the form
 * groupId:memberId. setGroupId and setMemberId each recompute the key, and getMid builds it lazily
 * while it is null, so a key appears once both ids are positive whatever the call order. The role
 * is stored as an int and converted through GroupRole, and the conversation id is parsed into a
 * Conversation on demand.
 */
package com.evmebex.im.extension.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmebex.im.sdk.bean.Conversation;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 群成员
 */
@Table("IMGroupMember")
public class IMGroupMember implements Serializable {
    private static final long serialVersionUID = 8250996643005612137L;

    /**
     * 成员id: {groupId}:{memberId}, 群id+成员id
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String mid;

    /**
     * 群Id
     */
    private long groupId;

    /**
     * 成员Id
     */
    @JSONField(name = "id")
    private int memberId;

    /**
     * 成员昵称(用户名|群别名)
     */
    private String nickname;

    /**
     * 成员头像
     */
    private String avatar;

    /**
     * 成员所在的群/讨论组的会话ID
     */
    @JSONField(name = "thread")
    private String conversationId;

    /**
     * 成员所在的群/讨论组的角色: Admin-群主, Manger-管理员, Member-成员
     */
    @Column("role")
    @JSONField(name = "role")
    private int roleValue;

    /**
     * 群别名
     */
    private String alias;

    /**
     * 根据群id和成员id的组合, 即：{groupId}:{memberId}
     * @see #setMemberId(int)
     * @see #setGroupId(long)
     * @return
     */
    private String createMid() {
        // Only positive ids build a key; while either is 0 the existing mid is left untouched,
        // e.g. groupId 12 with memberId 0 keeps whatever mid held (null if never set).
        if (groupId > 0 && memberId > 0) {
            // For groupId 12 and memberId 345 this gives "12:345".
            this.mid = groupId + ":" + memberId;
        }

        return this.mid;
    }

    /**
     * 成员id
     * @return
     */
    public String getMid() {
        // Builds the key only when none is held, so a value given through setMid is returned as is
        // until an id setter overwrites it.
        if (mid == null) {
            createMid();
        }
        return this.mid;
    }

    /**
     * 成员id
     * @param mid
     */
    public void setMid(String mid) {
        // Sets the key without checking it against groupId and memberId; a later id setter call
        // with both ids positive replaces it.
        this.mid = mid;
    }

    /**
     * 群Id
     * @return
     */
    public long getGroupId() {
        return groupId;
    }

    /**
     * 群Id
     * @param groupId
     */
    public void setGroupId(long groupId) {
        this.groupId = groupId;
        // Recomputes the key so it follows the new group id; while memberId is still 0 this leaves
        // mid unchanged.
        createMid();
    }

    /**
     * 成员Id
     * @return
     */
    public int getMemberId() {
        return memberId;
    }

    /**
     * 成员Id
     * @param memberId
     */
    public void setMemberId(int memberId) {
        this.memberId = memberId;
        // Keeps mid in step with the new member id once groupId is also positive.
        createMid();
    }

    /**
     * 成员昵称
     * @return
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * 成员昵称
     * @param nickname
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * 成员头像
     * @return
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 成员头像
     * @param avatar
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 会话id
     * @return
     */
    public String getConversationId() {
        return conversationId;
    }

    /**
     * 会话id
     * @param conversationId
     */
    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * 获取群会话对象
     * @return
     * @see #setConversationId(String)
     */
    @JSONField(serialize = false)
    public Conversation getConversation(Context context) {
        // Returns null when no conversation id is set; otherwise parsing is left to
        // Conversation.parse.
        return conversationId==null ? null : Conversation.parse(context, conversationId);
    }

    /**
     * 获取用户在群/讨论组的角色值
     * @return
     * @see #getGroupRoleRole
     */
    @Deprecated
    public int getRoleValue() {
        return roleValue;
    }

    /**
     * 设置用户在群/讨论组的角色值
     * @param roleValue
     * @see #setGroupRoleRole
     */
    @Deprecated
    public void setRoleValue(int roleValue) {
        this.roleValue = roleValue;
    }

    /**
     * 获取用户在群/讨论组的角色
     * @return
     */
    @JSONField(serialize = false)
    public GroupRole getGroupRoleRole() {
        // Unknown stored values come back as Member through GroupRole.fromValue.
        return GroupRole.fromValue(this.roleValue);
    }

    /**
     * 设置用户在群/讨论组的角色
     * @param role 不传会默认设置为: Member-成员
     */
    @JSONField(serialize = false)
    public void setGroupRoleRole(GroupRole role) {
        // A null role is stored as Member's value 1.
        role = role == null ? GroupRole.Member : role;
        this.roleValue = role.getValue();
    }

    /**
     * 群别名
     * @return
     */
    public String getAlias() {
        return alias;
    }

    /**
     * 群别名
     * @param alias
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }
}
