/*
 * Decides whether a splash config may be shown, using rows in a local database table and values in
 * settings storage. getSplashConfig picks the first stored config that has a picture and whose
 * start–end window, in epoch seconds, contains the current time. checkLocalSplashCache also
 * requires that picture to resolve to a local file path. Daily counting uses a yyyyMMdd date
 * string: canShowSplashInCount resets the shown count on a new day, and writing the shown count
 * also stamps today's date. The time gates compare stored background timestamps, in seconds,
 * against the current time.
 */
package com.evmebex.android.utils;

import android.content.Context;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.DaoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SplashConfigUtils {

    /**
     * Settings key holding the timestamp that canUserActivateTime reads.
     */
    private static final String PUSH_TIME_KEY = "push_time_key";
    private static final String SPLASH_CONFIG_INTERVAL_KEY = "splash_interval_key";
    private static final String SPLASH_CONFIG_COUNT_KEY = "splash_count_key";
    private static final String SHOW_SPLASH_CONFIG_COUNT_KEY="show_splash_count_key";


    /**
     * Returns the first match in getAll order. Both window bounds are exclusive: with start 1000
     * and end 2000, a config qualifies at 1001 through 1999 but not at 1000 or 2000. Configs with
     * a null or empty picture are skipped.
     */
    public synchronized static V2SplashConfigEntity getSplashConfig() {
        List<V2SplashConfigEntity> splashconfigs = DaoUtils.getV2SplashConfigEntityManager().getAll();
        long nowTime = System.currentTimeMillis() / 1000;
        if (splashconfigs != null && splashconfigs != null) {
            Iterator<V2SplashConfigEntity> iterator = splashconfigs.iterator();
            while (iterator.hasNext()) {
                V2SplashConfigEntity config = iterator.next();
                if (config != null) {
                    if (config.getPic() != null && !config.getPic().equalsIgnoreCase("")) {
                        if(nowTime>config.getStart_time()&&nowTime<config.getEnd_time()){
                            return config;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Synchronized on the class like getSplashConfig; true only when a current config exists and
     * FileUtils returns a non-empty local path for its picture.
     */
    public synchronized static boolean checkLocalSplashCache(Context mContext) {
        V2SplashConfigEntity configEntity=getSplashConfig();
        if (configEntity == null) {
            return false;
        }
        String localPath = FileUtils.getSplashFilePathByUrl(mContext, configEntity.getPic(), true);
        if (!StringUtils.isEmptyOrNull(localPath)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds rows without removing existing ones; clearSplashCache is the method that deletes every
     * stored config.
     */
    public static void addSplashCache(ArrayList<V2SplashConfigEntity> v2SplashConfigEntities) {
        DaoUtils.getV2SplashConfigEntityManager().insertMultObject(v2SplashConfigEntities, null);
    }

    public static void clearSplashCache() {
        DaoUtils.getV2SplashConfigEntityManager().deleteAll(V2SplashConfigEntity.class);
    }



    public static void setSplashCfgInterval(int interval) {
        SettingUtil.write(MyApplication.getInstance().getApplicationContext(),SPLASH_CONFIG_INTERVAL_KEY,interval);
    }

    /**
     * Defaults to 600 seconds when no interval has been saved.
     */
    private static int getSplashCfgInterval(){
        return SettingUtil.readInt(MyApplication.getInstance().getApplicationContext(),SPLASH_CONFIG_INTERVAL_KEY,600);
    }

    public static void setSplashCfgCount(int count) {
        SettingUtil.write(MyApplication.getInstance().getApplicationContext(),SPLASH_CONFIG_COUNT_KEY,count);
    }

    /**
     * Daily show limit, defaulting to 0 when unset.
     */
    public static int getSplashCfgCount(){
        return SettingUtil.readInt(MyApplication.getInstance().getApplicationContext(),SPLASH_CONFIG_COUNT_KEY,0);
    }

    public static int getShowSplashCfgCount() {
        return SettingUtil.readInt(MyApplication.getInstance().getApplicationContext(),SHOW_SPLASH_CONFIG_COUNT_KEY,0);
    }

    /**
     * Also writes today as the last show date, which isNewDay compares against.
     */
    public static void setShowSplashCfgCount(int mCount) {
        SettingUtil.write(MyApplication.getInstance().getApplicationContext(),SHOW_SPLASH_CONFIG_COUNT_KEY,mCount);
        updateLastShowSplashTime();
    }

    private static final String SPLASH_CONFIG_LAST_SHOW_TIME_KEY="splash_last_show_time_key";
    /**
     * True when no date is stored or the stored yyyyMMdd string differs from today's, formatted in
     * the default time zone.
     */
    private static boolean isNewDay(){
        String lastShowDate = SettingUtil.readString(MyApplication.getInstance().getApplicationContext(),
                SPLASH_CONFIG_LAST_SHOW_TIME_KEY,"");
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        String dateinfo=sdf.format(System.currentTimeMillis());
        return StringUtils.isEmptyOrNull(lastShowDate)||!lastShowDate.equalsIgnoreCase(dateinfo)?true:false;
    }

    private static void updateLastShowSplashTime(){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        String currTime=sdf.format(System.currentTimeMillis());
        SettingUtil.write(MyApplication.getInstance().getApplicationContext(),SPLASH_CONFIG_LAST_SHOW_TIME_KEY,currTime);
    }


    /**
     * On a new day the shown count is reset to 0, which also stamps today, and true is returned.
     * Otherwise it is true while the shown count is at most the limit: with limit 3, shown 3 gives
     * true and shown 4 gives false. With the default limit 0, a show is allowed only while the
     * count is 0.
     */
    public static boolean canShowSplashInCount(){
        if(isNewDay()){
            setShowSplashCfgCount(0);
            return true;
        }else{
            return getShowSplashCfgCount()-getSplashCfgCount()>0?false:true;
        }
    }

    private static final String SPLASH_CONFIG_LAST_TO_BACKGROUND_KEY="splash_last_to_background_key";
    /**
     * Defaults to 600 when nothing is stored; read as a seconds timestamp, that is far in the
     * past, so the time gate passes.
     */
    private static long getLastToBackGroundTimeStamp() {
        return SettingUtil.readLong(MyApplication.getInstance().getApplicationContext(),SPLASH_CONFIG_LAST_TO_BACKGROUND_KEY,600);
    }

    public static void setLastToBackGroundTimeStamp(long ts) {
        SettingUtil.write(MyApplication.getInstance().getApplicationContext(),
                SplashConfigUtils.SPLASH_CONFIG_LAST_TO_BACKGROUND_KEY, ts);
    }

    private static long getUserActivateBackGroundTimeStamp() {
        return  SettingUtil.readLong(MyApplication.getInstance().getApplicationContext(),SplashConfigUtils.PUSH_TIME_KEY,600);
    }

    public static void setUserActivateBackGroundTimeStamp(long ts) {
        SettingUtil.write(MyApplication.getInstance().getApplicationContext(), SplashConfigUtils.PUSH_TIME_KEY, ts);
    }


    /**
     * True when the stored timestamp is positive and more than 600 seconds old: stored at now
     * minus 601 passes, now minus 600 does not. With nothing stored, the default 600 passes; a
     * stored 0 or a negative value blocks.
     */
    public static boolean canUserActivateTime(){
        long lastTime = SplashConfigUtils.getUserActivateBackGroundTimeStamp();
        long currTime = System.currentTimeMillis()/ 1000;
        return lastTime > 0 && currTime - lastTime > 600;
    }

    /**
     * Same check against the configurable interval: with interval 600 and the last move to
     * background at T, the splash may show from T+601 seconds on.
     */
    public static boolean canShowSplashConfigInTime(){
        long lastTime = SplashConfigUtils.getLastToBackGroundTimeStamp();
        long currTime = System.currentTimeMillis() / 1000;
        return lastTime > 0 && currTime - lastTime > SplashConfigUtils.getSplashCfgInterval();

    }

}
