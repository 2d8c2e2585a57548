package com.evmebex.android.core.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件大小和图片保存
 */
public class FileUtils {
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;

    /**
     * 文件或目录的大小
     *
     * @param sizeType 1: B, 2: KB, 3: MB
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = sizeOf(new File(filePath));
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024.0;
            case SIZETYPE_MB:
                return size / 1048576.0;
            default:
                return size;
        }
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * 把bitmap按类型压缩保存到原文件名加后缀的新文件中
     *
     * @return 新文件路径；失败时返回原路径
     */
    public static String saveToSdCard(Bitmap bitmap, String imagePath, String imageType) {
        if (bitmap == null || StringUtils.isEmptyOrNull(imagePath)) {
            return imagePath;
        }
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(imageType)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        File source = new File(imagePath);
        File dir = new File(IOUtils.getRootStoragePath(com.evmebex.android.common.MyApplication.appContext) + "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + source.getName());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(format, 90, out);
            out.flush();
            return target.getAbsolutePath();
        } catch (IOException e) {
            return imagePath;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
