/*
 * Tells whether a payload is binary (1) or JSON (2). fromValue treats every value except 1 as
 * JSON, so it never returns null.
 */
package com.evmebex.im.sdk.constant;

public enum PayloadType {
    Binary(1),
    JSON(2);

    private int value;

    public static PayloadType fromValue(int value) {
        PayloadType payloadType = JSON;
        switch (value) {
            case 1:
                payloadType = Binary;
                break;
            default:
                break;
        }
        return payloadType;
    }

    PayloadType(int v) {
        this.value = v;
    }

    public int getValue() {
        return value;
    }
}
