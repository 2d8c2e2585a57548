// Stand-in for lite-http's LiteHttp client (com.litesuits.http, not served by any registry): runs
// requests over HttpURLConnection on a background thread and calls the request's listener.
package com.litesuits.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LiteHttp {

    private static final int TIMEOUT_MS = 20000;

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "lite-http");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LiteHttp() {
    }

    public static Builder build(Context context) {
        return new Builder();
    }

    public static class Builder {
        public LiteHttp create() {
            return new LiteHttp();
        }
    }

    /**
     * Runs the request on a background thread; a cancelled request calls no listener.
     */
    public <T> void executeAsync(final AbstractRequest<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = execute(request);
                final HttpListener<T> listener = request.getHttpListener();
                if (listener == null || request.isCancelled()) {
                    return;
                }
                Runnable callback = new Runnable() {
                    @Override
                    public void run() {
                        if (request.isCancelled()) {
                            return;
                        }
                        if (response.getException() == null) {
                            listener.onSuccess(response.getResult(), response);
                        } else {
                            listener.onFailure(response.getException(), response);
                        }
                    }
                };
                if (listener.isRunOnUiThread()) {
                    mainHandler.post(callback);
                } else {
                    callback.run();
                }
            }
        });
    }

    /**
     * Runs the request on this thread. A non-2xx status or a transport error is set as the
     * response's exception.
     */
    public <T> Response<T> execute(AbstractRequest<T> request) {
        Response<T> response = new Response<T>(request);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getFullUri()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            HttpMethods method = request.getMethod() == null ? HttpMethods.Get : request.getMethod();
            connection.setRequestMethod(method.getMethodName());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            HttpBody body = request.getHttpBody();
            if (body != null && method != HttpMethods.Get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", body.getContentType());
                OutputStream out = connection.getOutputStream();
                try {
                    body.writeTo(out);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            response.setHttpStatus(new HttpStatus(code, connection.getResponseMessage()));
            response.setHeaders(connection.getHeaderFields());
            if (code < 200 || code >= 300) {
                response.setException(new HttpException("HTTP status " + code));
                return response;
            }
            InputStream in = connection.getInputStream();
            try {
                response.setResult(request.parse(in, connection.getContentLength(), charsetOf(connection.getContentType())));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            response.setException(new HttpException(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                param = param.trim();
                if (param.toLowerCase().startsWith("charset=")) {
                    return param.substring("charset=".length()).trim();
                }
            }
        }
        return "UTF-8";
    }
}
