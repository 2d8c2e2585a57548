/*
 * Classifies messages by an integer kind. fromValue maps unlisted numbers, including 0 and the gap
 * from 6 to 8, to Unknown, so it never returns null.
 */
package com.evmebex.im.sdk.constant;

public enum MessageType {
    Unknown(0),
    System(1),
    Group(2),
    Public(3),
    Private(4),
    RoomChat(5),
    Notification(9),
    Command(10);

    private int value;

    public static MessageType fromValue(int value) {
        MessageType msgType = Unknown;
        switch (value) {
            case 1:
                msgType = System;
                break;
            case 2:
                msgType = Group;
                break;
            case 3:
                msgType = Public;
                break;
            case 4:
                msgType = Private;
                break;
            case 5:
                msgType = RoomChat;
                break;
            case 9:
                msgType = Notification;
                break;
            case 10:
                msgType = Command;
                break;
            default:
                break;
        }
        return msgType;
    }

    MessageType(int v) {
        this.value = v;
    }

    public int getValue() {
        return value;
    }

    /**
     * Four of the eight kinds count as chat: Private, Group, Public and RoomChat. System,
     * Notification, Command and Unknown do not.
     */
    public boolean isChatMessage() {
        return this == Private || this == Group || this == Public || this == RoomChat;
    }
}
