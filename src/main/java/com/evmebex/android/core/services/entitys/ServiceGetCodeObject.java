package com.evmebex.android.core.services.entitys;

/**
 * Phone-binding code from /loyouser/getBindCode; expireTime in milliseconds.
 */
public class ServiceGetCodeObject {

    private String code;
    private long expireTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
