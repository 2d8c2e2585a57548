package com.evmebex.android.common.img.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * 一次图片加载的参数：目标View、来源(url或本地文件)、占位图、错误图、尺寸、缓存策略等
 */
public class ImageLoaderOptions {

    /** 磁盘缓存：不缓存、缓存原图、缓存处理后的图、都缓存 */
    public enum DiskCacheStrategy {
        NONE, SOURCE, RESULT, ALL
    }

    /** 先显示缩略图：原图按比例缩小，或另一个(较小的)图片url */
    public static class Thumbnail {
        final float sizeMultiplier;
        final String url;

        public Thumbnail(float sizeMultiplier) {
            this.sizeMultiplier = sizeMultiplier;
            this.url = null;
        }

        public Thumbnail(String url) {
            this.sizeMultiplier = 0;
            this.url = url;
        }
    }

    private final ImageView viewContainer;
    private final String url;
    private final File file;
    private final int placeholderResId;
    private final Drawable placeholderDrawable;
    private final int errorResId;
    private final Drawable errorDrawable;
    private final boolean isTransform;
    private final boolean isFitCenter;
    private final boolean isCircle;
    private final boolean asGif;
    private final int overrideWidth;
    private final int overrideHeight;
    private final DiskCacheStrategy diskCacheStrategy;
    private final Thumbnail thumbnail;
    private final SimpleTarget<Bitmap> target;

    private ImageLoaderOptions(Builder builder) {
        viewContainer = builder.viewContainer;
        url = builder.url;
        file = builder.file;
        placeholderResId = builder.placeholderResId;
        placeholderDrawable = builder.placeholderDrawable;
        errorResId = builder.errorResId;
        errorDrawable = builder.errorDrawable;
        isTransform = builder.isTransform;
        isFitCenter = builder.isFitCenter;
        isCircle = builder.isCircle;
        asGif = builder.asGif;
        overrideWidth = builder.overrideWidth;
        overrideHeight = builder.overrideHeight;
        diskCacheStrategy = builder.diskCacheStrategy;
        thumbnail = builder.thumbnail;
        target = builder.target;
    }

    public ImageView getViewContainer() {
        return viewContainer;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public boolean isTransform() {
        return isTransform;
    }

    public boolean isFitCenter() {
        return isFitCenter;
    }

    public boolean isCircle() {
        return isCircle;
    }

    public boolean isAsGif() {
        return asGif;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    /**
     * 缩略图比例，没有缩略图时为0
     */
    public float getThumbnailSizeMultiplier() {
        return thumbnail == null ? 0 : thumbnail.sizeMultiplier;
    }

    /**
     * 缩略图url，没有时为null
     */
    public String getThumbnailUrl() {
        return thumbnail == null ? null : thumbnail.url;
    }

    public SimpleTarget<Bitmap> getTarget() {
        return target;
    }

    public static class Builder {
        private final ImageView viewContainer;
        private final String url;
        private final File file;
        private int placeholderResId;
        private Drawable placeholderDrawable;
        private int errorResId;
        private Drawable errorDrawable;
        private boolean isTransform;
        private boolean isFitCenter;
        private boolean isCircle;
        private boolean asGif;
        private int overrideWidth;
        private int overrideHeight;
        private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESULT;
        private Thumbnail thumbnail;
        private SimpleTarget<Bitmap> target;

        public Builder(ImageView viewContainer, String url) {
            this.viewContainer = viewContainer;
            this.url = url;
            this.file = null;
        }

        public Builder(ImageView viewContainer, File file) {
            this.viewContainer = viewContainer;
            this.url = null;
            this.file = file;
        }

        public Builder placeholder(int resId) {
            placeholderResId = resId;
            return this;
        }

        public Builder placeholder(Drawable drawable) {
            placeholderDrawable = drawable;
            return this;
        }

        public Builder error(int resId) {
            errorResId = resId;
            return this;
        }

        public Builder error(Drawable drawable) {
            errorDrawable = drawable;
            return this;
        }

        /**
         * 是否先压缩(CompressTransformation)再显示
         */
        public Builder isTransform(boolean isTransform) {
            this.isTransform = isTransform;
            return this;
        }

        public Builder isFitCenter(boolean isFitCenter) {
            this.isFitCenter = isFitCenter;
            return this;
        }

        /**
         * 裁成圆形显示
         */
        public Builder isCircle(boolean isCircle) {
            this.isCircle = isCircle;
            return this;
        }

        public Builder asGif(boolean asGif) {
            this.asGif = asGif;
            return this;
        }

        public Builder override(int width, int height) {
            overrideWidth = width;
            overrideHeight = height;
            return this;
        }

        public Builder diskCacheStrategy(DiskCacheStrategy strategy) {
            diskCacheStrategy = strategy;
            return this;
        }

        public Builder thumbnail(Thumbnail thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        /**
         * 自己处理加载到的Bitmap，此时不会直接设置到View上
         */
        public Builder target(SimpleTarget<Bitmap> target) {
            this.target = target;
            return this;
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}
