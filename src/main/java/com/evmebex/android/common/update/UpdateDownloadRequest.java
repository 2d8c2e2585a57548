/*
 * Downloads one file over HTTP or HTTPS on a worker thread and appends it to a local file,
 * resuming from the length the DownloadFileBean records. run calls makeRequest, which opens the
 * connection with a Range header, checks the response and hands the body stream to the inner
 * DownloadResponseHandler. That handler copies the stream into the file and posts start, progress,
 * finish and failure messages to a main-looper Handler, so listener callbacks run on the main
 * thread. The volatile isDownloading flag links the two threads: the copy loop stops as soon as
 * another thread clears it through setDownloading(false).
 */
package com.evmebex.android.common.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evmebex.im.sdk.util.L;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 更新版本下载类
 */
public class UpdateDownloadRequest implements Runnable {

    /**
     * Supplies the URL, the target path and the length already stored; makeRequest resets that
     * length to 0 when the server ignores Range.
     */
    private DownloadFileBean downloadFileBean;
    private UpdateDownloadListener downloadListener;
    private DownloadResponseHandler downloadResponseHandler;

    /**
     * Volatile because UpdateManager writes it on the caller's thread while the copy loop reads it
     * on the pool thread; clearing it is how pause and stop take effect.
     */
    private volatile boolean isDownloading = false;
    private long fileLength;
    private static final String TAG = "UpdateDownloadRequest";

    public UpdateDownloadRequest(DownloadFileBean downloadFileBean, UpdateDownloadListener downloadListener) {
        this.downloadFileBean = downloadFileBean;
        this.downloadListener = downloadListener;
        this.downloadResponseHandler = new DownloadResponseHandler();
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    /**
     * Entry point for the executor; an IOException or InterruptedException escaping makeRequest
     * becomes one IO or Interrupted failure message.
     */
    @Override
    public void run() {
        try {
            makeRequest();
        } catch (IOException e) {
            e.printStackTrace();
            downloadResponseHandler.sendFailureMessage(FailureCode.IO);
        } catch (InterruptedException e) {
            e.printStackTrace();
            downloadResponseHandler.sendFailureMessage(FailureCode.Interrupted);
        }
    }

    private void makeRequest() throws IOException, InterruptedException {

        Log.e(TAG,"makeRequest");
        // An interrupted worker thread skips the request entirely and sends no message.
        if (!Thread.currentThread().isInterrupted()) {

            //从downloadBean里获得下载链接
            String downLoadUrl = this.downloadFileBean.getDownloadURL();

            // A null or empty URL is reported as UnknownHost without opening any connection.
            if (TextUtils.isEmpty(downLoadUrl)) {
                downloadResponseHandler.sendFailureMessage(FailureCode.UnknownHost);
                return;
            }

            HttpURLConnection connection;

            if (downLoadUrl.startsWith("https")) {

                URL url = new URL(downLoadUrl);
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
                connection = httpsURLConnection;

            } else {
                URL url = new URL(downLoadUrl);
                connection = (HttpURLConnection) url.openConnection();
            }

            //设置URLConnection
            connection.setRequestMethod("GET");
            // Only the connect timeout is set here; reads keep the platform default.
            connection.setConnectTimeout(5000);
            // Asking for identity encoding keeps the body uncompressed, so getContentLength
            // matches the bytes that end up in the file.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");

            long fileLength = 0;
            if (downloadFileBean != null) {
                fileLength = downloadFileBean.getFileLength();
            }

            //从已记录的文件长度处开始请求
            String range = "bytes=" + fileLength + "-";
            // With 1000 bytes already stored the header is "bytes=1000-", asking only for byte
            // 1000 onward.
            connection.setRequestProperty("Range", range);
            connection.connect();

            // 服务器忽略Range时返回整个文件，从头重新写入，不追加到已有数据之后
            if (fileLength > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                new File(downloadFileBean.getFilePath()).delete();
                // sendResponseMessage rereads this length for progress, and the deleted file
                // reopens empty, so writing restarts at offset 0.
                downloadFileBean.setFileLength(0);
            }

            // For a ranged response this is the count of remaining bytes, not the whole file size;
            // it is -1 when the server sends no length.
            int contentLength = connection.getContentLength();
            L.e(TAG,"makeRequest==fileLength:"+fileLength+"==contentLength: "+contentLength);
            // A zero-length body means nothing is left to fetch, so finish is reported without
            // reading the stream.
            if (contentLength == 0) {
                //下载完成
                connection.disconnect();
                downloadResponseHandler.sendFinishMessage();
            } else if (contentLength > UpdateUtils.getAvailableInternalMemorySize()) {
                //没有足够空间存储
                connection.disconnect();
                // Only the bytes still to come are compared with the value
                // UpdateUtils.getAvailableInternalMemorySize returns.
                downloadResponseHandler.sendFailureMessage(FailureCode.MemoryOut);
            } else if (!Thread.currentThread().isInterrupted()) {
                //发送下载信息
                downloadResponseHandler.sendResponseMessage(connection.getInputStream(), contentLength);
            }
        }

    }

    /**
     * Inner class so it can read the outer bean, listener and downloading flag; it streams the
     * body to disk on the worker thread and dispatches results on the main thread.
     */
    public class DownloadResponseHandler {

        protected static final int START_MESSAGE = 1;
        protected static final int PROGRESS_CHANGED = 2;
        protected static final int FINISH_MESSAGE = 3;
        protected static final int FAILURE_MESSAGE = 4;
        /**
         * Counts bytes written in the current session only, excluding earlier sessions; reset by
         * each sendResponseMessage and passed to onFinished.
         */
        private int mCompleteSize = 0;//接收到的数据量


        /**
         * Bound to the main looper, so handleSelfMessage and every listener callback run on the UI
         * thread, whichever thread sends.
         */
        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleSelfMessage(msg);
            }
        };

