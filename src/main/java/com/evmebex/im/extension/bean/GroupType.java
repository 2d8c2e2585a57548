/*
 * Converts between integer group-type codes and the two type constants.
 */
package com.evmebex.im.extension.bean;

/**
 * 群类型
 */
public enum GroupType {
    /**
     * 讨论组
     */
    DiscussionGroup(0),

    /**
     * 群
     */
    Group(1)
    ;

    /**
     * 根据传入的type值获取对应的bean对象
     * @param type
     * @return
     */
    public static GroupType fromValue(int type) {
        // Defaults to Group, so only 0 yields DiscussionGroup; 1, -1 or 9 all yield Group.
        GroupType group = Group;
        switch (type) {
            case 0:
                group = DiscussionGroup;
                break;
        }

        return group;
    }

    private int value = 0;
    GroupType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
