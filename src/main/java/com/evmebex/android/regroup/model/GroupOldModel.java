/*
 * Runs two group queries through a GroupOldService taken from ServiceHolder, maps each response
 * with HttpResultFunc, and passes the resulting Observable and the caller's Observer to
 * BaseModel's makeSubscribe.
 */
package com.evmebex.android.regroup.model;

import com.evmebex.android.core.services.entitys.GroupInactionMembersEntity;
import com.evmebex.android.lib.retrofit.HttpResultFunc;
import com.evmebex.android.mvpbase.BaseModel;
import com.evmebex.android.mvpbase.service.ServiceHolder;
import com.evmebex.android.regroup.bean.OtherGroupsBean;
import com.evmebex.android.regroup.service.GroupOldService;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.List;

public class GroupOldModel extends BaseModel {

    /**
     * The service is looked up again on every call; the method is synchronized on this model
     * instance.
     */
    private synchronized GroupOldService getService() {
        return ServiceHolder.getInstance().getService(GroupOldService.class);
    }

    public void getGroupInactionMembers(Observer<List<GroupInactionMembersEntity>> observer, String user_id, String group_id) {
        // The diamond lets HttpResultFunc take its type from the declared Observable, here
        // List<GroupInactionMembersEntity>.
        Observable<List<GroupInactionMembersEntity>> observable = getService().getGroupInaction(user_id, group_id).map(new HttpResultFunc<>());
        makeSubscribe(observable, observer);
    }

    public void getOtherUserGroups(Observer<OtherGroupsBean> observer, String user_id, String query_user_id) {
        Observable<OtherGroupsBean> observable = getService().getOtherUserGroups(user_id, query_user_id).map(new HttpResultFunc<>());
        makeSubscribe(observable, observer);
    }
}
