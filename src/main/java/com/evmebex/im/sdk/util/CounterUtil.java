/*
 * Maps a retry count to a wait in milliseconds that grows from 3 s to 5 min.
 */
package com.evmebex.im.sdk.util;

// 计数下次等待的时间
public class CounterUtil {
    public static long getSleepTime(int count) {
        long timeDiff = 0;
        // Counts 0 to 6 give 3000, 20000, 30000, 60000, 90000, 180000 and 300000 ms; any other
        // count, including negatives and 7 or above, falls through and returns 0.
        switch (count) {
            case 0:
                timeDiff = 1000 * 3;
                break;
            case 1:
                timeDiff = 1000 * 20;
                break;
            case 2:
                timeDiff = 1000 * 30;
                break;
            case 3:
                timeDiff = 1000 * 60;
                break;
            case 4:
                timeDiff = 1000 * 60 + 1000 * 30;
                break;
            case 5:
                timeDiff = 1000 * 60 * 3;
                break;
            case 6:
                timeDiff = 1000 * 60 * 5;
                break;
        }
        return timeDiff;
    }
}
