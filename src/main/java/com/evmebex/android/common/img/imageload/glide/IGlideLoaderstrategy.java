package com.evmebex.android.common.img.imageload.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.evmebex.android.common.img.imageload.IImageLoaderstrategy;
import com.evmebex.android.common.img.imageload.ImageLoaderOptions;

import java.io.File;

/**
 * 用Glide 3加载图片
 */
public class IGlideLoaderstrategy implements IImageLoaderstrategy {

    public interface IDownloadCallback {
        void onDownloadSuccess(File file);

        void onDownFailed();
    }

    /** 加载结束(成功或失败)时的回调，用来隐藏进度 */
    public interface OnLoadFinished {
        void onFinished(boolean success);
    }

    private Context mAppContext;

    @Override
    public void init(Context applicationContext) {
        mAppContext = applicationContext.getApplicationContext();
    }

    @Override
    public void showImage(@NonNull ImageLoaderOptions opts) {
        showImage(opts, null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void showImage(@NonNull ImageLoaderOptions opts, final OnLoadFinished finished) {
        View view = opts.getViewContainer();
        if (view == null || isDestroyed(view.getContext())) {
            return;
        }
        RequestManager manager = Glide.with(view.getContext());
        DrawableTypeRequest<?> request = opts.getFile() != null
                ? manager.load(opts.getFile())
                : manager.load(opts.getUrl());
        GenericRequestBuilder builder;
        if (opts.getTarget() != null) {
            builder = opts.isFitCenter() ? request.asBitmap().fitCenter() : request.asBitmap();
        } else if (opts.isAsGif()) {
            builder = opts.isFitCenter() ? request.asGif().fitCenter() : request.asGif();
        } else {
            DrawableRequestBuilder drawable = request;
            if (opts.isFitCenter()) {
                drawable = drawable.fitCenter();
            }
            if (opts.isTransform()) {
                drawable = drawable.transform(new CompressTransformation(view.getContext()));
            }
            if (opts.isCircle()) {
                drawable = drawable.transform(new CircleTransformation(view.getContext()));
            }
            if (opts.getThumbnailUrl() != null) {
                drawable = drawable.thumbnail(manager.load(opts.getThumbnailUrl()));
            }
            builder = drawable;
        }
        apply(builder, opts);
        if (finished != null) {
            builder.listener(new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    finished.onFinished(false);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache,
                                               boolean isFirstResource) {
                    finished.onFinished(true);
                    return false;
                }
            });
        }
        if (opts.getTarget() != null) {
            builder.into(opts.getTarget());
        } else {
            builder.into(opts.getViewContainer());
        }
    }

    @SuppressWarnings("rawtypes")
    private static void apply(GenericRequestBuilder builder, ImageLoaderOptions opts) {
        Drawable placeholder = opts.getPlaceholderDrawable();
        if (placeholder != null) {
            builder.placeholder(placeholder);
        } else if (opts.getPlaceholderResId() != 0) {
            builder.placeholder(opts.getPlaceholderResId());
        }
        Drawable error = opts.getErrorDrawable();
        if (error != null) {
            builder.error(error);
        } else if (opts.getErrorResId() != 0) {
            builder.error(opts.getErrorResId());
        }
        if (opts.getOverrideWidth() > 0 && opts.getOverrideHeight() > 0) {
            builder.override(opts.getOverrideWidth(), opts.getOverrideHeight());
        }
        builder.diskCacheStrategy(toGlide(opts.getDiskCacheStrategy()));
        if (opts.getThumbnailSizeMultiplier() > 0) {
            builder.thumbnail(opts.getThumbnailSizeMultiplier());
        }
    }

    private static DiskCacheStrategy toGlide(ImageLoaderOptions.DiskCacheStrategy strategy) {
        if (strategy == null) {
            return DiskCacheStrategy.RESULT;
        }
        switch (strategy) {
            case NONE:
                return DiskCacheStrategy.NONE;
            case SOURCE:
                return DiskCacheStrategy.SOURCE;
            case ALL:
                return DiskCacheStrategy.ALL;
            default:
                return DiskCacheStrategy.RESULT;
        }
    }

    private static boolean isDestroyed(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    /**
     * 下载原图到Glide的磁盘缓存，回调在主线程
     */
    public void downloadImage(Context context, String url, final IDownloadCallback callback) {
        Glide.with(context.getApplicationContext()).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                callback.onDownloadSuccess(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callback.onDownFailed();
            }
        });
    }

    public void pause(Context context) {
        if (!isDestroyed(context)) {
            Glide.with(context).pauseRequests();
        }
    }

    public void resume(Context context) {
        if (!isDestroyed(context)) {
            Glide.with(context).resumeRequests();
        }
    }

    /** 在后台线程调用：清磁盘缓存，内存缓存到主线程清 */
    @Override
    public void cleanMemory() {
        if (mAppContext != null) {
            final Glide glide = Glide.get(mAppContext);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    glide.clearMemory();
                }
            });
            glide.clearDiskCache();
        }
    }
}
