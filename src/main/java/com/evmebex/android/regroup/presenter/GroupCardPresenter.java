/*
 * Loads the info shown on a group card and sends join requests, reporting both to the attached
 * view. getGroupInfo and join do nothing unless a view is attached; when one is, they show loading
 * and cancel any earlier request of the same kind first. Fetched info is always cached as an info
 * row, and for roles 0, 1 and 2 a group row is also inserted when none is stored yet. join records
 * the group id it was called with in queryGroupId, which other code can read back through the
 * getter.
 */
package com.evmebex.android.regroup.presenter;

import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.contract.GroupCardContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.model.GroupNewModel;

public class GroupCardPresenter extends MvpBasePresenter<GroupCardContract.View> implements GroupCardContract.Presenter {

    private GroupNewModel mGroupNewModel = new GroupNewModel();
    /**
     * Both observers are built in attachView and reused by every later request of their kind.
     */
    private LoadingObserver groupInfoObserver;
    private LoadingObserver joinGroupObserver;

    /**
     * Holds the group id of the most recent join call; this presenter only writes it.
     */
    private String queryGroupId;

    @Override
    public void attachView(GroupCardContract.View view) {
        super.attachView(view);

        groupInfoObserver = new LoadingObserver<DBGroupInfoBean>(getMvpView(), new LoadingObserver.ObserverOnNextListener<DBGroupInfoBean>() {
            @Override
            public void observerOnNext(DBGroupInfoBean result) {
                if (isViewAttached()) {
                    if (result != null) {
                        // The info row is inserted for every non-null result, whatever the role.
                        GroupUtils.insertGroupInfo(result);
                        if (!StringUtils.isEmptyOrNull(result.getGroup_id())) {
                            int role = result.getRole();
                            // Roles 0, 1 and 2 also get a group row; any other role, for example
                            // 3, caches only the info row.
                            if (role == 1 || role == 0 || role == 2) {
                                DBGroupBean dbGroupBean = GroupUtils.getGroupById(result.getGroup_id());
                                // An existing row is left untouched, so a fetch here never
                                // overwrites locally stored group fields.
                                if (dbGroupBean == null) {
                                    GroupUtils.insertGroup(GroupUtils.toGroup(result));
                                }
                            }
                        }
                        getMvpView().notifyGroupInfoData(result);
                    }

                    // Loading is dismissed even when the result is null and nothing is sent to the
                    // view.
                    getMvpView().dismissLoading();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException ex) {
                // The fetch error is reported to the view without a toast, while the join error
                // below also shows one.
                getMvpView().dismissLoading();
                getMvpView().notifyError(ex.getErrorMsg());
            }
        });

        joinGroupObserver = new LoadingObserver<>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object result) {
                // The join response body is ignored; any success counts as joined.
                if (isViewAttached()) {
                    getMvpView().notifyJoinSuc();
                    getMvpView().dismissLoading();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException ex) {
                ToastUtil.show(ex.getErrorMsg());
                getMvpView().dismissLoading();
                getMvpView().notifyError(ex.getErrorMsg());
            }
        });
    }

    public String getQueryGroupId() {
        return queryGroupId;
    }

    public void setQueryGroupId(String queryGroupId) {
        this.queryGroupId = queryGroupId;
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (groupInfoObserver != null) {
            groupInfoObserver.cancelRequest();
        }
        if (joinGroupObserver != null) {
            joinGroupObserver.cancelRequest();
        }
    }


    @Override
    public void getGroupInfo(String group_id, String t) {
        // With no view attached, neither the loading indicator nor the request is started.
        if (isViewAttached()) {
            getMvpView().showLoading();
            if (groupInfoObserver != null) {
                groupInfoObserver.cancelRequest();
            }
            mGroupNewModel.getGroupInfo(groupInfoObserver, group_id, t);
        }

    }

    @Override
    public void join(String group_id, String reason) {
        if (isViewAttached()) {
            getMvpView().showLoading();
            if (joinGroupObserver != null) {
                joinGroupObserver.cancelRequest();
            }
            // The id is stored before the request is sent, so it is set even when the join later
            // fails.
            setQueryGroupId(group_id);
            mGroupNewModel.join(joinGroupObserver, group_id, reason);
        }

    }
}
