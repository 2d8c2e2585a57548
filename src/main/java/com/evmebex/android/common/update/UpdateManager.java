/*
 * Keeps one UpdateDownloadRequest per download URL in a process-wide singleton and runs each one
 * on a cached thread pool. startDownloads creates the target file, submits a request and records
 * it by URL. Pause methods only clear a request's downloading flag and keep the map entry, while
 * stop methods clear the flag and also drop the entry. A request clears its own flag on finish or
 * failure, so a later startDownloads for that URL replaces it with a fresh request, which resumes
 * from the length the bean records.
 */
package com.evmebex.android.common.update;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 多任务下载控制器
 */
public class UpdateManager {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static UpdateManager manager = new UpdateManager();

    /**
     * Keyed by download URL; entries stay after a download ends until they are stopped or removed.
     */
    private Map<String, UpdateDownloadRequest> updateDownloadRequestMap;

    private java.util.concurrent.ThreadPoolExecutor threadPoolExecutor;

    private UpdateManager() {
        // The cached pool makes a new thread whenever none is idle, so downloads of different URLs
        // run side by side.
        threadPoolExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        updateDownloadRequestMap = new HashMap<String, UpdateDownloadRequest>();
    }

    public static UpdateManager getInstance() {
        return manager;
    }


    /**
     * 自定义下载路径
     */
    public void startDownloads(Context context, DownloadFileBean downloadFileBean, UpdateDownloadListener listener) {

        String url = downloadFileBean.getDownloadURL();

        if (updateDownloadRequestMap.containsKey(url)) {

            // An entry whose request is paused, finished or failed is replaced; if it is still
            // downloading the call does nothing, and the new listener is not attached.
            UpdateDownloadRequest downloadRequest = updateDownloadRequestMap.get(url);
            // The downloading flag is set before the request is submitted, so a second quick call
            // for one URL finds it set even before the first request starts streaming.
            if (downloadRequest == null || !downloadRequest.isDownloading()) {
                //不存在"锁"
                checkLocalFilePath(downloadFileBean.getFilePath());
                UpdateDownloadRequest request = new UpdateDownloadRequest(downloadFileBean, listener);
                request.setDownloading(true);
                threadPoolExecutor.submit(request);
                updateDownloadRequestMap.put(url, request);
            }
        } else {
            // First request for this URL; the same steps as the replacement path above.
            checkLocalFilePath(downloadFileBean.getFilePath());
            UpdateDownloadRequest request = new UpdateDownloadRequest(downloadFileBean, listener);
            request.setDownloading(true);
            threadPoolExecutor.submit(request);
            updateDownloadRequestMap.put(url, request);
        }
    }


    /**
     * 暂停下载
     */
    public void pauseDownload(String url) {
        if (updateDownloadRequestMap.containsKey(url)) {
            UpdateDownloadRequest request = updateDownloadRequestMap.get(url);
            if (request != null) {
                // Only the copy loop stops; the entry remains, so isDownLoading and startDownloads
                // still find it.
                request.setDownloading(false);
            }
        }
    }

    /**
     * 暂停所有的任务
     */
    public void pauseAllDownload() {
        for (String urlString : updateDownloadRequestMap.keySet()) {
            UpdateDownloadRequest request = updateDownloadRequestMap.get(urlString);
            if (request != null) {
                request.setDownloading(false);
            }
        }
    }


    /**
     * 停止下载
     */
    public void stopDownload(String url) {
        if (updateDownloadRequestMap.containsKey(url)) {
            UpdateDownloadRequest request = updateDownloadRequestMap.get(url);
            if (request != null) {
                request.setDownloading(false);
            }
            // Once the entry is removed, a later startDownloads treats the URL as new.
            updateDownloadRequestMap.remove(url);
        }
    }


    /**
     * 停止所有的任务
     */
    public void stopAllDownload() {
        for (String urlString : updateDownloadRequestMap.keySet()) {
            UpdateDownloadRequest request = updateDownloadRequestMap.get(urlString);
            if (request != null) {
                request.setDownloading(false);
            }
        }
        updateDownloadRequestMap.clear();
    }

    /**
     * 获取当前任务状态
     */
    public boolean isDownLoading(String url) {

        // Unknown URLs and null entries both report false.
        if (updateDownloadRequestMap != null && updateDownloadRequestMap.containsKey(url)) {
            UpdateDownloadRequest request = updateDownloadRequestMap.get(url);
            if (request != null) {
                return request.isDownloading();
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * 移除下载请求map
     */
    public void removeDownloadRequest(String downloadURL) {
        if (null != updateDownloadRequestMap && !updateDownloadRequestMap.isEmpty()) {
            if (updateDownloadRequestMap.containsKey(downloadURL)) {
                updateDownloadRequestMap.remove(downloadURL);
            }
        }
    }

    /**
     * Makes sure the directory and an empty file exist before the request opens the file with
     * RandomAccessFile; a null path is skipped.
     */
    private void checkLocalFilePath(String localPath) {
        if (localPath == null) {
            return;
        }
        // Takes everything up to the last slash as the directory; a path with no slash yields an
        // empty directory name. Missing parents are created too; if creation fails, the failure
        // surfaces later when the file is opened.
        File dir = new File(localPath.substring(0, localPath.lastIndexOf("/") + 1));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(localPath);
        if (!file.exists()) {
            try {
                // A creation error is only printed; the request still runs and surfaces any
                // problem as an IO failure when it opens the file.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
