package com.evmebex.im.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 应答消息
 */
public class ResponseMessageBody extends MessageBody {
	private static final long serialVersionUID = 5362718291475928812L;

	@JSONField(name = "EC")
	private int errorCode;

	@JSONField(name = "EM")
	private String errorMessage;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
