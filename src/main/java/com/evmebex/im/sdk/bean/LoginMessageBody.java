package com.evmebex.im.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 登录消息
 */
public class LoginMessageBody extends MessageBody {
	private static final long serialVersionUID = -5093215476803726127L;

	@JSONField(name = "AT")
	private int authType;

	@JSONField(name = "V")
	private String version;

	@JSONField(name = "P")
	private LoginPayload payload;

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public LoginPayload getPayload() {
		return payload;
	}

	public void setPayload(LoginPayload payload) {
		this.payload = payload;
	}

	/**
	 * 登录负载
	 */
	public static class LoginPayload implements Serializable {
		private static final long serialVersionUID = 7716032386412537140L;

		@JSONField(name = "UID")
		private long userId;

		@JSONField(name = "CK")
		private String cookie;

		@JSONField(name = "CT")
		private String timestamp;

		public long getUserId() {
			return userId;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public String getCookie() {
			return cookie;
		}

		public void setCookie(String cookie) {
			this.cookie = cookie;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}
	}

}
