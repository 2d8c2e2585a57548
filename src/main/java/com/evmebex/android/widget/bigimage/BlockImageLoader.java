package com.evmebex.android.widget.bigimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import com.evmebex.android.widget.bigimage.factory.BitmapDecoderFactory;

import java.io.IOException;

/**
 * Decodes a possibly very large image through a region decoder at the smallest power-of-two
 * reduction that still gives at least the wanted width, so it fits in memory.
 */
public class BlockImageLoader {

    public interface OnImageLoadListener {
        /** The image's full size is known and its picture is shown. */
        void onLoadImageSize(int imageWidth, int imageHeight);

        void onLoadFail(Exception e);
    }

    private int imageWidth;
    private int imageHeight;

    /**
     * Decodes the whole image no narrower than maxWidth (when the image is that wide). 0 or less
     * decodes it at full size.
     */
    public Bitmap load(BitmapDecoderFactory factory, int maxWidth) throws IOException {
        BitmapRegionDecoder decoder = factory.made();
        try {
            imageWidth = decoder.getWidth();
            imageHeight = decoder.getHeight();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (maxWidth > 0 && imageWidth / (options.inSampleSize * 2) >= maxWidth) {
                options.inSampleSize *= 2;
            }
            return decoder.decodeRegion(new Rect(0, 0, imageWidth, imageHeight), options);
        } finally {
            decoder.recycle();
        }
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}
