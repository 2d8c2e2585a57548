package com.evmebex.android.common.img.imageload.glide.module;

public interface CustomImageSizeModel {
    /**
     * Override this method to define the URL for the specified requested dimensions.
     *
     * @param width  the width
     * @param height the height
     * @return the URL
     */
    String requestCustomSizeUrl(int width, int height);
}
