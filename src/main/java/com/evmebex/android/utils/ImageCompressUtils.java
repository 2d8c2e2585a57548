package com.evmebex.android.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.FileType;
import com.evmebex.android.core.utils.IOUtils;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传前压缩图片：在后台线程把图片缩放到不超过 MAX_SIDE 并以JPEG写到缓存目录，结果回到主线程。
 * gif不压缩(压缩后就不是动图了)
 */
public class ImageCompressUtils {

    private static final int MAX_SIDE = 1280;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public interface ICompressCallback {
        /**
         * @param outfiles 与输入顺序相同；某张压缩失败时该位置是原路径
         */
        void onCompressed(ArrayList<String> outfiles);
    }

    public static void compress(final String path, final FileCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String out = compressFile(path);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.callback(out != null, out);
                        }
                    }
                });
            }
        }, "image-compress").start();
    }

    public static void compress(final List<String> paths, final ICompressCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> outs = new ArrayList<String>();
                if (paths != null) {
                    for (String path : paths) {
                        String out = compressFile(path);
                        outs.add(out != null ? out : path);
                    }
                }
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCompressed(outs);
                        }
                    }
                });
            }
        }, "image-compress").start();
    }

    /**
     * 缩小到宽高不超过maxWidth x maxHeight(保持比例)
     */
    public static Bitmap compress(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * @return 压缩后的文件路径；gif返回原路径；失败返回null
     */
    private static String compressFile(String path) {
        if (StringUtils.isEmptyOrNull(path) || !new File(path).isFile()) {
            return null;
        }
        if ("gif".equals(FileType.getFileType(path))) {
            return path;
        }
        File dir = new File(IOUtils.getRootStoragePath(MyApplication.appContext) + "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg").getAbsolutePath();
        return ImageUtil.savePictureInPath(path, out, MAX_SIDE, MAX_SIDE) ? out : null;
    }
}
