/*
 * Builds and signs Volley requests to the app's API and turns each reply into a typed callback. A
 * subclass supplies the request style, the path, the parameters and a makeObject parser.
 * getRequest reads the base address from settings, appends makeUrl() and picks the GET, form POST
 * or multipart builder according to getRequestMethod(). Each builder adds signed headers that are
 * computed when Volley asks for them, reading mMethod and mParams. On a reply, the listener checks
 * ServiceManager.requestFinished(mKey), handles token and block codes through EventBus, then runs
 * MyTask to parse with makeObject off the main thread and hand the result to mCallback.
 */
package com.evmebex.android.core.services;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.ErrorCode;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.TokenFailEvent;
import com.evmebex.android.core.utils.IOUtils;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.UrlEncodeUtils;
import com.evmebex.android.events.EventUserBlackFromComb;
import com.evmebex.android.utils.ClientInfoUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.util.L;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses fill mParams before getRequest, because makeUrl, the form body and the signature all
 * read it.
 */
public abstract class BaseService implements IServices {

	protected Context mContext = null;
	/**
	 * Minimum gap in milliseconds between two requests that checkFrequency accepts; 1000 is one
	 * second.
	 */
	private int mFrequency = 1000;
	/**
	 * Simple class name, used as the cache key under which getRequest stores the last request
	 * time.
	 */
	protected String mCommandName = "";
	protected IVolleyRequestResult mCallback = null;
	protected String mUrl = "";
	/**
	 * Parameters shared by the query string, the form body, the multipart fields and the
	 * signature; builtBaseParams adds the common keys to this map.
	 */
	protected HashMap<String, String> mParams;
	/**
	 * File fields for multipart uploads; makeMultPartRequest uses this map when it is set and
	 * falls back to mFileUrlParams otherwise.
	 */
	protected HashMap<String, String> mFileParams;
	protected ArrayList<String> mFileUrlParams;
	/**
	 * Identifier passed to ServiceManager; a reply is handled only when requestFinished(mKey)
	 * returns true.
	 */
	protected long mKey = 0;
	protected METHOD mRequestMethod = METHOD.GET_STRING;
	public MyTask mMyTask = null;
	/**
	 * Last request built by getRequest, kept so that cancel can stop it.
	 */
	private Request mRequest = null;

	/**
	 * Volley method of the last built request; getSignString reads it to choose the GET# or POST#
	 * prefix.
	 */
	protected int mMethod = Request.Method.GET;

	public BaseService(Context context, IVolleyRequestResult callback) {
		long key = System.currentTimeMillis();
		Random rd = new Random();
		key = key + rd.nextLong();
		mKey = key;
		// The context argument is not kept; the application context is stored instead.
		mContext = MyApplication.getInstance().getApplicationContext();
		mCommandName = this.getClass().getSimpleName();
		mCallback = callback;
		mParams = new HashMap<String, String>();
	}

	public BaseService(Context context) {
		this(context, null);
	}

	public long getKey() {
		return mKey;
	}

	public void setKey(long key) {
		this.mKey = key;
	}

	/**
	 * Stops the parse task, drops the callback so no later result is delivered, unregisters this
	 * service from ServiceManager and cancels the Volley request.
	 */
	public void cancel() {
		if (null != mMyTask) {
			mMyTask.cancel(true);
			mMyTask = null;
		}
		if (null != mCallback) {
			mCallback = null;
		}
		// 从请求列表表中删除请求
		ServiceManager.getInstance().removeRequest(this);

		// The request cancelled here is the last one built by getRequest().
		Request req = mRequest;
		if (req != null) {
			req.cancel();
		}

	}

	public IVolleyRequestResult getCallback() {

		return mCallback;
	}

	public void setCallback(IVolleyRequestResult callback) {
		this.mCallback = callback;
	}

	public Request getRequest() {
		// Stores the request time under mCommandName; checkFrequency compares the current time
		// against this value.
		IOUtils.writeCache(mContext, mCommandName, System.currentTimeMillis() + "");
		mRequestMethod = getRequestMethod();// 获取请求方式
		
		// makeUrl() is appended to the base address, so GET subclasses put their query string
		// there.
		if(newGankAddr()){
			mUrl = SettingUtil.readString(mContext, "new_api_address", "https://new-api.example/api") + makeUrl();
		}else {
			mUrl = SettingUtil.readString(mContext, "api_address", "https://api.example") + makeUrl();
		}
		
		Request request = null;
		// mMethod is set next to each builder because the signature, built later inside
		// getHeaders, depends on it. If getRequestMethod returns null, no branch matches and null
		// is returned.
		if (mRequestMethod == METHOD.GET_STRING) {
			mMethod = Request.Method.GET;
			request = makeGetRequest();
		} else if (mRequestMethod == METHOD.POST_STRING) {
			mMethod = Request.Method.POST;
			request = makePostRequest();
		} else if (mRequestMethod == METHOD.POST_MULTIMEDIA) {
			mMethod = Request.Method.POST;
			request = makeMultPartRequest();
		}
		mRequest = request;
		return request;
	}

