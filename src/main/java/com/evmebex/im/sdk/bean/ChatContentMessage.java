/*
 * Stores a chat message in the ChatContentMessage table. Status and direction are kept as enum
 * names in string columns, and the typed accessors convert them with valueOf and toString. isAcked
 * treats every sent message as acknowledged, while setAcked changes and persists status only for
 * received messages. fromContentMessage reuses an object that already reports being a chat message
 * and otherwise copies the shared fields.
 */
package com.evmebex.im.sdk.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmebex.im.sdk.util.MessageStore;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

/**
 * 用户or群与用户or群之间的聊天消息
 */
@Table("ChatContentMessage")
public class ChatContentMessage extends ContentMessage {
    private static final long serialVersionUID = 3206090668571181242L;

    /**
     * Holds a ChatMessageStatus constant name; the accessors for both columns are marked serialize
     * = false.
     */
    @Column("status")
    private String statusValue;

	@Column("direct")
	private String directValue;

    /**
     * 获取消息状态
     */
    @JSONField(serialize = false)
    public String getStatusValue() {
        return this.statusValue;
    }

    @JSONField(serialize = false)
    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

	/**
	 * 获取消息方向
	 */
	@JSONField(serialize = false)
	public String getDirectValue() {
		return this.directValue;
	}

	@JSONField(serialize = false)
	public void setDirectValue(String directValue) {
		this.directValue = directValue;
	}

    /**
     * 获取消息状态
     */
    @JSONField(serialize = false)
    public ChatMessageStatus getStatus() {
        // valueOf needs statusValue to be exactly a constant name: null throws
        // NullPointerException and any other text throws IllegalArgumentException.
        return ChatMessageStatus.valueOf(this.statusValue);
    }

    @JSONField(serialize = false)
    public void setStatus(ChatMessageStatus status) {
        // status must not be null, since toString is called on it.
        this.statusValue = status.toString();
    }

	/**
	 * 获取消息方向
	 */
	@JSONField(serialize = false)
	public ChatMessageDirect getDirect() {
		return ChatMessageDirect.valueOf(this.directValue);
	}

	@JSONField(serialize = false)
	public void setDirect(ChatMessageDirect direct) {
		this.directValue = direct.toString();
	}

	/**
	 * 是否已经被确认（发送的消息视为已确认）
	 */
	@JSONField(serialize = false)
	public boolean isAcked() {
		// Example: a sent message still in Sending counts as acked, while a received one counts
		// only when its status is Acked. getDirect runs first, so directValue must be set.
		return getDirect() == ChatMessageDirect.Send || getStatus() == ChatMessageStatus.Acked;
	}

	/**
	 * 设置该条接收消息的确认状态
	 */
	@JSONField(serialize = false)
	public void setAcked(Context context, boolean acked) {
		// 仅仅改变自己接收到的消息状态
		if (getDirect() == ChatMessageDirect.Receive) {
			// The status is set in memory first, and getStatus passes that value to
			// MessageStore.updateChatMessage keyed by getId; sent messages are left unchanged.
			setStatus(acked ? ChatMessageStatus.Acked : ChatMessageStatus.Unacked);

			// 更新数据库
			MessageStore.updateChatMessage(context, getId(), null, getStatus());
		}
	}

    /**
     * 是否是聊天消息
     */
    @Override
    @JSONField(serialize = false)
    public boolean isChatMessage() {
        // Always true here, which is what lets fromContentMessage cast instead of copy.
        return true;
    }

    /**
     * 从父类构建子类
     */
	public static ChatContentMessage fromContentMessage(ContentMessage superMsg) {
        ChatContentMessage message;
        // A chat message is cast and returned as the same object, so changes to the result also
        // change superMsg. Otherwise a new instance gets eight fields copied, from uuid to
        // timestamp, while id is not copied and status and direction stay null until set.
        if (superMsg.isChatMessage()) {
            message = (ChatContentMessage) superMsg;
        } else {
            message = new ChatContentMessage();
            message.setUuid(superMsg.getUuid());
            message.setConversationId(superMsg.getConversationId());
            message.setMessageTypeValue(superMsg.getMessageTypeValue());
            message.setPayloadStr(superMsg.getPayloadStr());
            message.setPayloadTypeValue(superMsg.getPayloadTypeValue());
            message.setReceiverId(superMsg.getReceiverId());
            message.setSenderId(superMsg.getSenderId());
            message.setTimestampStr(superMsg.getTimestampStr());
        }
        return message;
    }

    /**
     * 用户聊天消息方向
     */
	public enum ChatMessageDirect {
		/**
		 * 发送
		 */
		Send,
		/**
		 * 接收
		 */
		Receive
	}

    /**
     * 用户聊天消息状态
     */
    public enum ChatMessageStatus {
        /**
         * 正在发送
         */
        Sending,
        /**
         * 送达/发送成功
         */
        SendSuccess,
		/**
		 * 发送失败
		 */
		SendFail,
        /**
         * 已确认
         */
        Acked,
        /**
         * 未确认
         */
        Unacked
    }
}
