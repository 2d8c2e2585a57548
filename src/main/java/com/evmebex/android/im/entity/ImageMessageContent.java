package com.evmebex.android.im.entity;

import java.util.HashSet;
import java.util.Set;

/**
 * 图片消息内容
 */
public class ImageMessageContent extends FileMessageContent {
    private static final long serialVersionUID = -1565893287402134576L;
    private String mimeType;
    private int width;
    private int height;
    private String thumbnailUrl;
    private int uploadPercent;
    private boolean sendOriginalImage;

    /**
     * localUrl, downloadStatus and uploadPercent stay on this device.
     */
    private static Set<String> localJSONFields = new HashSet<String>();

    static {
        localJSONFields.add("localUrl");
        localJSONFields.add("downloadStatus");
        localJSONFields.add("uploadPercent");
    }

    @Override
    protected Set<String> getLocalJSONFields() {
        return localJSONFields;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getUploadPercent() {
        return uploadPercent;
    }

    public void setUploadPercent(int uploadPercent) {
        this.uploadPercent = uploadPercent;
    }

    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }
}
