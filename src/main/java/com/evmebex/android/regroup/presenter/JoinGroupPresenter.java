/*
 * Sends a request to join a group and, when the server answers that the user is already in it,
 * opens that group instead. join records the group id and sends the request through GroupNewModel;
 * success is passed to the view. Error code -515 is resolved from the local group table or, if the
 * group is not stored, by fetching its info. That fetch's callback stores the info, finds or
 * creates the local group row and hands it to the view through notifySkip. The observers come from
 * attachView, so it must run before join or getGroupInfo.
 */
package com.evmebex.android.regroup.presenter;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.contract.JoinGroupContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.model.GroupNewModel;

public class JoinGroupPresenter extends MvpBasePresenter<JoinGroupContract.View> implements JoinGroupContract.Presenter{
    /**
     * Created in attachView and reused; each request cancels its observer before handing it to the
     * model again.
     */
    private LoadingObserver applyJoinGroupObserver;
    private LoadingObserver groupInfoObserver;
    private GroupNewModel mGroupNewModel ;
    public JoinGroupPresenter (){
        super();
        mGroupNewModel = new GroupNewModel();
    }

    @Override
    public void attachView(JoinGroupContract.View view) {
        super.attachView(view);
        applyJoinGroupObserver = new LoadingObserver<Object>(getMvpView(),
                new LoadingObserver.ObserverOnNextListener< Object>() {
                    @Override
                    public void observerOnNext(Object object) {
                        if (isViewAttached()) {
                            getMvpView().notifyData();
                        }
                    }
                }, new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        // Only -515 gets special handling; every other code shows the message as a
                        // toast and reports it to the view.
                        switch (e.getErrorCode()) {
                            // already in the group: open it from the local copy or fetch its info
                            case -515:
                                // Relies on the id recorded by join; if none was recorded, nothing
                                // is shown for this code.
                                if (!StringUtils.isEmptyOrNull(groupId)) {
                                    DBGroupBean group = GroupUtils.getGroupById(groupId);
                                    if(group == null){
                                        // The info fetch starts only when checkNetworkAndToast
                                        // returns true; otherwise this path ends here without
                                        // calling the view.
                                        if (MyApplication.getInstance().checkNetworkAndToast()) {
                                            // The fetch runs with a null t, and its result reaches
                                            // the view through groupInfoObserver and notifySkip.
                                            getGroupInfo(groupId,null);
                                        }
                                    }else{
                                        getMvpView().notifySkip(group);
                                    }
                                }
                                break;
                            default:
                                ToastUtil.show(e.getErrorMsg());
                                getMvpView().notifyError(e.getErrorMsg());
                                break;
                        }
                    }
                });
        groupInfoObserver = new LoadingObserver<DBGroupInfoBean>(getMvpView(),
                new LoadingObserver.ObserverOnNextListener<DBGroupInfoBean>() {
                    @Override
                    public void observerOnNext(DBGroupInfoBean value) {
                        if (isViewAttached())
                            if (value != null) {
                                // A result without a group id is ignored, so the view is not told
                                // anything.
                                if (!StringUtils.isEmptyOrNull(value.getGroup_id())) {
                                    GroupUtils.insertGroupInfo(value);
                                    // An existing local group row is reused as is. A new one is
                                    // built from the info only when none is stored, and no role
                                    // check is made here.
                                    DBGroupBean group = GroupUtils.getGroupById(value.getGroup_id());
                                    if(group == null){
                                        group = GroupUtils.toGroup(value);
                                        GroupUtils.insertGroup(group);
                                    }
                                    getMvpView().notifySkip(group);
                                }
                            }
                    }
                }, new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        ToastUtil.show(e.getErrorMsg());
                        getMvpView().notifyError(e.getErrorMsg());
                    }
                });
    }
    /**
     * Id of the group last passed to join; the -515 error path reads it.
     */
    private String groupId;
    public String getGroupId() {
        return groupId;
    }
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (applyJoinGroupObserver != null) {
            applyJoinGroupObserver.cancelRequest();
        }
        if (groupInfoObserver != null) {
            groupInfoObserver.cancelRequest();
        }

    }

    @Override
    public void join(String group_id, String reason) {
        if (applyJoinGroupObserver != null) {
            applyJoinGroupObserver.cancelRequest();
        }
        // The id is stored before the request so the error callback can look the group up.
        setGroupId(group_id);
        mGroupNewModel.join(applyJoinGroupObserver,group_id,reason);
    }

    @Override
    public void getGroupInfo(String groupId,String t) {
        if (groupInfoObserver != null) {
            groupInfoObserver.cancelRequest();
        }
        mGroupNewModel.getGroupInfo(groupInfoObserver,groupId,t);
    }
}
