/*
 * Maps integer friendship codes to enum constants and back: fromValue turns a stored int into a
 * constant, and getValue returns the int each constant carries.
 */
package com.evmebex.im.extension.bean;

/**
 * 好友关系
 */
public enum Friendship {
    NoRelationship(0),  // 不是好友
    Self(1),            // 自己
    Friend(2)           // 好友
    ;

    /**
     * 根据传入的friendship值获取对应的bean对象
     */
    public static Friendship fromValue(int roleValue) {
        // Starts as null, so any code other than 0, 1 or 2 (for example 5) returns null and
        // callers must check for it.
        Friendship friendship = null;
        switch (roleValue) {
            case 0:
                friendship = NoRelationship;
                break;
            case 1:
                friendship = Self;
                break;
            case 2:
                friendship = Friend;
                break;
        }

        return friendship;
    }

    private int value = 0;

    Friendship(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
