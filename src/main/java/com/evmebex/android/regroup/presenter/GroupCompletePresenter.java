/*
 * Loads and edits a group's info, keeping the local group tables in step with each successful
 * response. A fetch updates the group row and inserts the info row; an edit updates both rows.
 * getGroupInfo runs whether or not a view is attached and shows no loading, whereas
 * modifyGroupInfo runs only with a view attached and shows loading that every path later
 * dismisses. Both requests cancel the previous request of their kind first, and
 * cancelRequestOnDestroy stops both.
 */
package com.evmebex.android.regroup.presenter;

import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.contract.GroupCompleteContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.model.GroupNewModel;

public class GroupCompletePresenter extends MvpBasePresenter<GroupCompleteContract.View> implements GroupCompleteContract.Presenter {

    private GroupNewModel mGroupNewModel = new GroupNewModel();

    /**
     * These are built in attachView, so the request methods depend on it having run.
     */
    private LoadingObserver groupInfoObserver;
    private LoadingObserver modifyGroupInfoObserver;

    @Override
    public void attachView(GroupCompleteContract.View view) {
        super.attachView(view);

        groupInfoObserver = new LoadingObserver<DBGroupInfoBean>(getMvpView(), new LoadingObserver.ObserverOnNextListener<DBGroupInfoBean>() {
            @Override
            public void observerOnNext(DBGroupInfoBean result) {
                if (isViewAttached()) {
                    if (result != null) {
                        // The fetch path updates the group row but inserts the info row, while the
                        // modify path further down updates both.
                        DBGroupBean dbGroupBean = GroupUtils.toGroup(result);
                        GroupUtils.updateGroup(dbGroupBean);
                        GroupUtils.insertGroupInfo(result);
                    }

                    // notifyData is also called with a null result, so the view must accept null.
                    getMvpView().notifyData(result);
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException ex) {
                // getGroupInfo here never calls showLoading, and this handler never calls
                // dismissLoading.
                ToastUtil.show(ex.getErrorMsg());
                getMvpView().notifyError(ex.getErrorMsg());
            }
        });

        modifyGroupInfoObserver = new LoadingObserver<DBGroupInfoBean>(getMvpView(), new LoadingObserver.ObserverOnNextListener<DBGroupInfoBean>() {
            @Override
            public void observerOnNext(DBGroupInfoBean result) {
                if (isViewAttached()) {
                    if (result != null) {
                        DBGroupBean dbGroupBean = GroupUtils.toGroup(result);
                        GroupUtils.updateGroup(dbGroupBean);
                        GroupUtils.updateGroupInfo(result);
                    }
                    // Success is reported without the result; the view gets only a signal that the
                    // update succeeded.
                    getMvpView().updateGroupInfoSuc();
                    getMvpView().dismissLoading();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException ex) {
                // On failure the message is shown as a toast, loading is dismissed, and the view
                // is told of the error.
                ToastUtil.show(ex.getErrorMsg());
                getMvpView().dismissLoading();
                getMvpView().notifyError(ex.getErrorMsg());
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (groupInfoObserver != null) {
            groupInfoObserver.cancelRequest();
        }

        if (modifyGroupInfoObserver != null) {
            modifyGroupInfoObserver.cancelRequest();
        }
    }

    @Override
    public void getGroupInfo(String group_id, String t) {
        // Cancelling first means a slower earlier fetch cannot overwrite the data of a newer one.
        if (groupInfoObserver != null) {
            groupInfoObserver.cancelRequest();
        }
        mGroupNewModel.getGroupInfo(groupInfoObserver, group_id, t);
    }

    @Override
    public void modifyGroupInfo(String group_id, String title, String game_id, String desc, String verify, String avatar) {
        if (isViewAttached()) {
            // Loading is shown before the id check, so an empty group id dismisses it before
            // returning.
            getMvpView().showLoading();

            if (StringUtils.isEmptyOrNull(group_id)) {
                getMvpView().dismissLoading();
                return;
            }

            // Any edit still in flight is cancelled, so only the latest edit's response updates
            // the database and the view.
            if (modifyGroupInfoObserver != null) {
                modifyGroupInfoObserver.cancelRequest();
            }

            mGroupNewModel.modifyGroup(modifyGroupInfoObserver, group_id, title, game_id, desc, verify, avatar);
        }
    }
}
