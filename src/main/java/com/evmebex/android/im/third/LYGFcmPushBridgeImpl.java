/*
 * Plugs the FCM push bridge into this app by overriding only getJSONFileName, which returns a
 * fixed file name whatever Context is passed.
 */
package com.evmebex.android.im.third;

import android.content.Context;

import com.evmebex.im.fcmpush.FcmPushBridgeImpl;

public class LYGFcmPushBridgeImpl extends FcmPushBridgeImpl {
    @Override
    public String getJSONFileName(Context context) {
        // 这里设置google-services.json文件的名字
        return "google-services.json";

    }
}
