/*
 * Describes one HTTP request target: a URL that can be extended with path segments, the request
 * method, whether the body is a URL-encoded form, and an optional header map. fillRequestHeader
 * copies that map onto a litesuits AbstractRequest. ApiRoot builds instances and extends the URL
 * once through the package-private append. The public append only returns a joined string and
 * leaves the stored URL as it was.
 */
package com.evmebex.im.sdk.http;

import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.param.HttpMethods;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: HttpURL
 * @Description: 请求网址
 * 
 */
public final class HttpURL implements Serializable {

	private static final long serialVersionUID = -4068625931765384932L;

	/**
	 * Not final because the package-private append may replace it.
	 */
	private String url;

	private final HttpMethods methods;

	private final boolean urlEncodedForm;

	private Map<String, String> headerParams;

	public HttpURL(String url, HttpMethods methods) {
		this(url, methods, false);
	}

	public HttpURL(String url, HttpMethods methods, boolean urlEncodedForm) {
		// Both are checked here, so getUrl and getMethods never return null later.
		if (url == null || methods == null) {
			throw new IllegalArgumentException("Url and methods can not be null.");
		}
		this.url = url;
		this.methods = methods;
		this.urlEncodedForm = urlEncodedForm;
	}

	public final String getUrl() {
		return url;
	}

	public final HttpMethods getMethods() {
		return methods;
	}

	public boolean isUrlEncodedForm() {
		return urlEncodedForm;
	}

	public final void addHeaderParam(String name, String value) {
		if (headerParams == null) {
			headerParams = new HashMap<String, String>();
		}
		headerParams.put(name, value);
	}

	/**
	 * A null or empty map is ignored, and headerParams then stays null.
	 */
	public final void addHeaderParams(Map<String, String> params) {
		if (params != null && !params.isEmpty()) {
			if (headerParams == null) {
				headerParams = new HashMap<String, String>();
			}
			headerParams.putAll(params);
		}
	}

	public final Map<String, String> getHeaderParams() {
		return headerParams == null ? null : new HashMap<String, String>(headerParams);
	}

	public final void fillRequestHeader(AbstractRequest<?> request) {
		// Skipped when no headers were added, so the request's headers stay untouched.
		if (headerParams != null && !headerParams.isEmpty()) {
			request.addHeader(headerParams);
		}
	}

	public final String append(String url) {
		return append(url, false);
	}

	final String append(String url, boolean internalInvoke) {
		// Joins the two parts with exactly one slash: base "api/" with "send" or with "/send" both
		// give "api/send". If either side is null or empty, the base comes back unchanged. Only
		// internalInvoke stores the result.
		String target = this.url;

		if (target != null && !target.isEmpty() && url != null && !url.isEmpty()) {
			String pre = "/";
			if (target.endsWith(pre)) {
				target = target.substring(0, target.length() - 1);
			}
			if (url.startsWith(pre)) {
				target += url;
			} else {
				target += pre + url;
			}
			if (internalInvoke) {
				this.url = target;
			}
		}

		return target;
	}

}
