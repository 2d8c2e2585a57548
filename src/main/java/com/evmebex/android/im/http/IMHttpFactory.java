/*
 * Supplies the IM SDK's HttpFactory hooks: cached API roots, the app's login token, an IM
 * access-token fetch, file uploads, common request parameters and request signatures. Each root
 * getter reads a base URL from stored settings, falling back to a built-in default, and builds its
 * ApiRoot once on first call. getIMToken checks that a user id and login token exist, sends a GET
 * to the token root's /accessToken, parses the JSON into IMHttpResult<IMToken>, and reports the
 * access token or a failure through HttpExecutor. Uploads are queued as UploadPhotoAlbumService
 * requests on ServiceManager. getSignString joins the HTTP method, path, timestamp, fixed fields
 * and sorted params with '#' and returns their MD5.
 */
package com.evmebex.android.im.http;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.BaseService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.UploadPhotoAlbumService;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.UrlEncodeUtils;
import com.evmebex.android.im.entity.IMToken;
import com.evmebex.android.im.entity.UploadResult;
import com.evmebex.android.utils.ClientInfoUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.bean.IMHttpResult;
import com.evmebex.im.sdk.http.ApiRoot;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.http.HttpFactory;
import com.evmebex.im.sdk.http.HttpURL;
import com.evmebex.im.sdk.listener.HttpFileRequestListener;
import com.evmebex.im.sdk.listener.HttpRequestListener;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.multi.FilePart;
import com.litesuits.http.request.content.multi.MultipartBody;
import com.litesuits.http.request.content.multi.StringPart;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * IM工厂类
 * 
 */
public class IMHttpFactory implements HttpFactory {

	/**
	 * Header name under which a root's host value is attached.
	 */
	private final static String HOST = "host";
	/**
	 * Holds the application context taken in the constructor, so settings reads are not tied to
	 * the caller's own context.
	 */
	private Context context;
	/**
	 * Each ApiRoot field starts null and is filled once by its getter; nothing resets it, so a
	 * root keeps the URL read at first use even if the setting later changes.
	 */
	private ApiRoot imApiRoot;
	private ApiRoot apiRoot;
	private ApiRoot uploadApiRoot;
	private ApiRoot tokenApiRoot;
    /**
     * Reads the same setting key and default as tokenApiRoot, but is a separate instance that also
     * carries the app key and client-info headers.
     */
    private ApiRoot newImApiRoot;
	private final static String TAG = IMHttpFactory.class.getSimpleName();

