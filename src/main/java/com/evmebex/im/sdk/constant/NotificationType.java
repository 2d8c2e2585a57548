package com.evmebex.im.sdk.constant;

/**
 * Notification style; the values are distinct bit flags, so the masks built in NotificationToolkit
 * tell the three kinds apart.
 */
public enum NotificationType {
    VibrateOnly(1),
    SoundOnly(2),
    VibrateSound(4);

    private int value;

    NotificationType(int v) {
        this.value = v;
    }

    public int getValue() {
        return value;
    }
}
