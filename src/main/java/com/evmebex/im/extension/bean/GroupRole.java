/*
 * Converts between integer role codes and the three role constants, with fromValue and getValue as
 * inverse mappings.
 */
package com.evmebex.im.extension.bean;

/**
 * Admin-群主, Manager-管理员, Member-群成员
 */
public enum GroupRole {
    /**
     * 成员
     */
    Member(1),

    /**
     * 管理员
     */
    Manger(2),

    /**
     * 群主
     */
    Admin(3)
    ;

    /**
     * 根据传入的roleValue获取对应的bean对象
     * @param roleValue
     * @return
     */
    public static GroupRole fromValue(int roleValue) {
        // Member is the fallback: 1 and any unknown code, such as 0 or 7, return Member rather
        // than null.
        GroupRole role = Member;
        switch (roleValue) {
            case 2:
                role = Manger;
                break;
            case 3:
                role = Admin;
                break;
        }

        return role;
    }

    private int value = 0;
    GroupRole(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
