package com.evmebex.im.sdk.constant;

public enum ConnectionState {
    Normal,
    Closed,
    Stoped,
    Destroyed
}
