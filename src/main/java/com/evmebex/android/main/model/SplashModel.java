/*
 * Wraps the two splash-screen requests, logout and splash-config upgrade, as Rx streams. Each call
 * fetches MainService from the shared ServiceHolder and sends the cached user id and token. The
 * response is mapped through HttpResultFunc, and the stream and the caller's observer go to
 * makeSubscribe.
 */
package com.evmebex.android.main.model;

import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;
import com.evmebex.android.lib.retrofit.HttpResultFunc;
import com.evmebex.android.main.service.MainService;
import com.evmebex.android.mvpbase.BaseModel;
import com.evmebex.android.mvpbase.service.ServiceHolder;
import com.evmebex.android.utils.UserInfoUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;

public class SplashModel extends BaseModel {

    private synchronized MainService getService() {
        return ServiceHolder.getInstance().getService(MainService.class);
    }

    public void logout(Observer<Object> callback) {
        Observable<Object> observable = getService().logout(UserInfoUtils.getUserId(), UserInfoUtils.getToken())
                .map(new HttpResultFunc<>());
        makeSubscribe(observable, callback);
    }

    /**
     * Width and height are sent as decimal strings built by concatenation, so 1080 and 1920 go out
     * as "1080" and "1920".
     */
    public void upgradeSplash(int wPx, int hPx, Observer<ArrayList<V2SplashConfigEntity>> callback) {
        Observable<ArrayList<V2SplashConfigEntity>> observable = getService()
                .upgradeSplash(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), wPx + "", hPx + "")
                .map(new HttpResultFunc<>());
        makeSubscribe(observable, callback);
    }
}
