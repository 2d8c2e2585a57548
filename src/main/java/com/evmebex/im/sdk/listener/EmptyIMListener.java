/*
 * Gives no-op versions of every IMListener and BackgroundMessageListener callback, so a subclass
 * can override only the events it needs. Its defaults are neutral for IMListenerManager. Priority
 * 0 puts it after any listener with a positive priority. Returning false from onMessageReceived
 * lets a received message pass on to later listeners.
 */
package com.evmebex.im.sdk.listener;

import android.net.NetworkInfo;

import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.constant.ErrorCode;

import java.util.List;

public class EmptyIMListener implements IMListener, BackgroundMessageListener {

    @Override
    public void onLoginDone(boolean successed, boolean deviceLogin, boolean retry, int errorCode, String errorInfo) {
    }

    @Override
    public void onMessageSent(boolean successed, IMMessage message, Exception e) {
    }

    @Override
    public boolean onMessageReceived(IMMessage message) {
        // False means the message is not consumed; returning true would hide messages from every
        // lower-priority listener.
        return false;
    }

    @Override
    public void onNetworkChanged(NetworkInfo newInfo) {
    }

    @Override
    public void onConnectStarted() {
    }

    @Override
    public void onConnectDone(boolean successed, boolean loginDid, Exception exception) {
    }

    @Override
    public void onConnectionClosed(boolean blocked) {
    }

    @Override
    public void onErrorMessage(ErrorCode errorCode, String message) {
    }

    @Override
    public void onUnknownException(Exception exception) {
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onBackgroundMessageReceived(List<ContentMessage> messages) {
    }

    @Override
    public void onThirdMessageReceived(String module, String title, ContentMessage message){
    }
    
    @Override
    public void onThirdMessageClicked(String module, String title, ContentMessage message){
    }

	@Override
	public void onMiPushRegisterDone(String regId) {
	}
    
}
