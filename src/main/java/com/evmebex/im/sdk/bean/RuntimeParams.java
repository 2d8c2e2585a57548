/*
 * Holds eight int tuning values for a connection (connect, login and send timeouts, heartbeat
 * period and timeout, idle time, reconnect interval and read buffer size) as a serializable bean
 * with plain getters and setters. getDefault fills every field, but an instance made with new
 * keeps all of them at 0 until each setter is called. No setter checks its argument, so zero or
 * negative values are stored unchanged.
 */
package com.evmebex.im.sdk.bean;

import java.io.Serializable;

public class RuntimeParams implements Serializable {

    private static final long serialVersionUID = 4739630953332405059L;

    private int connectTimeout;
    private int heartbeatTime;
    private int heartbeatTimeout;
    private int idleTime;
    private int loginTimeout;
    private int readBufferSize;
    private int reconnectInterval;
    private int sendMessageTimeout;

    /**
     * Each call builds a new instance, so a caller can change its copy without affecting anyone
     * else's. Worked values: connect 10 * 1000 = 10000, heartbeat 3 * 60 * 1000 = 180000,
     * heartbeat timeout and idle 5 * 60 * 1000 = 300000, reconnect and send 30000, login 60000,
     * and read buffer 2 * 1024 = 2048.
     */
    public static RuntimeParams getDefault()
    {
        final RuntimeParams params = new RuntimeParams();
        params.setConnectTimeout(10 * 1000);
        params.setHeartbeatTime(3 * 60 * 1000);
        params.setHeartbeatTimeout(5 * 60 * 1000);
        params.setIdleTime(5 * 60 * 1000);
        params.setReconnectInterval(30 * 1000);
        params.setSendMessageTimeout(30 * 1000);
        params.setLoginTimeout(60 * 1000);
        params.setReadBufferSize(2 * 1024);
        return params;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public void setConnectTimeout(int t) {
        this.connectTimeout = t;
    }

    public int getHeartbeatTime() {
        return this.heartbeatTime;
    }

    public void setHeartbeatTime(int t) {
        this.heartbeatTime = t;
    }

    public int getHeartbeatTimeout() {
        return this.heartbeatTimeout;
    }

    public void setHeartbeatTimeout(int t) {
        this.heartbeatTimeout = t;
    }

    public int getLoginTimeout() {
        return loginTimeout;
    }

    public void setLoginTimeout(int loginTimeout) {
        this.loginTimeout = loginTimeout;
    }

    public int getSendMessageTimeout() {
        return this.sendMessageTimeout;
    }

    public void setSendMessageTimeout(int t) {
        this.sendMessageTimeout = t;
    }

    public int getReconnectInterval() {
        return this.reconnectInterval;
    }

    public void setReconnectInterval(int t) {
        this.reconnectInterval = t;
    }

    public int getIdleTime() {
        return this.idleTime;
    }

    public void setIdleTime(int t) {
        this.idleTime = t;
    }

    public int getReadBufferSize() {
        return this.readBufferSize;
    }

    public void setReadBufferSize(int s) {
        this.readBufferSize = s;
    }
}
