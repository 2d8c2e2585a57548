package com.evmebex.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.ExtInfoService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.SetDeviceInfoService;
import com.evmebex.android.core.services.UploadLocationService;
import com.evmebex.android.core.utils.DESUtils;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;

import java.util.List;

/**
 * 用户基本数据
 */
public class ProfileDataUtils implements
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    // 设备信息加密密钥
    private static final String ENCODE_KEY = "YOUR_DES_KEY";

    private Context activity;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    public ProfileDataUtils(Context activity) {
        this.activity = activity;
    }

    /**
     * Each identifier is DES-encoded with ENCODE_KEY before upload; a null or empty value is sent
     * as "" rather than encoded.
     */
    public static void uploadLocalDeviceInfo(Context activity) {
        //1.设备信息
        String _imei = SysUtils.getLocalImei(activity);
        String _androidId = SysUtils.getLocalAndroidId(activity);
        String _mac = SysUtils.getLocalMacAddress(activity);
        String _imsi = SysUtils.getLocalImsi(activity);
        String _jixing = Build.MODEL;
        String _sdk = Build.VERSION.SDK;
        // Resolution is sent as width_height, e.g. 1080 and 1920 give "1080_1920". The separator
        // is always present, so this value is never empty.
        String _dpi = SysUtils.getScreen_width() + "_" + SysUtils.getScreen_height();

        String imei = "";
        String androidId = "";
        String mac = "";
        String imsi = "";
        String jixing = "";
        String sdk = "";
        String dpi = "";

        if (!StringUtils.isEmptyOrNull(_imei)) {
            imei = DESUtils.encode(ENCODE_KEY, _imei);
        }

        if (!StringUtils.isEmptyOrNull(_androidId)) {
            androidId = DESUtils.encode(ENCODE_KEY, _androidId);
        }

        if (!StringUtils.isEmptyOrNull(_mac)) {
            mac = DESUtils.encode(ENCODE_KEY, _mac);
        }

        if (!StringUtils.isEmptyOrNull(_imsi)) {
            imsi = DESUtils.encode(ENCODE_KEY, _imsi);
        }

        if (!StringUtils.isEmptyOrNull(_jixing)) {
            jixing = DESUtils.encode(ENCODE_KEY, _jixing);
        }

        if (!StringUtils.isEmptyOrNull(_sdk)) {
            sdk = DESUtils.encode(ENCODE_KEY, _sdk);
        }

        if (!StringUtils.isEmptyOrNull(_dpi)) {
            dpi = DESUtils.encode(ENCODE_KEY, _dpi);
        }

        SetDeviceInfoService setDeviceService = new SetDeviceInfoService(activity);
        // The parameter order here is mac, androidId, imei, imsi, model, dpi, sdk, which differs
        // from the order the values were collected in.
        setDeviceService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), mac, androidId, imei, imsi, jixing, dpi, sdk);
        setDeviceService.setCallback(new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                //设备信息上传完成
            }
        });

        // The request is queued and the call returns at once. Its result is ignored by the empty
        // callback.
        ServiceManager.getInstance().addRequest(setDeviceService);
    }


    /**
     * This sends the same device fields as uploadLocalDeviceInfo, but unencoded and without user
     * id or token.
     */
    public static void active(final Activity context) {
        //1.设备信息
        String _imei = SysUtils.getLocalImei(context);
        String _androidId = SysUtils.getLocalAndroidId(context);
        String _mac = SysUtils.getLocalMacAddress(context);
        String _imsi = SysUtils.getLocalImsi(context);
        String _jixing = Build.MODEL;
        String _sdk = Build.VERSION.SDK;
        String _dpi = SysUtils.getScreen_width() + "_" + SysUtils.getScreen_height();

        //激活
        ExtInfoService active = new ExtInfoService(context);
        active.setParams(_mac, _androidId, _imei, _imsi, _jixing, _dpi, _sdk);
        active.setCallback(new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                //active finished
            }
        });

        ServiceManager.getInstance().addRequest(active);
    }


    /**
     * This only starts the connection. Location is requested later in onConnected, so the
     * callbacks must stay registered on this instance.
     */
    public void uploadLocation() {
        // 开启Android系统手机定位的功能
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * The request uses balanced power accuracy with a one hour interval (60 * 60 * 1000 =
     * 3,600,000 ms). Updates are requested only when fine or coarse location permission is
     * granted; otherwise nothing is requested and nothing is uploaded.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        //获取用户的地理位置信息
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequest.setInterval(60 * 60 * 1000);
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The listener is never removed here, so every call to uploadLocation that connects
            // adds another hourly stream of uploads.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, new LocationListener() {
                @Override
                public void onLocationChanged(Location mLocation) {
                    if (mLocation != null) {

                        Double geoLat = mLocation.getLatitude();
                        Double geoLng = mLocation.getLongitude();
                        String CountryCode = "";
                        String SubLocality = "";
                        String CountryName = "";
                        String AdminArea = "";

                        // Reverse geocoding runs inside the location callback and asks for at most
                        // one address.
                        Geocoder geocoder = GoogleLoctionUtils.getGeocoder(activity);
                        try {
                            //获取地址信息
                            List<Address> addresses = geocoder.getFromLocation(geoLat,
                                    geoLng, 1);
                            // Only null is checked. An empty list makes get(0) throw, which the
                            // catch below absorbs, leaving the place fields as "".
                            if (null != addresses) {
                                CountryCode = addresses.get(0).getCountryCode();
                                CountryName = addresses.get(0).getCountryName();
                                AdminArea = addresses.get(0).getAdminArea();
                                SubLocality = addresses.get(0).getSubLocality();

                                // The country code is stored under the "CityCode" setting key.
                                SettingUtil.write(activity, "CityCode", CountryCode);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("", "My Current loction address  Canont get Address!");
                        }

                        // The upload is sent even when geocoding fails; in that case only the
                        // coordinates carry values.
                        UploadLocationService uploadRequest = new UploadLocationService(MyApplication.getInstance().getApplicationContext());
                        // Coordinates are sent as Double.toString text, e.g. "31.23".
                        uploadRequest.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), String.valueOf(geoLat), String.valueOf(geoLng), CountryCode, CountryName, AdminArea, SubLocality);
                        uploadRequest.setCallback(new IVolleyRequestResult() {
                            @Override
                            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                                //upload location end!
                            }
                        });
                        ServiceManager.getInstance().addRequest(uploadRequest);
                    }
                }
            });
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


}
