/*
 * Issues the join-group and group-info requests through a GroupNewService taken from
 * ServiceHolder's Pluto services, maps each response through HttpResultFunc to strip the result
 * envelope, and subscribes the caller's observer via BaseModel.makeSubscribe.
 */
package com.evmebex.android.news.model;

import com.evmebex.android.lib.retrofit.HttpResultFunc;
import com.evmebex.android.mvpbase.BaseModel;
import com.evmebex.android.mvpbase.service.ServiceHolder;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.service.GroupNewService;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class RecommendModel extends BaseModel {

    /**
     * Looks the service up in ServiceHolder on every call rather than keeping it in a field.
     */
    private synchronized GroupNewService getService() {
        return ServiceHolder.getInstance().getPlutoService(GroupNewService.class);
    }

    /**
     * group_id and reason go to the service unchanged; the observer receives only the unwrapped
     * body, typed as Object.
     */
    public void join(Observer<Object> observer, final String group_id, String reason) {
        Observable<Object> objectObservable = getService().join(group_id, reason).map(new HttpResultFunc<Object>());
        makeSubscribe(objectObservable, observer);
    }

    /**
     * 获取群信息
     *
     * @param observer
     * @param group_id
     * @param t
     */
    public void getGroupInfo(Observer<DBGroupInfoBean> observer, String group_id, String t) {
        Observable<DBGroupInfoBean> objectObservable = getService().getGroupInfo(group_id, t).map(new HttpResultFunc<DBGroupInfoBean>());
        makeSubscribe(objectObservable, observer);
    }

}
