/*
 * Model layer for the yard list screens. Each public method builds a YardService request, maps the
 * reply through HttpResultFunc into the type the Observer expects, and passes that Observable and
 * the caller's Observer to makeSubscribe from BaseModel. The class keeps no request state; the
 * lazily created singleton is its only shared state. Most requests read UserInfoUtils.getUserId()
 * when they are called, so the user logged in at that moment decides whose data is asked for.
 */
package com.evmebex.android.reyard.model;

import android.os.Build;

import com.evmebex.android.lib.retrofit.HttpResultFunc;
import com.evmebex.android.mvpbase.BaseModel;
import com.evmebex.android.mvpbase.service.ServiceHolder;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.service.YardService;
import com.evmebex.android.utils.UserInfoUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.Map;

public class YardALLModel extends BaseModel {

    private static YardALLModel instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance. The private
     * constructor makes getInstance the only way in.
     */
    public synchronized static YardALLModel getInstance() {
        if(instance==null){
            instance=new YardALLModel();
        }
        return instance;
    }

    private YardALLModel() {

    }

    /**
     * Fetches YardService from ServiceHolder on each request instead of keeping it in a field.
     */
    private synchronized YardService getService(){
       return ServiceHolder.getInstance().getService(YardService.class);
    }

    public void getYardForumYardList(Observer<Map> observer){
        final Observable<Map> records = getService().getYardForumYardList(UserInfoUtils.getUserId())
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    public void getYardForumLinkyard(final String yardId,final String gameId,final String delFlag, Observer<Map> observer){
        final Observable<Map> records = getService().getYardForumLinkyard(UserInfoUtils.getUserId(),yardId,gameId,delFlag)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    public void getYardRecommendData(final String mPage,final String  mTimeStamp,Observer<Map> observer){
        final Observable<Map> records = getService().getYardRecommend(UserInfoUtils.getUserId(),mPage,mTimeStamp)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    /**
     * Unlike its neighbours, this takes the user id from the caller rather than from
     * UserInfoUtils, so it can load another user's list. The reply is typed as a list of
     * MyFocusonYardBean, not a raw Map.
     */
    public void getYardMyYardListData(String userId,Observer<ArrayList<MyFocusonYardBean>> observer){
        final Observable<ArrayList<MyFocusonYardBean>> records = getService().getYardMyYardList(userId)
                .map(new HttpResultFunc< ArrayList<MyFocusonYardBean>>());
        makeSubscribe(records, observer);
    }

    /**
     * Build.MODEL, the device model string, is appended as the last argument, so callers never
     * supply it. YardNewMomentModel sends the same request.
     */
    public void reqYardNewMoment(final String userId, String forum_yard_id, String forum_title, String contentStr,
                                 String latitude, String longtitude, String position, String type, Observer<Map> observer) {
        final Observable<Map> records = getService().reqSaveNewYard(userId,forum_yard_id,forum_title,contentStr,latitude,longtitude,position,type, Build.MODEL)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    /**
     * Paging uses both a page and a timestamp, and both are passed through unchanged as strings.
     */
    public void getYardNearListData( String mLocation,final String  mPage,final String  mTimeStamp,Observer<Map> observer){
        final Observable<Map> records = getService().getYardNearList(UserInfoUtils.getUserId(),mLocation,mPage,mTimeStamp)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    public void getYardFriendListData(final String  mPage,final String  mTimeStamp,Observer<Map> observer){
        final Observable<Map> records = getService().getYardFriendList(UserInfoUtils.getUserId(),mPage,mTimeStamp)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

}
