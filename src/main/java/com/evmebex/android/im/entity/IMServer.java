/*
 * Holds the hosts and ports of the chat servers, plus connection bookkeeping that is not
 * serialized. Callers report each attempt through success or fail. success clears both the failure
 * count and the delayed flag, while fail adds one to the count and also clears the flag. For
 * example, two fails give a failCount of 2, and a following success returns it to 0.
 */
package com.evmebex.android.im.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class IMServer implements Serializable {
    private static final long serialVersionUID = 1724332138304914137L;
    private String chatroomHost;
    private String userHost;
    private String deviceHost;
    private int userPort;
    private int devicePort;

    //runtime fields
    private int failCount;
    /**
     * Set only through setConnectDelayed, and cleared by both success and fail.
     */
    private boolean connectDelayed;

    public String getChatroomHost() {
        return chatroomHost;
    }

    public void setChatroomHost(String chatroomHost) {
        this.chatroomHost = chatroomHost;
    }

    public String getUserHost() {
        return userHost;
    }

    public void setUserHost(String userHost) {
        this.userHost = userHost;
    }

    public String getDeviceHost() {
        return deviceHost;
    }

    public void setDeviceHost(String deviceHost) {
        this.deviceHost = deviceHost;
    }

    public int getUserPort() {
        return userPort;
    }

    public void setUserPort(int userPort) {
        this.userPort = userPort;
    }

    public int getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(int devicePort) {
        this.devicePort = devicePort;
    }

    /**
     * Kept out of the JSON that toString writes, along with connectDelayed, so that output carries
     * only hosts and ports.
     */
    @JSONField(serialize = false)
    public int getFailCount() {
        return failCount;
    }

    @JSONField(serialize = false)
    public boolean isConnectDelayed() {
        return connectDelayed;
    }

    @JSONField(serialize = false)
    public void setConnectDelayed(boolean connectDelayed) {
        this.connectDelayed = connectDelayed;
    }

    public void success(){
        this.failCount=0;
        this.connectDelayed=false;
    }

    public void fail(){
        this.failCount++;
        this.connectDelayed=false;
    }

    /**
     * Unlike success, this leaves connectDelayed as it is.
     */
    public void resetFailCount()
    {
        this.failCount =0;
    }
    @Override
    public String toString()
    {
        return JSON.toJSONString(this);
    }
}
