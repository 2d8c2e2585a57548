package com.evmebex.android.utils;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;
import com.evmebex.android.core.utils.IOUtils;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作：目录、复制、删除、MIME类型，以及闪屏广告图片的本地缓存
 */
public class FileUtils {

    private static final String SPLASH_DIR = "splash";

    public static void createDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 删除文件或目录(含子目录)
     */
    public static void deleteDir(String path) {
        deleteRecursively(new File(path));
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    private static void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * @param rewrite 目标存在时是否覆盖
     */
    public static boolean copyfile(File fromFile, File toFile, boolean rewrite) {
        if (fromFile == null || !fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
            return false;
        }
        if (toFile.exists()) {
            if (!rewrite) {
                return false;
            }
            toFile.delete();
        }
        File parent = toFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static String getMIMEType(String path) {
        if (StringUtils.isEmptyOrNull(path)) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return "*/*";
        }
        String ext = path.substring(dot + 1).toLowerCase();
        if (ext.equals("apk")) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }

    private static File getSplashDir(Context context) {
        File dir = new File(IOUtils.getRootStoragePath(context) + SPLASH_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String getSplashFileName(String url) {
        return SysUtils.stringToMD5(url);
    }

    /**
     * 闪屏图片的本地路径，文件名是url的MD5
     *
     * @param mustExist 为true时，本地文件不存在则返回null
     */
    public static String getSplashFilePathByUrl(Context context, String url, boolean mustExist) {
        if (StringUtils.isEmptyOrNull(url)) {
            return null;
        }
        File file = new File(getSplashDir(context), getSplashFileName(url));
        if (mustExist && !(file.exists() && file.length() > 0)) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 删除不在keepUrls中的闪屏图片；keepUrls为null时全部删除
     */
    public static void clearSplashFiles(Context context, List<String> keepUrls) {
        List<String> keepNames = new ArrayList<String>();
        if (keepUrls != null) {
            for (String url : keepUrls) {
                if (!StringUtils.isEmptyOrNull(url)) {
                    keepNames.add(getSplashFileName(url));
                }
            }
        }
        File[] files = getSplashDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!keepNames.contains(file.getName())) {
                file.delete();
            }
        }
    }

    /**
     * 在后台线程下载本地还没有的闪屏图片
     */
    public static void downloadSplashFiles(final Context context, final List<String> urls,
                                           final List<V2SplashConfigEntity> entities) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        final List<String> todo = new ArrayList<String>(urls);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : todo) {
                    if (StringUtils.isEmptyOrNull(url)
                            || getSplashFilePathByUrl(context, url, true) != null) {
                        continue;
                    }
                    download(url, new File(getSplashFilePathByUrl(context, url, false)));
                }
            }
        }, "splash-download").start();
    }

    private static void download(String url, File target) {
        File tmp = new File(target.getAbsolutePath() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            copy(in, out);
            out.close();
            out = null;
            tmp.renameTo(target);
        } catch (IOException e) {
            tmp.delete();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
