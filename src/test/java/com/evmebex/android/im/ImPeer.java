package com.evmebex.android.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.bean.LoginMessageBody;
import com.evmebex.im.sdk.bean.MessageBody;
import com.evmebex.im.sdk.bean.ResponseMessageBody;
import com.evmebex.im.sdk.constant.PacketType;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.im.ImServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The other user of a test: a socket client built from the app's own packet classes (IMMessage,
 * LoginMessageBody, ResponseMessageBody), which acknowledges every content list like the app does,
 * and sends chat messages through the IM HTTP send endpoint.
 */
final class ImPeer {
    final String userId;
    final String appToken;
    private final BackendServer backend;
    private final Socket socket;
    private final BlockingQueue<IMMessage> packets = new LinkedBlockingQueue<>();

    ImPeer(ImRig rig, String[] user) throws Exception {
        this.userId = user[0];
        this.appToken = user[1];
        this.backend = rig.backend;
        String imToken = JSON.parseObject(http("/imApiToken/accessToken?user_id=" + userId + "&token=" + appToken, null))
                .getJSONObject("data").getString("accessToken");
        socket = new Socket("127.0.0.1", rig.im.getUserPort());
        Thread reader = new Thread(this::read, "im-peer-" + userId);
        reader.setDaemon(true);
        reader.start();
        LoginMessageBody.LoginPayload payload = new LoginMessageBody.LoginPayload();
        payload.setUserId(Long.parseLong(userId));
        payload.setTimestamp("1700000000");
        payload.setCookie(IMUtil.authHash(userId, imToken, "1700000000"));
        LoginMessageBody login = new LoginMessageBody();
        login.setSeq(1);
        login.setAuthType(1);
        login.setVersion("peer");
        login.setPayload(payload);
        write(PacketType.AuthRequest, login);
        IMMessage response = next(PacketType.Response, 5000);
        if (response == null || ((ResponseMessageBody) response.getBody()).getErrorCode() != 0) {
            throw new IllegalStateException("peer login failed");
        }
    }

    /** Sends a text over HTTP as the app's send path does; returns the stored message. */
    JSONObject sendText(int messageType, String conversationId, String text) throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("M", text);
        payload.put("CTT", 1);
        String form = "user_id=" + userId + "&token=" + appToken + "&MT=" + messageType + "&T="
                + URLEncoder.encode(conversationId, "UTF-8") + "&P=" + URLEncoder.encode(payload.toJSONString(), "UTF-8");
        JSONObject result = JSON.parseObject(http("/imApiToken/send", form));
        if (result.getIntValue("errorCode") != 0) {
            throw new IllegalStateException("send failed: " + result);
        }
        return result.getJSONObject("data");
    }

    /** The next chat message pushed to this peer, or null after timeoutMs. */
    ContentMessage nextContent(long timeoutMs) throws InterruptedException {
        IMMessage message = next(PacketType.ContentMessageList, timeoutMs);
        return message == null ? null : message.getContentMessages().get(0);
    }

    IMMessage next(PacketType type, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        for (long left = timeoutMs; left > 0; left = end - System.currentTimeMillis()) {
            IMMessage message = packets.poll(left, TimeUnit.MILLISECONDS);
            if (message != null && message.getPacketType() == type) {
                return message;
            }
        }
        return null;
    }

    void close() throws IOException {
        socket.close();
    }

    private synchronized void write(PacketType type, MessageBody body) throws IOException {
        IMMessage message = new IMMessage(type);
        message.setBody(body);
        message.build();
        OutputStream out = socket.getOutputStream();
        out.write(message.toBytes());
        out.flush();
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] header = new byte[8];
                in.readFully(header);
                int length = IMUtil.parsePacketLength(new byte[]{header[0], header[1], header[2], header[3]});
                byte[] frame = new byte[8 + length];
                System.arraycopy(header, 0, frame, 0, 8);
                in.readFully(frame, 8, length);
                IMMessage message = IMMessage.fromBytes(frame);
                if (message == null) {
                    continue;
                }
                if (message.isContentMessage()) {
                    ResponseMessageBody ack = new ResponseMessageBody();
                    ack.setSeq(message.getBody().getSeq());
                    ack.setErrorCode(0);
                    ack.setErrorMessage("Success");
                    write(PacketType.Response, ack);
                }
                packets.add(message);
            }
        } catch (IOException e) {
            // socket closed
        }
    }

    private String http(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
