package com.evmebex.android.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地图片的解码、缩放、裁剪和保存
 */
public class ImageUtil {

    private static final int DEFAULT_MAX_SIDE = 1280;

    /**
     * 只读取图片的宽高
     */
    public static BitmapFactory.Options getLocalBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 按目标尺寸采样解码，不小于目标尺寸
     */
    public static Bitmap getBitmapFromFile(String path, int width, int height) {
        BitmapFactory.Options options = getLocalBitmapSize(path);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getBitmapFromFile(String path) {
        return getBitmapFromFile(path, DEFAULT_MAX_SIDE, DEFAULT_MAX_SIDE);
    }

    /**
     * 采样解码，并按照exif方向旋转
     */
    public static Bitmap getSmallBitmap(String path, int width, int height) {
        Bitmap bitmap = getBitmapFromFile(path, width, height);
        if (bitmap == null) {
            return null;
        }
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 缩放到不超过maxWidth x maxHeight(保持比例)
     */
    public static Bitmap resizeImage(String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = getSmallBitmap(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 把文件缩放到默认大小后写回原文件
     */
    public static void resizeImage(String path) throws IOException {
        if (!savePictureInPath(path, path, DEFAULT_MAX_SIDE, DEFAULT_MAX_SIDE)) {
            throw new IOException("resize failed: " + path);
        }
    }

    /**
     * 把srcPath缩放后以JPEG保存到destPath(可以相同)
     */
    public static boolean savePictureInPath(String srcPath, String destPath, int maxWidth, int maxHeight) {
        Bitmap bitmap = resizeImage(srcPath, maxWidth, maxHeight);
        if (bitmap == null) {
            return false;
        }
        try {
            return saveBitmap2File(bitmap, destPath, 90);
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * 以JPEG保存
     */
    public static boolean saveBitmap2File(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || StringUtils.isEmptyOrNull(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean saveBitmap2Album(Bitmap bitmap, String path, int quality) {
        return saveBitmap2File(bitmap, path, quality);
    }

    /**
     * 居中裁剪为width x height
     */
    public static Bitmap cropPicBitmap(String path, int width, int height) {
        Bitmap bitmap = getSmallBitmap(path, width, height);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int srcW = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int srcH = Math.min(bitmap.getHeight(), Math.round(height / scale));
        int x = (bitmap.getWidth() - srcW) / 2;
        int y = (bitmap.getHeight() - srcH) / 2;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, x, y, srcW, srcH, matrix, true);
    }

    public static boolean isGif(String path) {
        return "gif".equals(FileType.getFileType(path));
    }

    /**
     * 文件是否小于mb兆
     */
    public static boolean isImageSizeSmallForMB(String path, int mb) {
        File file = new File(path);
        return file.exists() && file.length() < mb * 1024L * 1024L;
    }
}
