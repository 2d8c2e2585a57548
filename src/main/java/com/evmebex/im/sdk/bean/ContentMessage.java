/*
 * Models one chat message both as a wire JSON object with short keys (U, S, R, CT, MT, T, P…) and
 * as a LiteOrm table row. The message body travels as the JSON string "P", which is parsed into a
 * nested Payload whose fields are copied into flat stored columns (content, ext, contentType,
 * translate fields) by fillFromPayload. In the other direction, buildPayload rebuilds the Payload
 * and its string from those columns when none is held. Setting a payload in either form therefore
 * overwrites the flat fields. ext is additionally parsed into a cached JSONObject that getExtValue
 * reads.
 */
package com.evmebex.im.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.constant.PayloadType;
import com.evmebex.im.sdk.util.IMUtil;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("ContentMessage")
public class ContentMessage implements Serializable {
	private static final long serialVersionUID = -3638265096484261158L;

	/**
	 * Local auto-increment row key; its accessors carry serialize=false, so it never appears in
	 * the wire JSON.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long id;

	@JSONField(name = "U")
	private String uuid;

	@JSONField(name = "S")
	private long senderId;

	@JSONField(name = "R")
	private long receiverId;

	@JSONField(name = "CT")
	@Column("timestamp")
	private String timestampStr;

	@JSONField(name = "MT")
	@Column("messageType")
	private int messageTypeValue;

	@JSONField(name = "T")
	private String conversationId; // 会话ID，格式：MessageType.Value:A:B

	@JSONField(name = "ro")
	private String role;

	@JSONField(name = "PT")
	@Column("payloadType")
	private int payloadTypeValue = PayloadType.JSON.getValue();

	/**
	 * Sent on the wire as "P" but not stored as a column; the body survives in the database only
	 * through the flat content columns further down.
	 */
	@JSONField(name = "P")
	@Ignore
	private String payloadStr;

	/**
	 * Parsed form of payloadStr; the two are kept in step by setPayloadStr, setPayload,
	 * afterPayloadChanged and buildPayload.
	 */
	@Ignore
	protected Payload payload;

	/**
	 * Neither sent nor stored; ContentMessageListBody.getMessages sets it from the batch's OFF
	 * flag.
	 */
	@Ignore
	private boolean offline;

	/**
	 * Cache for getContentObject, cleared whenever content may have changed.
	 */
	@Ignore
	private Object contentObject;

	private String content;

	private String ext;

	private int contentType;

	private int translateFlag;

	private String translateText;

	/**
	 * Parsed ext, rebuilt by parseExt; stays null when ext is null or not valid JSON.
	 */
	@Ignore
	private JSONObject extJSON;

	@JSONField(serialize = false)
	public long getId() {
		return id;
	}

