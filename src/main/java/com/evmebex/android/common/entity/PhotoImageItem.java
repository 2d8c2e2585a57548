package com.evmebex.android.common.entity;

import java.io.Serializable;

/**
 * One picture of the phone's album: its media-store id and file path.
 */
public class PhotoImageItem implements Serializable {

    private String imageId;
    private String imagePath;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
