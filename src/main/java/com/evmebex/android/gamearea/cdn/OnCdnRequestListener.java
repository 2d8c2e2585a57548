/*
 * Callback pair through which CdnRequest reports a verified file or a failure, with the game id.
 */
package com.evmebex.android.gamearea.cdn;

public interface OnCdnRequestListener<T> {
    void onSuccessed(T data, String id, String verNum);

    void onFailed(String id, String msg);
}
