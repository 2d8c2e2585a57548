/*
 * Reacts to a Firebase token refresh. It stores the new token, drops pending work on the shared
 * FcmUtil handler, clears the saved device binding, and asks IMPushService to bind the device
 * using the token. A null token only removes the stored token.
 */
package com.evmebex.im.fcmpush;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.evmebex.im.sdk.IMPushService;
import com.evmebex.im.sdk.util.IMConfigToolkit;

public class FcmInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        if(token != null) {
            IMConfigToolkit.putString(this, FcmPushConfigKey.FcmToken, token);
            FcmUtil.getHandler().removeCallbacksAndMessages(null);
            IMConfigToolkit.remove(this, IMConfigToolkit.IMConfigKey.UserDeviceBindValue);
            Intent fcmBindIntent = new Intent(this, IMPushService.class);
            fcmBindIntent.setAction("com.laoyuegoux.im.bind_fcm_device");
            fcmBindIntent.putExtra("fcm_token", token);
            startService(fcmBindIntent);
        } else {
            IMConfigToolkit.remove(this, FcmPushConfigKey.FcmToken);
        }
    }

}
