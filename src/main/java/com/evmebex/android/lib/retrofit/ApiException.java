package com.evmebex.android.lib.retrofit;

/**
 * A failed request: the server's errcode/errmsg (with its data, which some errors carry), or a
 * client code: -10001 timeout, -10002 no network, -11000 other.
 */
public class ApiException extends RuntimeException {

    private int errorCode;
    private String errorMsg;
    private Object data;

    public ApiException(int errorCode, String errorMsg) {
        this(errorCode, errorMsg, null);
    }

    public ApiException(int errorCode, String errorMsg, Object data) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Object getData() {
        return data;
    }
}
