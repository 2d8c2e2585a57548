package com.evmebex.android.common.img.imageload;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.img.imageload.glide.IGlideLoaderstrategy;

/**
 * 图片加载入口，具体由 IGlideLoaderstrategy(Glide)完成
 */
public class ImageLoaderManager {

    private static ImageLoaderManager instance;
    private final IGlideLoaderstrategy mStrategy = new IGlideLoaderstrategy();

    private ImageLoaderManager() {
        mStrategy.init(MyApplication.appContext);
    }

    public static synchronized ImageLoaderManager getInstance() {
        if (instance == null) {
            instance = new ImageLoaderManager();
        }
        return instance;
    }

    public void showImage(@NonNull ImageLoaderOptions options) {
        mStrategy.showImage(options);
    }

    /**
     * 加载期间显示进度View，结束后隐藏
     */
    public void showImage(@NonNull ImageLoaderOptions options, final View progressView) {
        showImage(options, null, progressView);
    }

    /**
     * 加载期间显示百分比文字和进度View，结束后隐藏
     */
    public void showImage(@NonNull ImageLoaderOptions options, final TextView percentageView, final View progressView) {
        setVisible(percentageView, true);
        setVisible(progressView, true);
        mStrategy.showImage(options, new IGlideLoaderstrategy.OnLoadFinished() {
            @Override
            public void onFinished(boolean success) {
                setVisible(percentageView, false);
                setVisible(progressView, false);
            }
        });
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void downloadImage(Context context, String url, IGlideLoaderstrategy.IDownloadCallback callback) {
        mStrategy.downloadImage(context, url, callback);
    }

    public void pause(Context context) {
        mStrategy.pause(context);
    }

    public void resume(Context context) {
        mStrategy.resume(context);
    }

    public void cleanMemory() {
        mStrategy.cleanMemory();
    }
}
