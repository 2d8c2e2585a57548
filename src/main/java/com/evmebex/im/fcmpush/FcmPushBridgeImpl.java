package com.evmebex.im.fcmpush;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.evmebex.im.sdk.thirdpush.FcmPushBridge;
import com.evmebex.im.sdk.util.IMConfigToolkit;

/**
 * FCM bridge: keeps the Firebase instance token in the IM config; FcmInstanceIdService updates it
 * on refresh. Created by reflection, so it keeps a public no-arg constructor.
 */
public class FcmPushBridgeImpl implements FcmPushBridge {

    @Override
    public void init(Context ctx) {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null && !token.isEmpty()) {
            IMConfigToolkit.putString(ctx, FcmPushConfigKey.FcmToken, token);
        }
    }

    @Override
    public String getToken(Context ctx) {
        return IMConfigToolkit.getString(ctx, FcmPushConfigKey.FcmToken);
    }

    @Override
    public void unRegister(Context ctx) {
        IMConfigToolkit.remove(ctx, FcmPushConfigKey.FcmToken);
    }

    @Override
    public String getJSONFileName(Context ctx) {
        return "google-services.json";
    }
}
