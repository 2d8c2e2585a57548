/*
 * Builds update-download and log requests on a shared download service and hands each resulting
 * Observable to makeSubscribe with the caller's observer. Both update downloads resume from a byte
 * offset through an HTTP Range header. Each maps the response body to a Boolean by writing it out
 * through NewVersionUtil. A static flag on NewVersionUtil marks a download as in progress.
 */
package com.evmebex.android.mvpbase.model;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.lib.retrofit.HttpResultFunc;
import com.evmebex.android.mvpbase.BaseModel;
import com.evmebex.android.mvpbase.service.CommonService;
import com.evmebex.android.mvpbase.service.ServiceHolder;
import com.evmebex.android.utils.NewVersionUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

/**
 *
 *
 * 通用model
 *
 */

public class CommonModel extends BaseModel{



    /**
     * synchronized serialises the lookup on the shared ServiceHolder; the service is fetched again
     * on every call.
     */
    private synchronized CommonService getService(){
        return ServiceHolder.getInstance().getDownloadService(CommonService.class);
    }



    public void downloadNewVersion(final String url, final String dir, final String newVersion, final long lastDownloadSize, Observer<Boolean> observer ){

        //如果当前正在下载则不允许第二次下载
        if(NewVersionUtil.sIsDownloading){
            // A second call while the flag is set returns here without touching the observer, so
            // that observer gets no callbacks at all.
            return;
        }
        // Nothing in this class clears the flag; it stays set until other code resets it.
        NewVersionUtil.sIsDownloading = true;


        //配置下载范围
        final String RANGE = "bytes=" + (lastDownloadSize < 0 ? 0 : lastDownloadSize) + "-";



        Observable<Boolean> result = getService().downloadFile(RANGE,url)
                .map(new Function<ResponseBody, Boolean>() {
                    @Override
                    public Boolean apply(ResponseBody responseBody) throws Exception {
                        // Runs once per response body; the Boolean it returns is what the observer
                        // receives.
                        return NewVersionUtil.downloadNewVersion(responseBody,dir,newVersion);
                    }
                });
        makeSubscribe(result,observer);
    }

    public void downloadNewVersionIOThread(final String url, final String dir, final String newVersion, final long lastDownloadSize, Observer<Boolean> observer ){

        // Unlike downloadNewVersion, there is no in-progress check here; the flag is set
        // unconditionally and every call starts a download.
        NewVersionUtil.sIsDownloading = true;
        //配置下载范围
        final String RANGE = "bytes=" + (lastDownloadSize < 0 ? 0 : lastDownloadSize) + "-";
        Observable<Boolean> result = getService().downloadFile(RANGE,url)
                .map(new Function<ResponseBody, Boolean>() {
                    @Override
                    public Boolean apply(ResponseBody responseBody) throws Exception {
                        return NewVersionUtil.downloadNewVersion(responseBody,dir,newVersion);
                    }
                });
        makeSubscribe(result,observer);
    }


    public void downloadLog(Observer<Object> observer) {
        String imei = SysUtils.getLocalImei(MyApplication.getInstance().getApplicationContext());
        String model = SysUtils.getDeviceName();
        int networkType = SysUtils.getNetworkType();
        String networkTypeStr = "";
        // 1: wifi, 2: 移动网络
        if (networkType == 1) {
            // Any network type other than 1 or 2 leaves the empty string, which is sent as is.
            networkTypeStr = "wifi";
        } else if (networkType == 2) {
            networkTypeStr = "mobile";
        }
        Observable<Object> result = getService().downloadLog( model, imei, networkTypeStr).map(new HttpResultFunc<Object>());
        makeSubscribe(result,observer);

    }
}
