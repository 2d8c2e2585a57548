/*
 * Runs three member actions for a group (setadmin, removeadmin and banuser) by passing the group
 * and member ids to a GroupNewModel, along with a LoadingObserver that belongs to that action. The
 * observers are built in attachView from the current view, so attachView has to run before any
 * action method. Each observer reports a code on success through notifyMemberOption and the same
 * code on failure through notifyFailed: 2 for setadmin, 3 for removeadmin and 4 for banuser. This
 * lets the view tell which action finished. cancelRequestOnDestroy calls cancelRequest on all
 * three observers.
 */
package com.evmebex.android.regroup.presenter;

import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.regroup.contract.GroupMemberInfoContract;
import com.evmebex.android.regroup.model.GroupNewModel;

public class SearchGroupMemberPresenter extends MvpBasePresenter<GroupMemberInfoContract.View> implements GroupMemberInfoContract.Presenter{
    private GroupNewModel mGroupNewModel;
    /**
     * Each action has one observer, created in attachView and reused for every request of that
     * action. It stays null until a view is attached.
     */
    private LoadingObserver setadminObserver;
    private LoadingObserver removeadminObserver;
    private LoadingObserver banuserObserver;
    public SearchGroupMemberPresenter() {
        mGroupNewModel = new GroupNewModel();
    }

    /**
     * The action methods below take their group id as a parameter rather than reading this field.
     */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    private String groupId;
    @Override
    public void attachView(GroupMemberInfoContract.View view) {
        super.attachView(view);
        // setadmin success sends code 2 to the view, then dismisses loading. The isViewAttached
        // check keeps a callback that arrives after detach from touching the view.
        setadminObserver = new LoadingObserver<>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object o) {
                if (isViewAttached()) {
                    getMvpView().notifyMemberOption(2);
                    getMvpView().dismissLoading();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                // Like the other two, this error path reaches the view only while it is attached.
                if (isViewAttached()) {
                    // The message is shown as a toast and also passed to notifyFailed with code 2,
                    // so the view knows which action failed.
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().dismissLoading();
                    getMvpView().notifyFailed(2,e.getErrorMsg());
                }
            }
        });
        // Mirrors the setadmin observer but reports code 3 on both the success and the failure
        // path.
        removeadminObserver = new LoadingObserver<>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object o) {
                if (isViewAttached()) {
                    getMvpView().notifyMemberOption(3);
                    getMvpView().dismissLoading();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().dismissLoading();
                    getMvpView().notifyFailed(3,e.getErrorMsg());
                }
            }
        });
        // Same shape again, with code 4 on both paths.
        banuserObserver = new LoadingObserver<>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object object) {
                if (isViewAttached()) {
                    getMvpView().notifyMemberOption(4);
                    getMvpView().dismissLoading();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().dismissLoading();
                    getMvpView().notifyFailed(4,e.getErrorMsg());
                }
            }
        });

    }

    @Override
    public void cancelRequestOnDestroy() {
        // The null checks cover a presenter that is destroyed before attachView has created the
        // observers.
        if(null!=setadminObserver) setadminObserver.cancelRequest();
        if(null!=removeadminObserver) removeadminObserver.cancelRequest();
        if(null!=banuserObserver) banuserObserver.cancelRequest();
    }

    @Override
    public void setadmin(String group_id, String m_id) {
        // A null or empty id makes the call a silent no-op: no request is sent and the view gets
        // no callback.
        if (StringUtils.isEmptyOrNull(group_id) || StringUtils.isEmptyOrNull(m_id)) return;
        // The observer object is reused for every setadmin call, so cancelRequest is called on it
        // before it is handed to the model again.
        if(null!=setadminObserver) setadminObserver.cancelRequest();
        mGroupNewModel.setadmin(setadminObserver, group_id, m_id);
    }

    @Override
    public void removeadmin(String group_id, String m_id) {
        // Same guard and cancel-then-send order as setadmin.
        if (StringUtils.isEmptyOrNull(group_id) || StringUtils.isEmptyOrNull(m_id)) return;
        if(null!=removeadminObserver) removeadminObserver.cancelRequest();
        mGroupNewModel.removeadmin(removeadminObserver, group_id, m_id);
    }

    @Override
    public void banuser(String group_id, String m_id) {
        // Same guard and cancel-then-send order as setadmin.
        if (StringUtils.isEmptyOrNull(group_id) || StringUtils.isEmptyOrNull(m_id)) return;
        if(null!=banuserObserver) banuserObserver.cancelRequest();
        mGroupNewModel.banuser(banuserObserver, group_id, m_id);
    }
}
