// Stand-in for lite-http's HttpException (com.litesuits.http, not served by any registry): why a
// request failed (a transport error or a non-2xx status).
package com.litesuits.http.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }
}
