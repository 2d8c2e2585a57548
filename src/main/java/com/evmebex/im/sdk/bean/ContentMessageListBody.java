/*
 * Wire body holding a batch of content messages under "M" plus an OFF flag. Reading the list
 * copies that flag onto each message, because a message's own offline field is not part of its
 * JSON.
 */
package com.evmebex.im.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ContentMessageListBody extends MessageBody {
	private static final long serialVersionUID = -874766336781991115L;

	// 0：非离线消息，1：离线消息
	@JSONField(name = "OFF")
	private int offline;

	@JSONField(name = "M")
	private List<ContentMessage> messages;

	public int getOffline() {
		return this.offline;
	}

	public void setOffline(int offline) {
		this.offline = offline;
	}

	public List<ContentMessage> getMessages() {
		if (this.messages != null && !this.messages.isEmpty()) {
			boolean flag = this.offline == 1;
			for (ContentMessage message : this.messages) {
				message.setOffline(flag);
			}
		}
		return this.messages;
	}

	public void setMessages(List<ContentMessage> messages) {
		this.messages = messages;
	}

}
