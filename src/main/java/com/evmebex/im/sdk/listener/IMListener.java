/*
 * Callback contract for IM connection, login, messaging and error events, which IMListenerManager
 * dispatches in order of getPriority, highest first.
 */
package com.evmebex.im.sdk.listener;

import android.net.NetworkInfo;

import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.constant.ErrorCode;

/**
 * onMessageReceived is the only callback whose result is used: true stops delivery to
 * lower-priority listeners. The other callbacks reach every registered listener.
 */
public interface IMListener {
	
	/**
	 * 登录完成
	 */
	void onLoginDone(boolean successed, boolean multiDeviceLogin, boolean canRetry, int errorCode, String errorMsg);
	
	/**
	 * 消息发送回执
	 */
	void onMessageSent(boolean successed, IMMessage sentMessage, Exception exception);
	/**
	 * 接收到消息,返回：true=消息处理完成，不再接下去讲消息传递下去了
	 */
	boolean onMessageReceived(IMMessage message);
	
	/**
	 * 网络状态改变
	 */
	void onNetworkChanged(NetworkInfo newInfo);
	
	/**
	 * 连接开始
	 */
	void onConnectStarted();
	
	/**
	 * 连接结束
	 */
	void onConnectDone(boolean successed, boolean loginDid, Exception exception);
	
	/**
	 * 链接关闭
	 */
	void onConnectionClosed(boolean blocked);
	
	/**
	 * 错误信息
	 */
	void onErrorMessage(ErrorCode errorCode, String message);
	
	/**
	 * 未知异常
	 */
	void onUnknownException(Exception exception);
	
	/** PRIORITY */
	int getPriority();
	
}
