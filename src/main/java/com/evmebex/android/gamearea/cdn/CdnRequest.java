/*
 * Downloads one config file from a URL to a uniquely named file on external storage, checks its
 * MD5 against the expected signature, and reports the file or a failure to an
 * OnCdnRequestListener. requestGameConfigFile first stores the request's parameters in instance
 * fields, then starts the download through UpdateManager. The download callbacks read those
 * fields, so each instance should serve one request at a time.
 */
package com.evmebex.android.gamearea.cdn;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.update.DownloadFileBean;
import com.evmebex.android.common.update.UpdateDownloadListener;
import com.evmebex.android.common.update.UpdateDownloadRequest;
import com.evmebex.android.common.update.UpdateManager;
import com.evmebex.android.utils.MD5Util;
import com.evmebex.im.sdk.util.L;

import java.io.File;
import java.util.UUID;

public class CdnRequest {

    private static final String TAG = CdnRequest.class.getName();
    /**
     * Prefix that is hashed together with the time and a random id to make each download's file
     * name.
     */
    private static String FILE_NAME = "game_area_cdn_data_temp";
    /**
     * The varargs from the last request; only index 1, the game id, is read.
     */
    private String[] cacheKeyparams;
    /**
     * Each version field is overwritten only by a non-null argument, so a call that passes null
     * keeps the earlier value, or null on a fresh instance.
     */
    private String newVerNum;
    private String currVerNum;
    private String signature;
    private String gameId;
    private OnCdnRequestListener onCdnRequestListener;
    private boolean isBindGame = false;

    /**
     * Only records state for the callbacks; it must run before the download starts so that the
     * callbacks see this request's values.
     */
    private void requestCDNData(String uri, final String signature, String currVerNum, String newVerNum, final OnCdnRequestListener onCdnRequestListener, String... cacheKeyparams) {
        if (newVerNum != null) {
            this.newVerNum = newVerNum;
        }
        if (currVerNum != null) {
            this.currVerNum = currVerNum;
        }
        this.signature = signature;
        this.cacheKeyparams = cacheKeyparams;
        this.onCdnRequestListener = onCdnRequestListener;
        // cacheKeyparams needs at least two entries, or indexing throws. A null entry at index 1
        // keeps the previous gameId.
        if (cacheKeyparams[1] != null) {
            gameId = cacheKeyparams[1];
        }
    }

    /**
     * 加载游戏配置文件
     *
     * @param uri                  cdn地址
     * @param signature            签名文件
     * @param currVerNum           当前版本号
     * @param newVerNum            新版本号
     * @param onCdnRequestListener 回调
     * @param cacheKeyparams       缓存条件
     */
    public void requestGameConfigFile(String uri, final String signature, String currVerNum, String newVerNum, final OnCdnRequestListener onCdnRequestListener, String... cacheKeyparams) {
        requestCDNData(uri, signature, currVerNum,
                newVerNum, onCdnRequestListener,
                cacheKeyparams);
        // The result arrives later through the UpdateDownloadListener callbacks, not as a return
        // value.
        downloadGameConfigFileFromCdn(MyApplication.appContext, uri);
    }

    private DownloadFileBean downloadFileFromCdn(String downloadUrl) {
        L.d(TAG, "downloadFileFromCdn url =" + downloadUrl);
        // Hashing the name with the current time and a random id gives each download its own file,
        // so concurrent requests do not write to the same path.
        String fileName = MD5Util.getMD5String(FILE_NAME + System.currentTimeMillis() + UUID.randomUUID());
        // The file goes into an "evmebex" folder under the external storage root, named by the
        // hash computed above.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "evmebex" + File.separator + fileName;
        L.d(TAG, "ffilePath = " + filePath);
        DownloadFileBean downloadFileBean = new DownloadFileBean();
        // The length starts at 0 because nothing has been downloaded yet.
        downloadFileBean.setFileLength(0);
        downloadFileBean.setFileName(fileName);
        downloadFileBean.setFilePath(filePath);
        downloadFileBean.setDownloadURL(downloadUrl);
        return downloadFileBean;
    }

    public void downloadGameConfigFileFromCdn(Context context, String url) {
        DownloadFileBean downloadFileBean = downloadFileFromCdn(url);
        UpdateManager.getInstance().startDownloads(context, downloadFileBean, new UpdateDownloadListener() {
            @Override
            public void onStarted() {
                L.d(TAG, "file download onStarted");
            }

            @Override
            public void onProgressChanged(int i, DownloadFileBean downloadFileBean) {
                L.d(TAG, "file download onProgressChanged");
            }

            @Override
            public void onFinished(int completeSize, DownloadFileBean downloadFileBean) {
                if (downloadFileBean != null) {
                    String downloadUrl = downloadFileBean.getDownloadURL();
                    // The finished request is removed from UpdateManager by its URL on both the
                    // success path and the failure path.
                    UpdateManager.getInstance().removeDownloadRequest(downloadUrl);
                }
                if (onCdnRequestListener != null) {
                    File cdnFile = null;
                    // A complete size of 0 or less counts as failure without reading the file.
                    if (completeSize > 0) {
                        cdnFile = new File(downloadFileBean.getFilePath());
                        // A file whose MD5 does not equal the signature is discarded. For example,
                        // a truncated file hashes differently and is reported as
                        // "downloadFile==null", the same as an empty download.
                        if (!verication(cdnFile, signature)) {
                            cdnFile = null;
                        }
                    }
                    if (cdnFile == null) {
                        onCdnRequestListener.onFailed(gameId, "downloadFile==null");
                    } else {
                        // newVerNum is null when no caller ever supplied a version.
                        onCdnRequestListener.onSuccessed(cdnFile, gameId, newVerNum);
                    }
                }
            }

            @Override
            public void onFailure(UpdateDownloadRequest.FailureCode failureCode, DownloadFileBean downloadFileBean) {
                if (onCdnRequestListener != null) {
                    onCdnRequestListener.onFailed(gameId, "CDN downLoad failed");
                }
                if (downloadFileBean != null) {
                    String downloadUrl = downloadFileBean.getDownloadURL();
                    UpdateManager.getInstance().removeDownloadRequest(downloadUrl);
                }
            }
        });
    }

    /**
     * Compares the file's MD5 with the signature using case-sensitive equals. An empty hash, or a
     * null signature, gives false.
     */
    private boolean verication(File file, String signature) {
        String fileMd5 = MD5Util.getMD5(file);
        if (TextUtils.isEmpty(fileMd5)) {
            return false;
        } else {
            return fileMd5.equals(signature);
        }
    }

    public void setBindGame(boolean bindGame) {
        isBindGame = bindGame;
    }
}
