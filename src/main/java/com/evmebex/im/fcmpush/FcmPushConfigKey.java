/*
 * Config key that holds the FCM token; its name is the constant's name.
 */
package com.evmebex.im.fcmpush;

import com.evmebex.im.sdk.util.IMConfigToolkit;

public enum FcmPushConfigKey implements IMConfigToolkit.ConfigKey {
    FcmToken;

    @Override
    public String getName() {
        return name();
    }
}
