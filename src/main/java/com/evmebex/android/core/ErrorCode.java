package com.evmebex.android.core;

import android.content.Context;

/**
 * 客户端本地错误码
 */
public class ErrorCode {
    /** 没有网络 */
    public static final int NETWORK_UNAVAILABLE = 1000;
    /** 请求过于频繁 */
    public static final int REQUEST_TOO_FREQUENT = 1001;
    /** 没有请求对象 */
    public static final int NO_REQUEST = 1002;
    /** 返回数据无法解析 */
    public static final int PARSE_ERROR = 1003;
    /** 请求失败 */
    public static final int REQUEST_FAILED = 1004;

    public static String parse(Context context, int code) {
        switch (code) {
            case NETWORK_UNAVAILABLE:
                return "Network unavailable";
            case REQUEST_TOO_FREQUENT:
                return "Requests too frequent, please try again later";
            case NO_REQUEST:
                return "Request not created";
            case PARSE_ERROR:
                return "Unexpected response from server";
            case REQUEST_FAILED:
                return "Request failed, please try again";
            default:
                return "Unknown error (" + code + ")";
        }
    }
}
