package com.evmebex.android.common.entity;

import com.evmebex.android.common.img.inter.IImgPath;

import java.io.Serializable;

/**
 * One picture of the phone's album: its media-store id and file path.
 */
public class PhotoImageItem implements Serializable, IImgPath {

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

    @Override
    public String getPath() {
        return imagePath;
    }
}
