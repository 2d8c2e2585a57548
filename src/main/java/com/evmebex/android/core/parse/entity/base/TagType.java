/*
 * Maps tag kinds to fixed integer codes in both directions: each constant carries its code, which
 * getEnumNum returns, and the package-private valueOf(int) turns a code back into a constant,
 * returning UNKNOWN for any code it does not list.
 */
package com.evmebex.android.core.parse.entity.base;

public enum  TagType {
    /**
     * 未知标签
     */
    UNKNOWN(0),
    /**
     * 收藏的标签
     */
    FAV(1),
    /**
     * 点击过的标签，但没有收藏
     */
    CLICKED(2),
    /**
     * 好友标签
     */
    FRIENDS(30001),
    /**
     * 同组标签
     */
    SELF_GROUP(30002),
    /**
     * 陌生人标签
     */
    STRANGER(30003),
    /**
     * 官方消息
     */
    SYSMSG(30007),
    /**
     * 通讯录好友
     */
    PCONTART(30008),
    /**
     * 官方秘书
     */
    SECRETARY(30009),
    /**
     * 推荐
     */
    RECOMMEND(30010);

    private int sign = 0;
    TagType(int signNum){
        sign = signNum;
    }

    public int getEnumNum(){
        return sign;
    }

    /**
     * A chained conditional lookup that tests the codes in turn, so 30003 yields STRANGER and an
     * unlisted code such as 5 falls through to UNKNOWN.
     */
    static TagType valueOf(int num){
        return num == 0 ? UNKNOWN : num == 1 ? FAV : num == 2 ? CLICKED : num == 30001 ? FRIENDS : num == 30002 ? SELF_GROUP : num == 30003 ? STRANGER : num == 30004 ? SELF_GROUP : num == 30007 ? SYSMSG : num == 30008 ? PCONTART : num == 30009 ? SECRETARY : num == 30010 ? RECOMMEND : UNKNOWN;
    }
}
