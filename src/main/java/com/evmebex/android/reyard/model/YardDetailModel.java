/*
 * Model for a single yard's detail screen. It loads the yard's info and its paged post list, links
 * or unlinks a forum yard, and checks create rights. Each request maps a YardService call through
 * HttpResultFunc and passes it to makeSubscribe with the caller's Observer. The singleton can be
 * dropped with setInstanceNull, and the next getInstance then builds a new object.
 */
package com.evmebex.android.reyard.model;

import com.evmebex.android.lib.retrofit.HttpResultFunc;
import com.evmebex.android.mvpbase.BaseModel;
import com.evmebex.android.mvpbase.service.ServiceHolder;
import com.evmebex.android.reyard.bean.CheckCreateRightResultBean;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.bean.YardBean;
import com.evmebex.android.reyard.service.YardService;
import com.evmebex.android.utils.UserInfoUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.Map;

public class YardDetailModel  extends BaseModel {

    private static YardDetailModel instance;

    public synchronized static YardDetailModel getInstance() {
        if(instance==null){
            instance=new YardDetailModel();
        }
        return instance;
    }

    /**
     * Clears only the cached reference. An instance a caller already holds keeps working, and only
     * later getInstance calls get a new one.
     */
    public static void setInstanceNull(){
        instance = null;
    }

    private YardDetailModel() {

    }

    private synchronized YardService getService(){
        return ServiceHolder.getInstance().getService(YardService.class);
    }

    public void getYardInfo(String yardId,Observer<MyFocusonYardBean> observer){
        final Observable<MyFocusonYardBean> records = getService().getYardDetail(UserInfoUtils.getUserId(),yardId)
                .map(new HttpResultFunc<MyFocusonYardBean>());
        makeSubscribe(records, observer);
    }
    /**
     * Here pageNum and sort are ints, unlike the string paging in YardALLModel. They go to the
     * service unchanged, together with the user id read at call time.
     */
    public void getYardDetailList(String yardId,int pageNum,String timeStamp,int sort,Observer<YardBean> observer){
        final Observable<YardBean> records = getService().getYardDetailList(UserInfoUtils.getUserId(),yardId,pageNum,timeStamp,sort)
                .map(new HttpResultFunc<YardBean>());
        makeSubscribe(records, observer);
    }

    /**
     * Same request and arguments as the method of this name in YardALLModel, so either model can
     * link a yard.
     */
    public void getYardForumLinkyard(final String yardId,final String gameId,final String delFlag, Observer<Map> observer){
        final Observable<Map> records = getService().getYardForumLinkyard(UserInfoUtils.getUserId(),yardId,gameId,delFlag)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    /**
     * The only request in this class that sends no user id, just the yard id.
     */
    public void checkCreateRight(String yardId, Observer<CheckCreateRightResultBean> observer){
        final Observable<CheckCreateRightResultBean> records = getService().checkCreateRight(yardId)
                .map(new HttpResultFunc<CheckCreateRightResultBean>());
        makeSubscribe(records, observer);
    }
}
