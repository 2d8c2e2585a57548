/*
 * Holds a fixed base URL plus optional shared headers, and builds HttpURL objects for single
 * endpoints from them. Headers are copied into each HttpURL when it is created, so headers added
 * here later do not reach URLs already built.
 */
package com.evmebex.im.sdk.http;

import com.litesuits.http.request.param.HttpMethods;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: ApiRoot
 * @Description: 接口根地址
 * 
 */
public class ApiRoot implements Serializable {

	private static final long serialVersionUID = -8668783868115590447L;

	private final String url;
	
	/**
	 * Created lazily on the first addHeaderParam and stays null if no header is ever added.
	 */
	private Map<String, String> headerParams;

	public ApiRoot(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return url;
	}
	
	public final void addHeaderParam(String name, String value) {
		if (headerParams == null) {
			headerParams = new HashMap<String, String>();
		}
		headerParams.put(name, value);
	}

    public final Map<String, String> getHeaderParams() {
        return headerParams == null ? null : new HashMap<String, String>(headerParams);
    }
	
	public final HttpURL createHttpURL(HttpMethods methods, boolean urlEncodedForm, String uri) {
		HttpURL url = new HttpURL(this.url, methods, urlEncodedForm);
		url.addHeaderParams(headerParams);		
		// The internal append writes the joined path back into the new HttpURL, so its getUrl
		// returns base plus uri.
		url.append(uri, true);
		return url;
	}

}
