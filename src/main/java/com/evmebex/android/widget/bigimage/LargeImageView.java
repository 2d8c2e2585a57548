package com.evmebex.android.widget.bigimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evmebex.android.widget.bigimage.factory.BitmapDecoderFactory;

/**
 * ImageView for pictures that may be too large to decode whole: given a decoder factory it decodes
 * the picture off the main thread at a size fitting the screen, and shows the error drawable if
 * that fails. It remembers the picture's full size and tells the load listener.
 */
public class LargeImageView extends ImageView implements ILargeImageView {

    private BlockImageLoader.OnImageLoadListener onImageLoadListener;
    private boolean hasLoad;
    private float scale = 1f;
    private int imageWidth;
    private int imageHeight;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImage(int resId) {
        setImage(getResources().getDrawable(resId));
    }

    @Override
    public void setImage(BitmapDecoderFactory makeFactory) {
        setImage(makeFactory, null);
    }

    @Override
    public void setImage(final BitmapDecoderFactory makeFactory, final Drawable errorDrawable) {
        hasLoad = false;
        final int maxWidth = getResources().getDisplayMetrics().widthPixels;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BlockImageLoader loader = new BlockImageLoader();
                try {
                    final Bitmap bitmap = loader.load(makeFactory, maxWidth);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                            loaded(loader.getImageWidth(), loader.getImageHeight());
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorDrawable != null) {
                                setImageDrawable(errorDrawable);
                            }
                            if (onImageLoadListener != null) {
                                onImageLoadListener.onLoadFail(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
        loaded(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void setImage(Drawable drawable) {
        setImageDrawable(drawable);
        loaded(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    private void loaded(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        hasLoad = true;
        if (onImageLoadListener != null) {
            onImageLoadListener.onLoadImageSize(width, height);
        }
    }

    @Override
    public BlockImageLoader.OnImageLoadListener getOnImageLoadListener() {
        return onImageLoadListener;
    }

    @Override
    public void setOnImageLoadListener(BlockImageLoader.OnImageLoadListener onImageLoadListener) {
        this.onImageLoadListener = onImageLoadListener;
    }

    @Override
    public boolean hasLoad() {
        return hasLoad;
    }

    /** Enlarges the shown picture about the view's centre; 1 is its fitted size. */
    @Override
    public void setScale(float scale) {
        this.scale = scale;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public int getImageWidth() {
        return imageWidth;
    }

    @Override
    public int getImageHeight() {
        return imageHeight;
    }
}
