/*
 * Checks installed packages against a fixed list of market package names and opens an app's market
 * detail page. queryInstalledMarketPackages returns the listed names installed as non-system apps.
 * filterInstalledPkgs reports whether any listed name is a system app. getInstallApk lists every
 * non-system package without consulting the list. launchAppDetail works on its own; a name from
 * these queries can be passed to it as marketPkg.
 */
package com.evmebex.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MarketScoreUtils {
    /**
     * Package names are compared with exact, case-sensitive equals. The order only sets the search
     * order in filterInstalledPkgs, which returns on the first match.
     */
    public final static String[] namesArray = {"com.baidu.appsearch", "com.tencent.android.qqdownloader",
            "com.hiapk.marketpho", "com.wandoujia.phoenix2", "com.qihoo.appstore", "cn.goapk.market",
            "com.xiaomi.market", "com.huawei.appmarket", "com.meizu.mstore", "com.oppo.market",
            "com.yingyonghui.market", "com.coolapk.market", "com.lenovo.leos.appstore",
            "com.yulong.android.coolmart", "zte.com.market", "com.letv.app.appstore"
            };

    /**
     * Returns the known market packages that are installed as non-system apps.
     */
    public static ArrayList<String> queryInstalledMarketPackages(Context context) {
        // A null context gives null rather than an empty list, so callers must handle both.
        if (context == null)
            return null;
        List<String> channelPackageNames = Arrays.asList(namesArray);
        ArrayList<String> mStringList = new ArrayList<>();
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
            // System packages filter
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            // Only packages with FLAG_SYSTEM clear are kept. Each listed name is added at most
            // once, since namesArray has no repeats, and results follow the package manager's
            // order.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                for (int j = 0, size = channelPackageNames.size(); j < size; j++) {
                    if (packageInfo.applicationInfo.packageName.equals(channelPackageNames.get(j)))
                        mStringList.add(packageInfo.applicationInfo.packageName);
                }
            }
        }
        return mStringList;
        }

    /**
     * Checks whether any known market is installed as a system app.
     */
    public static boolean filterInstalledPkgs(Context context) {
        if (context == null)
            return false;
        List<String> channelPackageNames = Arrays.asList(namesArray);
        if (channelPackageNames == null || channelPackageNames.size() == 0)
            return false;

        ArrayList<PackageInfo> packageInfos = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> allPackageInfos = packageManager.getInstalledPackages(0);
            // System packages filter
        for (int i = 0; i < allPackageInfos.size(); i++) {
            PackageInfo packageInfo = allPackageInfos.get(i);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                packageInfos.add(packageInfo);
            }
        }
        if (packageInfos.size() > 0) {
            int infoSize = packageInfos.size();
            for (int j = 0, size = channelPackageNames.size(); j < size; j++) {
                String marketPkg = channelPackageNames.get(j);
                for (int i = 0; i < infoSize; i++) {
                    String pkgName = "";
                    try {
                        // If reading the name throws, pkgName stays empty and the isEmpty check
                        // below skips that package instead of ending the scan.
                        pkgName = packageInfos.get(i).applicationInfo.packageName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(pkgName) && pkgName.equals(marketPkg)) {
                        return true;
                        }
                    }
                }
            return false;
        } else {
            return false;
        }
    }

    public static void launchAppDetail(Context mContext, String appPkg, String marketPkg) {
        try {
            if (!TextUtils.isEmpty(appPkg)) {
                Uri uri = Uri.parse("market://details?id=" + appPkg);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!TextUtils.isEmpty(marketPkg)) {

                    intent.setPackage(marketPkg);
                    }
                intent.addFlags(268435456);

                mContext.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    /**
     * Returns the name of every non-system installed package, or null for a null context.
     */
    public static ArrayList<String> getInstallApk(Context context){
        if (context == null)
            return null;
        ArrayList<String> mStringList = new ArrayList<>();
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        // System packages filter
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                mStringList.add(packageInfo.applicationInfo.packageName);
            }
        }
        return mStringList;
    }
}
