/*
 * Frames socket packets. build serializes the body to JSON and computes a length header, and
 * toBytes then writes the length, a type byte, a format byte, IMConst.LINE_SEP and the JSON bytes.
 * fromBytes reverses this: it reads a 4-byte length, the type and format bytes, skips to CR LF,
 * reads the body, un-gzips it for the GZip format, and lets parseMessage pick the body class.
 * build must run before toBytes, and again after any change to the body.
 */
package com.evmebex.im.sdk.bean;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evmebex.im.sdk.constant.PacketFormat;
import com.evmebex.im.sdk.constant.PacketType;
import com.evmebex.im.sdk.util.IMConst;
import com.evmebex.im.sdk.util.IMUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IMMessage implements Serializable {
	private static final long serialVersionUID = 1090004018524782278L;
	private static final String TAG = IMMessage.class.getSimpleName();

	private PacketType packetType;
	private PacketFormat packetFormat = PacketFormat.Plain;
	private MessageBody body;

	/**
	 * Cached results of the last build; they are reset at the start of each build.
	 */
	private byte[] packetLength;
	private String packetData;
	private byte[] packetBytes;

	private boolean hadBuilt;

	public IMMessage(PacketType type) {
		setPacketType(type);
	}

	/**
	 * Every cached value is cleared first, so a failed build leaves hadBuilt false and a later
	 * toBytes throws. Failures are logged, never thrown.
	 */
	public void build() {
		hadBuilt = false;
		packetData = null;
		packetLength = null;
		packetBytes = null;
		try {
			if (body == null) {
				throw new IllegalArgumentException("No packet body.");
			}
			packetData = body.toJSONString();
			if (packetData == null || packetData.isEmpty()) {
				throw new IllegalArgumentException("Packet body incorrect.");
			}
			packetBytes = packetData.getBytes();
			// The header counts encoded bytes, not characters; for example, "中" encodes to three
			// bytes in Android's default UTF-8.
			int packetLen = packetBytes.length;
			packetLength = IMUtil.buildPacketLength(packetLen);
			hadBuilt = true;
		} catch (Exception e) {
			Log.e(TAG, "Build json string error.", e);
		}
	}

	public String getPacketData() {
		return packetData;
	}

	private byte[] getPacketLength() {
		return packetLength;
	}

	public byte[] toBytes() {
		// Guards against sending stale or missing data.
		if (!hadBuilt) {
			throw new IllegalStateException("Must call build() frist.");
		}
		byte[] bytes = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
			// This order must match fromBytes. write(int) keeps only the low 8 bits of the type
			// and format values.
			byteArrayOutputStream.write(getPacketLength());
			byteArrayOutputStream.write(getPacketType().getValue());
			byteArrayOutputStream.write(getPacketFormat().getValue());
			byteArrayOutputStream.write(IMConst.LINE_SEP);
			byteArrayOutputStream.write(packetBytes);
			bytes = byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			Log.e(TAG, "Write bytes error.", e);
		}
        return bytes;
	}

	public PacketFormat getPacketFormat() {
		return packetFormat;
	}

	public void setPacketFormat(PacketFormat packetFormat) {
		this.packetFormat = packetFormat;
	}

	public PacketType getPacketType() {
		return packetType;
	}

	public void setPacketType(PacketType packetType) {
		this.packetType = packetType;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setBody(MessageBody body) {
		this.body = body;
	}

	public boolean isContentMessage() {
		return getPacketType() == PacketType.ContentMessageList;
	}

	public boolean isCMDMessage() {
		return getPacketType() == PacketType.SysCMD;
	}

	public boolean isOfflineMessage() {
		boolean result = false;
		// The offline state comes from the body's OFF flag, and only content-list packets can
		// carry it.
		if (isContentMessage() && body != null && body instanceof ContentMessageListBody) {
			result = ((ContentMessageListBody) body).getOffline() == 1;
		}
		return result;
	}

	public List<ContentMessage> getContentMessages() {
		List<ContentMessage> messages = new ArrayList<>();
		// Returns a fresh list, and reading the body also stamps each message's offline flag.
		if (isContentMessage() && body != null && body instanceof ContentMessageListBody) {
			messages.addAll(((ContentMessageListBody) body).getMessages());
		}
		return messages;
	}

	public void resetContentMessages(List<ContentMessage> messages) {
		if (isContentMessage() && body != null && body instanceof ContentMessageListBody) {
			// A null or empty list leaves the current messages in place.
			if (messages != null && !messages.isEmpty()) {
				((ContentMessageListBody) body).setMessages(messages);
			}
		}
	}

	/**
	 * Only null or empty input throws. Every other failure is logged and returns null, including
	 * truncated data, a bad type byte, a bad length or an undecodable body.
	 */
	public static IMMessage fromBytes(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			throw new IllegalArgumentException("No message bytes.");
		}
		IMMessage message = null;
        DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(bytes));
        try {
			// 4-byte packet length header
			byte[] plBytes = new byte[4];
			inputStream.readFully(plBytes);

			// readByte is signed, so type bytes of 128 and above read as negative and are rejected
			// along with anything above 8.
			int ptValue = inputStream.readByte();
			if (ptValue < 0 || ptValue > 8) {
				throw new IOException("Unsupported packet type " + (ptValue) + ".");
			}
			int pfValue = inputStream.readByte();

			skipToLineFeed(inputStream);

			int packetLength = IMUtil.parsePacketLength(plBytes);
			// The length is checked against the bytes left after the separator. For example, a
			// header of 10 with 6 bytes remaining fails, while trailing extra bytes are ignored.
			if (packetLength < 0 || packetLength > inputStream.available()) {
				throw new IOException("Invalid packet length " + packetLength + ".");
			}
			byte[] packetData = new byte[packetLength];
			inputStream.readFully(packetData);

			// Only the body is compressed; the header bytes are read uncompressed.
			if (pfValue == PacketFormat.GZip.getValue()) {
				packetData = IMUtil.unGZip(packetData);
			}

			if (packetData != null) {
				message = parseMessage(ptValue, pfValue, packetData);
			}
		} catch (Exception e) {
			Log.e(TAG, "Read bytes error.", e);
        } finally {
            try {
				inputStream.close();
			} catch (Exception e) {
				Log.e(TAG, "Close stream error.", e);
			}
        }
        return message;
	}

	// Consumes bytes up to and including the CR LF separator
	private static void skipToLineFeed(DataInputStream inputStream) throws IOException {
		// Any byte other than 13 costs one read, and 13 followed by something other than 10 costs
		// two; running out of input raises an EOFException that fromBytes catches.
		if (inputStream.readByte() != 13 || inputStream.readByte() != 10) {
			skipToLineFeed(inputStream);
		}
	}

	/**
	 * Only Response, the two heartbeat types, ContentMessageList and SysCMD map to body classes;
	 * any other type returns null.
	 */
	private static IMMessage parseMessage(int ptValue, int pfValue, byte[] packetData) {
		IMMessage message = null;
		Class<? extends MessageBody> clazz = null;
		PacketType packetType = PacketType.fromValue(ptValue);
		if (packetType != null) {
			switch (packetType) {
				case Response: {
					clazz = ResponseMessageBody.class;
					break;
				}
				case HeartbeatReq:
				case HeartbeatResp: {
					clazz = HeartbeatMessageBody.class;
					break;
				}
				case ContentMessageList: {
					clazz = ContentMessageListBody.class;
					break;
				}
				case SysCMD: {
					clazz = CMDMessageBody.class;
					break;
				}
			}
		}
		if (clazz != null) {
			message = new IMMessage(packetType);

			// The body is decoded with the platform default charset, matching the getBytes call in
			// build.
			String json = new String(packetData);
			PacketFormat packetFormat = PacketFormat.fromValue(pfValue);
			// An unknown format byte is recorded as Plain.
			if (packetFormat == null) {
				packetFormat = PacketFormat.Plain;
			}
			message.setPacketFormat(packetFormat);

			try {
				// A body that fastjson cannot map discards the whole message.
				MessageBody body = JSON.parseObject(json, clazz);
				message.setBody(body);
			} catch (Exception e) {
				e.printStackTrace();
				message = null;
			}
		}
		return message;
	}
	
}
