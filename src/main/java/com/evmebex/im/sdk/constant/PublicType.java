/*
 * Tags public messages by subtype. fromValue recognizes only 0x0400 (1024) as Secretary and
 * returns Unknown for every other value, never null.
 */
package com.evmebex.im.sdk.constant;

public enum PublicType {

    Unknown(0),
    Secretary(0x0400);

    private int value;

    public static PublicType fromValue(int value) {
        PublicType msgType = Unknown;
        switch (value) {
            case 0x0400:
                msgType = Secretary;
                break;
            default:
                break;
        }
        return msgType;
    }

    PublicType(int v) {
        this.value = v;
    }

    public int getValue() {
        return value;
    }
}