	@JSONField(serialize = false)
	public void setId(long id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public long getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(long receiverId) {
		this.receiverId = receiverId;
	}

	public String getConversationId() {
		return conversationId;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * For three-part ids of the Public type, the third id is forced to 0, so "<Public>:42:7" is
	 * stored as "<Public>:42:0". Null, empty or non-three-part ids are stored unchanged.
	 */
	public void setConversationId(String newConversationId) {
		if (newConversationId != null && !newConversationId.isEmpty()) {
			String[] ids = newConversationId.split(":");
			if (ids.length == 3) {
				int typeValue = IMUtil.parseInt(ids[0]);
				long masterId = IMUtil.parseLong(ids[1]);
				long slaveId = IMUtil.parseLong(ids[2]);
				if (typeValue == MessageType.Public.getValue() && slaveId != 0) {
					slaveId = 0;
					newConversationId = typeValue + ":" + masterId + ":" + slaveId;
				}
			}
		}
		this.conversationId = newConversationId;
	}

	public int getMessageTypeValue() {
		return messageTypeValue;
	}

	public void setMessageTypeValue(int messageTypeValue) {
		this.messageTypeValue = messageTypeValue;
	}

	@JSONField(serialize = false)
	public MessageType getMessageType() {
		return MessageType.fromValue(messageTypeValue);
	}

	@JSONField(serialize = false)
	public void setMessageType(MessageType messageType) {
		// A null type is stored as Unknown's value rather than throwing.
		if (messageType == null) {
			messageType = MessageType.Unknown;
		}
		messageTypeValue = messageType.getValue();
	}

	public int getPayloadTypeValue() {
		return payloadTypeValue;
	}

	public void setPayloadTypeValue(int payloadTypeValue) {
		this.payloadTypeValue = payloadTypeValue;
	}

	@JSONField(serialize = false)
	public PayloadType getPayloadType() {
		return PayloadType.fromValue(this.payloadTypeValue);
	}

	@JSONField(serialize = false)
	public void setPayloadType(PayloadType payloadType) {
		// A null type falls back to JSON, the same as the field default.
		if (payloadType == null) {
			payloadType = PayloadType.JSON;
		}
		payloadTypeValue = payloadType.getValue();
	}

	/**
	 * With no payload held, the string is rebuilt from the flat fields. A string that failed to
	 * parse earlier is therefore replaced, possibly by null when contentType is 0 or content is
	 * null.
	 */
	public String getPayloadStr() {
		if (payload == null) {
			buildPayload();
		}
		return payloadStr;
	}

	public void setPayloadStr(String payloadStr) {
		this.payloadStr = payloadStr;
		// The finally block runs fillFromPayload even when parsing throws, so a malformed string
		// resets content, ext, contentType and the translate fields to null or 0.
		try {
			this.payload = JSON.parseObject(payloadStr, Payload.class);
		} catch (Exception e) {
			this.payload = null;
			e.printStackTrace();
		} finally {
			fillFromPayload();
		}
	}

	@JSONField(serialize = false)
	public Payload getPayload() {
		if (this.payload == null) {
			buildPayload();
		}
		return this.payload;
	}

	@JSONField(serialize = false)
	public void setPayload(Payload payload) {
		this.payload = payload;
		// Re-serializes the given object so payloadStr matches it before its fields are copied
		// out.
		this.payloadStr = payload == null ? null : JSON.toJSONString(payload);
		fillFromPayload();
	}

	public String getTimestampStr() {
		return timestampStr;
	}

	public void setTimestampStr(String timestampStr) {
		this.timestampStr = timestampStr;
	}

	@JSONField(serialize = false)
	public long getTimestamp() {
		// A null or empty stored string reads as 0.
		return timestampStr != null && !timestampStr.isEmpty() ? IMUtil.parseLong(timestampStr) : 0L;
	}

	@JSONField(serialize = false)
	public void setTimestamp(long timestamp) {
		this.timestampStr = String.valueOf(timestamp);
	}

	@JSONField(serialize = false)
	public boolean isOffline() {
		return offline;
	}

	@JSONField(serialize = false)
	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	// 消息正文相关

	@JSONField(serialize = false)
	public int getContentType() {
		return contentType;
	}

	@JSONField(serialize = false)
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	@JSONField(serialize = false)
	public String getContent() {
		return content;
	}

	@JSONField(serialize = false)
	public void setContent(String content) {
		this.content = content;
		// Drops the cached object so the next getContentObject parses the new text.
		this.contentObject = null;
	}
	
	@JSONField(serialize = false)
	public String getTranslateText() {
		return translateText;
	}

	@JSONField(serialize = false)
	public void setTranslateText(String translateText) {
		this.translateText = translateText;
	}

	@JSONField(serialize = false)
	public int getTranslateFlag() {
		return translateFlag;
	}

	@JSONField(serialize = false)
	public void setTranslateFlag(int translateFlag) {
		this.translateFlag = translateFlag;
	}

	@JSONField(serialize = false)
	@SuppressWarnings("unchecked")
	public <T> T getContentObject(Class<T> clazz) {
		Object o = null;
		if (this.content != null) {
			if (this.contentObject != null && this.contentObject.getClass() == clazz) {
				o = this.contentObject;
			} else {
				try {
					o = (T) JSON.parseObject(this.content, clazz);
				} catch (Throwable e) {
				}
			}
		}
		this.contentObject = o;
		return (T) o;
	}

	@JSONField(serialize = false)
	public String getExt() {
		return ext;
	}

	@JSONField(serialize = false)
	public void setExt(String ext) {
		this.ext = ext;
		parseExt();
	}
	
	/**
	 * A malformed ext leaves extJSON null instead of throwing.
	 */
	private void parseExt() {
		if (this.ext == null) {
			this.extJSON = null;
		} else {
			try {
				this.extJSON = JSON.parseObject(this.ext);
			} catch (Throwable e) {
				this.extJSON = null;
			}
		}
	}

	@JSONField(serialize = false)
	public boolean isChatMessage() {
		return false;
	}

	// 工具方法

	protected void fillFromPayload() {
		// A null payload zeroes every flat field. In both branches the content cache is cleared
		// and ext is re-parsed, so all derived state follows the new payload.
		if (this.payload == null) {
			this.content = null;
			this.ext = null;
			this.translateFlag = 0;
			this.translateText = null;
			this.contentType = 0;
		} else {
			this.content = this.payload.getContent();
			this.translateText = this.payload.getTranslateText();
			this.translateFlag = this.payload.getTranslateFlag();
			this.ext = this.payload.getExt();
			this.contentType = this.payload.getContentType();
		}
		this.contentObject = null;
		parseExt();
	}

	private void buildPayload() {
		// A message with contentType 0 or negative, or without content, has no payload at all. For
		// example, contentType 3 with content "hi" yields a payload and its JSON string.
		if (this.contentType <= 0 || this.content == null) {
			this.payload = null;
			this.payloadStr = null;
		} else {
			this.payload = new Payload();
			this.payload.setContent(this.content);
			this.payload.setExt(this.ext);
			this.payload.setContentType(this.contentType);
			this.payload.setTranslateText(this.translateText);
			this.payload.setTranslateFlag(this.translateFlag);
			this.payloadStr = JSON.toJSONString(this.payload);
		}
	}

	/**
	 * Call this after mutating the object from getPayload in place. It re-serializes that object
	 * into payloadStr and recopies its fields into the flat columns.
	 */
	public void afterPayloadChanged() {
		this.payloadStr = this.payload == null ? null : JSON.toJSONString(this.payload);
		fillFromPayload();
	}

	@JSONField(serialize = false)
	public String getExtValue(String key) {
		return getExtValue(key, null);
	}

	@JSONField(serialize = false)
	public String getExtValue(String key, String defaultValue) {
		String value = defaultValue;
		// Retries parsing whenever the cache is empty but ext has text.
		if (this.extJSON == null && this.ext != null && !this.ext.isEmpty()) {
			parseExt();
		}
		// A present key with a null value gives the default; any other value is turned into text,
		// so a numeric 5 returns "5". A missing key also gives the default.
		if (this.extJSON != null && this.extJSON.containsKey(key)) {
			Object obj = this.extJSON.get(key);
			if (obj == null) {
				value = defaultValue;
			} else {
				value = String.valueOf(obj);
			}
		}
		return value;
	}

	@Override
	public String toString() {
		// Produces the same short-keyed JSON that is sent, including "P" taken from getPayloadStr.
		return JSON.toJSONString(this);
	}
	
	/**
	 * Nested body carried in the "P" string; its short keys M, CTT, ST, EXT, TF and TR form the
	 * inner JSON.
	 */
	public static class Payload implements Serializable {
		private static final long serialVersionUID = 4956275762675265333L;

		@JSONField(name = "M")
		private String content; // 消息正文

		@JSONField(name = "CTT")
		private int contentType; // 正文类型

		@JSONField(name = "ST")
		private String contentSonType; // 正文子类型

		@JSONField(name = "EXT")
		private String ext; // 预留字段

		@JSONField(name = "TF")
		private int translateFlag;

		@JSONField(name = "TR")
		private String translateText;

		/**
		 * Local override of the text to send; its accessors carry serialize=false, so it stays out
		 * of the JSON.
		 */
		private String contentForSend;

		public String getTranslateText() {
			return this.translateText;
		}

		public void setTranslateText(String translateText) {
			this.translateText = translateText;
		}

		public int getTranslateFlag() {
			return this.translateFlag;
		}

		public void setTranslateFlag(int translateFlag) {
			this.translateFlag = translateFlag;
		}

		public String getContentSonType() {
			return this.contentSonType;
		}

		public void setContentSonType(String contentSonType) {
			this.contentSonType = contentSonType;
		}

		public int getContentType() {
			return this.contentType;
		}

		public void setContentType(int contentType) {
			this.contentType = contentType;
		}

		public String getContent() {
			return this.content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		@JSONField(serialize = false)
		public String getContentForSend() {
			// Falls back to content when no override was set.
			return this.contentForSend == null ? this.content : this.contentForSend;
		}

		@JSONField(serialize = false)
		public void setContentForSend(String contentForSend) {
			this.contentForSend = contentForSend;
		}

		public String getExt() {
			return ext;
		}

		public void setExt(String ext) {
			this.ext = ext;
		}
	}

}
