package com.evmebex.im.sdk;

public final class R {
    public static final class string {
        /** The app name. app_name */
        public static final int app_name=0x7f07047b;
    }
}
