/*
 * Receives connection, login, message and network events from the push layer, updates persisted
 * flags through IMConfigToolkit, and decides follow-up actions such as reconnecting, logging in
 * again or acknowledging messages. It then forwards each event to the IMListenerManager when one
 * is set. A Handler holds the delayed work: a reconnect after a failed connect, a login timeout
 * armed by onLoginStarted, and a delayed login retry after a failed login response. Login
 * responses are matched to requests by comparing their sequence number with the user and device
 * login sequences stored in config. loginFailCount counts consecutive failures across these calls.
 */
package com.evmebex.im.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.im.sdk.bean.CMDMessageBody;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.ContentMessageListBody;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.bean.MessageBody;
import com.evmebex.im.sdk.bean.ResponseMessageBody;
import com.evmebex.im.sdk.bean.RuntimeParams;
import com.evmebex.im.sdk.constant.CMDType;
import com.evmebex.im.sdk.constant.ConnectionState;
import com.evmebex.im.sdk.constant.ErrorCode;
import com.evmebex.im.sdk.constant.PacketFormat;
import com.evmebex.im.sdk.constant.PacketType;
import com.evmebex.im.sdk.exception.IMSessionDisableException;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.http.HttpFactory;
import com.evmebex.im.sdk.listener.BackgroundMessageListener;
import com.evmebex.im.sdk.listener.HttpRequestListener;
import com.evmebex.im.sdk.listener.IMListenerManager;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.L;
import com.evmebex.im.sdk.util.MessageStore;

import java.lang.reflect.Constructor;
import java.util.List;

import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.filter.codec.ProtocolEncoderException;

/**事件转发器*/
class IMEventForwarder {

	/**
	 * Message 'what' codes for the handler; retry and timeout messages carry the deviceLogin flag
	 * as a Boolean in obj.
	 */
	private static final int KEY_RECONNECT = 1;
	private static final int KEY_RETRY_LOGIN = 2;
	private static final int KEY_LOGIN_TIMEOUT = 3;

	private Context context;
	private Handler handler;
	private IMListenerManager listenerManager;
	private BackgroundMessageListener backgroundListener;

	/**
	 * Consecutive failed login responses; reset to 0 by a successful login, onConnectDone and
	 * onConnectionClosed, and a third failure stops retries.
	 */
	private int loginFailCount;

