/*
 * Lists a group's inactive members and removes a chosen member, reporting to the attached view.
 * The list comes from GroupOldModel and the removal goes through GroupNewModel's banuser. Both
 * observers are built in attachView and reused by each later request, which first cancels the
 * previous request of its kind. Loading is shown only by getGroupInactionMembers, yet the success
 * and error handlers of both requests dismiss it.
 */
package com.evmebex.android.regroup.presenter;

import com.evmebex.android.core.services.entitys.GroupInactionMembersEntity;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.regroup.contract.GroupInactionContract;
import com.evmebex.android.regroup.model.GroupNewModel;
import com.evmebex.android.regroup.model.GroupOldModel;

import java.util.List;

public class GroupInactionPresenter extends MvpBasePresenter<GroupInactionContract.View> implements GroupInactionContract.Presenter {

    private GroupNewModel mGroupNewModel = new GroupNewModel();
    /**
     * Inactive members are fetched through the old model, while removal uses the new one.
     */
    private GroupOldModel mGroupOldModel = new GroupOldModel();

    private LoadingObserver getGroupInactionObserver;
    private LoadingObserver kickMemberObserver;

    @Override
    public void attachView(GroupInactionContract.View view) {
        // This observer is built before super.attachView(view) runs, so it is given the result of
        // getMvpView() from before this view is attached.
        getGroupInactionObserver = new LoadingObserver<List<GroupInactionMembersEntity>>(getMvpView(), new LoadingObserver.ObserverOnNextListener<List<GroupInactionMembersEntity>>() {
            @Override
            public void observerOnNext(List<GroupInactionMembersEntity> inactionMembersEntities) {
                if (isViewAttached()) {
                    // A null or empty list both become null, so the view has a single value that
                    // means no inactive members.
                    if (inactionMembersEntities == null || inactionMembersEntities.isEmpty()) {
                        getMvpView().notifyData(null);
                    } else {
                        getMvpView().notifyData(inactionMembersEntities);
                    }
                    getMvpView().dismissLoading();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException ex) {
                // The list error dismisses loading before reporting, the same as the success path.
                getMvpView().dismissLoading();
                getMvpView().notifyError(ex.getErrorMsg());
            }
        });

        super.attachView(view);

        kickMemberObserver = new LoadingObserver<>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object result) {
                // The response body is ignored; any success counts as removal.
                if (isViewAttached()) {
                    getMvpView().notifyKickMemberSuc();
                    getMvpView().dismissLoading();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException ex) {
                getMvpView().dismissLoading();
                getMvpView().notifyError(ex.getErrorMsg());
            }
        });

    }

    @Override
    public void cancelRequestOnDestroy() {
        // The null checks cover a destroy that happens before attachView has run.
        if (kickMemberObserver != null) {
            kickMemberObserver.cancelRequest();
        }
        if (getGroupInactionObserver != null) {
            getGroupInactionObserver.cancelRequest();
        }
    }

    @Override
    public void getGroupInactionMembers(String userID, String gid) {
        // With no view attached, the earlier request is left running and nothing new starts.
        if (isViewAttached()) {
            if (getGroupInactionObserver != null) {
                getGroupInactionObserver.cancelRequest();
            }
            getMvpView().showLoading();
            // The user id and group id are passed to the old model as given, without checks.
            mGroupOldModel.getGroupInactionMembers(getGroupInactionObserver, userID, gid);
        }
    }

    @Override
    public void kickMember(String userId, String groupID, String kickID) {
        // This method does not check for an attached view or show loading before the request.
        if (kickMemberObserver != null) {
            kickMemberObserver.cancelRequest();
        }
        // banuser receives the group id and the id of the member being removed.
        mGroupNewModel.banuser(kickMemberObserver, groupID, kickID);
    }
}
