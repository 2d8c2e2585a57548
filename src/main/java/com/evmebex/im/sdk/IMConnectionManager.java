/*
 * Keeps one MINA TCP connection to the IM server and reports what happens on it as broadcasts
 * limited to this app's package. connect checks the network, state and host, clears the previous
 * session's login state, and hands syncConnect to a three-thread pool, which retries the blocking
 * connect. sendMessage numbers each message from a persisted counter and writes it on the same
 * pool. The inner handler receives MINA session events, records the time of the last activity,
 * closes a session that stays silent too long and otherwise sends heartbeats. The connecting flag,
 * login sequence numbers and last-activity time live in IMConfigToolkit storage rather than in
 * fields.
 */
package com.evmebex.im.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evmebex.im.sdk.bean.HeartbeatMessageBody;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.bean.LoginMessageBody;
import com.evmebex.im.sdk.bean.MessageBody;
import com.evmebex.im.sdk.bean.RuntimeParams;
import com.evmebex.im.sdk.bean.SocketHost;
import com.evmebex.im.sdk.codec.MessageCodecFactory;
import com.evmebex.im.sdk.constant.AuthType;
import com.evmebex.im.sdk.constant.PacketType;
import com.evmebex.im.sdk.exception.IMSessionDisableException;
import com.evmebex.im.sdk.exception.NetworkDisableException;
import com.evmebex.im.sdk.exception.WriteToClosedSessionException;
import com.evmebex.im.sdk.listener.IoListener;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMConfigToolkit.IMConfigKey;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.L;

import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolEncoderException;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

class IMConnectionManager {

    private static final String TAG = IMConnectionManager.class.getSimpleName();

    private Context context;
    private SocketHost socketHost;
    private NioSocketConnector connector;
    private ExecutorService executor;
    /**
     * Cleared by destroy, so getInstance afterwards builds a new manager with a fresh connector
     * and pool.
     */
    private static IMConnectionManager instance;

    private int count=0;


