/*
 * Static helpers for the update code: one derives a short file name from a path or URL, the other
 * reports the free bytes on the internal data partition.
 */
package com.evmebex.android.common.update;

import android.os.Environment;
import android.os.StatFs;

import com.evmebex.android.core.utils.StringUtils;

import java.io.File;

public class UpdateUtils {
    /**
     * Takes the text after the last "/" when that slash is neither the first nor the last
     * character. Otherwise it returns the whole path when shorter than 10 characters, else its
     * last 10. "/a/b.apk" gives "b.apk" and "/x" gives "/x"; null or empty gives "".
     */
    public static String getFileNameByPath(String path) {
        String name;
        if (StringUtils.isEmptyOrNull(path)) {
            name = "";
        } else {
            int maxLength = 10;
            int length = path.length();
            try {
                int lastIndex = path.lastIndexOf("/");
                if (lastIndex > 0 && lastIndex < length - 1) {
                    name = path.substring(lastIndex + 1, length);
                } else if (length < maxLength) {
                    name = path;
                } else {
                    name = path.substring(length - maxLength, length);
                }
            } catch (Exception e) {
                name = path;
            }
        }
        return name;
    }
    // 获取内部存储剩余空间
    public static long getAvailableInternalMemorySize() {
        // Free bytes are available blocks times block size, both long, so 1000 blocks of 4096
        // bytes give 4096000.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
}
