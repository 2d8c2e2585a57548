/*
 * Maps command codes to three kinds. fromValue falls back to Other for 1 and for any unmatched
 * code, so it never returns null.
 */
package com.evmebex.im.sdk.constant;

public enum CMDType {
    Other(1),
    WebClientLogin(2),
    WebClientLogout(3);

    private int value;

    public static CMDType fromValue(int value) {
        CMDType cmdType = Other;
        switch (value) {
            case 2:
                cmdType = WebClientLogin;
                break;
            case 3:
                cmdType = WebClientLogout;
                break;
        }
        return cmdType;
    }

    CMDType(int v) {
        this.value = v;
    }

    public int getValue() {
        return value;
    }
}
