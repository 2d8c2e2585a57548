package com.evmebex.android.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.LocaleList;
import android.util.Log;

import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;

import java.util.List;
import java.util.Locale;

public class GoogleLoctionUtils {
    private static String ZH_rTW = "zh-TW";
    private static String EN_KEY = "en-US";

    private static String DE_KEY = "de";

    public static String getCompleteAddressString(Context mContext, double LATITUDE, double LONGITUDE) {
        StringBuilder stringBuilder = new StringBuilder();
        String strAdd = "";
        Geocoder geocoder = getGeocoder(mContext);
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                if (addresses.size() > 0) {
                    Address address = addresses.get(0);
                    stringBuilder.append(address.getCountryName()).append(",");
                    stringBuilder.append(address.getAdminArea()).append(",");
                    stringBuilder.append(address.getLocality());
                    strAdd = stringBuilder.toString();
                }
                String mCountryCode = addresses.get(0).getCountryCode();
                SettingUtil.write(mContext, "CityCode", mCountryCode);
                Log.i("", "My Current loction address");
            } else {
                Log.i("", "My Current loction address  No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("", "My Current loction address  Canont get Address!");
        }
        return strAdd;
    }

    public static String getCountryCode(Context mContext, double LATITUDE, double LONGITUDE) {
        String mCountryCode = "";
        Geocoder geocoder = getGeocoder(mContext);
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                mCountryCode = addresses.get(0).getCountryCode();
                SettingUtil.write(mContext, "CityCode", mCountryCode);
            }
            Log.i("", "My Current loction address  mCountryCode   ==  "+mCountryCode);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("", "My Current loction address  Canont get CountryCode!");
        }
        return mCountryCode;
    }

    public static Geocoder getGeocoder(Context mContext){
        String mLanguage = SettingUtil.readString(mContext, "language", "");
        String language;
        if (StringUtils.isEmptyOrNull(mLanguage)) {
            Locale locale;
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
            language = locale.getLanguage() + "-" + locale.getCountry();
        }

        Geocoder geocoder = null;

        geocoder = new Geocoder(mContext, Locale.ENGLISH);

        return geocoder;
    }
}
