/*
 * Callbacks for an update download: start, progress with file details, completion with its size,
 * and failure with a code.
 */
package com.evmebex.android.common.update;

/**
 * 更新下载监听
 */
public interface UpdateDownloadListener {
    void onStarted();

    void onProgressChanged(int progress, DownloadFileBean fileBean);

    void onFinished(int completeSize, DownloadFileBean fileBean);

    /**
     * The failure code is the nested enum of UpdateDownloadRequest.
     */
    void onFailure(UpdateDownloadRequest.FailureCode failureCode, DownloadFileBean fileBean);
}
