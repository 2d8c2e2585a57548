/*
 * Sends two group edits through a GroupNewModel: changing the user's alias in a group and changing
 * the group's own details. Each edit has its own LoadingObserver built in attachView, so
 * attachView must run before either call. Both methods show loading on the view, call
 * cancelRequest on their observer and then start the request. A successful detail change writes
 * the returned group info to the local store through GroupUtils before telling the view, while an
 * alias change only notifies the view. Both error paths pass the server's message to
 * notifyModifyGroupInfoFailed.
 */
package com.evmebex.android.regroup.presenter;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.contract.SetGroupInfoContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.model.GroupNewModel;

public class SetGroupInfoPresenter extends MvpBasePresenter<SetGroupInfoContract.View> implements SetGroupInfoContract.Presenter{
    private GroupNewModel mGroupNewModel;
    private LoadingObserver modifyGroupNickNameObserver;
    private LoadingObserver modifyGroupInfoObserver;
    public SetGroupInfoPresenter() {
        mGroupNewModel = new GroupNewModel();
    }
    @Override
    public void attachView(SetGroupInfoContract.View view) {
        super.attachView(view);
        // Alias success uses the same notifyModifyGroupInfo as the detail change, so the view gets
        // one signal for either edit.
        modifyGroupNickNameObserver = new LoadingObserver<>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object o) {
                if (isViewAttached()) {
                    getMvpView().notifyModifyGroupInfo();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                getMvpView().notifyModifyGroupInfoFailed(e.getErrorMsg());
            }
        });

        modifyGroupInfoObserver = new  LoadingObserver<>(getMvpView(), new LoadingObserver.ObserverOnNextListener<DBGroupInfoBean>() {
            @Override
            public void observerOnNext(DBGroupInfoBean groupInfo) {
                if (isViewAttached()) {
                    if (null != groupInfo) {
                        String group_id = groupInfo.getGroup_id();
                        if(!StringUtils.isEmptyOrNull(group_id)) {
                            DBGroupBean dbGroup = GroupUtils.toGroup(groupInfo);
                            GroupUtils.updateGroup(dbGroup);
                            GroupUtils.updateGroupInfo(groupInfo);
                        }
                        ToastUtil.show(R.string.a_0063);
                    }
                    // The view is notified even when the body is null, so a success with no data
                    // still ends the edit on screen.
                    getMvpView().notifyModifyGroupInfo();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                getMvpView().notifyModifyGroupInfoFailed(e.getErrorMsg());
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        if(null!=modifyGroupNickNameObserver) modifyGroupNickNameObserver.cancelRequest();
        if(null!=modifyGroupInfoObserver) modifyGroupInfoObserver.cancelRequest();
    }

    @Override
    public void modifyGroupNickName(String group_id, String alias) {
        // Only group_id is checked, so a null or empty alias is still sent.
        if (StringUtils.isEmptyOrNull(group_id)) return;
        getMvpView().showLoading();
        if(null!=modifyGroupNickNameObserver) modifyGroupNickNameObserver.cancelRequest();
        mGroupNewModel.alias(modifyGroupNickNameObserver, group_id, alias);
    }

    @Override
    public void modifyGroupInfo(String group_id, String title, String game_id, String desc, String verify, String avatar) {
        getMvpView().showLoading();
        // As with the alias call, the observer is cancelled before it is reused for the new
        // request.
        if(null!=modifyGroupInfoObserver) modifyGroupInfoObserver.cancelRequest();
        mGroupNewModel.modifyGroup(modifyGroupInfoObserver, group_id, title, game_id, desc, verify, avatar);
    }
}
