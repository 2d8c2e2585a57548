/*
 * Manages a downloaded update apk. It builds an apk directory under the root storage path and
 * streams a response body into a file named from the version. It records the file name and the
 * expected byte size in settings under NEW_VERSION_NAME and NEW_VERSION_SIZE. The check methods
 * read those two settings back, compare them with the file on disk, and delete a file that has the
 * wrong size or cannot be parsed as a package. installApk hands a finished file to the system
 * installer, and clearNewVersionInfo removes the file and the recorded update keys once the
 * running version matches the recorded installed one.
 */
package com.evmebex.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.IOUtils;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.im.sdk.util.L;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;

/**
 * 版本更新工具
 */
public class NewVersionUtil {
    /**
     * These constants are keys for values stored through SettingUtil. In this class only
     * NEW_VERSION_INSTALLED, NEW_VERSION_NAME and NEW_VERSION_SIZE are read, and
     * clearNewVersionInfo deletes a listed subset of the keys.
     */
    public static final String SHOW_DIALOG_UPDATE = "SHOW_DIALOG_UPDATE";// 是否显示更新对话框
    public static final String SHOW_DIALOG_INSTALL = "SHOW_DIALOG_INSTALL";// 是否显示安装对话框
    public static final String NEW_VERSION_INSTALLED = "NEW_VERSION_INSTALLED";// 已安装的新版本

    public static final String INSTALL_NEW_VERSION = "INSTALL_NEW_VERSION";// 是否安装新版本
    public static final String FORCE_UPDATE = "FORCE_UPDATE";// 是否强制更新
    public static final String UPDATE_LOG = "UPDATE_LOG";// 更新日志
    public static final String UPDATE_TITLE = "UPDATE_TITLE";// 更新标题
    public static final String UPDATE_SIZE = "UPDATE_SIZE";// 更新大小
    public static final String UPDATE_URL = "UPDATE_URL";// 更新地址
    public static final String NEW_VERSION_NAME = "NEW_VERSION_NAME";// 新版本名字
    public static final String NEW_VERSION_SIZE = "NEW_VERSION_SIZE";// 新版本apk大小
    /**
     * appendFile resets this flag to false when a transfer ends, whether the transfer succeeded or
     * failed.
     */
    public static Boolean sIsDownloading = false;// 字段标记程序是否在下载中

