package com.evmebex.android.core;

import android.content.Context;

/**
 * Volley请求结果回调
 */
public interface IVolleyRequestResult {

    /**
     * @param isSucc  errcode为0时为true
     * @param content 各个service的makeObject结果
     * @param errMsg  错误码和错误信息
     */
    void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg);

    class ErrorMessage {
        private int errorCode;
        private String errorMsg;

        public ErrorMessage(Context context) {
            this(context, 0, "");
        }

        public ErrorMessage(Context context, int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
