package com.evmebex.android.utils.blockprinter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

/**
 * Description：LogMonitor 主线程一条消息处理超过BLOCK_TIME_MS时，打印主线程当时的调用栈
 */
public class LogMonitor {

    private static final String TAG = "LogMonitor";
    private static final long BLOCK_TIME_MS = 1000;

    private static LogMonitor sInstance = new LogMonitor();

    private final Handler mIoHandler;

    private final Runnable mLogRunnable = new Runnable() {
        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                sb.append(element.toString()).append("\n");
            }
            Log.e(TAG, sb.toString());
        }
    };

    private LogMonitor() {
        HandlerThread logThread = new HandlerThread("log");
        logThread.start();
        mIoHandler = new Handler(logThread.getLooper());
    }

    public static LogMonitor getInstance() {
        return sInstance;
    }

    public void startMonitor() {
        mIoHandler.postDelayed(mLogRunnable, BLOCK_TIME_MS);
    }

    public void removeMonitor() {
        mIoHandler.removeCallbacks(mLogRunnable);
    }
}
