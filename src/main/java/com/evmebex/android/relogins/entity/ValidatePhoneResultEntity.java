package com.evmebex.android.relogins.entity;

/**
 * /loyouser/validatePhone 的返回：账号是否已注册
 */
public class ValidatePhoneResultEntity {
    private String identity;
    private int exist;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getExist() {
        return exist;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }
}
