/*
 * Maps the wire integers 1, 2 and 3 to the three authentication kinds and back. fromValue returns
 * null for any other number, so callers must check the result before using it.
 */
package com.evmebex.im.sdk.constant;

public enum AuthType {

    Hash(1),
    Cookie(2),
    Device(3);

    private int value;

    public static AuthType fromValue(int value) {
        AuthType authType = null;
        switch (value) {
            case 1:
                authType = Hash;
                break;
            case 2:
                authType = Cookie;
                break;
            case 3:
                authType = Device;
                break;
            default:
                break;
        }
        return authType;
    }

    AuthType(int v) {
        this.value = v;
    }

    public int getValue() {
        return value;
    }
}
