/*
 * Stores one conversation as a row keyed by an id string of the form "type:master:slave". parse
 * splits that id into the type and one of the system, public, group or friend ids; those ids are
 * ignored columns and are recomputed rather than stored. Message lookups, counts and read-marking
 * are delegated to MessageStore using the same id string.
 */
package com.evmebex.im.sdk.bean;

import android.content.Context;

import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMConst;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

@Table("Conversation")
public class Conversation implements Serializable {
	private static final long serialVersionUID = -1454642286604543891L;

	/**
	 * The primary key is the conversation id string itself and must be assigned by the caller.
	 */
	@PrimaryKey(AssignType.BY_MYSELF)
	private String id;

	@Column("type")
	private int typeValue;

	private String timestamp;

	/**
	 * These four ids are derived from the id by parse and are not persisted, so a row loaded from
	 * the database gets them only when setId or parse runs.
	 */
	@Ignore
	private long systemId;

	@Ignore
	private long publicId;

	@Ignore
	private long groupId;

	@Ignore
	private long friendId;

	public String getId() {
		return id;
	}

	/**
	 * The id is re-parsed only when IMConst.applicationContext is set; otherwise the derived ids
	 * and the type keep their old values.
	 */
	public void setId(String id) {
		this.id = id;

		if (IMConst.applicationContext != null) {
			parse(IMConst.applicationContext);
		}
	}

	public int getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(int typeValue) {
		this.typeValue = typeValue;
	}

	public MessageType getType() {
		return MessageType.fromValue(typeValue);
	}

	public void setType(MessageType type) {
		this.typeValue = type.getValue();
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public long getSystemId() {
		return systemId;
	}

	public void setSystemId(long systemId) {
		this.systemId = systemId;
	}

	public long getPublicId() {
		return publicId;
	}

	public void setPublicId(long publicId) {
		this.publicId = publicId;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getFriendId() {
		return friendId;
	}

	public void setFriendId(long friendId) {
		this.friendId = friendId;
	}

	public boolean isGroup() {
		return this.typeValue == MessageType.Group.getValue();
	}

	public void markAllMessagesAsRead(Context context) {
		MessageStore.markChatMessagesAsRead(context, id);
	}

	public ChatContentMessage getLastMessage(Context context) {
		ChatContentMessage message = null;
		// Asks MessageStore for at most one message and returns it, or null when there are none.
		List<ChatContentMessage> messages = MessageStore.getChatMessages(context, id, null, 1);
		if (messages != null && !messages.isEmpty()) {
			message = messages.get(0);
		}
		return message;
	}

	public long getUnreadCount(Context context) {
		return MessageStore.getChatMessageCount(context, id, true);
	}
	
	public long getCount(Context context) {
		return MessageStore.getChatMessageCount(context, id, false);
	}

	/**
	 * Fills the type and the matching derived id from the id string. Anything that fails while
	 * splitting is only logged, so values parsed before the failure are kept and the rest stay 0.
	 * For example, "x:5" sets the type and a master id of 5, then fails on the missing third part.
	 */
	public void parse(Context context) {
		int typeValue = 0;
		long masterId = 0;
		long slaveId = 0;
		// The current user's id decides which side of a private conversation is the friend.
		long selfId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
		try {
			String[] ids = this.id.split(":");
			typeValue = IMUtil.parseInt(ids[0]);
			masterId = Long.parseLong(ids[1]);
			slaveId = IMUtil.parseLong(ids[2]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MessageType type = MessageType.fromValue(typeValue);
		setType(type);
		switch(type) {
			case System: {
				setSystemId(masterId);
				break;
			}
			case Public: {
				setPublicId(masterId);
				break;
			}
			case Group: {
				setGroupId(masterId);
				break;
			}
			case Private: {
				// The friend is whichever of the two ids is not the current user
				if (selfId > 0
						&& (masterId == selfId || slaveId == selfId)) {
					// With self id 7, "<Private>:7:9" and "<Private>:9:7" both give friend 9. If
					// self id is not positive, or is neither of the two ids, friendId is left
					// untouched.
					if (masterId != selfId) {
						slaveId = masterId;
					}
					setFriendId(slaveId);
				}
				break;
			}
		}
	}

	public static Conversation parse(Context context, String id) {
		Conversation conversation = new Conversation();
		// Assigns the field directly instead of calling setId, so the id is parsed once, with the
		// given context rather than the global one.
		conversation.id = id;
		conversation.parse(context);
		return conversation;
	}

}
