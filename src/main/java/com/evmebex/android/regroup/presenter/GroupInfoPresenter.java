/*
 * Loads a group's info and quits a group, reporting both to the attached view. A fetched result
 * caches its info row, and for roles 0, 1 and 2 it also rewrites the group row from the server
 * data while carrying over the stored mute value. Errors go to notifyFailed with code 1 for the
 * info fetch and 2 for the quit, so the view can tell them apart. Each request cancels the
 * previous request of its kind, and cancelRequestOnDestroy stops both.
 */
package com.evmebex.android.regroup.presenter;

import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.contract.GroupInfoContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.model.GroupNewModel;

public class GroupInfoPresenter extends MvpBasePresenter<GroupInfoContract.View> implements GroupInfoContract.Presenter {

    private GroupNewModel mGroupNewModel = new GroupNewModel();

    /**
     * These are built in attachView, so getGroupInfo and quit depend on it having run first.
     */
    private LoadingObserver groupInfoObserver;
    private LoadingObserver quitGroupObserver;

    @Override
    public void attachView(GroupInfoContract.View view) {
        super.attachView(view);

        groupInfoObserver = new LoadingObserver<DBGroupInfoBean>(getMvpView(), new LoadingObserver.ObserverOnNextListener<DBGroupInfoBean>() {
            @Override
            public void observerOnNext(DBGroupInfoBean result) {
                // A null result or a detached view means nothing is cached and nothing is sent to
                // the view.
                if (isViewAttached() && result != null) {
                    GroupUtils.insertGroupInfo(result);
                    if (!StringUtils.isEmptyOrNull(result.getGroup_id())) {
                        int role = result.getRole();
                        if (role == 1 || role == 0 || role == 2) {
                            // The group row is always rebuilt from the fetched data for these
                            // roles, unlike the card screen, which inserts one only when no row is
                            // stored.
                            DBGroupBean dbGroupBean = GroupUtils.toGroup(result);
                            DBGroupBean storedGroup = GroupUtils.getGroupById(result.getGroup_id());
                            // keep the locally stored mute setting
                            if (storedGroup != null) {
                                // When no row is stored yet, the mute value is whatever toGroup
                                // produced.
                                dbGroupBean.setMute(storedGroup.getMute());
                            }
                            GroupUtils.insertGroup(dbGroupBean);
                        }
                    }
                    getMvpView().notifyGroupInfoData(result);
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException ex) {
                ToastUtil.show(ex.getErrorMsg());
                // Code 1 marks a failed info fetch.
                getMvpView().notifyFailed(1, ex.getErrorMsg());
            }
        });

        quitGroupObserver = new LoadingObserver<>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object result) {
                // The quit response body is ignored; any success counts as having left the group.
                if (isViewAttached()) {
                    getMvpView().notifyQuitSuc();
                    getMvpView().dismissLoading();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException ex) {
                getMvpView().dismissLoading();
                // Code 2 marks a failed quit, and it is reported without a toast, unlike the fetch
                // error above.
                getMvpView().notifyFailed(2, ex.getErrorMsg());
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (groupInfoObserver != null) {
            groupInfoObserver.cancelRequest();
        }
        if (quitGroupObserver != null) {
            quitGroupObserver.cancelRequest();
        }
    }

    @Override
    public void getGroupInfo(String group_id, String t) {
        // The fetch skips the attached check and shows no loading, so errors come back only
        // through notifyFailed.
        if (groupInfoObserver != null) {
            groupInfoObserver.cancelRequest();
        }
        mGroupNewModel.getGroupInfo(groupInfoObserver, group_id, t);
    }

    @Override
    public void quit(String group_id) {
        // With no view attached, quit does nothing, and any earlier quit request keeps running.
        if (isViewAttached()) {
            getMvpView().showLoading();

            if (quitGroupObserver != null) {
                quitGroupObserver.cancelRequest();
            }

            mGroupNewModel.quit(quitGroupObserver, group_id);
        }
    }
}