    /**
     * 检验新版本apk文件是否存在
     * {文件大小与记录的大小不一致时删除该apk}
     */
    public static boolean checkNewVersionFile(Context context) {
        // This runs first so that, when the recorded installed version is already running, the apk
        // and its settings are deleted. The name read below is then empty, so the method returns
        // false.
        clearNewVersionInfo(context);
        String apkName = SettingUtil.readString(MyApplication.getInstance(), NEW_VERSION_NAME,
                "");
        if (!TextUtils.isEmpty(apkName)) {
            String filename = getNewVersioinFilePath(context);
            filename += apkName;

            File f = new File(filename);
            if (f.exists()) {
                // A missing size record reads as 0, so any non-empty file fails the comparison and
                // is deleted.
                long size = SettingUtil.readLong(MyApplication.getInstance(), NEW_VERSION_SIZE, 0);
                if (f.length() == size) {
                    return true;
                } else {
                    f.delete();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Reports the state of the stored apk as one number. It returns 0 when nothing usable is on
     * disk and -1 when the file size matches the record and the file parses as a package. When a
     * partial file can be continued, it returns that file's current byte length. A size-matching
     * but unparseable file, or a file whose recorded size is -999, is deleted and reports 0.
     */
    public static long checkNewVersionFileSize(Context context) {
        // 文件不存在返回值为0
        long result = 0;
        String apkName = SettingUtil.readString(MyApplication.getInstance(), NEW_VERSION_NAME,
                "");
        if (!TextUtils.isEmpty(apkName)) {
            String filename = getNewVersioinFilePath(context);
            filename += apkName;

            File f = new File(filename);
            if (f.exists()) {
                long size = SettingUtil.readLong(MyApplication.getInstance(), NEW_VERSION_SIZE, 0);
                // A recorded size of -999 discards the file whatever its length.
                if (size == -999){
                    f.delete();
                } else if (f.length() == size) {
                    if (!checkAPK(filename)) {
                        f.delete();
                    } else {
                        // 文件存在并且完整返回值为-1
                        result = -1;
                    }
                } else {
                    // 文件存在但不完整，返回大于零的值为文件大小
                    result = f.length();
                }
            }
        }
        return result;
    }

    /**
     * 获取新版本文件路径
     *
     * @param context
     * @return
     */
    public static String getNewVersioinFilePath(Context context) {
        // mkdir creates only the final directory, so the root storage path must already exist. The
        // returned path ends with a separator so that a file name can be appended directly.
        String rootStorage = IOUtils.getRootStoragePath(context);
        String dirName = rootStorage + "apk" + File.separator;

        File f = new File(dirName);
        if (!f.exists()) {
            f.mkdir();
        }
        return dirName;
    }

    /**
     * 获取新版本apk文件名字
     *
     * @param version 版本号字符串
     * @return
     */
    public static String getNewVersionFileName(String version) {
        // Each version maps to one fixed name, so a second download of the same version reuses and
        // appends to the same file. Example: version 2.3.1 gives 2.3.1_g009.apk.
        String fileName = version + "_g009.apk";
        return fileName;
    }

    /**
     * 判断新版本apk文件是否存在
     *
     * @param context
     * @param version
     * @return
     */
    public static boolean isNewVersionFileExist(Context context, String version) {
        String fileName = getNewVersionFileName(version);
        String path = getNewVersioinFilePath(context);
        File f = new File(path + fileName);
        return f.exists();
    }

    /**
     * 下载新版本apk文件,如果已经存在则在文件末尾续写
     *
     * @param responseBody
     * @param path
     * @param version      版本号字符串
     */
    public static boolean downloadNewVersion(ResponseBody responseBody, String path,
                                             String version) {
        // Only the last directory level is created. path must end with a separator because the
        // file name is concatenated onto it.
        File parent = new File(path);
        if (!parent.exists()) {
            parent.mkdir();
        }
        String fileName = getNewVersionFileName(version);
        // The name is recorded before any bytes arrive, so the check methods can still find a
        // partial file after an interrupted download.
        SettingUtil.write(MyApplication.getInstance(), NEW_VERSION_NAME, fileName);

        boolean downloadBoolRet = false;

        // Any exception while building the path or writing the file leaves the method returning
        // false.
        try {
            String filePath = path + fileName;
            File file = new File(filePath);
            // The expected size is stored only when the file does not exist yet. When an existing
            // file is extended, the size recorded the first time stays unchanged and this
            // response's length is not stored.
            if (!file.exists()) {
                // OkHttp returns -1 when the length is unknown, and that value is stored as is.
                long contentLength = responseBody.contentLength();
                SettingUtil.write(MyApplication.getInstance(), NEW_VERSION_SIZE, contentLength);
                downloadBoolRet = appendFile(file, responseBody);
            } else {
                downloadBoolRet = appendFile(file, responseBody);
            }
        } catch (Exception e) {
        }
        return downloadBoolRet;
    }

    /**
     * @Desc: 检查apk文件能否被解析<BR/>
     */
    public static boolean checkAPK(String apkPath) {
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, so a
        // truncated or corrupt download fails this check.
        PackageManager pm = MyApplication.getInstance().getApplicationContext().getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        return pi != null;
    }

    /**
     * @Desc: 比较文件是否完整
     * @Comment: 拿本地文件长度和期望长度进行比较<br/>
     */
    public static boolean checkFileLength(String path, long expectedLength) {
        File file = new File(path);
        // A directory or a missing path returns false.
        if (file.isFile() && file.exists()) {
            if (file.length() == expectedLength) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Streams the body into file starting at the file's current end, and closes the body in every
     * case. It returns true only when the stream reached its end without an IOException and every
     * close succeeded.
     */
    public static boolean appendFile(File file, ResponseBody responseBody) {
        boolean downloadBoolRet = false;//标记下载是否成功
        byte[] buff = new byte[4096];
        long fileSize = 0;
        try {
            InputStream is = null;
            RandomAccessFile outStream = null;
            responseBody.contentLength();
            try {
                long length = 0;
                is = responseBody.byteStream();
                // Mode rw creates the file if it is absent. Seeking to the current length extends
                // a partial file instead of overwriting it, and a new file starts at offset 0.
                outStream = new RandomAccessFile(file, "rw");
                long seek = outStream.length();
                outStream.seek(seek);
                long lastTime = System.currentTimeMillis();
                while ((length = is.read(buff)) != -1) {
                    outStream.write(buff, 0, (int) length);
                    // fileSize counts only the bytes from this response, not the bytes already on
                    // disk.
                    fileSize = fileSize + length;
                    L.i("NewVersionUtil", "fileSizeDownloaded: " + fileSize + "==length:" + length);
                }
                // Average speed in KB/s for this call, used only for logging. Example: 2,048,000
                // bytes in 4,000 ms gives 2000 KB / 4 s = 500. If 0 ms elapsed, the float division
                // yields Infinity or NaN.
                float averageSpeed = (float) fileSize / 1024F / ((float) (System.currentTimeMillis() - lastTime) / 1000F);
                L.e("NewVersionUtil", "total速度--" + averageSpeed);
                downloadBoolRet = true;
            } catch (IOException ioexception) {
                downloadBoolRet = false;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (outStream != null) {
                        outStream.close();
                    }
                    if (responseBody != null) {
                        responseBody.close();
                    }

                    sIsDownloading = false;
                } catch (Exception closeException) {
                    // A failure while closing turns an otherwise successful transfer into false.
                    downloadBoolRet = false;
                }
            }
        } catch (Exception entityexceptione) {
            downloadBoolRet = false;
        }
        return downloadBoolRet;
    }

    /**
     * 安装新版本
     *
     * @param context
     * @param filePath
     */
    public static void installApk(Context context, String filePath) {
        try {
            File apkfile = new File(filePath);
            if (apkfile.exists()) {
                // ACTION_VIEW with the package-archive MIME type opens the system installer.
                // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an activity. A
                // missing file does nothing, and failures to start the activity are logged, not
                // thrown.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(
                        Uri.parse("file://" + apkfile.getAbsolutePath())
                        , "application/vnd.android.package-archive");
                FileUtils.getMIMEType(filePath);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            L.e("NewVersionUtil", "installApk error: " + e);
        }
    }

    /**
     * 清除新版本安装信息
     */
    public static void clearNewVersionInfo(Context context) {
        // A leading v is stripped from both versions before comparing them. Example:
        // NEW_VERSION_INSTALLED = "v2.3.1" and SysUtils.getVersion() = "2.3.1" both become
        // "2.3.1", so the apk and the recorded keys are removed. Any other pairing leaves
        // everything in place.
        String installNewVersion = SettingUtil.readString(MyApplication.getInstance(),
                NEW_VERSION_INSTALLED, "");
        String tempInstallNewVersion = installNewVersion;
        if (!TextUtils.isEmpty(installNewVersion)) {
            if (installNewVersion.startsWith("v")) {
                tempInstallNewVersion = tempInstallNewVersion.substring(1,
                        installNewVersion.length());
            }
            String currentVersion = SysUtils.getVersion();
            if (currentVersion.startsWith("v")) {
                currentVersion = currentVersion.substring(1);
            }
            if (tempInstallNewVersion.equals(currentVersion)) {
                String filePath = getNewVersioinFilePath(context);
                String apkName = SettingUtil.readString(MyApplication.getInstance(),
                        NEW_VERSION_NAME, "");
                filePath += apkName;
                File f = new File(filePath);
                if (f != null && f.exists()) {
                    f.delete();
                }

                // Keys not listed here, such as UPDATE_URL and the two dialog flags, keep their
                // values.
                SettingUtil.delete(MyApplication.getInstance(), INSTALL_NEW_VERSION);
                SettingUtil.delete(MyApplication.getInstance(), FORCE_UPDATE);
                SettingUtil.delete(MyApplication.getInstance(), UPDATE_LOG);
                SettingUtil.delete(MyApplication.getInstance(), UPDATE_TITLE);
                SettingUtil.delete(MyApplication.getInstance(), UPDATE_SIZE);
                SettingUtil.delete(MyApplication.getInstance(), NEW_VERSION_INSTALLED);
                SettingUtil.delete(MyApplication.getInstance(), NEW_VERSION_NAME);
                SettingUtil.delete(MyApplication.getInstance(), NEW_VERSION_SIZE);
            }
        }
    }

    /**
     * Returns true only when sPath names an existing regular file and the delete succeeds.
     * Directories and missing paths give false.
     */
    public static boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }
}
