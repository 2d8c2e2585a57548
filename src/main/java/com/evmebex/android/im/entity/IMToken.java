package com.evmebex.android.im.entity;

import java.io.Serializable;

/**
 * IM登录令牌
 */
public class IMToken implements Serializable {
    private static final long serialVersionUID = 5521437918065623402L;
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
