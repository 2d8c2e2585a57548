/*
 * Puts the SDK's socket and HTTP operations behind one process-wide object, so the push service
 * issues each command with a single call. Socket work goes to the IMConnectionManager singleton,
 * and device binding to the HttpExecutor singleton. Only the context is kept; each method looks up
 * the manager it needs on every call.
 */
package com.evmebex.im.sdk;

import android.content.Context;

import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.bean.SocketHost;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.util.IMConfigToolkit;

public class OperationService {
    private static OperationService instance;
    private Context context;

    /**
     * Synchronized so that concurrent first calls create a single instance; later calls ignore
     * their context argument.
     */
    public static synchronized OperationService getInstance(Context context) {
        if (instance == null) {
            instance = new OperationService(context);
        }
        return instance;
    }

    private OperationService(Context context) {
        this.context = context;
    }

    /**
     * 新建连接
     */
    public void connection() {
        // The socket host is read from stored configuration on every call, so a changed host takes
        // effect on the next connection.
        SocketHost socketHost = IMConfigToolkit.getSocketHost(this.context);
        IMConnectionManager.getInstance(this.context).connect(socketHost);
    }

    /**
     * 发送消息
     */
    public void sentMsg(IMMessage imMessage) {
        IMConnectionManager.getInstance(this.context).sendMessage(imMessage);
    }
    
    /**
     * 断开socket连接
     */
    public void closeSession() {
        IMConnectionManager.getInstance(this.context).closeSession();
    }

    /**
     * 销毁连接
     */
    public void destoryConnection() {
        // The socket is destroyed first, then pending HTTP calls are cancelled and the database is
        // closed.
        IMConnectionManager.getInstance(this.context).destroy();
        HttpExecutor.getInstance().cancelAll();
        DBManager.getInstance(this.context).close();
    }

    /**
     * 心跳
     */
    public void sendHeartbeat() {
        IMConnectionManager.getInstance(this.context).sendHeartbeat();
    }

    /**
     * 解绑设备
     */
    public void unbindDevice() {
        HttpExecutor.getInstance().unbindDevice(this.context);
    }
    
    /**
     * 绑定设备
     */
    public void bindDevice() {
        // All three bind methods call bindDevice; the second argument carries a token and the
        // third a user id, with null in whichever is not supplied.
        HttpExecutor.getInstance().bindDevice(this.context, null, null);
    }

    public void bindFCM(String token) {
        HttpExecutor.getInstance().bindDevice(this.context, token, null);
    }

    /**
     * 将用户设备与用户绑定
     */
    public void bindUserDevice(String userId) {
        HttpExecutor.getInstance().bindDevice(this.context, null, userId);
    }
}