	IMEventForwarder(Context context, IMListenerManager listenerManager) {
		// Keeps the application context so this long-lived forwarder does not hold an Activity.
		this.context = context.getApplicationContext();
		this.listenerManager = listenerManager;
		// Built before the handler exists, so the background listener is ready before any event is
		// processed.
		createBackgroundMessageListener();

		// The no-argument Handler binds to the Looper of the thread that builds this forwarder, so
		// all delayed reconnect, retry and timeout work runs there.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Context selfContext = IMEventForwarder.this.context;
				if (selfContext == null) {
					return;
				}
				switch (msg.what) {
					case KEY_RECONNECT: {
						IMPushManager.connect(selfContext);
						break;
					}
					case KEY_RETRY_LOGIN: {
						// obj was set to the boolean deviceLogin when the message was posted;
						// force false lets a user login fetch a fresh token first.
						retryLogin((Boolean)msg.obj, false);
						break;
					}
					case KEY_LOGIN_TIMEOUT: {
						onLoginTimeout((Boolean)msg.obj);
						break;
					}
					default: {
						break;
					}
				}
			}
		};
	}

	/**
	 * Reads a class name from config and instantiates it reflectively; the class needs a public
	 * constructor taking a Context and must implement BackgroundMessageListener. A missing name
	 * leaves the listener null, and any failure (unknown class, no such constructor, failed cast)
	 * is printed and also leaves it null.
	 */
	private void createBackgroundMessageListener() {
		backgroundListener = null;
		try {
			String listenerName = IMConfigToolkit.getString(context, IMConfigToolkit.IMConfigKey.BackgroundMessageListener);
			if (listenerName != null && !listenerName.isEmpty()) {
				Class<?> listenerClass = Class.forName(listenerName);
				Constructor<?> constructor = listenerClass.getConstructor(Context.class);
				backgroundListener = (BackgroundMessageListener)constructor.newInstance(context);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Connects only when an active network reports connected, but always notifies the listener,
	 * passing null when there is no active network.
	 */
	void onNetworkChanged() {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			IMPushManager.connect(context);
		}
		if (listenerManager != null) {
			listenerManager.notifyNetworkChanged(networkInfo);
		}
	}

	/**
	 * stopIM true is a full shutdown: every pending handler message (reconnect, retry, timeout) is
	 * dropped and the database is closed. Otherwise only the pending login timeout is cancelled,
	 * and a reconnect starts at once if the network is up.
	 */
	void onConnectionClosed(boolean stopIM) {
		loginFailCount = 0;
		IMConfigToolkit.putBoolean(context, IMConfigToolkit.IMConfigKey.Connected, false);
		handler.removeMessages(KEY_LOGIN_TIMEOUT);
		if (stopIM) {
			handler.removeCallbacksAndMessages(null);
			DBManager.getInstance(context).close();
		} else if (IMUtil.isNetworkConnected(context)) {
			IMPushManager.connect(context);
		}

		if (listenerManager != null) {
			listenerManager.notifyConnectionClosed(stopIM);
		}
	}

	void onConnectStarted() {
		if (listenerManager != null) {
			listenerManager.notifyConnectStarted();
		}
	}

	/**
	 * Clears the Destroyed and Stopped flags and cancels any queued reconnect before storing the
	 * result. After a failed connect, a reconnect is queued after the runtime reconnect interval
	 * only while the network is up and the exception is null or not a RuntimeIoException; a
	 * RuntimeIoException gets no automatic retry.
	 */
	void onConnectDone(boolean connResult, Exception connException) {
		L.d("IMPushManager", "IMPushManager--onConnectDone");
		loginFailCount = 0;
		handler.removeMessages(KEY_RECONNECT);
		IMConfigToolkit.putBoolean(context, IMConfigToolkit.IMConfigKey.Destroyed, false);
		IMConfigToolkit.putBoolean(context, IMConfigToolkit.IMConfigKey.Stopped, false);
		IMConfigToolkit.putBoolean(context, IMConfigToolkit.IMConfigKey.Connected, connResult);

		boolean loginResult = false;
		if (connResult) {
			// The login result reported here is what autoLogin returns when sending; the server's
			// answer arrives later as a Response packet.
			loginResult = IMPushManager.autoLogin(context);
		} else if (IMUtil.isNetworkConnected(context) && (connException == null || !(connException instanceof RuntimeIoException))) {
			RuntimeParams params = IMPushManager.getRuntimeParams(context);
			handler.sendEmptyMessageDelayed(KEY_RECONNECT, params.getReconnectInterval());
		}

		if (listenerManager != null) {
			listenerManager.notifyConnectDone(connResult, loginResult, connException);
		}
	}

	/**
	 * Arms the login timeout; onAuthResponse removes it when a matching response arrives first,
	 * otherwise onLoginTimeout treats the login as failed.
	 */
	void onLoginStarted(boolean deviceLogin) {
		RuntimeParams params = IMPushManager.getRuntimeParams(context);
		Message msg = Message.obtain();
		msg.what = KEY_LOGIN_TIMEOUT;
		msg.obj = deviceLogin;
		handler.sendMessageDelayed(msg, params.getLoginTimeout());
	}

	void onMessageReceived(IMMessage message) {
		if (message == null) {
			return;
		}
		MessageBody body = message.getBody();
		if (body == null) {
			return;
		}

		L.d("IMPushManager", "onMessageReceived:" + message.getPacketType() + "----");
		// Set only for content message lists, which are acknowledged below.
		boolean needResponse = false;
		switch (message.getPacketType()) {
			case HeartbeatReq: {
				L.d("IMPushManager", "onMessageReceived:--HeartbeatReq" );
				// The incoming heartbeat object itself is turned into the reply and sent back.
				message.setPacketType(PacketType.HeartbeatResp);
				IMPushManager.sendMessage(context, message);
				JSONObject jsonObject = JSON.parseObject(body.toJSONString());
				if(jsonObject!=null && jsonObject.getLong("P")!=null){
					Long timeStr = jsonObject.getLong("P");
					L.e("sendLoginMessage","onMessageReceived--timestamp--" + timeStr);
					if(timeStr>0) {
						// Stores the "P" value divided by 1000000000 with integer division, for
						// example P = 3500000000 stores 3; zero or negative values are not stored.
						IMConfigToolkit.putLong(context, IMConfigToolkit.IMConfigKey.LastHeartbeatTime, timeStr/1000000000);
					}
					L.e("sendLoginMessage","onMessageReceived--timestamp--" + timeStr/1000000000);
				}

				break;
			}

			case Response: {
				if (body instanceof ResponseMessageBody) {
					ResponseMessageBody responseBody = (ResponseMessageBody)body;
					int errorCode = responseBody.getErrorCode();
					String errorMessage = responseBody.getErrorMessage();
					L.d("IMBroadcastReceiver", "errorCode:" + errorCode + "errorMessage:" + errorMessage);
					// Passing null as loginResult lets onAuthResponse derive success from the code
					// and message.
					onAuthResponse(body.getSeq(), null, errorCode, errorMessage);
				}
				break;
			}
			case SysCMD: {
				if (body instanceof CMDMessageBody) {
					CMDMessageBody cmdMessageBody = (CMDMessageBody)body;
					CMDMessageBody.Payload payload = cmdMessageBody.getPayload();
					ErrorCode errorCode = payload == null ? null : ErrorCode.fromCode(payload.getErrorCode());
					// Only CMD packets of type Other with a recognised error code act here.
					if (errorCode != null && cmdMessageBody.getCMDType() == CMDType.Other) {
						String errorMessage = payload.getErrorMessage();
						switch (errorCode) {
							case ServerBusy: {
								L.d("IMPushManager", "ServerBusy");
								IMPushManager.logout(context, true);
								break;
							}
							// Sets the Conflicted flag and, having no break, falls through to the
							// KickOff logout(context, false).
							case Conflict: {
								IMConfigToolkit.putBoolean(context, IMConfigToolkit.IMConfigKey.Conflicted, true);
							}
							case KickOff: {
								IMPushManager.logout(context, false);
								break;
							}
							default: {
								break;
							}
						}
						// AuthFailed is not forwarded to onError; every other recognised code is,
						// including ServerBusy, Conflict and KickOff.
						if (errorCode != ErrorCode.AuthFailed) {
							onError(errorCode, errorMessage);
						}
					}
				}
				break;
			}
			case ContentMessageList: {
				needResponse = true;
				break;
			}
			default: {
				break;
			}
		}

		if (needResponse) {
			// The acknowledgement echoes the received sequence number with code 0 and "Success",
			// sent in Plain format.
			ResponseMessageBody responseBody = new ResponseMessageBody();
			responseBody.setSeq(body.getSeq());
			responseBody.setErrorCode(0);
			responseBody.setErrorMessage("Success");
			IMMessage res = new IMMessage(PacketType.Response);
			res.setBody(responseBody);
			res.setPacketFormat(PacketFormat.Plain);
			IMPushManager.sendMessage(context, res);
		}

		// Bodies other than content lists are always forwarded; a content list is forwarded only
		// when the store returns a non-empty list.
		boolean needNotify = true;
		List<ContentMessage> messages = null;
		if (body instanceof ContentMessageListBody) {
			ContentMessageListBody contentMessageListBody = (ContentMessageListBody)body;
			// The body's list is replaced by what MessageStore returns, so listeners see the
			// stored list rather than the raw one.
			messages = MessageStore.saveContentMessages(context, contentMessageListBody.getMessages(), true);
			contentMessageListBody.setMessages(messages);
			needNotify = messages != null && !messages.isEmpty();
		}

		if (needNotify) {
			if (listenerManager != null) {
				L.d("IMPushManager3", "messageReceived" + message.getBody().toJSONString() +"---"+message.getPacketType()+"--");
				listenerManager.notifyMessageReceived(message);
			} else if (backgroundListener != null && messages != null) {
				backgroundListener.onBackgroundMessageReceived(messages);
			}
		}
	}

	/**
	 * loginResult null means derive it from the server reply; onLoginTimeout passes false. A seq
	 * equal to the stored user login seq counts as a user login even if it also equals the device
	 * seq, since userLogin is tested first. Sequences matching neither are ignored.
	 */
	private void onAuthResponse(int messageSeq, Boolean loginResult, int errorCode, String errorMessage) {
		int userLoginSeq = IMConfigToolkit.getInteger(context, IMConfigToolkit.IMConfigKey.UserLoginMessageSeq, 0);
		int deviceLoginSeq = IMConfigToolkit.getInteger(context, IMConfigToolkit.IMConfigKey.DeviceLoginMessageSeq, 0);
		boolean processed = false;
		boolean userLogin = messageSeq == userLoginSeq;
		boolean deviceLogin = messageSeq == deviceLoginSeq;
		L.d("IMBroadcastReceiver", "userLoginMessageSeq:" + userLoginSeq + "messageSeq:" + messageSeq);
		L.d("IMBroadcastReceiver", "deviceLoginMessageSeq:" + deviceLoginSeq + "messageSeq:" + messageSeq);
		if (userLogin) {
			processed = true;
		} else if (deviceLogin) {
			processed = true;
		}

		if (processed) {
			// Both the pending timeout and any queued retry are cancelled before deciding anew.
			handler.removeMessages(KEY_LOGIN_TIMEOUT);
			handler.removeMessages(KEY_RETRY_LOGIN);

			if (userLogin) {
				IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.UserLoginMessageSeq);
			} else {
				IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.DeviceLoginMessageSeq);
			}
			// Either condition suffices: code 5 with message "success" still counts as success.
			loginResult = loginResult != null ? loginResult : errorCode == 0 || "Success".equalsIgnoreCase(errorMessage);
			boolean needRetry = false;
			if (loginResult) {
				loginFailCount = 0;
				IMConfigToolkit.putBoolean(context, IMConfigToolkit.IMConfigKey.LoggedIn, true);
			} else {
				loginFailCount++;
				// the error message carries the retry delay in milliseconds
				long retryInterval = IMUtil.parseLong(errorMessage);
				// With the limit of 3, the first and second consecutive failures may retry; the
				// third always logs out.
				needRetry = retryInterval > 0 && loginFailCount < 3;

				// On failure the stored active device code, or the stored user id and cookie, are
				// dropped.
				if (deviceLogin) {
					IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.ActiveDeviceCode);
				} else {
					IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.ActiveUserId);
					IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.ActiveCookie);
				}

				if (!needRetry) {
					IMPushManager.logout(context,deviceLogin,deviceLogin);
					L.d("IMBroadcastReceiver", "!needRetry)" );
				} else if (IMPushManager.isConnected(context)) {
					L.d("IMBroadcastReceiver", "else if (IMPushManager.isConnected(context))" );
					Message msg = Message.obtain();
					msg.what = KEY_RETRY_LOGIN;
					msg.obj = deviceLogin;
					handler.sendMessageDelayed(msg, retryInterval);
				}
			}

			// After a successful user login the stored bind value is cleared and IMPushService is
			// asked to bind the current user id to the device.
			if (userLogin && loginResult) {
				IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.UserDeviceBindValue);
				String userId = IMConfigToolkit.getUserId(context);
				Intent intent = new Intent(context, IMPushService.class);
				intent.setAction("com.laoyuegoux.im.bind_user_device");
				intent.putExtra("user_id", userId);
				context.startService(intent);
			}

			if (listenerManager != null) {
				listenerManager.notifyLoginDone(loginResult, deviceLogin, needRetry, errorCode, errorMessage);
			}
		}
	}

	/**
	 * Logs in again only when the connection state is Normal. A device login goes straight to
	 * deviceLogin, while a user login first asks the HTTP factory for a token unless force is true
	 * or no factory exists, falling back to the stored cookie when the token request fails. In any
	 * state other than Normal or Destroyed the credentials are saved instead.
	 */
	private void retryLogin(boolean deviceLogin, boolean force) {
		ConnectionState connectionState = IMPushManager.getConnectionState(context);
		final String userId = IMConfigToolkit.getUserId(context);
		final String cookie = IMConfigToolkit.getCookie(context);
		if (connectionState == ConnectionState.Normal) {
			if (deviceLogin) {
				IMPushManager.deviceLogin(context, true);
				L.d("IMBroadcastReceiver", "deviceLogin" );
			} else {
				HttpFactory httpFactory = force ? null : HttpExecutor.getInstance().getHttpFactory(context);
				if (httpFactory != null) {
					httpFactory.getIMToken(new HttpRequestListener<String>() {
						@Override
						public void onSuccess(String data) {
							IMPushManager.login(context, userId, data);
							L.d("IMBroadcastReceiver", "httpFactory != null onSuccess"+"token:" + data );
						}

						@Override
						public void onFailure(Integer errorCode, String errorMessage) {
							IMPushManager.login(context, userId, cookie);
							L.d("IMBroadcastReceiver", "httpFactory != null onFailure"+"errorCode:" + errorCode+"errorMessage:" + errorMessage  );
						}
					});
				} else {
					IMPushManager.login(context, userId, cookie);
					L.d("IMBroadcastReceiver", "httpFactory == null" );
				}
			}
		} else if (connectionState != ConnectionState.Destroyed) {
			String deviceCode = IMConfigToolkit.getDeviceCode(context);
			saveLoginInfo(userId, cookie, deviceCode);
		}

	}

	/**
	 * userId and cookie are trimmed inside the validity check, so the stored values are the
	 * trimmed ones; both must be non-empty. Without a valid user and without a device code, and
	 * with network available, a device binding is started instead.
	 */
	private void saveLoginInfo(String userId, String cookie, String deviceCode) {
		boolean validUser = userId != null && !(userId = userId.trim()).isEmpty()
				&& cookie != null && !(cookie = cookie.trim()).isEmpty();
		boolean validDevice = deviceCode != null && !deviceCode.trim().isEmpty();

		if (validUser) {
			IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.ActiveUserId, userId);
			IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.ActiveCookie, cookie);
		} else if (!validDevice && IMUtil.isNetworkConnected(context)) {
			IMPushManager.bindDevice(context);
		}
	}

	/**
	 * Reports the matching login as failed with AuthFailed and "Login timeout.", which counts a
	 * failure and clears the stored credentials, then retries at once with force true so a user
	 * login goes straight to the stored cookie.
	 */
	private void onLoginTimeout(boolean deviceLogin) {
		int loginMessageSeq;
		if (deviceLogin) {
			loginMessageSeq = IMConfigToolkit.getInteger(context, IMConfigToolkit.IMConfigKey.DeviceLoginMessageSeq, 0);
		} else {
			loginMessageSeq = IMConfigToolkit.getInteger(context, IMConfigToolkit.IMConfigKey.UserLoginMessageSeq, 0);
		}
		onAuthResponse(loginMessageSeq, false, ErrorCode.AuthFailed.getCode(), "Login timeout.");
		retryLogin(deviceLogin, true);
	}

	/**
	 * The listener is notified of every send result, including ones that triggered a reconnect or
	 * resend.
	 */
	void onMessageSent(boolean result, IMMessage message, Exception exception) {
		L.d("IMPushManager", "onMessageSent:" );
		if (!result) {
			// A disabled session triggers a reconnect. Any other failure but an encode error resends
			// the same message while connected, and each failed resend comes back here.
			if (exception instanceof IMSessionDisableException){
				IMPushManager.connect(context);
			}else if (IMPushManager.isConnected(context) && !(exception instanceof ProtocolEncoderException)) {
				IMPushManager.sendMessage(context, message);
			}
		}
		if (listenerManager != null) {
			listenerManager.notifyMessageSent(result, message, exception);
		}
	}

	/**
	 * Forwards to the listener manager only; no state changes here.
	 */
	void onError(ErrorCode errorCode, String errorMsg) {
		if (listenerManager != null) {
			listenerManager.notifyErrorMessage(errorCode, errorMsg);
		}
	}

	/**
	 * Forwards to the listener manager only; no state changes here.
	 */
	void onUnknownException(Exception exception) {
		if (listenerManager != null) {
			listenerManager.notifyUnknownException(exception);
		}
	}

}
