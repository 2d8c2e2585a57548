package com.evmebex.android.relogins.model;

import android.content.Context;
import android.os.Build;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.DESUtils;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.lib.retrofit.HttpResultFunc;
import com.evmebex.android.mvpbase.BaseModel;
import com.evmebex.android.mvpbase.service.ServiceHolder;
import com.evmebex.android.relogins.entity.LoginResultEntity;
import com.evmebex.android.relogins.service.RegisterAndLoginService;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * 注册和登录：邮箱注册(发送验证、激活)、邮箱/第三方登录。密码和设备信息DES加密后发送
 */
public class RegisterAndLoginModel extends BaseModel {

    private static final String DES_KEY = "YOUR_DES_KEY";
    /** 邮箱账号 */
    private static final int TYPE_EMAIL = 1;
    private static final String PLATFORM_ANDROID = "2";

    private synchronized RegisterAndLoginService getService() {
        return ServiceHolder.getInstance().getService(RegisterAndLoginService.class);
    }

    private static String encode(String value) {
        return StringUtils.isEmptyOrNull(value) ? null : DESUtils.encode(DES_KEY, value);
    }

    /**
     * 设备信息 a1..a7：mac、androidId、imei、imsi、机型、分辨率、sdk，空值不发送
     */
    private static String[] deviceInfo() {
        Context context = MyApplication.getInstance().getApplicationContext();
        return new String[]{
                encode(SysUtils.getLocalMacAddress(context)),
                encode(SysUtils.getLocalAndroidId(context)),
                encode(SysUtils.getLocalImei(context)),
                encode(SysUtils.getLocalImsi(context)),
                encode(Build.MODEL),
                encode(SysUtils.getScreen_width() + "_" + SysUtils.getScreen_height()),
                encode(String.valueOf(Build.VERSION.SDK_INT))};
    }

    /**
     * 邮箱注册第一步：提交邮箱
     */
    public void emailValidate(String email, Observer<Object> observer) {
        Observable<Object> observable = getService().emailValidate(email, TYPE_EMAIL)
                .map(new HttpResultFunc<Object>());
        makeSubscribe(observable, observer);
    }

    /**
     * 邮箱注册第二步：设置密码并激活，成功后即为登录状态
     */
    public void emailRegister(String email, String password, Observer<LoginResultEntity> observer) {
        String[] a = deviceInfo();
        Observable<LoginResultEntity> observable = getService()
                .emailRegister(email, encode(password), TYPE_EMAIL, a[0], a[1], a[2], a[3], a[4], a[5], a[6], PLATFORM_ANDROID)
                .map(new HttpResultFunc<LoginResultEntity>());
        makeSubscribe(observable, observer);
    }

    /**
     * 登录
     *
     * @param identity 邮箱或第三方账号id
     * @param password 邮箱登录的密码，第三方登录为null
     * @param type     1 邮箱，2 Facebook，7 Twitter
     * @param gender   0 未知，1 男，2 女，3 其他
     */
    public void interLogin(String identity, String password, int type, String avatar, String nickname, int gender,
                           Observer<LoginResultEntity> observer) {
        String[] a = deviceInfo();
        Observable<LoginResultEntity> observable = getService()
                .interLogin(identity, encode(password), type, avatar, nickname, gender,
                        a[0], a[1], a[2], a[3], a[4], a[5], a[6], PLATFORM_ANDROID)
                .map(new HttpResultFunc<LoginResultEntity>());
        makeSubscribe(observable, observer);
    }

    /**
     * Twitter登录：需要Twitter的登录会话，这个版本中没有Twitter服务，所以直接以失败结束
     */
    public void getTwitterUserInfo(Observer<LoginResultEntity> observer) {
        Observable<LoginResultEntity> observable = Observable.error(
                new IllegalStateException("Twitter sign-in is not available"));
        makeSubscribe(observable, observer);
    }
}