	/**
	 * 新接口是否是使用新域名
     */
	public boolean newGankAddr(){
		// Subclasses return true to use the new base address, the SHA-1 signature and an extra
		// userId header.
		return false;
	}

	public Request makeGetRequest() {
		
		// Sends no body; the JSON reply is read for errcode, errmsg and data.
		Request request = new JsonObjectRequest(Request.Method.GET, mUrl, (JSONObject) null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
			
				// The reply is dropped unless ServiceManager.requestFinished(mKey) returns true.
				if (ServiceManager.getInstance().requestFinished(mKey)) {
					int errcode = response.optInt("errcode");
					if (mCallback != null) {
						// These codes post TokenFailEvent and return, so the callback receives
						// nothing for this request.
						if(errcode == -1001 || errcode == -1002 ){
							// 非法token 需要重新刷新。
							EventBus.getDefault().post(new TokenFailEvent());
							return;
						}else if(errcode == -1008 ){
							MyApplication.getInstance().setUser_status("1");
							EventBus.getDefault().post(new EventUserBlackFromComb());
						}
						
						// opt returns null when data is absent, and in that case makeObject
						// receives null.
						mMyTask = new MyTask(response.optString("errmsg"), errcode);
						mMyTask.execute(response.opt("data"));
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				if (ServiceManager.getInstance().requestFinished(mKey)) {
					handleErrorResponse(error);
				}

			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// The new signature uses milliseconds; the legacy branch divides by 1000, so
				// 12345678 becomes 12345. The timestamp header carries whichever value was signed.
				long key = System.currentTimeMillis();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				headers.put("Auth-Appkey", "<APP_KEY>");
				String sign = "";
				if(newGankAddr()){
					sign = buildNewSha1(key);
					headers.put("userId",UserInfoUtils.getUserId());
				}else {
					key /= 1000;
					sign = getSignString(key);
				}

				headers.put("Auth-Timestamp", key + "");
				headers.put("Auth-Sign", sign);
				headers.put("Client-Info", ClientInfoUtils.getClientInfoUtils());
				// Cookie and branch are read each time headers are built, so changed settings
				// apply to later sends.
				headers.put("cookie", SettingUtil.readString(MyApplication.appContext, "cookie", ""));
				headers.put("Auth-Country", TextUtils.isEmpty(MyApplication.CountryZipCode) ? MyApplication.getCountryZipCode()
						: MyApplication.CountryZipCode);

				headers.put("X-Branch", SettingUtil.readString(MyApplication.appContext, "X-Branch", "working"));
				headers.put("X-Env", "prod");
				headers.put("Auth-TimeZone", MyApplication.getInstance().getTime_zone());
				return headers;
			}
		};
		return request;
	}

	public abstract METHOD getRequestMethod();

	public abstract String makeUrl();

	public abstract String makeOriginUrl();

	public abstract String makeFileKey();

	/**
	 * 按需转化数据类型
	 */
	public abstract Object makeObject(Object dataJson);

	/**
	 * builtBaseParams runs first because mParams is handed to MultipartRequest as the form fields.
	 */
	public Request makeMultPartRequest() {

		builtBaseParams();

		Request request = null;
		// Uses mFileParams when it is set, otherwise mFileUrlParams.
		if (null != mFileParams) {

			request = new MultipartRequest(Request.Method.POST, mUrl, mParams, mFileParams, makeFileKey(),

			new Response.Listener<String>() {
				@Override
				public void onResponse(String s) {

					if (ServiceManager.getInstance().requestFinished(mKey)) {
						try {

							// A body that is not JSON reaches the catch below and is reported as
							// PARSE_ERROR with a null result.
							JSONObject response = new JSONObject(s);
							int errcode = response.optInt("errcode");
							if (mCallback != null) {
								if(errcode == -1001 || errcode == -1002){

									EventBus.getDefault().post(new TokenFailEvent());
									return;
								}else if(errcode == -1008 ){
									MyApplication.getInstance().setUser_status("1");
									EventBus.getDefault().post(new EventUserBlackFromComb());
								}
								mMyTask = new MyTask(response.optString("errmsg"), errcode);
								mMyTask.execute(response.opt("data"));
							}
						} catch (JSONException e) {

							if (mCallback != null) {
								mCallback.onRequestSuccess(false, null, new IVolleyRequestResult.ErrorMessage(mContext,
										ErrorCode.PARSE_ERROR, ErrorCode.parse(mContext, ErrorCode.PARSE_ERROR)));
							}
						}
					}

				}
			},

			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {

					if (ServiceManager.getInstance().requestFinished(mKey)) {
						handleErrorResponse(volleyError);
					}

				}
			}) {

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();

					// Multipart headers always sign in seconds through getSignString, whatever
					// newGankAddr returns, and set no Content-Type.
					long key = System.currentTimeMillis() / 1000;
					headers.put("Auth-Appkey", "<APP_KEY>");
					headers.put("Auth-Timestamp", key + "");
					String sign = getSignString(key);
					headers.put("Auth-Sign", sign);
					headers.put("Client-Info", ClientInfoUtils.getClientInfoUtils());
					headers.put("cookie", SettingUtil.readString(MyApplication.appContext, "cookie", ""));
					headers.put("Auth-Country", TextUtils.isEmpty(MyApplication.CountryZipCode) ? MyApplication.getCountryZipCode()
							: MyApplication.CountryZipCode);

					headers.put("X-Branch", SettingUtil.readString(MyApplication.appContext, "X-Branch", "working"));
					headers.put("X-Env", "prod");
					headers.put("Auth-TimeZone", MyApplication.getInstance().getTime_zone());
					return headers;
				}
			};
		} else {

			request = new MultipartRequest(Request.Method.POST, mUrl, mParams, mFileUrlParams, makeFileKey(),

			new Response.Listener<String>() {
				@Override
				public void onResponse(String s) {

					if (ServiceManager.getInstance().requestFinished(mKey)) {
						try {
							JSONObject response = new JSONObject(s);
							int errcode = response.optInt("errcode");
							if (mCallback != null) {

								if(errcode == -1001 || errcode == -1002){
									
									EventBus.getDefault().post(new TokenFailEvent());
									return;
								}else if(errcode == -1008 ){
									MyApplication.getInstance().setUser_status("1");
									EventBus.getDefault().post(new EventUserBlackFromComb());
								}
								

								mMyTask = new MyTask(response.optString("errmsg"), errcode);
								mMyTask.execute(response.opt("data"));
							}
						} catch (JSONException e) {

							if (mCallback != null) {
								mCallback.onRequestSuccess(false, null, new IVolleyRequestResult.ErrorMessage(mContext,
										ErrorCode.PARSE_ERROR, ErrorCode.parse(mContext, ErrorCode.PARSE_ERROR)));
							}
						}
					}

				}
			},

			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// This listener ignores a null error before checking the key.
					if (volleyError != null) {
						if (ServiceManager.getInstance().requestFinished(mKey)) {
							handleErrorResponse(volleyError);
						}
					}

				}
			}) {

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();

					long key = System.currentTimeMillis() / 1000;
					headers.put("Auth-Appkey", "<APP_KEY>");
					headers.put("Auth-Timestamp", key + "");
					String sign = getSignString(key);
					headers.put("Auth-Sign", sign);
					headers.put("Client-Info", ClientInfoUtils.getClientInfoUtils());
					headers.put("cookie", SettingUtil.readString(MyApplication.appContext, "cookie", ""));
					headers.put("Auth-Country", TextUtils.isEmpty(MyApplication.CountryZipCode) ? MyApplication.getCountryZipCode()
							: MyApplication.CountryZipCode);

					headers.put("X-Branch", SettingUtil.readString(MyApplication.appContext, "X-Branch", "working"));
					headers.put("X-Env", "prod");
					headers.put("Auth-TimeZone", MyApplication.getInstance().getTime_zone());
					return headers;
				}
			};
		}

		return request;
	}

	/**
	 * Form POST: the parameters travel in the body from getBody, not in the URL.
	 */
	public Request makePostRequest() {
		StringRequest request = new StringRequest(Request.Method.POST, mUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				if (ServiceManager.getInstance().requestFinished(mKey)) {
					try {

						JSONObject response = new JSONObject(s);
						int errcode = response.optInt("errcode");
						if (mCallback != null) {
							if(errcode == -1001 || errcode == -1002){
								
								EventBus.getDefault().post(new TokenFailEvent());
								return;
							}else if(errcode == -1008 ){
								MyApplication.getInstance().setUser_status("1");
								EventBus.getDefault().post(new EventUserBlackFromComb());
							}
							mMyTask = new MyTask(response.optString("errmsg"), errcode);
							mMyTask.execute(response.opt("data"));
						}
					} catch (JSONException e) {

						if (mCallback != null) {
							mCallback.onRequestSuccess(false, null, new IVolleyRequestResult.ErrorMessage(mContext,
									ErrorCode.PARSE_ERROR, ErrorCode.parse(mContext, ErrorCode.PARSE_ERROR)));
						}

					}
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (ServiceManager.getInstance().requestFinished(mKey)) {
					handleErrorResponse(volleyError);
				}
			}

		}) {

			@Override
			public byte[] getBody() throws AuthFailureError {
				// If UTF-8 encoding fails, the empty array is sent as the body.
				byte[] body = new byte[] {};
				try {
					body = makeParams().getBytes("utf-8");
				} catch (UnsupportedEncodingException uee) {
					L.e(uee.getMessage());
				}
				return body;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();

				long key = System.currentTimeMillis();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				headers.put("Auth-Appkey", "<APP_KEY>");
				String sign = "";
				if(newGankAddr()){
					sign = buildNewSha1(key);
					headers.put("userId",UserInfoUtils.getUserId());
				}else {
					key /= 1000;
					sign = getSignString(key);
				}
				headers.put("Auth-Timestamp", key + "");

				headers.put("Auth-Sign", sign);
				headers.put("Client-Info", ClientInfoUtils.getClientInfoUtils());
				headers.put("cookie", SettingUtil.readString(MyApplication.appContext, "cookie", ""));
				headers.put("Auth-Country", TextUtils.isEmpty(MyApplication.CountryZipCode) ? MyApplication.getCountryZipCode()
						: MyApplication.CountryZipCode);

				headers.put("X-Branch", SettingUtil.readString(MyApplication.appContext, "X-Branch", "working"));
				headers.put("X-Env", "prod");
				headers.put("Auth-TimeZone", MyApplication.getInstance().getTime_zone());
				return headers;
			}
		};
		return request;
	}

	/**
	 * 新接口的sign
	 *
	 * @param serverTime
     */
	public static String buildNewSha1(long serverTime){
		HashMap<String,String> newAddrParams =  new HashMap<String,String>();
		newAddrParams.put("userId", UserInfoUtils.getUserId());
		newAddrParams.put("AuthTimestamp", serverTime+"");
		newAddrParams.put("token", UserInfoUtils.getToken());
		StringBuilder sb = new StringBuilder();
		sb.append("LYG:").append(newAddrParams.get("userId")).append(":TOKEN:")
				.append(newAddrParams.get("token")).append(":CT:")
				.append(newAddrParams.get("AuthTimestamp"));
		return SysUtils.getSha1(sb.toString());
	}


	/**
	 * Adds the common keys to mParams and overwrites any value a subclass set under the same name,
	 * user_id included. It runs each time parameters are built, so repeated calls rewrite the same
	 * keys.
	 */
	protected void builtBaseParams() {

		if (mParams == null) {
			mParams = new HashMap<String, String>();
		}
		mParams.put("appfrom", MyApplication.getInstance().getChannel());
		mParams.put("time_zone", MyApplication.getInstance().getTime_zone());
		mParams.put("platform", "2");
		mParams.put("region", MyApplication.getInstance().getCurr_language());
		mParams.put("appver", SysUtils.getVersion());
		mParams.put("version_code", SysUtils.getVersionCode() + "");
		mParams.put("user_id", UserInfoUtils.getUserId());

		Log.e("", "language   ====   " + MyApplication.getInstance().getCurr_language());

	}

	/**
	 * Legacy signature: the MD5 of METHOD#path#time# plus fixed fields, followed by the sorted
	 * key=value pairs joined with no separator. The path is makeOriginUrl(), without the query
	 * string, and currentTime must be the value sent in Auth-Timestamp.
	 */
	protected String getSignString(long currentTime) {
		StringBuilder sb = new StringBuilder();
		if (mMethod == Request.Method.GET) {
			sb.append("GET#");
		} else {
			sb.append("POST#");
		}
		sb.append(makeOriginUrl() + "#");

		sb.append(currentTime + "#");
		sb.append("<APP_KEY>#");
		sb.append("<APP_SECRET>#");
		sb.append("<SIGN_SALT>#<APP_KEY>#andapp#");

		ArrayList<String> ps = getParamsList();
		if (ps != null) {

			// Sorting fixes the order, because HashMap iteration order is not defined; pairs b=2
			// and a=1 are appended as a=1b=2.
			Collections.sort(ps, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					return lhs.compareTo(rhs);
				}
			});

			int len = ps.size();

			for (int i = 0; i < len; i++) {
				sb.append(ps.get(i));

			}

		}

		return SysUtils.stringToMD5(sb.toString());
	}

	/**
	 * Calls builtBaseParams and encodes each value the same way makeParams does, so the signed
	 * pairs match the sent ones.
	 */
	protected ArrayList<String> getParamsList() {
		builtBaseParams();
		ArrayList<String> tempParams = new ArrayList<String>();
		Set<String> keys = mParams.keySet();
		try {
			for (String key : keys) {

				String val = mParams.get(key);
				if (val != null) {
					try {
						// A value that already looks URL-encoded is decoded first, so the encode
						// below does not encode it twice.
						if (UrlEncodeUtils.isUtf8Url(val)) {
							val = Uri.decode(val);
						}
					} catch (Exception e) {

					}
					if (val != null) {
						tempParams.add(key + "=" + UrlEncodeUtils.encode(val));
					}
				}
			}
		} catch (Exception e) {
			String errStr = e.getMessage();
			if (errStr == null) {
				errStr = "";
			}
			L.e(errStr);
		}
		return tempParams;
	}

	/**
	 * Converts seconds to milliseconds; 5 becomes 5000.
	 */
	public void setAccessFrequency(int seconds) {
		mFrequency = seconds * 1000;
	}

	/**
	 * Returns false when the time cached by getRequest for this class name is at most mFrequency
	 * ms old. It returns true when no time is cached. A cached value that is not a number throws
	 * NumberFormatException.
	 */
	protected boolean checkFrequency() {
		boolean result = true;
		String time = IOUtils.readCache(mContext, mCommandName);
		if (!StringUtils.isEmptyOrNull(time)) {
			long lastAccessTime = Long.parseLong(time);
			if (System.currentTimeMillis() - lastAccessTime <= mFrequency) {
				result = false;
			}
		}

		return result;

	}

	/**
	 * Creates the map on first use so callers can add parameters to it directly.
	 */
	public HashMap<String, String> getParamMap() {
		if (mParams == null)
			mParams = new HashMap<String, String>();
		return mParams;
	}

	/**
	 * Builds key=value& pairs in HashMap order and ends with a trailing &; for {a=1, b=2} the
	 * result is a=1&b=2& or b=2&a=1&.
	 */
	protected String makeParams() {
		if (mParams == null) {
			mParams = new HashMap<String, String>();
		}
		builtBaseParams();
		StringBuilder sb = new StringBuilder();
		Set<String> set = mParams.keySet();
		try {
			for (String key : set) {
				String val = mParams.get(key);
				if (val != null) {
					try {
						if (UrlEncodeUtils.isUtf8Url(val)) {
							val = Uri.decode(val);
						}
					} catch (Exception e) {

					}
					if (val != null) {
						sb.append(key + "=" + UrlEncodeUtils.encode(val) + "&");
					}
				}
			}
		} catch (Exception e) {
			String errStr = e.getMessage();
			if (errStr == null) {
				errStr = "";
			}
			L.e(errStr);
		}
		return sb.toString();
	}

	/**
	 * 处理request error情况
	 * 
	 * @param volleyError
	 */

	protected void handleErrorResponse(VolleyError volleyError) {
		L.e(volleyError.getMessage());
		if (mCallback != null) {
			String error = "";
			if(volleyError.getMessage() == null){
				error =  ErrorCode.parse(mContext, ErrorCode.REQUEST_FAILED);
			}else {
				error = volleyError.getMessage();
			}
			mCallback.onRequestSuccess(false, null, new IVolleyRequestResult.ErrorMessage(mContext,
					ErrorCode.REQUEST_FAILED, error));
		}
	}

	/**
	 * Runs makeObject on a background thread, then reports on the main thread. Success means code
	 * == 0, whether or not parsing produced an object.
	 */
	private class MyTask extends AsyncTask<Object, Integer, Object> {
		private String errmsg;
		private int code;

		public MyTask(String errmsg, int code) {
			this.errmsg = errmsg;
			this.code = code;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			return makeObject(arg0[0]);
		}

		@Override
		protected void onCancelled() {
		}

		@Override
		protected void onPostExecute(Object result) {

			// A task stopped by cancel() delivers nothing.
			if (!isCancelled()) {

				if (mCallback != null) {

					mCallback.onRequestSuccess(code == 0, result, new IVolleyRequestResult.ErrorMessage(mContext, code, errmsg));
				}
			}
		}
	}

	/**
	 * Selects which builder getRequest uses.
	 */
	public enum METHOD {
		GET_STRING, POST_STRING, POST_MULTIMEDIA
	}
}
