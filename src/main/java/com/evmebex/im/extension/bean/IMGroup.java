package com.evmebex.im.extension.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmebex.im.sdk.bean.Conversation;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * 即时通信IM - 群组
 */
@Table("IMGroup")
public class IMGroup implements Serializable {
    private static final long serialVersionUID = -8456886777418177393L;

    /**
     * 群/讨论组ID
     */
    private long id = 0L;

    /**
     * 群/讨论组创建者id
     */
    @JSONField(name = "creater")
    private int creator = 0;

    /**
     * 群/讨论组名称
     */
    private String name;

    /**
     * 群/讨论组头像
     */
    private String avatar;

    /**
     * 群/讨论组会话
     */
    @JSONField(name = "thread")
    private String conversationId;

    /**
     * 群/讨论组类型: DiscussionGroup-讨论组, Group-群
     */
    @JSONField(name = "type")
    private int typeValue;

    /**
     * 角色类型: Admin-群主, Manager-管理员, Member-成员
     */
    @Column("role")
    @JSONField(name = "role")
    private int roleValue;

    /**
     * 群/讨论组描述
     */
    private String desc;

    /**
     * 当前群/讨论组成员总数
     */
    @JSONField(name = "current_count")
    private int memberCount = 0;

    /**
     * 群/讨论组最大成员数
     */
    @JSONField(name = "max_count")
    private int maxCount = 0;

    /**
     * 取群/讨论组的部分用户成员列表. 本字段可不指定
     */
    @JSONField(name = "some_members")
    private List<IMUser> someMembers;

    /**
     * 群/讨论组创建的时间戳（单位：秒）
     */
    @JSONField(name = "createdtime")
    private long createdSeconds = 0L;

    /**
     * 允许定位标志：0:允许群/讨论组成员定位，1:不允许群聊群/讨论组成员定位
     */
    @JSONField(name = "location")
    private int locationValue = 0;

    /**
     * 群/讨论组别名
     */
    private String alias;

    /**
     * 消息通知: 0:消息提醒，1:消息免打扰
     */
    @JSONField(name = "notify")
    private int notifyValue = 0;

    /**
     * 无需身份验证标志：0:需验证，1:不需要验证
     */
    @JSONField(name = "no_validation")
    private int noValidationValue = 0;

    /**
     * 获取Id, 群/讨论组Id
     * @return
     */
    public long getId() {
        return id;
    }

    /**
     * 设置Id, 群/讨论组Id
     * @param id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 群/讨论组创建者id
     */
    public int getCreator() {
        return creator;
    }

    /**
     * 群/讨论组创建者id
     * @param creator
     */
    public void setCreator(int creator) {
        this.creator = creator;
    }

    /**
     * 获取群/讨论组名称
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 设置群/讨论组名称
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 群头像路径
     * @return
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 群头像路径
     * @param avatar
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 群/讨论组会话ID
     * @return conversationId
     */
    @Deprecated
    public String getConversationId() {
        return conversationId;
    }

    /**
     * 设置群/讨论组会话ID
     * @param conversationId
     */
    @Deprecated
    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * 群/讨论组会话
     * @return
     */
    @JSONField(serialize = false)
    public Conversation getConversation(Context context) {
        // A null thread id yields a null Conversation instead of being passed to the parser.
        return conversationId==null ? null : Conversation.parse(context, conversationId);
    }

    /**
     * 群/讨论组类型
     * @return
     * @see GroupType#getValue()
     * @see #getGroupType
     */
    @Deprecated
    public int getTypeValue() {
        return typeValue;
    }

    /**
     * 群/讨论组类型
     * @param typeValue
     * @see GroupType#getValue()
     * @see #setGroupType(GroupType)
     */
    @Deprecated
    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    /**
     * 群/讨论组类型
     * @return
     */
    @JSONField(serialize = false)
    public GroupType getGroupType() {
        // Unknown stored type codes read back as Group, since fromValue defaults to it.
        return GroupType.fromValue(this.typeValue);
    }

    /**
     * 群/讨论组类型
     * @param type 不传会默认设置为Group-群
     */
    @JSONField(serialize = false)
    public void setGroupType(GroupType type) {
        // Null is coerced to Group so typeValue always holds a valid code.
        type = type == null ? GroupType.Group : type;
        this.typeValue = type.getValue();
    }

    /**
     * 用户在群/讨论组的角色
     * @return
     * @see GroupRole#getValue()
     * @see #getGroupRole
     */
    @Deprecated
    public int getRoleValue() {
        return roleValue;
    }

    /**
     * 用户在群/讨论组的角色
     * @param roleValue
     * @see GroupRole#getValue()
     * @see #setGroupRole(GroupRole)
     */
    @Deprecated
    public void setRoleValue(int roleValue) {
        this.roleValue = roleValue;
    }

    /**
     * 用户在群/讨论组的角色
     * @return
     */
    @JSONField(serialize = false)
    public GroupRole getGroupRole() {
        // An unset roleValue of 0 reads back as Member, because fromValue maps unknown codes to
        // Member.
        return GroupRole.fromValue(this.roleValue);
    }

