package com.evmebex.im.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 心跳消息
 */
public class HeartbeatMessageBody extends MessageBody {
	private static final long serialVersionUID = -3127458702741239925L;

	@JSONField(name = "P")
	private String payload;

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

}
