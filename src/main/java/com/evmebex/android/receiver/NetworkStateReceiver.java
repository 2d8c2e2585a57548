/*
 * Listens for connectivity broadcasts and checks whether Wi-Fi or mobile data is connected. It
 * posts the result on the default EventBus: first a state-changed event carrying both flags, then
 * either a chat-connect event, after marking BaseActivity as reconnected, or a chat-disconnect
 * event.
 */
package com.evmebex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.events.chat.EventChatConnect;
import com.evmebex.android.events.chat.EventChatDisconnect;
import com.evmebex.android.events.chat.EventConnectStateChanged;

import de.greenrobot.event.EventBus;

public class NetworkStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(context == null)
			return;
        	ConnectivityManager connectivityManager = (ConnectivityManager) context
        			.getSystemService(Context.CONNECTIVITY_SERVICE);
        	if(connectivityManager == null)
        		return;
        	// Per-type lookups that may return null when the device lacks that network type, hence
        	// the null checks before isConnected.
        	NetworkInfo mobNetInfo = connectivityManager
        			.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        	NetworkInfo wifiNetInfo = connectivityManager
        			.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        	boolean isWifi = false;
        	boolean isGPRS = false;
        	if (wifiNetInfo != null
        			&& wifiNetInfo.isConnected()) {
        		isWifi = true;
        	}
        	if (mobNetInfo != null
        			&& mobNetInfo.isConnected()) {
        		isGPRS = true;
        	}
        	
        	/*发送网络改变的消息*/
        	EventBus.getDefault().post(new EventConnectStateChanged(isWifi, isGPRS));
		
        	// Either link counts as online; for example, Wi-Fi off and mobile on still posts the
        	// connect event. The disconnect event carries an empty string.
        	if(isWifi || isGPRS){
        		BaseActivity.isReconnected = true;
        		EventBus.getDefault().post(new EventChatConnect());
        	}else{
        		EventBus.getDefault().post(new EventChatDisconnect(""));
        	}

	}
}