	public IMHttpFactory(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public ApiRoot getApiRoot() {
		if (apiRoot == null) {
			// When "im_api_root" is not stored, the default base URL is used as is.
			UrlAndHost urlAndHost = parseBaseUrl(SettingUtil.readString(context, "im_api_root", "http://app.backend.example/imApi"));
			apiRoot = new ApiRoot(urlAndHost.getUrl());
			String host = urlAndHost.getHost();
			if (host != null)
				apiRoot.addHeaderParam(HOST, host);
		}
		return apiRoot;
	}

    @Override
    public ApiRoot getTokenApiRoot() {
        if (tokenApiRoot == null) {
            // Base URL for the IM token request; getIMToken appends "/accessToken" to it.
            UrlAndHost urlAndHost = parseBaseUrl(SettingUtil.readString(context, "im_token_api_root", "https://app.backend.example/imApiToken"));
            tokenApiRoot = new ApiRoot(urlAndHost.getUrl());
            String host = urlAndHost.getHost();
            if (host != null)
                tokenApiRoot.addHeaderParam(HOST, host);
        }
        return tokenApiRoot;
    }

	/**
	 * Not part of the HttpFactory contract; its default base URL has no path, so the multipart
	 * upload appends "/profile/cloudUploadImage" itself.
	 */
	public ApiRoot getTokenUploadApiRoot() {
		if (uploadApiRoot == null) {
			UrlAndHost urlAndHost = parseBaseUrl(SettingUtil.readString(context, "im_upload_api_root", "https://app.backend.example"));
			uploadApiRoot = new ApiRoot(urlAndHost.getUrl());
			String host = urlAndHost.getHost();
			if (host != null)
				uploadApiRoot.addHeaderParam(HOST, host);
		}
		return uploadApiRoot;
	}

	@Override
	public ApiRoot getImApiRoot() {
		if (imApiRoot == null) {
			// Root for the IM API proper; getSignString strips this default host from URLs before
			// signing.
			UrlAndHost urlAndHost = parseBaseUrl(SettingUtil.readString(context, "im_im_api_root", "https://im-api.backend.example/api"));

			imApiRoot = new ApiRoot(urlAndHost.getUrl() );
			String host = urlAndHost.getHost();
			if (host != null)
				imApiRoot.addHeaderParam(HOST, host);
		}
		return imApiRoot;
	}

    /**
     * The same login token that getIMToken sends as its "token" parameter.
     */
    @Override
    public String getAppToken() {
        return UserInfoUtils.getToken();
    }

    /**
     * The result is delivered only through the listener; HttpExecutor.failure receives the
     * listener on every error path.
     */
    @Override
	public void getIMToken(final HttpRequestListener<String> listener) {
		String user_id = UserInfoUtils.getUserId();
		String token = UserInfoUtils.getToken();
		// Without both a user id and a login token, the failure is reported at once and no request
		// is made.
		if (StringUtils.isEmptyOrNull(user_id) || StringUtils.isEmptyOrNull(token)) {
			HttpExecutor.getInstance().failure(TAG, "getIMToken", "Get IM token failure", null,
					"User not logged in.", listener);
			return;
		}
		ApiRoot apiRoot = getTokenApiRoot();
		final String actionUrl = apiRoot.getUrl() + "/accessToken";
		HttpURL url = HttpExecutor.getInstance().getNewHttpURL(context, TAG,
                "getIMToken", HttpMethods.Get, false, actionUrl,
				"Get IM token", listener);
                     
		// Copies the root's headers onto the request URL object so that they are sent with it.
		Map<String, String> headerParams = apiRoot.getHeaderParams();
		if (headerParams != null && !headerParams.isEmpty()) {
			url.addHeaderParams(headerParams);
		}
		StringRequest r = new StringRequest(url.getUrl());
		r.setMethod(url.getMethods());
		// A GET request, so these three values go into the query string.
		r.addUrlParam("appver", SysUtils.getVersion());
		r.addUrlParam("user_id", user_id);
		r.addUrlParam("token", token);

		r.setHttpListener(new HttpListener<String>(true, false, false) {
			@Override
			public void onSuccess(String t, Response<String> r) {
				// Clears the executor's entry for "getIMToken", the key the request was registered
				// under in executeRequest below.
				HttpExecutor.getInstance().removeOrCancelRequest("getIMToken",
						false);
				try {
					// The anonymous TypeReference subclass keeps the generic type, so fastjson
					// builds the data field as an IMToken rather than a plain map.
					TypeReference<IMHttpResult<IMToken>> typeReference = new TypeReference<IMHttpResult<IMToken>>() {
					};
					IMHttpResult<IMToken> result = JSON.parseObject(t,
							typeReference);
					Integer errorCode = result == null ? null : result.getErrorCode();
					// Any non-zero error code is reported with the server's own message; a missing
					// body is reported as "No result.".
					if (result == null || errorCode.intValue() != 0) {
						String errMsg = (result == null ? "No result." : result.getErrorMessage());
						HttpExecutor.getInstance().failure(TAG, "getIMToken", "Get IM token failure",
								errorCode, errMsg, listener);
						return;
					}
					IMToken data = result.getData();
					String imToken = (data == null) ? null : data.getAccessToken();
					// A token that is null, empty or only whitespace counts as a failure, not a
					// success.
					if (imToken == null || imToken.trim().isEmpty()) {
						HttpExecutor.getInstance().failure(TAG, "getIMToken", "Get IM token failure", null,
								"Token empty.", listener);
						return;
					}
					if (listener != null)
						listener.onSuccess(imToken);
				} catch (Exception e) {
					HttpExecutor.getInstance().failure(TAG, "getIMToken", "Get IM token failure", null,
							e.getMessage(), listener);
				}
			}

			@Override
			public void onFailure(HttpException e, Response<String> r) {
				// The HTTP status code is passed on when a response exists; otherwise the error
				// code stays null.
				Integer errorCode = null;
				HttpStatus status = (r == null) ? null : r.getHttpStatus();
				if (status != null)
					errorCode = status.getCode();
				HttpExecutor.getInstance().failure(TAG, "getIMToken", "Get IM token failure", errorCode,
						e.getMessage(), listener);
			}
		});
		HttpExecutor.getInstance().executeRequest("getIMToken", r, url);
	}

	private enum UploadType {
		Image, Voice
	};

	/**
	 * The upload runs through the service queue, so no request object is returned; callers learn
	 * the outcome only through the listener.
	 */
	@Override
	public <T> AbstractRequest<?> uploadImage(String fileName, String extensionName,
      	HttpFileRequestListener<T> listener) {
       
        uploadFile(UploadType.Image, fileName, listener);
        return null;
	}

	@Override
	public <T> AbstractRequest<?> uploadVoice(String fileName, HttpFileRequestListener<T> listener) {
		uploadFile(UploadType.Voice, fileName, listener);
		return null;
	}

    /**
     * Builds an upload service for the file path with the current user id, login token and the
     * MESSAGE using type, then queues it on ServiceManager.
     */
    private void uploadFile(final UploadType uploadType, String filePath, final HttpFileRequestListener listener) {
        WeakReference<Context> context = new WeakReference<>(MyApplication.appContext);
        UploadPhotoAlbumService uploadService = new UploadPhotoAlbumService(context.get());
        uploadService.setFileParams(filePath);
        uploadService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), AppConstants.EUSING_TYPE.MESSAGE);
        uploadService.setCallback(new IVolleyRequestResult() {
            @Override
            public void onRequestSuccess(boolean is_succ, Object Content, ErrorMessage errmsg) {
                // On success the service's content is expected to be a list of strings, and the
                // first entry is passed to the listener.
                if(is_succ){
                    if(Content != null && Content instanceof ArrayList){
                        ArrayList<String> etags = (ArrayList<String>) Content;
                        String etag = etags.get(0);
                        // An empty first entry triggers neither onSuccess nor onFailure.
                        if (!StringUtils.isEmptyOrNull(etag)&&listener!=null){
                            listener.onSuccess(etag);
                        }
                    }
                }else{
                    if (listener!=null){
                        // Every service-side failure is reported with code -1 and the message
                        // "fail".
                        listener.onFailure(-1,"fail");
                    }
                }
            }
        });
        ServiceManager.getInstance().addRequest(uploadService);
    }

    /**
     * Multipart POST upload: checks login and the file, picks the action URL by type, sends the
     * form fields and the file as "avatar[]", parses the reply with the caller's typeReference and
     * passes UploadResult.getUrl() to the listener.
     */
    private <T> AbstractRequest<?> uploadFile(UploadType uploadType, String executorKey,
                                          String failureMsg, String fileName, String extensionName,
                                          TypeReference<?> typeReference,
                                          HttpFileRequestListener<T> listener) {
		String user_id = UserInfoUtils.getUserId();
		String token = UserInfoUtils.getToken();

		// An empty or null name gives a null file, which the check below rejects.
		File file = StringUtils.isEmptyOrNull(fileName) ? null : new File(fileName);
		StringRequest r = null;
		if (StringUtils.isEmptyOrNull(user_id) || StringUtils.isEmptyOrNull(token)) {
			HttpExecutor.getInstance().failure(TAG, executorKey, failureMsg + " failure", null,
					"User not logged in.", listener);
			return r;
		}
		// The path must exist and be a regular file; a directory is rejected.
		if (file == null || !file.exists() || !file.isFile()) {
			HttpExecutor.getInstance().failure(TAG, executorKey,failureMsg + " failure",
					null, "File not exists.", listener);
			return r;
		}

		ApiRoot apiRoot = getTokenUploadApiRoot();
		String actionUrl = null;
		switch (uploadType) {
		case Image:
			actionUrl = apiRoot.getUrl() +"/profile/cloudUploadImage";
			break;
		case Voice:
			actionUrl = apiRoot.getUrl() + "/profile/cloudUploadImage";
			break;
		default:
			break;
		}
		if (actionUrl == null) {
			HttpExecutor.getInstance().failure(TAG, executorKey, failureMsg + " failure", null,
					"UploadType incorrect.", listener);
			return r;
		}

		HttpURL url = HttpExecutor.getInstance().getHttpURL(context, TAG,
				executorKey, HttpMethods.Post, false, actionUrl, failureMsg,
				listener);
		Map<String, String> headerParams = apiRoot.getHeaderParams();
		if (headerParams != null && !headerParams.isEmpty()) {
			url.addHeaderParams(headerParams);
		}
		MultipartBody body = new MultipartBody();
		r = new StringRequest(url.getUrl());
		body.addPart(new StringPart("appver",
				SysUtils.getVersion()));
		body.addPart(new StringPart("user_id", user_id));
		body.addPart(new StringPart("token", token));
		// Sends the numeric value of the MESSAGE using type as text.
		body.addPart(new StringPart("using_type", String.valueOf(AppConstants.EUSING_TYPE.MESSAGE.value())));
		switch (uploadType) {
		case Image:
			// The image part's content type is built from the extension, e.g. "png" gives
			// "image/png".
			body.addPart(new FilePart("avatar[]", file, "image/"
					+ extensionName));
			break;
		case Voice:
			body.addPart(new FilePart("avatar[]", file));
			break;
		default:
			break;
		}
		r.setMethod(url.getMethods());
		// The executor key is also the key cleared in onSuccess, matching the one used in
		// executeRequest.
		final String method = executorKey;
		r.setHttpListener(new HttpListener<String>(false, false, true) {
			@Override
			public void onSuccess(String t, Response<String> r) {
				HttpExecutor.getInstance().removeOrCancelRequest(method, false);
				try {
					// The cast is unchecked; the caller's typeReference must describe
					// IMHttpResult<UploadResult<T>>.
					IMHttpResult<UploadResult<T>> result = (IMHttpResult<UploadResult<T>>) JSON.parseObject(t,
							typeReference);
					Integer errorCode = result == null ? null : result.getErrorCode();
					if (result == null || errorCode.intValue() != 0) {
						String errMsg = (result == null ? "No result." : result.getErrorMessage());
						HttpExecutor.getInstance().failure(TAG, executorKey,failureMsg + " failure",
								errorCode, errMsg, listener);
						return;
					}
					UploadResult<T> resultData = result.getData();
					// A zero error code with no data is still treated as a failure.
					if (resultData == null) {
						HttpExecutor.getInstance().failure(TAG, executorKey, failureMsg + " failure",
								null, "Empty result.", listener);
						return;
					}
					if (listener != null)
						listener.onSuccess(resultData.getUrl());
				} catch (Exception e) {
					HttpExecutor.getInstance().failure(TAG, executorKey, failureMsg + " failure", null,
							e.getMessage(), listener);
				}
			}

			@Override
			public void onFailure(HttpException e, Response<String> r) {
				Integer errorCode = null;
				HttpStatus status = (r == null) ? null : r.getHttpStatus();
				if (status != null)
					errorCode = status.getCode();
				HttpExecutor.getInstance().failure(TAG, executorKey, failureMsg + " failure",
						errorCode, e.getMessage(), listener);
			}

			// Passes the library's two progress counters straight to the listener.
			@Override
			public void onUploading(AbstractRequest<String> request, long l, long l1) {
				if (listener != null)
					listener.onProgressing(l, l1);
			}
		});
		// The body must be attached before the request is executed.
		r.setHttpBody(body);
		HttpExecutor.getInstance().executeRequest(executorKey, r, url);
		// Returns the live request; every early exit above returns null.
		return r;
	}

	/**
	 * Pairs a base URL with an optional Host header value.
	 */
	private static class UrlAndHost implements Serializable {
		private static final long serialVersionUID = -6785178435364253155L;
		private final String url;
		private final String host;

		public UrlAndHost(String url, String host) {
			this.url = url;
			this.host = host;
		}

		public String getUrl() {
			return url;
		}

		public String getHost() {
			return host;
		}
	}

	private UrlAndHost parseBaseUrl(String url) {
		String uri = url;
		String host = null;
		return new UrlAndHost(uri, host);
	}

    /**
     * Builds a new list of six pairs on each call: channel, time zone, a fixed platform value,
     * current language, version name and version code.
     */
    @Override
	public List<NameValuePair> getBaseParams() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new NameValuePair("appfrom", MyApplication.getInstance().getChannel()));
		list.add(new NameValuePair("time_zone", MyApplication.getInstance().getTime_zone()));
		list.add(new NameValuePair("platform", "2"));
		list.add(new NameValuePair("region", MyApplication.getInstance()
				.getCurr_language()));
		list.add(new NameValuePair("appver", SysUtils.getVersion()));
		int versionCode = SysUtils.getVersionCode();
		// The version code is sent as a decimal string, e.g. 57 becomes "57".
		list.add(new NameValuePair("version_code", "" + versionCode));

		return list;
	}

	/**
	 * Signature layout is METHOD#path#timestamp# followed by five fixed fields, each ending in
	 * '#', then the sorted name=value pairs joined with no separator; the whole string is
	 * MD5-hashed.
	 */
	@Override
	public synchronized String getSignString( List<NameValuePair> list,String url,
			long timestamp, boolean isget) {
		StringBuilder sb = new StringBuilder();

		if (isget)
		{
			sb.append("GET#");
		}
		else
		{
			sb.append("POST#");
		}

		String temp = url.replace("https://im-api.backend.example", "");
		String imBaseUrl = "http://im.backend.example/api";
		temp = temp.replace(imBaseUrl, "");
		sb.append(temp + "#");
		sb.append(timestamp + "#");

		sb.append("YOUR_APP_KEY#");
		sb.append("YOUR_CLIENT_SECRET#");
		sb.append("glyg#");
		sb.append("YOUR_APP_KEY#");
		sb.append("andapp#");

		ArrayList<String> tempList = getParamsList(list);

		if (tempList != null) {
			// Sorts whole "name=value" strings with String.compareTo, so "a=2" precedes "b=1"
			// whatever the input order; repeated names stay as separate entries ordered by value.
			Collections.sort(tempList, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {

					return lhs.compareTo(rhs);
				}
			});

			int len = tempList.size();
			for (int i = 0; i < len; i++) {
				sb.append(tempList.get(i));
			}

		}
		String ret;

		ret = SysUtils.stringToMD5(sb.toString());

		return ret;
	}

	/**
	 * Turns each pair into "name=value" with the value URL-encoded; pairs with null values are
	 * left out.
	 */
	private ArrayList<String> getParamsList(List<NameValuePair> list) {
		ArrayList<String> tempList = new ArrayList<String>();
		try {
			for (NameValuePair nameValuePair : list) {
				String tempstrValue;
				tempstrValue = nameValuePair.getValue();
				if (tempstrValue == null)
					continue;
				try {
					// Values that already look URL-encoded are decoded first, so an encoded value
					// and its raw form yield the same signed text.
					if (UrlEncodeUtils.isUtf8Url(tempstrValue)) {
						tempstrValue = Uri.decode(tempstrValue);
					}
				} catch (Exception e) {
				}
				if (tempstrValue != null) {

					tempstrValue = UrlEncodeUtils.encode(tempstrValue);
				}
				else {
					continue;
				}
				// Any exception in the outer loop ends it and returns the pairs gathered so far.
				tempList.add(nameValuePair.getName() + "=" + tempstrValue);
			}
		} catch (Exception e) {
		}
		return tempList;
	}

    /**
     * Timestamp-only variant that hands signing to BaseService.buildNewSha1.
     */
    @Override
    public String getSignString(long timestamp) {
        String sha1 = BaseService.buildNewSha1(timestamp);
        return sha1;
    }

    /**
     * The same key string that getSignString embeds and getNewImApiRoot sends as the Auth-Appkey
     * header.
     */
    @Override
    public String getAppKeyString() {
        return "YOUR_APP_KEY";
    }

    @Override
    public ApiRoot getNewImApiRoot() {
        if (newImApiRoot == null) {
            UrlAndHost urlAndHost = parseBaseUrl(SettingUtil.readString(context, "im_token_api_root", "https://app.backend.example/imApiToken"));
            newImApiRoot = new ApiRoot(urlAndHost.getUrl());
            String host = urlAndHost.getHost();
            if (host != null)
                newImApiRoot.addHeaderParam(HOST, host);
            // Both headers are set once when the root is first built; the Client-Info value is not
            // refreshed afterwards.
            newImApiRoot.addHeaderParam("Auth-Appkey", "YOUR_APP_KEY");
            newImApiRoot.addHeaderParam("Client-Info", ClientInfoUtils.getClientInfoUtils());
        }
        return newImApiRoot;
    }

}
