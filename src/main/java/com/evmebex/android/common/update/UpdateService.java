/*
 * Downloads files requested through start intents and tracks each pending one in a map keyed by
 * its URL. Transfers are handed to the UpdateManager singleton, whose listener drives the progress
 * notifications. Before a download, checkAndDownLoad looks for a file already at the target path
 * and compares its MD5 off the main thread; a match on an APK goes straight to the installer.
 * After a download, the same check runs again, and a mismatch deletes the file and sends a
 * download log. A connectivity receiver pauses downloads when offline and restarts pending ones
 * when a network returns; the service stops itself once nothing is pending.
 */
package com.evmebex.android.common.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.mvpbase.model.CommonModel;
import com.evmebex.android.utils.FileUtils;
import com.evmebex.android.utils.MD5Util;
import com.evmebex.android.utils.NewVersionUtil;
import com.evmebex.im.sdk.util.L;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateService extends Service {

    private static final String TAG = "UpdateService";

    /**
     * The check in onStartCommand is size > MAXSIZE, so a request is refused only when five or
     * more URLs are already pending. At four the new one is still added, so the map can hold five.
     */
    private static final int MAXSIZE = 4;

    /**
     * Pending downloads keyed by URL. An entry is removed on verified completion, on an
     * out-of-memory failure, or when an existing file already matches its MD5. The map is null
     * after onDestroy, which is why readers check it for null.
     */
    private Map<String, DownloadFileBean> downloadFileBeanMap;

    public Map<String, DownloadFileBean> getDownloadFileBeanMap() {
        return downloadFileBeanMap;
    }

    public void setDownloadFileBeanMap(Map<String, DownloadFileBean> downloadFileBeanMap) {
        this.downloadFileBeanMap = downloadFileBeanMap;
    }


    /**
     * Removes the entry for downloadUrl if present, and does nothing when the map is null or
     * empty.
     */
    public void clearDownloadFileBeanMap(String downloadUrl) {
        if (downloadFileBeanMap != null && !downloadFileBeanMap.isEmpty()) {
            if(downloadFileBeanMap.containsKey(downloadUrl)){
                downloadFileBeanMap.remove(downloadUrl);
            }
        }
    }

    /**
     * Shared result of the last isFileExist call: the length of the file it checked, or 0 when
     * that file is absent. Callers read it right after calling isFileExist, so the two must stay
     * paired.
     */
    private long fileLength;

    /**
     * Incremented for each accepted request so each download gets its own notification id. It
     * starts at 0 for each service instance.
     */
    private int nextNotifyId;

    private NetWorkStateReceiver netWorkStateReceiver;

    private DownloadLogObserver mDownloadLogObserver;

    private CommonModel mCommonModel;

    /**
     * The receiver uses this to skip the first broadcast it gets after registration, so only later
     * connectivity changes pause or restart downloads.
     */
    private boolean isCreateDone;

    public UpdateService() {

    }


    /**
     * A started-only service: returning null means clients cannot bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        isCreateDone = false;
        // onStartCommand reads this map's size with no null check, so it depends on onCreate
        // having created it first.
        downloadFileBeanMap = new HashMap<>();
        netWorkStateReceiver = new NetWorkStateReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.CATEGORY_DEFAULT);
        // Registered here and unregistered in onDestroy, so every connectivity change while the
        // service lives reaches NetWorkStateReceiver.
        registerReceiver(netWorkStateReceiver, filter);
    }

    private NotificationManager notificationManager;

    /**
     * The "filepath" extra holds the download URL, not a local path, and "md5" holds the expected
     * checksum, which may be absent. A null intent is ignored. START_NOT_STICKY keeps the system
     * from recreating the service with a null intent after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String filePath;
        String downloadUrl;
        if (intent != null) {
            downloadUrl = intent.getStringExtra("filepath");
            String md5 = intent.getStringExtra("md5");
            int downLoadMapSize = getDownloadFileBeanMap().size();
            if (downLoadMapSize > MAXSIZE) {
                Toast.makeText(this, getString(R.string.a_1172), Toast.LENGTH_SHORT).show();
            } else {
                if (StringUtils.isEmptyOrNull(downloadUrl)) {
                    Toast.makeText(this, getString(R.string.a_1173), Toast.LENGTH_SHORT).show();
                    return START_NOT_STICKY;
                }
                String fileName = getFileName(downloadUrl);
                filePath = getFilePath(fileName);
                DownloadFileBean downloadFileBean = new DownloadFileBean();
                downloadFileBean.setFilePath(filePath);
                downloadFileBean.setFileName(fileName);
                // A notify id is used up even when the URL is already pending and this bean is
                // thrown away by the check below.
                downloadFileBean.setNotifyId(nextNotifyId++);
                downloadFileBean.setDownloadURL(downloadUrl);
                downloadFileBean.setNotifyTime(System.currentTimeMillis());
                downloadFileBean.setMd5(md5);
                // A duplicate URL keeps its original bean, with its id, time and md5. The
                // existing-file check still runs, and downLoadFile skips the URL if UpdateManager
                // reports it as already downloading.
                if (!getDownloadFileBeanMap().containsKey(downloadUrl)) {
                    getDownloadFileBeanMap().put(downloadUrl, downloadFileBean);
                }
                checkAndDownLoad(filePath,downloadUrl,md5);
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * If a non-empty file exists at filePath, its MD5 is checked asynchronously and the decision
     * is made in the callback on the main thread. Otherwise the download starts at once.
     */
    private void checkAndDownLoad(String filePath,String downloadUrl,String md5){
        if (isFileExist(filePath) && fileLength > 0) {
            L.e(TAG, "checkAndDownLoad==fileLength:" + fileLength);
            asCheckMd5(md5,filePath, new CheckMd5CallBack() {
                @Override
                public void onResult(boolean flag) {
                    // A match counts only when an md5 was supplied. With an empty md5, checkMd5
                    // returns true for any existing file, yet this branch still downloads the file
                    // again.
                    if(flag&&!StringUtils.isEmpty(md5)){
                        boolean isApk = checkAPK(filePath);
                        if(isApk){
                            installApk(filePath);
                        }
                        // The request is dropped from both the local map and UpdateManager, so it
                        // is not resumed on the next connectivity change.
                        clearDownloadFileBeanMap(downloadUrl);
                        UpdateManager.getInstance().removeDownloadRequest(downloadUrl);
                    }else{
                        downLoadFile(downloadUrl);
                    }
                }
            });
        }else{
            downLoadFile(downloadUrl);
        }
    }

    /**
     * When offline, this only shows a toast. The URL stays in the map so the receiver can restart
     * it once a network comes back.
     */
    private void downLoadFile(String downloadUrl){
        L.e(TAG, "downLoadFile==downloadUrl: " + downloadUrl);
        if (!SysUtils.isNetWorkConnected()) {
            Toast.makeText(this, R.string.a_0108, Toast.LENGTH_SHORT).show();
        } else {
            final DownloadFileBean downloadFileBean = getDownloadFileBeanMap().get(downloadUrl);
            if(downloadFileBean != null){
                boolean isDownLoading = UpdateManager.getInstance().isDownLoading(downloadFileBean.getDownloadURL());
                L.e(TAG, "downLoadFile==isDownLoading: " + isDownLoading);
                if(!isDownLoading){
                    // The current length of any partial file at the target path, or 0 when there
                    // is none, is recorded on the bean before the request is started.
                    downloadFileBean.setFileLength(new File(downloadFileBean.getFilePath()).length());
                    UpdateManager.getInstance().startDownloads(this, downloadFileBean, new UpdateDownloadListener() {
                        @Override
                        public void onStarted() {
                            Toast.makeText(getApplication(), getString(R.string.a_1174),
                                    Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onProgressChanged(int progress,final DownloadFileBean downloadFileBean) {
                            notifyUser(getString(R.string.a_1175),
                                    downloadFileBean.getFileName(), progress,
                                    downloadFileBean.getNotifyId(),
                                    downloadFileBean.getFilePath(),
                                    downloadFileBean.getNotifyTime());
                        }

                        @Override
                        public void onFinished(int completeSize, final DownloadFileBean downloadFileBean) {
                            L.e(TAG, "onFinished==completeSize:" + completeSize);
                            final String downloadUrl = downloadFileBean.getDownloadURL();
                            final String filePath = downloadFileBean.getFilePath();
                            String md5 = downloadFileBean.getMd5();
                            clearDownloadFileBeanMap(downloadUrl);
                            UpdateManager.getInstance().removeDownloadRequest(downloadUrl);
                            // isFileExist refreshes fileLength for this file. An empty or missing
                            // file skips the MD5 check and is reported as complete, with no
                            // install.
                            if (isFileExist(filePath) && fileLength > 0) {
                                L.e(TAG, "startDownload==fileLength:" + fileLength);
                                asCheckMd5(md5,filePath, new CheckMd5CallBack() {
                                    @Override
                                    public void onResult(boolean flag) {
                                        // On a match, the completed notification opens the
                                        // installer when tapped, and an APK is also installed
                                        // right away.
                                        if(flag){
                                            notifyUser(getString(R.string.a_1176),
                                                    downloadFileBean.getFileName(), 100,
                                                    downloadFileBean.getNotifyId(),
                                                    filePath,
                                                    downloadFileBean.getNotifyTime());
                                            boolean isApk = checkAPK(filePath);
                                            if (isApk) {
                                                installApk(filePath);
                                            }
                                        }else{
                                            // On a mismatch, the file is deleted, its notification
                                            // is cancelled and updateDownloadLog reports it. The
                                            // request is not retried.
                                            deleteLocalFile(filePath);
                                            Toast.makeText(UpdateService.this,R.string.a_1518,Toast.LENGTH_SHORT).show();
                                            if (notificationManager != null) {
                                                notificationManager.cancel(downloadFileBean.getNotifyId());
                                            }

                                            updateDownloadLog();
                                        }

                                        // 没有剩余下载任务时停止服务
                                        if (getDownloadFileBeanMap() == null || getDownloadFileBeanMap().isEmpty()) {
                                            stopSelf();
                                        }
                                    }
                                });
                            } else {
                                notifyUser(getString(R.string.a_1176),
                                        downloadFileBean.getFileName(), 100,
                                        downloadFileBean.getNotifyId(),
                                        filePath,
                                        downloadFileBean.getNotifyTime());
                                // 没有剩余下载任务时停止服务
                                if (getDownloadFileBeanMap() == null || getDownloadFileBeanMap().isEmpty()) {
                                    stopSelf();
                                }
                            }
                        }

                        @Override
                        public void onFailure(UpdateDownloadRequest.FailureCode failureCode, DownloadFileBean downloadFileBean) {
                            L.e(TAG, "onFailure==:" + failureCode.toString());
                            if (failureCode.equals(UpdateDownloadRequest.FailureCode.MemoryOut)) {
                                Toast.makeText(UpdateService.this, R.string.a_1178, Toast.LENGTH_SHORT).show();
                                clearDownloadFileBeanMap(downloadFileBean.getDownloadURL());
                                UpdateManager.getInstance().removeDownloadRequest(downloadFileBean.getDownloadURL());
                                if (notificationManager != null) {
                                    notificationManager.cancel(downloadFileBean.getNotifyId());
                                }
                            } else if (SysUtils.isNetWorkConnected()) {
                                Toast.makeText(UpdateService.this, R.string.a_1173, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(UpdateService.this, R.string.a_0108, Toast.LENGTH_SHORT).show();
                                if (notificationManager != null) {
                                    notificationManager.cancel(downloadFileBean.getNotifyId());
                                }
                            }
                            // 没有剩余下载任务时停止服务
                            if (getDownloadFileBeanMap() == null || getDownloadFileBeanMap().isEmpty()) {
                                stopSelf();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * One notification per download id, so each call replaces the previous one. Progress from 1 to
     * 99 shows a bar out of 100, while 0 and 100 or more show none. Only at 100 or more does a tap
     * open the file through getContentIntent; before that the tap intent is empty.
     */
    private void notifyUser(String result, String name, int progress, int id, String filePath, long time) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder build = new NotificationCompat.Builder(this);
        build.setSmallIcon(R.drawable.img_logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.img_logo));
        build.setContentTitle(name);
        if (progress > 0 && progress < 100) {
            build.setProgress(100, progress, false);
        } else {
            build.setProgress(0, 0, false);
        }
        //点击消失
        build.setAutoCancel(true);
        build.setWhen(time);
        build.setTicker(result);
        build.setContentIntent(progress >= 100 ? getContentIntent(filePath) : PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
        Notification mNotification = build.build();
        notificationManager.notify(id, mNotification);
    }

    private PendingIntent getContentIntent(String filePath) {
        PendingIntent contentIntent;
        boolean isApk = checkAPK(filePath);
        if (isApk) {
            File file = new File(filePath);
            Intent intentupdate = new Intent(Intent.ACTION_VIEW);
            intentupdate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentupdate.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "application/vnd.android.package-archive");
            contentIntent = PendingIntent.getActivity(this, 0, intentupdate, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return contentIntent;
    }

    /**
     * Launches the system installer for the file. Any exception from starting the activity is
     * logged and swallowed.
     */
    private void installApk(String filePath) {
        try {
            File apkfile = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkfile.getAbsolutePath()), "application/vnd.android.package-archive");
            FileUtils.getMIMEType(filePath);
            startActivity(intent);
        } catch (Exception e) {
            L.e(TAG, "installApk error: " + e);
        }
    }

    /**
     * Takes the first rule that fits. It uses the text after the first "name=", so
     * "...?name=a.apk" gives "a.apk". Otherwise it takes the text after the last "/", then the
     * whole string when under 10 characters, then its last 10 characters. A null or empty URL
     * gives "unknow".
     */
    private String getFileName(String downloadurl) {
        String name;
        if (StringUtils.isEmptyOrNull(downloadurl)) {
            name = "unknow";
        } else {
            int length = downloadurl.length();

            if (downloadurl.contains("name=") && !downloadurl.endsWith("name=")) {
                int nameIndex = downloadurl.indexOf("name=");
                name = downloadurl.substring(nameIndex + 5, length);
            } else if (downloadurl.contains("/")) {
                name = downloadurl.substring(downloadurl.lastIndexOf("/") + 1, length);
            } else if (length < 10) {
                name = downloadurl;
            } else {
                name = downloadurl.substring(length - 10, length);
            }
        }
        return getBaseName(name);
    }

    /**
     * Keeps only the last path segment, so "x/../b.apk" becomes "b.apk", while "", "." and ".."
     * become "unknow".
     */
    private String getBaseName(String name) {
        String baseName = new File(name).getName();
        if (baseName.length() == 0 || ".".equals(baseName) || "..".equals(baseName)) {
            return "unknow";
        }
        return baseName;
    }

    private String getFilePath(String fileName) {
        return NewVersionUtil.getNewVersioinFilePath(this) + fileName;
    }

    private boolean isFileExist(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            fileLength = file.length();
            return true;
        } else {
            fileLength = 0;
            return false;
        }
    }

    /**
     * A file counts as an APK only if PackageManager can parse it as a package archive; its
     * extension is not looked at.
     */
    private boolean checkAPK(String filePath) {
        PackageManager pm = getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the file on an IO thread and delivers the result on the main thread. If checkMd5
     * throws, onError does nothing and callBack is not called.
     */
    private void asCheckMd5(final String md5,final String filePath, final CheckMd5CallBack callBack){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                boolean flag = checkMd5(md5,filePath);
                e.onNext(flag);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if(callBack != null){
                            callBack.onResult(aBoolean);
                        }
                    }
                });
    }

    /**
     * Returns true when the file exists and either no md5 was given or the file's hash equals md5
     * by exact, case-sensitive string comparison. A missing file always gives false.
     */
    private boolean checkMd5(String md5,String filePath){
        File file = new File(filePath);
        if (file.exists()) {
            if (StringUtils.isEmpty(md5)) {
                return true;
            }else{
                String fileMd5 = MD5Util.getMD5(file);
                L.e("UpdateService", "checkMd5==fileMd5:" + fileMd5+"==md5=="+md5);
                if (fileMd5!=null&&fileMd5.equals(md5)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false when there is no file, otherwise whether the delete succeeded.
     */
    public boolean deleteLocalFile(String filePath) {
        File file = new File(filePath);
        if (file == null || !file.exists()) {
            return false;
        }
        return file.delete();
    }

    @Override
    public void onDestroy() {
        // The map is set to null below, which is why other methods null-check it. Any pending log
        // request is disposed.
        super.onDestroy();
        if (netWorkStateReceiver != null) {
            unregisterReceiver(netWorkStateReceiver);
        }
        if (getDownloadFileBeanMap() != null) {
            setDownloadFileBeanMap(null);
        }
        if(mDownloadLogObserver != null){
            mDownloadLogObserver.cancel();
            mDownloadLogObserver = null;
        }
        mCommonModel = null;
        isCreateDone = false;
        notificationManager = null;
        L.e(TAG, "onDestroy");
    }

    interface CheckMd5CallBack{
        void onResult(boolean flag);
    }

    /**
     * After the first broadcast, it stops the service when nothing is pending. It stops all
     * downloads when neither mobile nor Wi-Fi is connected, and otherwise sends every pending URL
     * back through checkAndDownLoad.
     */
    class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isCreateDone) {
                isCreateDone = true;
            } else {
                if (getDownloadFileBeanMap() != null && !getDownloadFileBeanMap().isEmpty()) {
                    ConnectivityManager conMan = (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mobNetInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiNetInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if ((mobNetInfo == null || !mobNetInfo.isConnected())
                            && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                        //无网络时，暂停所有下载任务
                        UpdateManager.getInstance().stopAllDownload();
                    } else {//恢复所有下载任务
                        startALlDownload();
                    }
                } else {
                    stopSelf();
                }
            }
        }
    }

    /**
     * Keeps the disposable of the latest log request so that updateDownloadLog and onDestroy can
     * cancel it. Results are only logged.
     */
    class DownloadLogObserver implements Observer<Object>{

        Disposable disposable;

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onNext(Object value) {
            Log.e(TAG,"DownloadLogObserver: success");
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG,"DownloadLogObserver: error");
        }

        @Override
        public void onComplete() {

        }

        public void cancel(){
            if(disposable != null && !disposable.isDisposed()){
                disposable.dispose();
            }
        }
    }

    /**
     * Creates the model and observer on first use and disposes any earlier log request. It then
     * sends a new request through the same observer.
     */
    private void updateDownloadLog(){
        if(mCommonModel == null){
            mCommonModel = new CommonModel();
        }

        if(mDownloadLogObserver == null){
            mDownloadLogObserver = new DownloadLogObserver();
        }

        mDownloadLogObserver.cancel();
        mCommonModel.downloadLog(mDownloadLogObserver);
    }

    /**
     * Resumes one pending URL through the same existing-file check. It stops the service when
     * nothing is pending and ignores a URL that is not in the map.
     */
    private void startDownload(String downloadURL) {
        if (getDownloadFileBeanMap() != null && !getDownloadFileBeanMap().isEmpty()) {
            if (downloadFileBeanMap.containsKey(downloadURL)) {
                String filePath = getDownloadFileBeanMap().get(downloadURL).getFilePath();
                String md5 = getDownloadFileBeanMap().get(downloadURL).getMd5();
                checkAndDownLoad(filePath,downloadURL,md5);
            }
        } else {
            stopSelf();
        }

    }

    /**
     * Restarts each pending URL. URLs that UpdateManager still reports as downloading are skipped
     * inside downLoadFile.
     */
    private void startALlDownload() {
        if (getDownloadFileBeanMap() != null && !getDownloadFileBeanMap().isEmpty()) {
            for (String downloadUrl : getDownloadFileBeanMap().keySet()) {
                String filePath = getDownloadFileBeanMap().get(downloadUrl).getFilePath();
                String md5 = getDownloadFileBeanMap().get(downloadUrl).getMd5();
                checkAndDownLoad(filePath,downloadUrl,md5);
            }
        } else {
            stopSelf();
        }
    }
}
