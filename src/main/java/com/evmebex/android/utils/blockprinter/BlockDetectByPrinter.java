/*
 * Hooks the main Looper's message logging so that every message it dispatches is bracketed by
 * LogMonitor calls. The Looper prints one line before and one line after handling each message.
 * The start line triggers startMonitor and the finish line triggers removeMonitor.
 */
package com.evmebex.android.utils.blockprinter;

import android.os.Looper;
import android.util.Printer;

/**
 * Description：BlockDetectByPrinter 检测主线程消息的运行时间
 */
public class BlockDetectByPrinter {

    public static void start() {

        // The main Looper holds a single logging printer, so this replaces any printer set
        // earlier, and calling start again swaps in a new one.
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private static final String START = ">>>>> Dispatching";
            private static final String END = "<<<<< Finished";

            @Override
            public void println(String x) {

                if (x.startsWith(START)) {
                    LogMonitor.getInstance().startMonitor();
                }

                if (x.startsWith(END)) {
                    LogMonitor.getInstance().removeMonitor();
                }
            }
        });
    }
}
