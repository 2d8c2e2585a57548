package com.evmebex.im.sdk.bean;

import java.io.Serializable;

/**
 * HTTP接口返回结果, errorCode为0表示成功
 */
public class IMHttpResult<T> implements Serializable {
	private static final long serialVersionUID = 4081923550118473601L;

	private Integer errorCode;

	private String errorMessage;

	private T data;

	public Integer getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

}
