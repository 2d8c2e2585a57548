package com.evmebex.android.rebindgames.entity;

/**
 * Result of the legacy bind services (/bind/bind, /bind/relate): the bind id, the bound game
 * and an optional role info page url.
 */
public class RegisterBindGameSuccessEntity {

    private String bindId;
    private String gameId;
    private String url;

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
