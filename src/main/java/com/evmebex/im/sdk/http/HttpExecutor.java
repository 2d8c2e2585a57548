package com.evmebex.im.sdk.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ChatContentMessage.ChatMessageStatus;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.listener.HttpFileRequestListener;
import com.evmebex.im.sdk.listener.HttpRequestListener;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMConst;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.L;
import com.evmebex.im.sdk.util.MessageStore;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.FileRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.content.StringBody;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: HttpExecutor
 * @Description: IM的HTTP请求执行器: 工厂(HttpFactory)由IMConfig中的类名反射创建, 请求按key跟踪, 异步执行
 * 
 */
public class HttpExecutor {

	private static final String TAG = HttpExecutor.class.getSimpleName();

	private static final HttpExecutor instance = new HttpExecutor();

	private static LiteHttp liteHttp;

	private static HttpFactory httpFactory;

	private static String httpFactoryName;

	private static final Map<String, AbstractRequest<?>> requests = new HashMap<String, AbstractRequest<?>>();

	private HttpExecutor() {
	}

	public static HttpExecutor getInstance() {
		return instance;
	}

	public static synchronized void initIfNeeded(Context context) {
		if (liteHttp == null) {
			liteHttp = LiteHttp.build(context.getApplicationContext()).create();
		}
	}

	/**
	 * Returns null when no factory class is configured or it cannot be created.
	 */
	public static synchronized HttpFactory getHttpFactory(Context context) {
		String className = IMConfigToolkit.getString(context, IMConfigToolkit.IMConfigKey.HttpFactory);
		if (className == null || className.isEmpty()) {
			return null;
		}
		if (httpFactory == null || !className.equals(httpFactoryName)) {
			try {
				Class<?> clazz = Class.forName(className);
				Constructor<?> constructor = clazz.getConstructor(Context.class);
				httpFactory = (HttpFactory) constructor.newInstance(context.getApplicationContext());
				httpFactoryName = className;
			} catch (Throwable e) {
				L.e(TAG, "Create http factory failed: " + e.getMessage());
				httpFactory = null;
				httpFactoryName = null;
			}
		}
		return httpFactory;
	}

	/**
	 * A relative action url is resolved against the factory's IM API root; an absolute one is used
	 * as it is.
	 */
	public static HttpURL getHttpURL(Context context, String tag, String key, HttpMethods methods,
			boolean urlEncodedForm, String actionUrl, String opName, HttpRequestListener<?> listener) {
		HttpFactory factory = getHttpFactory(context);
		ApiRoot apiRoot = factory == null ? null : factory.getImApiRoot();
		return createHttpURL(apiRoot, tag, key, methods, urlEncodedForm, actionUrl, opName, listener);
	}

	/**
	 * Same as getHttpURL against the new IM API root, whose headers (app key, client info) every
	 * request carries.
	 */
	public static HttpURL getNewHttpURL(Context context, String tag, String key, HttpMethods methods,
			boolean urlEncodedForm, String actionUrl, String opName, HttpRequestListener<?> listener) {
		HttpFactory factory = getHttpFactory(context);
		ApiRoot apiRoot = factory == null ? null : factory.getNewImApiRoot();
		return createHttpURL(apiRoot, tag, key, methods, urlEncodedForm, actionUrl, opName, listener);
	}

	private static HttpURL createHttpURL(ApiRoot apiRoot, String tag, String key, HttpMethods methods,
			boolean urlEncodedForm, String actionUrl, String opName, HttpRequestListener<?> listener) {
		if (apiRoot == null) {
			failure(tag, key, opName + " failure", null, "ApiRoot not found.", listener);
			return null;
		}
		if (actionUrl != null && (actionUrl.startsWith("http://") || actionUrl.startsWith("https://"))) {
			HttpURL url = new HttpURL(actionUrl, methods, urlEncodedForm);
			url.addHeaderParams(apiRoot.getHeaderParams());
			return url;
		}
		return apiRoot.createHttpURL(methods, urlEncodedForm, actionUrl);
	}

