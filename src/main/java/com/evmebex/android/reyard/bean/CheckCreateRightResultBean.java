package com.evmebex.android.reyard.bean;

/**
 * Whether the user may post in a yard (create_right 1, the default; any other value: no) and the
 * message to show when not.
 */
public class CheckCreateRightResultBean {

    private int create_right = 1;
    private String msg;

    public int getCreate_right() {
        return create_right;
    }

    public void setCreate_right(int create_right) {
        this.create_right = create_right;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