        //发送开始消息
        protected void sendStratMessage() {
            // Sets the flag again so the copy loop's condition holds when streaming begins.
            setDownloading(true);
            sendMessage(obtainMessage(START_MESSAGE, null));
        }

        //发送下载进度消息
        private void sendProgressChangedMessage(int progress) {
            // The progress value is wrapped in a one-element Object[], the same shape
            // handleSelfMessage unpacks for failures.
            sendMessage(obtainMessage(PROGRESS_CHANGED, new Object[]{progress}));
        }

        //发送下载结束的消息
        protected void sendFinishMessage() {
            // Clearing the flag here lets UpdateManager start a new request for the same URL.
            setDownloading(false);
            sendMessage(obtainMessage(FINISH_MESSAGE, null));
        }

        //发送失败消息
        protected void sendFailureMessage(FailureCode failureCode) {
            setDownloading(false);
            sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{failureCode}));
        }


        /**
         * The fallback path runs the callback synchronously on the sending thread.
         */
        protected void sendMessage(Message msg) {
            if (handler != null) {
                handler.sendMessage(msg);
            } else {
                handleSelfMessage(msg);
            }
        }

        /**
         * The payload must match what handleSelfMessage casts: null for start and finish, a
         * one-element Object[] otherwise.
         */
        protected Message obtainMessage(int responseMessage, Object response) {
            Message msg = null;
            if (handler != null) {
                msg = handler.obtainMessage(responseMessage, response);
            } else {
                msg = Message.obtain();
                msg.what = responseMessage;
                msg.obj = response;
            }
            return msg;
        }

        protected void handleSelfMessage(Message msg) {
            // Message codes other than the four constants fall through and are ignored.
            switch (msg.what) {
                case START_MESSAGE:
                    handlerStart();
                    break;
                case PROGRESS_CHANGED:
                    Object[] response = (Object[]) msg.obj;
                    int progress = (Integer) response[0];
                    handlerProgressChangedMessage(progress);
                    break;
                case FINISH_MESSAGE:
                    onFinish();
                    break;
                case FAILURE_MESSAGE:
                    response = (Object[]) msg.obj;
                    onFailure((FailureCode) response[0]);
                    break;
            }
        }

        public void handlerStart() {
            if (downloadListener != null) {
                downloadListener.onStarted();
            }
        }

        protected void handlerProgressChangedMessage(int progress) {
            if (downloadListener != null) {
                downloadListener.onProgressChanged(progress, downloadFileBean);
            }
        }

        public void onFinish() {
            if (downloadListener != null) {
                downloadListener.onFinished(mCompleteSize, downloadFileBean);
            }
        }

        public void onFailure(FailureCode failureCode) {
            if (downloadListener != null) {
                downloadListener.onFailure(failureCode, downloadFileBean);
            }
        }

        /**
         * Runs on the worker thread and blocks until the stream ends, the flag is cleared or an IO
         * error occurs.
         */
        void sendResponseMessage(InputStream inputStream, int contentLength) {

            RandomAccessFile randomAccessFile = null;
            mCompleteSize = 0;
            byte[] buffer = new byte[1024 * 4];

            long fileLength = 0;
            if (downloadFileBean != null) {
                // Reread from the bean so that a reset made in makeRequest is seen here.
                fileLength = downloadFileBean.getFileLength();
            }

            try {
                randomAccessFile = new RandomAccessFile(downloadFileBean.getFilePath(), "rw");
                long len = randomAccessFile.length();
                L.e(TAG,"len: " + len+"===fileLength: "+fileLength);
                // Seeking to the file's current end appends after bytes stored by a previous
                // session; for a new or just-deleted file this is 0.
                randomAccessFile.seek(len);

                // Start is posted only after the file opens, so an unopenable path yields a
                // failure with no start message.
                sendStratMessage();
                int length = -1;

                int progressCounts = 0;

                long totalStart = System.currentTimeMillis();

                // The flag is checked before every read, so a pause or stop takes effect within
                // one 4 KB chunk; the loop then still reaches the finish message, with
                // mCompleteSize holding only the bytes written so far.
                while ((isDownloading()) && ((length = inputStream.read(buffer)) != -1)) {
                    randomAccessFile.write(buffer, 0, length);
                    mCompleteSize += length;
                    L.i(TAG,"mCompleteSize: " + mCompleteSize+"==length:"+length);
                    // The chunk that reaches the full size skips progress reporting; the finish
                    // message follows instead.
                    if (mCompleteSize < (contentLength + fileLength)) {

                        //30(循环次数)*1024*4(每次读取buffer数组字节大小)=122880B=120KB

                        //进度包含之前已下载的部分fileLength
                        int progress = (int) ((((mCompleteSize + fileLength) * 100) / (contentLength + fileLength)));
                        // Example: 1000 stored bytes, contentLength 3000 and 1500 written now give
                        // (2500*100)/4000 = 62; only every 30th chunk posts, keeping main-thread
                        // traffic low.
                        if (progressCounts % 30 == 0 && progress <= 100) {//每30次循环发送一次进度
                            sendProgressChangedMessage(progress);
                        }
                        if (progress >= 100) {
                            sendProgressChangedMessage(progress);
                        }
                        progressCounts = progressCounts + 1;
                    }
                }
                long totalEnd = System.currentTimeMillis();
                L.e(TAG,"total时间--" + ((totalEnd - totalStart) / 1000f) + "==total速度--" + (mCompleteSize / 1024f) / ((totalEnd - totalStart) / 1000f));
                sendFinishMessage();

            } catch (IOException e) {
                e.printStackTrace();
                sendFailureMessage(FailureCode.IO);
            } finally {
                // Closing both in finally releases the stream and the file even after a write
                // error; a failed close is also reported as IO.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (IOException e) {
                    sendFailureMessage(FailureCode.IO);
                }
            }

        }


    }

    //下载失败码枚举
    public enum FailureCode {
        /**
         * Of these, this class itself sends only UnknownHost, IO, Interrupted and MemoryOut.
         */
        UnknownHost, Socket, SocketTimeout, ConnectTimeout, IO, HttpResponse, Json, Interrupted, MemoryOut
    }
}