    static synchronized IMConnectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new IMConnectionManager(context.getApplicationContext());
        }

        return instance;
    }

    public NioSocketConnector getConnector() {
        return connector;
    }

    public void setConnector(NioSocketConnector connector) {
        this.connector = connector;
    }

    private IMConnectionManager(Context context) {

        this.context = context;

        // Connect attempts and message writes share these three threads; a running syncConnect
        // holds one while it waits or sleeps.
        executor = Executors.newFixedThreadPool(3);

        connector = new NioSocketConnector();

        RuntimeParams runtimeParams = IMPushManager.getRuntimeParams(context);

        connector.setConnectTimeoutMillis(runtimeParams.getConnectTimeout());

        // MINA counts this idle time in seconds; when it passes with no read or write, the
        // handler's sessionIdle runs.
        connector.getSessionConfig().setBothIdleTime(runtimeParams.getIdleTime());

        connector.getSessionConfig().setReadBufferSize(runtimeParams.getReadBufferSize());

        // MINA counts the write timeout in seconds.
        connector.getSessionConfig().setWriteTimeout(1);

        connector.getSessionConfig().setTcpNoDelay(true);

        // The codec turns bytes into IMMessage objects and back, so the handler and session.write
        // deal only in IMMessage.
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MessageCodecFactory()));

        connector.setHandler(new ClientHandlerAdapter(context));

        connector.addListener(new IoListener(context));
    }

    /**
     * Retries until connected. A failed session or an exception waits 5 seconds and retries,
     * giving up on the fifth attempt.
     */
    private synchronized void syncConnect(final String host, final int port) {

        // This local count shadows the field of the same name and counts the attempts of this call
        // only.
        int count=0;
        while (true) {
            count++;
            L.w("IMPushManager", "syncConnect:---"+count);
            try {
                // When already connected, or when destroy has nulled the connector, nothing is
                // attempted and the method returns at once.
                if (!isConnected() && connector != null) {  //如果尚未连接并且连接器不为空

                    InetSocketAddress socketAddress = new InetSocketAddress(host, port); //获取Socket地址

                    ConnectFuture future = connector.connect(socketAddress);    //开始连接，返回连接回调实例

                    future.awaitUninterruptibly();  //阻塞当前线程，直到发生以下事件之一：呼叫，调用者线程被关闭正常返回，呼叫被中断，或连接流程超时。

                    IoSession session = future.getSession();    //获取IoSession，与返回的连接回调实例关联

                    // Without a connected session the attempt counts as failed and is retried
                    // after the same delay and within the same limit as an exception.
                    if(!session.isConnected()) {
                        throw new IllegalStateException("Session not connected");
                    }

                    // Success resets the count; CONNECT_SUCCESSED itself is broadcast by the
                    // handler's sessionCreated.
                    count = 0;

                    setConnecting(false);
                }
            } catch (Exception e) {
                try {
                    // A count of 5 or more ends the retries.
                    if (count < 5) {
                        // The count is 1 to 4 here, so up to four waits of 5000 ms happen before
                        // the fifth failure is reported.
                        Thread.sleep(5 * 1000);
                        continue;
                    } else {
                        // The failure is reported with the last exception caught, and the
                        // connecting flag is cleared so that a later connect call is not turned
                        // away.
                        Intent intent = new Intent("com.laoyuegoux.im.CONNECT_FAILED");
                        intent.putExtra("exception", e);
                        sendAppBroadcast(intent);
                        setConnecting(false);
                    }
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    // An interrupted wait goes straight to the next attempt, with no further
                    // delay.
                    continue;
                }

            }

            // Reached after success, after the final failure, or when no attempt was needed.
            return;
        }
    }

    void connect(SocketHost socketHost) {

        // Each guard returns silently with no broadcast: no network, already connecting, already
        // connected or no host.
        if (!IMUtil.isNetworkConnected(context)) return;

        if (IMPushManager.isConnecting(context)) return;

        if (isConnected()) return;

        if (socketHost == null) return;


        this.socketHost = socketHost;

        L.w("IMPushManager","isConnected()--"+isConnected());
        L.w("IMPushManager","IMPushManager.isConnecting(context)--"+IMPushManager.isConnecting(context));
        L.w("IMPushManager","socketHost == null "+(socketHost == null));


        final String host = this.socketHost.getHost();
        final int port = this.socketHost.getPort();

        if (host == null || host.isEmpty() || port <= 0) {
            return;
        }

        // The chosen host is stored in its toString form before any attempt.
        IMConfigToolkit.putString(context, IMConfigKey.CurrentSocketHost, socketHost.toString());

        sendAppBroadcast(new Intent("com.laoyuegoux.im.CONNECT_STARTED"));

        // Login sequence numbers and the logged-in flag belong to the previous session, so they
        // are dropped before a new one starts; sessionClosed clears the same keys.
        IMConfigToolkit.remove(context, IMConfigKey.UserLoginMessageSeq);
        IMConfigToolkit.remove(context, IMConfigKey.DeviceLoginMessageSeq);
        IMConfigToolkit.remove(context, IMConfigKey.LoggedIn);

        // Set before the attempt is queued; it is cleared on success, on final failure, on session
        // close or by destroy.
        setConnecting(true);

        // The network is checked again just before the attempt; if it has dropped, the failure is
        // reported with NetworkDisableException and syncConnect is not queued.
        if (!IMUtil.isNetworkConnected(context)) {

            Intent intent = new Intent("com.laoyuegoux.im.CONNECT_FAILED");
            Exception e = new NetworkDisableException();
            intent.putExtra("exception", e);
            sendAppBroadcast(intent);
            setConnecting(false);
        } else {
            executor.submit(new Runnable() {

                @Override
                public void run() {
                    syncConnect(host, port);
                }
            });
        }
    }

    public void sendHeartbeat() {
        if (!IMUtil.isNetworkConnected(context)) {
            return;
        }
        if (IMConfigToolkit.isStopped(context) || IMConfigToolkit.isDestroyed(context)) {
            return;
        }

        HeartbeatMessageBody body = new HeartbeatMessageBody();
        // The payload is the send time in milliseconds.
        body.setPayload(String.valueOf(System.currentTimeMillis()));

        IMMessage message = new IMMessage(PacketType.HeartbeatReq);
        message.setBody(body);

        sendMessage(message);
    }

    /**
     * Sequence numbering and login bookkeeping run on the caller's thread, and only the write runs
     * on the pool. A failed write is broadcast here, while success is broadcast later by the
     * handler's messageSent.
     */
    void sendMessage(final IMMessage message) {

        MessageBody messageBody = message.getBody();
        if (messageBody != null) {
            int seq = messageBody.getSeq();
            // A seq of 0 or below means none has been assigned; a positive seq, as on a resend, is
            // kept.
            if (seq <= 0) {
                messageBody.setSeq(createMessageSeq());
            }

            // A login message records its seq and broadcasts LOGIN_STARTED before it is written.
            if (messageBody instanceof LoginMessageBody) {
                cacheLoginMessageSeq((LoginMessageBody) messageBody);
            }

            executor.execute(new Runnable() {

                @Override
                public void run() {

                    IoSession session = getCurrentSession();

                    if (session != null && session.isConnected()) {
                        WriteFuture writeFuture = session.write(message);
                        RuntimeParams runtimeParams = IMPushManager.getRuntimeParams(context);
                        // Waits at most 1000 ms; a write still pending after that is reported as
                        // failed.
                        writeFuture.awaitUninterruptibly(1000, TimeUnit.MILLISECONDS);
                        L.w("IMPushManager","future.isWritten()--"+writeFuture.isWritten());
                        if (!writeFuture.isWritten()) {
                            Intent intent = new Intent("com.laoyuegoux.im.SENT_FAILED");
                            // An encoder failure is passed on as is, so that it is not resent
                            Exception e = writeFuture.getException() instanceof ProtocolEncoderException
                                    ? (Exception) writeFuture.getException() : new WriteToClosedSessionException();
                            intent.putExtra("exception", e);
                            intent.putExtra("message", message);
                            sendAppBroadcast(intent);
                        }
                    } else {
                        // With no connected session, nothing is written and the message is
                        // reported failed with IMSessionDisableException.
                        Intent intent = new Intent("com.laoyuegoux.im.SENT_FAILED");
                        Exception e = new IMSessionDisableException();
                        intent.putExtra("exception", e);
                        intent.putExtra("message", message);
                        sendAppBroadcast(intent);
                    }
                }
            });
        } else {
            // Nothing is broadcast in this case; the message is dropped with only a log line.
            L.e(TAG, "No message body, cancel send.");
        }
    }

    private void cacheLoginMessageSeq(LoginMessageBody messageBody) {

        int seq = messageBody.getSeq();
        // Device logins and user logins keep separate seq keys, which match the device_login extra
        // sent below.
        boolean isLocalDevice = (messageBody.getAuthType() == AuthType.Device.getValue());
        if (isLocalDevice) {
            IMConfigToolkit.putInteger(context, IMConfigKey.DeviceLoginMessageSeq, seq);
        } else {
            IMConfigToolkit.putInteger(context, IMConfigKey.UserLoginMessageSeq, seq);
        }

        Intent intent = new Intent("com.laoyuegoux.im.LOGIN_STARTED");
        intent.putExtra("device_login", isLocalDevice);
        sendAppBroadcast(intent);
    }

    /**
     * Synchronized so that two threads cannot read the same stored value and hand out the same
     * seq.
     */
    private synchronized int createMessageSeq() {

        int lastSeq = IMConfigToolkit.getInteger(context, IMConfigKey.LastMessageSeq, 0);
        // Wraps before overflow: a stored 2147483646 gives 0, and the next call gives 1.
        lastSeq = (lastSeq + 1) % Integer.MAX_VALUE;
        IMConfigToolkit.putInteger(context, IMConfigKey.LastMessageSeq, lastSeq);
        return lastSeq;
    }

    void destroy() {
        // The session is closed first, then the connector is disposed and the pool stopped;
        // shutdownNow interrupts running tasks, including a syncConnect wait.
        IoSession session = getCurrentSession();
        if (session != null) {
            session.closeNow();
        }

        if (connector != null && !connector.isDisposed()) {
            connector.dispose();

        }

        if (executor != null) {
            executor.shutdownNow();

        }

        connector = null;
        executor = null;
        instance = null;

        Intent intent = new Intent("com.laoyuegoux.im.CONNECTION_DESTROYED");
        sendAppBroadcast(intent);

        setConnecting(false);
    }

    /**
     * False whenever no session is managed, so a closed or never-opened connection reads as not
     * connected.
     */
    boolean isConnected() {
        IoSession session = getCurrentSession();
        return (session == null ? false : session.isConnected());
    }

    void closeSession() {
        IoSession session = getCurrentSession();
        if (session != null) {
            session.closeNow();
        }
    }

    /**
     * Returns whichever managed session the key iterator yields first, or null when the connector
     * is gone or holds no session.
     */
    private IoSession getCurrentSession() {
        IoSession session = null;
        if (connector != null && connector.getManagedSessionCount() > 0) {
            Set<Long> keys = connector.getManagedSessions().keySet();
            Iterator<Long> iterator = keys.iterator();
            if (iterator.hasNext()) {
                long key = iterator.next();
                session = connector.getManagedSessions().get(key);
            }
        }

        return session;
    }

    private void setLastHeartbeatTime(IoSession session) {
        if (session != null) {
            session.setAttribute("last_heartbeat_time", System.currentTimeMillis());
        }
    }

    /**
     * Returns 0 when there is no session or attribute, or when reading it throws.
     */
    private long getLastHeartbeatTime(IoSession session) {
        try {
            Object value = session == null ? null : session.getAttribute("last_heartbeat_time");
            return value == null ? 0 : IMUtil.parseLong(value.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    private void setConnecting(boolean connecting) {
        IMConfigToolkit.putBoolean(context, IMConfigKey.Connecting, connecting);
    }

    private void sendAppBroadcast(Intent intent) {
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Client handler(inner).
     *
     */
    private class ClientHandlerAdapter extends IoHandlerAdapter {

        private Context context;

        public ClientHandlerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void sessionCreated(IoSession session) throws Exception {

            RuntimeParams runtimeParams = IMPushManager.getRuntimeParams(context);
            // Success is broadcast and the connecting flag cleared here, as soon as MINA creates
            // the session.
            Intent intent = new Intent("com.laoyuegoux.im.CONNECT_SUCCESSED");
            sendAppBroadcast(intent);
            setConnecting(false);
            L.d("IMPushManager","IMConnectionManager--sessionCreated");

            session.getConfig().setUseReadOperation(true);
            L.d("IMPushManager","IMConnectionManager--sessionCreated--setIdleTime："+runtimeParams.getHeartbeatTimeout());

        }

        @Override
        public void sessionOpened(IoSession session) throws Exception {
            // Opening the session starts the silence timer that sessionIdle measures from.
            IMConfigToolkit.putLong(context, IMConfigKey.sessionIdleTime, System.currentTimeMillis());
            L.d("IMPushManager","sessionOpened");
        }

        @Override
        public void sessionClosed(IoSession session) throws Exception {
            // While the IM service is marked destroyed, no CONNECTION_CLOSED is sent; destroy
            // broadcasts CONNECTION_DESTROYED on its own.
            if (!IMConfigToolkit.isDestroyed(context)) {
                Intent intent = new Intent("com.laoyuegoux.im.CONNECTION_CLOSED");
                sendAppBroadcast(intent);
            }
            L.d("IMPushManager","sessionClosed");

            setConnecting(false);
            // The same login keys that connect clears are dropped here, so the next login starts
            // with no recorded seq.
            IMConfigToolkit.putBoolean(context, IMConfigKey.Connected, false);

            IMConfigToolkit.remove(context, IMConfigKey.UserLoginMessageSeq);
            IMConfigToolkit.remove(context, IMConfigKey.DeviceLoginMessageSeq);
            IMConfigToolkit.remove(context, IMConfigKey.LoggedIn);
        }

        @Override
        public void sessionIdle(IoSession session, IdleStatus status) throws Exception {

            // Reads 0 when nothing was stored, which makes the gap large and closes the session at
            // the first idle event.
            final long sessionIdleTime = IMConfigToolkit.getLong(context, IMConfigKey.sessionIdleTime, 0);
            RuntimeParams runtimeParams = IMPushManager.getRuntimeParams(context);
            L.d("IMPushManager","sessionIdle");
            // sessionIdleTime holds the time of the last received message or session open; silence for twice the
            // heartbeat timeout closes the session, otherwise a heartbeat is sent.
            if (System.currentTimeMillis() - sessionIdleTime >= runtimeParams.getHeartbeatTimeout() * 2) {
                // With a heartbeat timeout of 30000, a gap of 60000 ms or more closes the session,
                // which then runs sessionClosed.
                session.closeNow();
                Log.w("IMPushManager","ession.closeNow();");
            } else {
                Log.w("IMPushManager","sendHeartbeat();:");
                sendHeartbeat();
            }
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
            // The cause goes out as the exception extra, which the receiver passes to
            // onUnknownException.
            Intent intent = new Intent("com.laoyuegoux.im.UNKNOWN_EXCEPTION");
            intent.putExtra("exception", cause);
            sendAppBroadcast(intent);
            L.d("IMPushManager","exceptionCaught");
        }

        @Override
        public void messageReceived(IoSession session, Object object) throws Exception {

            if (object instanceof IMMessage) {
                // Only decoded IMMessage objects reset the silence timer; other objects are
                // ignored.
                IMConfigToolkit.putLong(context, IMConfigKey.sessionIdleTime, System.currentTimeMillis());

                Intent intent = new Intent("com.laoyuegoux.im.MESSAGE_RECEIVED");
                IMMessage message = (IMMessage) object;
                intent.putExtra("message", message);
                sendAppBroadcast(intent);
            }
        }

        @Override
        public void messageSent(IoSession session, Object object) throws Exception {

            if (object instanceof IMMessage) {

                // This is the only place a successful write is broadcast as SENT_SUCCESSED.
                Intent intent = new Intent("com.laoyuegoux.im.SENT_SUCCESSED");
                intent.putExtra("message", (IMMessage) object);
                sendAppBroadcast(intent);
            }

            L.d("IMPushManager","messageSent");
        }
    }
}
