/*
 * Maps server error codes to named errors: four negative codes and one positive code. fromCode
 * returns null for any code it does not list.
 */
package com.evmebex.im.sdk.constant;

public enum ErrorCode {

    AuthFailed(-1),
    Conflict(-2),
    ServerBusy(-3),
    KickOff(-4),
    DeviceBindError(0x2710);

    private int code;


    public static ErrorCode fromCode(int code) {
        ErrorCode errorCode = null;
        switch (code) {
            case -1:
                errorCode = AuthFailed;
                break;
            case -2:
                errorCode = Conflict;
                break;
            case -3:
                errorCode = ServerBusy;
                break;
            case -4:
                errorCode = KickOff;
                break;
            // 10000 is the decimal form of DeviceBindError's 0x2710, so this case and that
            // constant must be changed together.
            case 10000:
                errorCode = DeviceBindError;
                break;
            default:
                break;
        }
        return errorCode;
    }

    ErrorCode(int c) {
        this.code = c;
    }

    public int getCode() {
        return code;
    }
}
