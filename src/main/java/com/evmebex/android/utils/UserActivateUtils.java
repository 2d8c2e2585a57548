/*
 * Records a user-activity event at most once per calendar day. The last reported day is kept in
 * settings as a yyyyMMdd number: under the key "nouserid" while no user id is set, and under the
 * user id followed by "active_user" once one is.
 */
package com.evmebex.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evmebex.android.clickaction.selfaction.UserActivateSelfAction;
import com.evmebex.android.core.utils.SettingUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserActivateUtils {
    /**
     * Today's yyyyMMdd digits parsed as a long, so later days compare as larger numbers, including
     * across month and year ends.
     */
    public static long getDate()
    {
        //获取系统日期, 并且格式化输出
        Date date =new Date();
        SimpleDateFormat sf=new SimpleDateFormat("yyyyMMdd");
        String nowDate=sf.format(date);
        return Long.parseLong(nowDate);
    }
    /**
     * If a day is stored, the event fires only when today's number is greater, and the stored day
     * is updated before recording. If nothing is stored (0), today is written and the event fires
     * at once. A clock set back therefore sends nothing until the stored day has passed.
     */
    public static void setUserActivate(Context mContext){
        if(TextUtils.isEmpty(UserInfoUtils.getUserId())){
            if(SettingUtil.readLong(mContext,"nouserid", 0)>0){
                if(getDate()-SettingUtil.readLong(mContext,"nouserid", 0)>0){
                    SettingUtil.write(mContext,"nouserid",getDate());
                    UserActivateSelfAction  mUserActivateSelfAction= new UserActivateSelfAction(mContext);
                    mUserActivateSelfAction.setParams();
                    mUserActivateSelfAction.onRecord();
                }
            }else{
                SettingUtil.write(mContext,"nouserid",getDate());
                UserActivateSelfAction  mUserActivateSelfAction= new UserActivateSelfAction(mContext);
                mUserActivateSelfAction.setParams();
                mUserActivateSelfAction.onRecord();
                SettingUtil.readLong(mContext,"nouserid", 0);
            }
        }else{
             mUserActivate(mContext);
        }
    }
/**
 * Same daily rule keyed per user id, so each user id is counted once per day, separately from the
 * logged-out key and from other users.
 */
public static void mUserActivate(Context mContext){
    if(SettingUtil.readLong(mContext,UserInfoUtils.getUserId()+"active_user", 0)>0){
        if(getDate()-SettingUtil.readLong(mContext,UserInfoUtils.getUserId()+"active_user", 0)>0){
            SettingUtil.write(mContext,UserInfoUtils.getUserId()+"active_user",getDate());
            UserActivateSelfAction  mUserActivateSelfAction= new UserActivateSelfAction(mContext);
            mUserActivateSelfAction.setParams();
            mUserActivateSelfAction.onRecord();
        }
    }else{
        SettingUtil.write(mContext,UserInfoUtils.getUserId()+"active_user",getDate());
        UserActivateSelfAction  mUserActivateSelfAction= new UserActivateSelfAction(mContext);
        mUserActivateSelfAction.setParams();
        mUserActivateSelfAction.onRecord();
    }
}


}
