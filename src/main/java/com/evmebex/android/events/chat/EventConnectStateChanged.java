package com.evmebex.android.events.chat;

/**
 * 网络状态变化
 */
public class EventConnectStateChanged {

    private final boolean wifi_enable;
    private final boolean mobile_enable;

    public EventConnectStateChanged(boolean wifi_enable, boolean mobile_enable) {
        this.wifi_enable = wifi_enable;
        this.mobile_enable = mobile_enable;
    }

    public boolean isWifi_enable() {
        return wifi_enable;
    }

    public boolean isMobile_enable() {
        return mobile_enable;
    }
}
