/*
 * Wraps three MeService requests for the profile screens. Each method builds a Retrofit
 * observable, maps it through HttpResultFunc and passes it, with the caller's observer, to
 * BaseModel.makeSubscribe. The service is looked up from ServiceHolder on every call.
 */
package com.evmebex.android.me.model;

import com.evmebex.android.lib.retrofit.HttpResultFunc;
import com.evmebex.android.me.service.MeService;
import com.evmebex.android.mvpbase.BaseModel;
import com.evmebex.android.mvpbase.service.ServiceHolder;
import com.evmebex.android.utils.UserInfoUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.Map;

public class MeMyFeedModel extends BaseModel {

    /**
     * Synchronized on this model instance. The service is fetched again for each request rather
     * than kept in a field.
     */
    private synchronized MeService getService(){
        return ServiceHolder.getInstance().getService(MeService.class);
    }

    /**
     * 获取我的帖子
     * @param userId
     * @param page
     * @param observer
     */
    public void getMyFeedListData(String userId,int page,Observer<Map> observer){

        // Sends both the id from UserInfoUtils and the given userId, in that order, followed by
        // the page.
        Observable<Map> observable = getService().getMyFeed(UserInfoUtils.getUserId(),userId,page)
                .map(new HttpResultFunc<Map>());

        makeSubscribe(observable,observer);

    }


    /**
     * 我参与的列表
     * @param userId
     * @param page
     * @param observer
     */
    public void getMyJoinList(String userId,int page,Observer<Map> observer){

        // Unlike getMyFeedListData, only the caller's userId and the page are sent.
        Observable<Map> observable = getService().getMyJoinList(userId,page)
                .map(new HttpResultFunc<Map>());

        makeSubscribe(observable,observer);
    }


    /**
     * 获取扮演的角色
     * @param userId
     * @param token
     * @param observer
     */
    public void getMyRoleList(String userId,String token,Observer<Map> observer){
        Observable<Map> observable = getService().getMyRoleList(userId,token)
                .map(new HttpResultFunc<Map>());

        makeSubscribe(observable,observer);

    }



}
