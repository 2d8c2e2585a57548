/*
 * Marks whether a packet body is plain (0) or gzip-compressed (1). fromValue returns null for any
 * other value, so callers must handle a missing format.
 */
package com.evmebex.im.sdk.constant;

public enum PacketFormat {
    Plain(0),
    GZip(1);

    private int value;

    public static PacketFormat fromValue(int value) {
        PacketFormat packetFormat = null;
        switch (value) {
            case 0:
                packetFormat = Plain;
                break;
            case 1:
                packetFormat = GZip;
                break;
            default:
                break;
        }
        return packetFormat;
    }

    PacketFormat(int v) {
        this.value = v;
    }

    public int getValue() {
        return value;
    }

}
