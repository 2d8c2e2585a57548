/*
 * A started service that downloads an update package described by its intent extras, using
 * CommonModel's IO-thread download. When the observer receives true, it clears NewVersionUtil's
 * downloading flag, stores the version under NEW_VERSION_INSTALLED and starts installing the APK
 * found at that version's file path. A false result changes nothing, while an error only clears
 * the flag.
 */
package com.evmebex.android.common.update;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.IBinder;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.mvpbase.model.CommonModel;
import com.evmebex.android.utils.NewVersionUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UpdateDownLoadService extends Service {

    private DownloadManager dm;
    private BroadcastReceiver receiver;
    private String newVersion;

    private CommonModel mCommonModel;

    private DownloadNewVersioinObserver mDownloadNewVersioinObserver;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent starts no download.
        if (intent != null) {
            String url = intent.getStringExtra("url");
            String dir = intent.getStringExtra("dir");
            newVersion = intent.getStringExtra("newVersion");
            // Defaults to 0 when the extra is absent.
            long lastDownloadSize = intent.getLongExtra("lastDownloadSize",0);

            //启用线程进行下载
            mCommonModel = new CommonModel();

            // The observer reads the outer newVersion field, so a later start command changes
            // which version an earlier download records and installs.
            mDownloadNewVersioinObserver = new DownloadNewVersioinObserver();

            startDownload(url, dir, newVersion,lastDownloadSize);
        }
        // The system will not recreate the service after it is killed unless there are pending
        // start intents.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is swallowed, so super.onDestroy still runs.
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    private void startDownload(String url, String dir, String newVersion,long lastDownloadSize) {
        mCommonModel.downloadNewVersionIOThread(url, dir, newVersion,lastDownloadSize,mDownloadNewVersioinObserver);
    }

    class DownloadNewVersioinObserver implements Observer<Boolean>{

        private Disposable disposable;

        @Override
        public void onSubscribe(Disposable d) {
            this.disposable = d;
        }

        @Override
        public void onNext(Boolean result) {
            if(result){

                NewVersionUtil.sIsDownloading = false;

                //保存当前下载版本安装包的版本号
                SettingUtil.write(MyApplication.getInstance(), "NEW_VERSION_INSTALLED",newVersion);

                // The install path is the version directory with the version-specific file name
                // appended.
                String fileStretch = NewVersionUtil.getNewVersioinFilePath(UpdateDownLoadService.this) + NewVersionUtil.getNewVersionFileName(newVersion);
                NewVersionUtil.installApk(UpdateDownLoadService.this,fileStretch);
            }
        }

        @Override
        public void onError(Throwable e) {
            NewVersionUtil.sIsDownloading = false;
        }

        @Override
        public void onComplete() {

        }

        /**
         * This disposes the subscription only if one exists and is still active, so repeated calls
         * are harmless.
         */
        public void cancel(){
            if(disposable != null && !disposable.isDisposed()){
                disposable.dispose();
            }
        }
    }
}
