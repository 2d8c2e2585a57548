// Stand-in for lite-http's HttpStatus (com.litesuits.http, not served by any registry): the status
// line of an HTTP response.
package com.litesuits.http.data;

public class HttpStatus {

    private final int code;
    private final String descreption;

    public HttpStatus(int code, String descreption) {
        this.code = code;
        this.descreption = descreption;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    @Override
    public String toString() {
        return code + " " + descreption;
    }
}
