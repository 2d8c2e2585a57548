/*
 * Contract for an FCM push integration: setup, token fetch, unregistering and config-file name.
 */
package com.evmebex.im.sdk.thirdpush;

import android.content.Context;

public interface FcmPushBridge {
    void init(Context ctx);
    String getToken(Context ctx);
    void unRegister(Context ctx);
    String getJSONFileName(Context ctx);
}
