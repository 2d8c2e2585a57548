package com.evmebex.im.extension;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
