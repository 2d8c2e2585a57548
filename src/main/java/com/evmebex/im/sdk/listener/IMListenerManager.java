/*
 * Keeps one process-wide list of IMListener objects, ordered by priority, and fans each IM event
 * out to them. Registration changes lock the list. Each notify method iterates a snapshot taken by
 * getAllListeners, so a listener may add or remove listeners during a callback without breaking
 * the current pass. Most events reach every listener, but a received message stops at the first
 * listener that returns true.
 */
package com.evmebex.im.sdk.listener;

import android.net.NetworkInfo;
import android.util.Log;

import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.constant.ErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * @ClassName: IMListenerManager
 * @Description: IMListener管理者
 * 
 */
public class IMListenerManager {

	private static IMListenerManager instance;

	/**
	 * Lazily created singleton; synchronized so that concurrent first calls still build only one
	 * instance.
	 */
	public static synchronized IMListenerManager getInstance() {
		if (instance == null) {
			instance = new IMListenerManager();
		}
		return instance;
	}

	/**
	 * Kept sorted by descending priority after every add, and guarded by synchronizing on the list
	 * itself.
	 */
	private final List<IMListener> listeners;
	
	private final Comparator<IMListener> listenerComparator;

	private IMListenerManager() {
		listeners = new ArrayList<IMListener>();
		listenerComparator = new Comparator<IMListener>() {
			
			@Override
			public int compare(IMListener lhs, IMListener rhs) {
				// The reversed subtraction puts higher priorities first. For priorities 5 and 1,
				// compare(1-listener, 5-listener) gives 5 - 1 = 4, so the 5 listener sorts ahead.
				return rhs.getPriority() - lhs.getPriority();
			}
		};
	}

	public void addListener(IMListener listener) {
		synchronized (listeners) {
			// Duplicates are detected with equals; adding one again changes neither membership nor
			// order.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
				// Collections.sort is stable, so listeners with equal priority keep the order in
				// which they were registered.
				Collections.sort(listeners, listenerComparator);
			}
		}
	}

	public void removeListener(IMListener listener) {
		synchronized (listeners) {
			// Matches by reference (==), unlike the equals check in addListener, and stops after
			// the first hit scanning from the end.
			for (int i = listeners.size() - 1; i >= 0; i--) {
				if (listener == listeners.get(i)) {
					listeners.remove(i);
					break;
				}
			}
		}
	}
    
	public void removeAllListeners() {
		synchronized (listeners) {
			listeners.clear();
		}
	}

	public List<IMListener> getAllListeners() {
		synchronized (listeners) {
			// Returns a copy, so callers iterate without holding the lock and cannot change the
			// internal list.
			return new ArrayList<IMListener>(listeners);
		}
	}

	public void notifyLoginDone(boolean successed, boolean multiDeviceLogin, boolean canRetry, int errorCode, String errorMsg) {
		// Iterates a snapshot, so a listener removed during this loop still receives this event.
		for (IMListener listener : getAllListeners()) {
			listener.onLoginDone(successed, multiDeviceLogin, canRetry, errorCode, errorMsg);
		}
	}
    
    public void notifyNetworkChanged(NetworkInfo newInfo) {
        for (IMListener listener : getAllListeners()) {
            listener.onNetworkChanged(newInfo);
        }
    }

	public void notifyConnectStarted() {
		for (IMListener listener : getAllListeners()) {
			listener.onConnectStarted();
		}
	}

	public void notifyConnectDone(boolean successed, boolean loginDid, Exception exception) {
		for (IMListener listener : getAllListeners()) {
			listener.onConnectDone(successed, loginDid, exception);
		}
	}

	public void notifyMessageSent(boolean successed, IMMessage message, Exception exception) {
		for (IMListener listener : getAllListeners()) {
			listener.onMessageSent(successed, message, exception);
		}
	}

	public void notifyMessageReceived(IMMessage message) {
		for (IMListener listener : getAllListeners()) {
			  Log.d("IMPushManager3","listeners--notifyMessageReceived"+message.getBody().toJSONString()+"---"+message.getPacketType()+"--");
			// Returning true consumes the message. With listeners at priorities 10 and 0, if the
			// 10 listener returns true, the 0 listener never sees it.
			if (listener.onMessageReceived(message)) {
				break;
			}
		}
	}

	public void notifyConnectionClosed(boolean blocked) {
		for (IMListener listener : getAllListeners()) {
			listener.onConnectionClosed(blocked);
		}
	}

	public void notifyErrorMessage(ErrorCode code, String message) {
		for (IMListener listener : getAllListeners()) {
			listener.onErrorMessage(code, message);
		}
	}

	public void notifyUnknownException(Exception exception) {
		for (IMListener listener : getAllListeners()) {
			listener.onUnknownException(exception);
		}
	}

}
