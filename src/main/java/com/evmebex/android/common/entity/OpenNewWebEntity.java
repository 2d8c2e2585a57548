package com.evmebex.android.common.entity;

/**
 * A page that a web link asks to open: its url, title, type (1 = an APK to download), file md5 and extra settings.
 */
public class OpenNewWebEntity {

    private String url;
    private String title;
    private String type;
    private String md5;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
