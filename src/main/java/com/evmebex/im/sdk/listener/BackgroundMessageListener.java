/*
 * Callback contract for messages delivered in the background and for third-party push events:
 * registration done, message arrival and message clicks, each given a module and a title.
 */
package com.evmebex.im.sdk.listener;

import com.evmebex.im.sdk.bean.ContentMessage;

import java.util.List;

public interface BackgroundMessageListener {
	
	/** 后台消息通显 */
	public void onBackgroundMessageReceived(List<ContentMessage> messages);
	
	/** 注册成功 */
	public void onMiPushRegisterDone(String regId);
	
	/** MI消息接收监听器 */
	public void onThirdMessageReceived(String module, String title, ContentMessage message);

	/** MI消息点击监听器 */
	public void onThirdMessageClicked(String module, String title, ContentMessage message);
	
}
