/*
 * Names the eight packet kinds, numbered 1 to 8, and converts a wire number back to its constant
 * through fromValue.
 */
package com.evmebex.im.sdk.constant;

public enum PacketType {

    MessageDeliveryReport(1),
    ContentMessageList(2),
    Response(3),
    HeartbeatReq(4),
    HeartbeatResp(5),
    AuthRequest(6),
    SysCMD(7),
    SysReport(8);

    private int value;

    public static PacketType fromValue(int value) {
        PacketType packetType = null;
        // There is no default branch, so 0, negative numbers and values above 8 leave packetType
        // null. Callers must handle a null result before switching on it.
        switch (value) {
            case 1:
                packetType = MessageDeliveryReport;
                break;
            case 2:
                packetType = ContentMessageList;
                break;
            case 3:
                packetType = Response;
                break;
            case 4:
                packetType = HeartbeatReq;
                break;
            case 5:
                packetType = HeartbeatResp;
                break;
            case 6:
                packetType = AuthRequest;
                break;
            case 7:
                packetType = SysCMD;
                break;
            case 8:
                packetType = SysReport;
                break;
        }
        return packetType;
    }

    PacketType(int v) {
        this.value = v;
    }

    public int getValue() {
        return value;
    }
}
