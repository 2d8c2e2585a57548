package com.evmebex.im.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 消息体基类, 序列号随消息往返
 */
public abstract class MessageBody implements Serializable {
	private static final long serialVersionUID = 2410837364511750217L;

	@JSONField(name = "SEQ")
	private int seq;

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String toJSONString() {
		return JSON.toJSONString(this);
	}

}
