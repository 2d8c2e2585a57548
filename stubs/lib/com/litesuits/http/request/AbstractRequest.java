// Stand-in for lite-http's AbstractRequest (com.litesuits.http, not served by any registry): url,
// method, url params, headers, body and listener of one request; subclasses turn the response
// body into their result type.
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethods;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractRequest<T> {

    private final String uri;
    private HttpMethods method = HttpMethods.Get;
    private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
    private HttpBody httpBody;
    private HttpListener<T> httpListener;
    private volatile boolean cancelled;

    protected AbstractRequest(String uri) {
        this.uri = uri;
    }

    /**
     * The uri with the url params appended as a UTF-8 encoded query.
     */
    public String getFullUri() throws UnsupportedEncodingException {
        if (urlParams.isEmpty()) {
            return uri;
        }
        StringBuilder sb = new StringBuilder(uri);
        sb.append(uri.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    public HttpMethods getMethod() {
        return method;
    }

    public AbstractRequest<T> setMethod(HttpMethods method) {
        this.method = method;
        return this;
    }

    public AbstractRequest<T> addUrlParam(String key, String value) {
        urlParams.put(key, value);
        return this;
    }

    public AbstractRequest<T> addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public AbstractRequest<T> addHeader(Map<String, String> map) {
        if (map != null) {
            headers.putAll(map);
        }
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpBody getHttpBody() {
        return httpBody;
    }

    public AbstractRequest<T> setHttpBody(HttpBody httpBody) {
        this.httpBody = httpBody;
        return this;
    }

    public HttpListener<T> getHttpListener() {
        return httpListener;
    }

    public AbstractRequest<T> setHttpListener(HttpListener<T> httpListener) {
        this.httpListener = httpListener;
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Reads the response body (total bytes, or -1 when unknown) into the result.
     */
    public abstract T parse(InputStream in, long total, String charset) throws IOException;
}
