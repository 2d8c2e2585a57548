/*
 * Config key for IMConfigToolkit, whose name is the constant's name.
 */
package com.evmebex.im.extension.util;

import com.evmebex.im.sdk.util.IMConfigToolkit;

public enum IMExtensionConfigKey implements IMConfigToolkit.ConfigKey {

    FriendsVersion;

    public String getName() {
        return name();
    }

}