    /**
     * 用户在群/讨论组的角色
     * @param role 不传会默认设置Member-成员
     */
    @JSONField(serialize = false)
    public void setGroupRole(GroupRole role) {
        // Null is coerced to Member so roleValue is never left at an undefined code.
        role = role == null ? GroupRole.Member : role;
        this.roleValue = role.getValue();
    }

    /**
     * 群/讨论组描述
     * @return
     */
    public String getDesc() {
        return desc;
    }

    /**
     * 群/讨论组描述
     * @param desc
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 获取当前群/讨论组成员总数
     * @return
     */
    public int getMemberCount() {
        return memberCount;
    }

    /**
     * 设置当前群/讨论组成员总数
     * @param memberCount
     */
    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * 群/讨论组最大成员数
     * @return
     */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * 群/讨论组最大成员数
     * @param maxCount
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 取群/讨论组的部分用户成员列表, 本字段可不指定
     * @return
     */
    public List<IMUser> getSomeMembers() {
        return someMembers;
    }

    /**
     * 取群/讨论组的部分用户成员列表, 本字段可不指定
     * @param members
     */
    public void setSomeMembers(List<IMUser> members) {
        this.someMembers = members;
    }

    /**
     * 群/讨论组创建的时间戳（单位：秒）
     * @return
     */
    public long getCreatedSeconds() {
        return createdSeconds;
    }

    /**
     * 群/讨论组创建的时间戳（单位：秒）
     *
     * @param createdSeconds
     */
    public void setCreatedSeconds(long createdSeconds) {
        this.createdSeconds = createdSeconds;
    }

    /**
     * 允许定位标志：0:允许群/讨论组成员定位，1:不允许群聊群/讨论组成员定位
     * @return
     * @see #isShareLocation
     * @see #setShareLocation
     */
    @Deprecated
    public int getLocationValue() {
        return locationValue;
    }

    /**
     * 允许定位标志：0:允许群/讨论组成员定位，1:不允许群聊群/讨论组成员定位
     * @param locationValue
     * @see #isShareLocation
     * @see #setShareLocation
     */
    @Deprecated
    public void setLocationValue(int locationValue) {
        this.locationValue = locationValue;
    }

    /**
     * 允许成员共享位置
     * @return
     * @see #getLocationValue
     */
    @JSONField(serialize = false)
    public boolean isShareLocation() {
        // Only 0 means sharing is allowed; any other stored value, not just 1, reads as not
        // allowed.
        return this.locationValue == 0;
    }

    /**
     * 允许群/讨论组成员定位
     * @param shareLocation
     * @see #setLocationValue
     */
    @JSONField(serialize = false)
    public void setShareLocation(boolean shareLocation) {
        // Writes only 0 or 1, matching the "location" JSON field's encoding.
        this.locationValue = shareLocation ? 0 : 1;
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

    /**
     * 消息通知值
     * @return 0:消息提醒; 1:消息免打扰
     * @see #isShieldNotification
     * @see #setShieldNotification
     * @see #setNotifyValue
     */
    @Deprecated
    public int getNotifyValue() {
        return notifyValue;
    }

    /**
     * 消息是否需要提醒
     * @param notifyValue 0:消息需要通知(允许提醒); 1:消息不需要通知(消息免打扰)
     * @see #isShieldNotification
     * @see #setShieldNotification
     * @see #getNotifyValue
     */
    @Deprecated
    public void setNotifyValue(int notifyValue) {
        this.notifyValue = notifyValue;
    }

    /**
     * 是否消息免打扰
     * @return
     * @see #setShieldNotification
     * @see #getNotifyValue
     */
    @JSONField(serialize = false)
    public boolean isShieldNotification() {
        // Only exactly 1 counts as muted; other values read as notifications on.
        return this.notifyValue == 1;
    }

    /**
     * 设置是否消息免打扰
     * @param shieldNotification
     * @see #setNotifyValue
     */
    @JSONField(serialize = false)
    public void setShieldNotification(boolean shieldNotification) {
        this.notifyValue = shieldNotification ? 1 : 0;
    }

    /**
     * 无需身份验证标志：0:需验证，1:不需要验证
     * @return
     * @see #isNoValidation
     * @see #setNoValidation
     */
    @Deprecated
    public int getNoValidationValue() {
        return noValidationValue;
    }

    /**
     * 无需身份验证标志：0:需验证，1:不需要验证
     * @param noValidationValue
     * @see #isNoValidation
     * @see #setNoValidation
     */
    @Deprecated
    public void setNoValidationValue(int noValidationValue) {
        this.noValidationValue = noValidationValue;
    }

    /**
     * 允许任何成员加入群开关
     * @return
     * @see #setNoValidation
     */
    @JSONField(serialize = false)
    public boolean isNoValidation() {
        // Only exactly 1 means joining without validation; 0 and any other value require
        // validation.
        return this.noValidationValue == 1;
    }

    /**
     * 允许任何成员加入群开关
     * @param noValidation
     * @see #isNoValidation
     */
    @JSONField(serialize = false)
    public void setNoValidation(boolean noValidation) {
        this.noValidationValue = noValidation ? 1 : 0;
    }
}
