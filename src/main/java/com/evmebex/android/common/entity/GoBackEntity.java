package com.evmebex.android.common.entity;

/**
 * Where a web page asks to go back to: url, title and extra settings.
 */
public class GoBackEntity {

    private String url;
    private String title;
    private String ext;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