	/**
	 * Pairs with a null value are left out; a form url gets a form body, any other a JSON object.
	 */
	public static HttpBody createHttpBody(HttpURL httpURL, List<NameValuePair> nvps) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (nvps != null) {
			for (NameValuePair nvp : nvps) {
				if (nvp != null && nvp.getValue() != null) {
					params.add(nvp);
				}
			}
		}
		if (httpURL.isUrlEncodedForm()) {
			return new UrlEncodedFormBody(params);
		}
		JSONObject jsonObject = new JSONObject();
		for (NameValuePair nvp : params) {
			jsonObject.put(nvp.getName(), nvp.getValue());
		}
		return new StringBody(jsonObject.toJSONString(), "application/json", "UTF-8");
	}

	/**
	 * Tracks the request under key, adds the url's headers, the factory's base parameters and the
	 * signature headers, then runs it asynchronously.
	 */
	public static void executeRequest(String key, AbstractRequest<?> request, HttpURL url) {
		if (request == null) {
			return;
		}
		if (liteHttp == null) {
			// before initIfNeeded: fall back to the IM application context when the SDK has one
			if (IMConst.applicationContext != null) {
				initIfNeeded(IMConst.applicationContext);
			} else {
				L.e(TAG, "HttpExecutor not initialized, request dropped: " + key);
				return;
			}
		}
		if (key != null) {
			synchronized (requests) {
				requests.put(key, request);
			}
		}
		if (url != null) {
			url.fillRequestHeader(request);
		}
		HttpFactory factory = httpFactory;
		if (factory != null) {
			try {
				List<NameValuePair> baseParams = factory.getBaseParams();
				if (baseParams != null) {
					for (NameValuePair nvp : baseParams) {
						if (nvp.getValue() != null) {
							request.addUrlParam(nvp.getName(), nvp.getValue());
						}
					}
				}
				long timestamp = System.currentTimeMillis() / 1000;
				request.addHeader("Auth-Timestamp", String.valueOf(timestamp));
				request.addHeader("Auth-Sign", factory.getSignString(timestamp));
			} catch (Throwable e) {
				L.e(TAG, "Add base params failed: " + e.getMessage());
			}
		}
		liteHttp.executeAsync(request);
	}

	public static void removeOrCancelRequest(String key, boolean cancel) {
		if (key == null) {
			return;
		}
		AbstractRequest<?> request;
		synchronized (requests) {
			request = requests.remove(key);
		}
		if (cancel && request != null) {
			request.cancel();
		}
	}

	public static void cancelAll() {
		List<AbstractRequest<?>> all;
		synchronized (requests) {
			all = new ArrayList<AbstractRequest<?>>(requests.values());
			requests.clear();
		}
		for (AbstractRequest<?> request : all) {
			request.cancel();
		}
	}

	public static void failure(String tag, String key, String logMsg, Integer code, String msg,
			HttpRequestListener<?> listener) {
		L.e(tag, logMsg + ", code=" + code + ", msg=" + msg);
		removeOrCancelRequest(key, false);
		if (listener != null) {
			listener.onFailure(code, msg);
		}
	}

	public static void failure(String tag, String key, String logMsg, HttpResult httpResult,
			HttpRequestListener<?> listener) {
		Integer code = httpResult == null ? null : httpResult.getCode();
		String msg = httpResult == null ? "No result." : httpResult.getMessage();
		failure(tag, key, logMsg, code, msg, listener);
	}

	/**
	 * Saves the message as Sending and returns the saved row (id > 0), or null when it could not
	 * be saved.
	 */
	public static ChatContentMessage saveMessageBeforeSend(Context context, MessageType messageType,
			String target, ContentMessage.Payload payload) {
		String myId = IMConfigToolkit.getUserId(context);
		if (myId == null || myId.isEmpty() || messageType == null || payload == null) {
			return null;
		}
		String conversationId = IMUtil.createConversationId(messageType, myId, target);
		ChatContentMessage message = IMUtil.buildSendMessage(context, messageType, myId, target, conversationId, payload);
		ContentMessage saved = MessageStore.saveContentMessage(context, message, false);
		return saved instanceof ChatContentMessage ? (ChatContentMessage) saved : null;
	}

	/**
	 * A message already saved is marked Sending again; a new one is saved first.
	 */
	public static ChatContentMessage saveMessageBeforeSend(Context context, ChatContentMessage message) {
		if (message == null) {
			return null;
		}
		if (message.getId() > 0) {
			message.setStatus(ChatMessageStatus.Sending);
			MessageStore.updateChatMessage(context, message.getId(), null, ChatMessageStatus.Sending, message.getContent());
			return message;
		}
		ContentMessage saved = MessageStore.saveContentMessage(context, message, false);
		return saved instanceof ChatContentMessage ? (ChatContentMessage) saved : null;
	}

	public static ChatContentMessage sendMessage(Context context, MessageType messageType, String target,
			ContentMessage.Payload payload, HttpRequestListener<ChatContentMessage> listener) {
		ChatContentMessage message = saveMessageBeforeSend(context, messageType, target, payload);
		if (message == null) {
			failure(TAG, null, "Send message failure", null, "Save message failed.", listener);
			return null;
		}
		return sendMessage(context, message, listener);
	}

	/**
	 * Posts the message and returns the saved message at once. The server's reply (uuid, time) and
	 * the final status are written into this same object and its row before the listener is
	 * called; server error codes reach onFailure unchanged.
	 */
	public static ChatContentMessage sendMessage(final Context context, ChatContentMessage localMessage,
			final HttpRequestListener<ChatContentMessage> listener) {
		final ChatContentMessage message = saveMessageBeforeSend(context, localMessage);
		if (message == null) {
			failure(TAG, null, "Send message failure", null, "Save message failed.", listener);
			return null;
		}
		final Context appContext = context.getApplicationContext();
		initIfNeeded(appContext);
		final String key = "sendMessage:" + message.getId();
		HttpFactory factory = getHttpFactory(appContext);
		ApiRoot apiRoot = factory == null ? null : factory.getNewImApiRoot();
		HttpURL url = apiRoot == null ? null : getNewHttpURL(appContext, TAG, key, HttpMethods.Post, true,
				apiRoot.getUrl() + "/send", "Send message", null);
		if (url == null) {
			markSendFail(appContext, message);
			failure(TAG, key, "Send message failure", null, "ApiRoot not found.", listener);
			return message;
		}

		ContentMessage.Payload payload = message.getPayload();
		JSONObject payloadJSON = JSON.parseObject(JSON.toJSONString(payload));
		payloadJSON.put("M", payload.getContentForSend());

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("user_id", IMConfigToolkit.getUserId(appContext)));
		params.add(new NameValuePair("token", factory.getAppToken()));
		params.add(new NameValuePair("MT", String.valueOf(message.getMessageTypeValue())));
		params.add(new NameValuePair("R", String.valueOf(message.getReceiverId())));
		params.add(new NameValuePair("T", message.getConversationId()));
		params.add(new NameValuePair("P", payloadJSON.toJSONString()));

		StringRequest request = new StringRequest(url.getUrl());
		request.setMethod(url.getMethods());
		request.setHttpBody(createHttpBody(url, params));
		request.setHttpListener(new HttpListener<String>(true, false, false) {
			@Override
			public void onSuccess(String resultInfo, Response<String> response) {
				removeOrCancelRequest(key, false);
				HttpResult httpResult = HttpResult.fromString(resultInfo);
				ContentMessage sent = null;
				try {
					sent = httpResult == null || !httpResult.isSuccess() ? null
							: JSON.parseObject(httpResult.getData(), ContentMessage.class);
				} catch (Exception e) {
					L.e(TAG, "Parse sent message failed: " + e.getMessage());
				}
				if (sent == null || sent.getUuid() == null) {
					markSendFail(appContext, message);
					failure(TAG, key, "Send message failure", httpResult, listener);
					return;
				}
				message.setUuid(sent.getUuid());
				if (sent.getTimestampStr() != null) {
					message.setTimestampStr(sent.getTimestampStr());
				}
				message.setStatus(ChatMessageStatus.SendSuccess);
				MessageStore.updateChatMessage(appContext, message.getId(), message.getUuid(),
						ChatMessageStatus.SendSuccess, null, sent.getTimestampStr());
				if (listener != null) {
					listener.onSuccess(message);
				}
			}

			@Override
			public void onFailure(HttpException e, Response<String> response) {
				HttpStatus httpStatus = response == null ? null : response.getHttpStatus();
				Integer code = httpStatus == null ? null : httpStatus.getCode();
				markSendFail(appContext, message);
				failure(TAG, key, "Send message failure", code, e == null ? null : e.getMessage(), listener);
			}
		});
		executeRequest(key, request, url);
		return message;
	}

	private static void markSendFail(Context context, ChatContentMessage message) {
		message.setStatus(ChatMessageStatus.SendFail);
		MessageStore.updateChatMessage(context, message.getId(), null, ChatMessageStatus.SendFail);
	}

	/**
	 * Downloads url into localPath; the listener gets the written file.
	 */
	public static AbstractRequest<?> downloadFile(Context context, String url, String localPath,
			final HttpFileRequestListener<File> listener) {
		initIfNeeded(context);
		final String key = "downloadFile:" + url;
		File parent = new File(localPath).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileRequest request = new FileRequest(url, localPath);
		request.setMethod(HttpMethods.Get);
		request.setHttpListener(new HttpListener<File>(true, true, false) {
			@Override
			public void onSuccess(File file, Response<File> response) {
				removeOrCancelRequest(key, false);
				if (listener != null) {
					listener.onSuccess(file);
				}
			}

			@Override
			public void onFailure(HttpException e, Response<File> response) {
				HttpStatus httpStatus = response == null ? null : response.getHttpStatus();
				Integer code = httpStatus == null ? null : httpStatus.getCode();
				failure(TAG, key, "Download file failure", code, e == null ? null : e.getMessage(), listener);
			}

			@Override
			public void onLoading(AbstractRequest<File> request, long total, long len) {
				if (listener != null) {
					listener.onProgressing(total, len);
				}
			}
		});
		executeRequest(key, request, null);
		return request;
	}

	/**
	 * Binds this device (and the FCM token or user, when given) on the server. The device code it
	 * answers is the credential of device login; a user binding is remembered so that it is sent
	 * once per user.
	 */
	public static void bindDevice(final Context context, String fcmToken, final String userId) {
		final Context appContext = context.getApplicationContext();
		if (userId != null && userId.equals(IMConfigToolkit.getUserDeviceBindValue(appContext))) {
			return;
		}
		initIfNeeded(appContext);
		final String key = "bindDevice";
		HttpFactory factory = getHttpFactory(appContext);
		ApiRoot apiRoot = factory == null ? null : factory.getNewImApiRoot();
		HttpURL url = apiRoot == null ? null : getNewHttpURL(appContext, TAG, key, HttpMethods.Post, true,
				apiRoot.getUrl() + "/device/bind", "Bind device", null);
		if (url == null) {
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("type", String.valueOf(IMUtil.getDeviceCodeType(appContext))));
		params.add(new NameValuePair("device_code", IMConfigToolkit.getDeviceCode(appContext)));
		params.add(new NameValuePair("fcm_token", fcmToken));
		params.add(new NameValuePair("user_id", userId));
		StringRequest request = new StringRequest(url.getUrl());
		request.setMethod(url.getMethods());
		request.setHttpBody(createHttpBody(url, params));
		request.setHttpListener(new HttpListener<String>(false, false, false) {
			@Override
			public void onSuccess(String resultInfo, Response<String> response) {
				removeOrCancelRequest(key, false);
				HttpResult httpResult = HttpResult.fromString(resultInfo);
				if (httpResult == null || !httpResult.isSuccess()) {
					failure(TAG, key, "Bind device failure", httpResult, null);
					return;
				}
				JSONObject data = JSON.parseObject(httpResult.getData());
				String deviceCode = data == null ? null : data.getString("deviceCode");
				if (deviceCode != null && !deviceCode.isEmpty()) {
					IMConfigToolkit.putString(appContext, IMConfigToolkit.IMConfigKey.DeviceCode, deviceCode);
				}
				if (userId != null) {
					IMConfigToolkit.putString(appContext, IMConfigToolkit.IMConfigKey.UserDeviceBindValue, userId);
				}
			}

			@Override
			public void onFailure(HttpException e, Response<String> response) {
				failure(TAG, key, "Bind device failure", null, e == null ? null : e.getMessage(), null);
			}
		});
		executeRequest(key, request, url);
	}

	public static void unbindDevice(Context context) {
		final Context appContext = context.getApplicationContext();
		String deviceCode = IMConfigToolkit.getDeviceCode(appContext);
		IMConfigToolkit.remove(appContext, IMConfigToolkit.IMConfigKey.UserDeviceBindValue);
		if (deviceCode == null || deviceCode.isEmpty()) {
			return;
		}
		initIfNeeded(appContext);
		final String key = "unbindDevice";
		HttpFactory factory = getHttpFactory(appContext);
		ApiRoot apiRoot = factory == null ? null : factory.getNewImApiRoot();
		HttpURL url = apiRoot == null ? null : getNewHttpURL(appContext, TAG, key, HttpMethods.Post, true,
				apiRoot.getUrl() + "/device/unbind", "Unbind device", null);
		if (url == null) {
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("device_code", deviceCode));
		StringRequest request = new StringRequest(url.getUrl());
		request.setMethod(url.getMethods());
		request.setHttpBody(createHttpBody(url, params));
		request.setHttpListener(new HttpListener<String>(false, false, false) {
			@Override
			public void onSuccess(String resultInfo, Response<String> response) {
				removeOrCancelRequest(key, false);
			}

			@Override
			public void onFailure(HttpException e, Response<String> response) {
				failure(TAG, key, "Unbind device failure", null, e == null ? null : e.getMessage(), null);
			}
		});
		executeRequest(key, request, url);
	}

}
