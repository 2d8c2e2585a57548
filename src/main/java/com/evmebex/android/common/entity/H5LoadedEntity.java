package com.evmebex.android.common.entity;

/**
 * What a web page reports when it has loaded: its page name and url.
 */
public class H5LoadedEntity {

    private String page_name;
    private String url;

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
