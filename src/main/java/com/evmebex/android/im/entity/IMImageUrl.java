package com.evmebex.android.im.entity;

import java.io.Serializable;

/**
 * 聊天图片地址(本地文件或远程地址)
 */
public class IMImageUrl implements Serializable {
    private static final long serialVersionUID = 2736183104961527240L;
    private String url;
    private boolean local;
    private String mimeType;
    private String fileName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
