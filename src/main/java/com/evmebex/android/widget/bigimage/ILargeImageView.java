/*
 * Contract for a view that shows a possibly very large image, accepting it as a drawable resource,
 * bitmap, drawable or a factory that produces a region decoder, with an optional error drawable.
 * It also exposes whether loading finished, a load listener, the display scale and the image's
 * dimensions.
 */
package com.evmebex.android.widget.bigimage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.evmebex.android.widget.bigimage.factory.BitmapDecoderFactory;

interface ILargeImageView {

    void setImage(@DrawableRes int resId);

    void setImage(BitmapDecoderFactory makeFactory);

    void setImage(BitmapDecoderFactory makeFactory, Drawable errorDrawable);

    void setImageDrawable(Drawable drawable);

    void setImage(Bitmap bitmap);

    void setImage(Drawable drawable);

    BlockImageLoader.OnImageLoadListener getOnImageLoadListener();

    void setOnImageLoadListener(BlockImageLoader.OnImageLoadListener onImageLoadListener);

    boolean hasLoad();

    void setScale(float scale);

    float getScale();

    int getImageWidth();

    int getImageHeight();
}
