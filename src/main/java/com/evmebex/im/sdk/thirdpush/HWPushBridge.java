/*
 * Contract for an HW push integration: registration, state query, token fetch and deletion, plus a
 * connection check and a connected callback.
 */
package com.evmebex.im.sdk.thirdpush;

import android.content.Context;

public interface HWPushBridge {
    boolean registerHWPush(Context ctx);
    void getState();
    String getToken(Context ctx);
    boolean isConnected();
    void delToken(Context ctx);
    void onConnected();
}
