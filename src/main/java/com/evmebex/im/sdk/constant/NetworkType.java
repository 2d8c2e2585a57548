package com.evmebex.im.sdk.constant;

public enum NetworkType {
    WiFi,
    EHRPD,
    HSPAP,
    LTE,
    EVDO_B,
    IDEN,
    HSPA,
    HSUPA,
    HSDPA,
    CDMA_1xRTT,
    CDMA,
    EVDO_0,
    EVDO_A,
    UMTS,
    EDGE,
    GPRS,
    Unknown
}
