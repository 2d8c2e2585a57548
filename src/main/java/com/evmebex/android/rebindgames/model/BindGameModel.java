/*
 * Wraps the requests of the game-binding and registration flow as RxJava observables and hands
 * each one, with the caller's observer, to the inherited makeSubscribe. Most methods fetch
 * BindGameAndRegisterService, call one endpoint, pass the response through HttpResultFunc and
 * subscribe. Several of them add the signed-in user's id and token from UserInfoUtils. The region
 * list is read from a local file inside an Observable.create source instead. Registration first
 * gathers device identifiers and DES-encodes them, with the password, before sending; no state is
 * held between calls.
 */
package com.evmebex.android.rebindgames.model;

import android.content.Context;
import android.os.Build;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.V2GameInfoResult;
import com.evmebex.android.core.utils.DESUtils;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.lib.retrofit.HttpResultFunc;
import com.evmebex.android.mvpbase.BaseModel;
import com.evmebex.android.mvpbase.service.ServiceHolder;
import com.evmebex.android.rebindgames.entity.BindGameSuccessEntity;
import com.evmebex.android.rebindgames.entity.GameRegionEntity;
import com.evmebex.android.rebindgames.entity.RegisterResultEntity;
import com.evmebex.android.rebindgames.service.BindGameAndRegisterService;
import com.evmebex.android.rebindgames.util.BindUtils;
import com.evmebex.android.utils.UserInfoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public class BindGameModel extends BaseModel {

    /**
     * 获取绑定服务
     */
    private synchronized BindGameAndRegisterService getService() {
        // The service is looked up on every call rather than cached, and the synchronized modifier
        // serializes these lookups on this model instance.
        return ServiceHolder.getInstance().getService(BindGameAndRegisterService.class);
    }

    /**
     * 设置心仪的游戏
     *
     * @param gameName 心仪游戏
     */
    public void setWishGame(final String gameName, Observer<Map> observer) {
        // User id and token are read when the call is made, so the request carries whichever user
        // is signed in then; the observer receives the response as a raw Map.
        Observable observable = getService()
                .setWishGame(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), gameName)
                .map(new HttpResultFunc<>());
        makeSubscribe(observable, observer);
    }

    /**
     * 绑定游戏角色（没有数据时）
     */
    public void bindGameWithNoData(final String gameId, Observer<V2GameInfoResult> observer) {
        // Unlike bindGameRole, this takes only the game id and fills in the user id and token
        // itself; the observer receives a V2GameInfoResult.
        Observable observable = getService()
                .bindGameWithNoData(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), gameId)
                .map(new HttpResultFunc<>());
        makeSubscribe(observable, observer);
    }

    /**
     * 绑定游戏角色
     *
     * @param userId     用户id
     * @param gameId     游戏id
     * @param regionId   服务区id
     * @param realmId    服务器id
     * @param bindId     绑定id
     * @param userBindId 绑定用户id
     * @param name       绑定游戏用户名
     */
    public void bindGameRole(String userId,
                             String gameId,
                             String regionId,
                             String realmId,
                             String bindId,
                             String userBindId,
                             String name,
                             Observer<BindGameSuccessEntity> observer) {
        // All ids are passed on as given; BindRolePresenter.submitBindInfo sends an empty bindId
        // here.
        Observable observable = getService()
                .bindGameRole(userId, gameId, regionId, realmId, bindId, userBindId, name)
                .map(new HttpResultFunc<>());
        makeSubscribe(observable, observer);
    }

    /**
     * 关联绑定游戏角色
     *
     * @param userId     用户id
     * @param gameId     游戏id
     * @param regionId   服务区id
     * @param realmId    服务器id
     * @param bindId     绑定id
     * @param userBindId 绑定用户id
     * @param name       绑定游戏用户名
     */
    public void bindGameRoleRelate(String userId,
                                   String gameId,
                                   String regionId,
                                   String realmId,
                                   String bindId,
                                   String userBindId,
                                   String name,
                                   Observer<BindGameSuccessEntity> observer) {
        // Same parameters as bindGameRole but a separate endpoint, used by
        // BindRolePresenter.submitFristThreeBindInfo with a real bindId.
        Observable observable = getService()
                .bindGameRoleRelate(userId, gameId, regionId, realmId, bindId, userBindId, name)
                .map(new HttpResultFunc<>());
        makeSubscribe(observable, observer);
    }

    /**
     * 获取游戏服务器列表的Rx
     */
    private class GameRegionDataObservable implements ObservableOnSubscribe<List<GameRegionEntity>> {
        /**
         * The context and file name are kept until subscription, so the file is read only when
         * makeSubscribe subscribes, not when the source is built.
         */
        private Context context;
        private String fileName;

        public GameRegionDataObservable(Context context, String fileName) {
            this.context = context;
            this.fileName = fileName;
        }

        @Override
        public void subscribe(ObservableEmitter<List<GameRegionEntity>> e) throws Exception {
            // If reading or parsing throws, Observable.create delivers the exception to the
            // observer's onError.
            List<GameRegionEntity> data = BindUtils.getGameServerListJsonArray(context, fileName);
            e.onNext(data);
        }
    }

    /**
     * <p>Description:读取文件获取Region列表</p>
     */
    public void getGameRegionData(Context context, String fileName, Observer<List<GameRegionEntity>> observer) {
        // Each call builds a fresh source, so every request rereads the file.
        Observable<List<GameRegionEntity>> observable = Observable.create(new GameRegionDataObservable(context, fileName));
        makeSubscribe(observable, observer);
    }

    /**
     * 发送注册验证码
     */
    public void sendRegisterCode(String phoneNum, int type, Observer<Object> observer) {
        Observable observable = getService()
                .sendRegisterCode(phoneNum, type)
                .map(new HttpResultFunc<>());
        makeSubscribe(observable, observer);
    }

    /**
     * 验证验证码
     */
    public void validateRegisterCode(String phoneNum, String code, int confirmBind, Observer<Object> observer) {
        // confirmBind is forwarded as given, and no user id or token is attached, unlike
        // bindPhone.
        Observable observable = getService()
                .validateRegisterCode(phoneNum, code, confirmBind)
                .map(new HttpResultFunc<>());
        makeSubscribe(observable, observer);
    }

    /**
     * 绑定手机
     */
    public void bindPhone(String phoneNum, String code, int confirmBind, Observer<Object> observer) {
        // Takes the same phone, code and confirmBind as validateRegisterCode, plus the signed-in
        // user's id and token.
        Observable observable = getService()
                .bindPhone(phoneNum, UserInfoUtils.getUserId(), UserInfoUtils.getToken(), code, confirmBind)
                .map(new HttpResultFunc<>());
        makeSubscribe(observable, observer);
    }

    /**
     * 登出
     */
    public void logout(Observer<Object> observer) {
        // Only the server call happens here; local session cleanup is left to the observer, as
        // ChooseGamePresenter does in its logout observer.
        Observable observable = getService()
                .logout(UserInfoUtils.getUserId(), UserInfoUtils.getToken())
                .map(new HttpResultFunc<>());
        makeSubscribe(observable, observer);
    }

    /**
     * 绑定手机发送验证码
     */
    public void sendBindValidateCode(String phoneNum, int type, Observer<Object> observer) {
        Observable observable = getService()
                .sendBindValidateCode(phoneNum, type)
                .map(new HttpResultFunc<>());
        makeSubscribe(observable, observer);
    }

    /**
     * 注册
     *
     * @param registerUnSupportGameId 不支持的gameid
     */
    public void registerValidateCode(String nationCode, String phoneNum, String code, String password,
                                     String wishGame, String registerUnSupportGameId, String bindId,
                                     Observer<RegisterResultEntity> observer) {
        // Raw device details are read from the application context and leave this method only in
        // encoded form.
        String _imei = SysUtils.getLocalImei(MyApplication.getInstance().getApplicationContext());
        String _androidId = SysUtils.getLocalAndroidId(MyApplication.getInstance().getApplicationContext());
        String _mac = SysUtils.getLocalMacAddress(MyApplication.getInstance().getApplicationContext());
        String _imsi = SysUtils.getLocalImsi(MyApplication.getInstance().getApplicationContext());
        String _jixing = Build.MODEL;
        String _sdk = Build.VERSION.SDK;
        // Screen size is formatted as width_height, e.g. 1080 and 1920 give "1080_1920"; because
        // of the underscore this string is never empty, so dpi is always encoded.
        String _dpi = SysUtils.getScreen_width() + "_" + SysUtils.getScreen_height();
        // Each field defaults to an empty string and is replaced by its DES-encoded form only when
        // the raw value is non-empty, so missing identifiers are sent as empty fields.
        String imei = "";
        String androidId = "";
        String mac = "";
        String imsi = "";
        String jixing = "";
        String sdk = "";
        String dpi = "";
        if (!StringUtils.isEmptyOrNull(_imei)) {
            imei = DESUtils.encode("YOUR_DES_KEY", _imei);
        }
        if (!StringUtils.isEmptyOrNull(_androidId)) {
            androidId = DESUtils.encode("YOUR_DES_KEY", _androidId);
        }
        if (!StringUtils.isEmptyOrNull(_mac)) {
            mac = DESUtils.encode("YOUR_DES_KEY", _mac);
        }
        if (!StringUtils.isEmptyOrNull(_imsi)) {
            imsi = DESUtils.encode("YOUR_DES_KEY", _imsi);
        }
        if (!StringUtils.isEmptyOrNull(_jixing)) {
            jixing = DESUtils.encode("YOUR_DES_KEY", _jixing);
        }
        if (!StringUtils.isEmptyOrNull(_sdk)) {
            sdk = DESUtils.encode("YOUR_DES_KEY", _sdk);
        }
        if (!StringUtils.isEmptyOrNull(_dpi)) {
            dpi = DESUtils.encode("YOUR_DES_KEY", _dpi);
        }

        // The password is encoded without the emptiness check, with the same key as the device
        // fields.
        String encodePassword = DESUtils.encode("YOUR_DES_KEY", password);

        // The endpoint method is spelled registerCalidateCode; the arguments are ordered mac,
        // androidId, imei, imsi, jixing, dpi, sdk, which differs from the order they are computed
        // above, and the fixed "2" sits between the unsupported-game id and bindId.
        Observable observable = getService()
                .registerCalidateCode(nationCode, phoneNum, code, encodePassword, wishGame, mac, androidId, imei, imsi, jixing, dpi, sdk, registerUnSupportGameId, "2", bindId)
                .map(new HttpResultFunc<>());
        makeSubscribe(observable, observer);
    }
}
