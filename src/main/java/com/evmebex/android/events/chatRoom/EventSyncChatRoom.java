/*
 * Marker event with no fields; its type alone carries the message.
 */
package com.evmebex.android.events.chatRoom;

//im回调好友成功同步聊天室字典

public class EventSyncChatRoom {

	public EventSyncChatRoom() {
		super();
	}

}
