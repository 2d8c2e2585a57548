/*
 * Creates a group and edits an existing group's info through GroupNewModel, and passes each result
 * to the attached view. attachView builds one LoadingObserver per request type, and createGroup
 * and modifyGroupInfo reuse them, so those methods depend on attachView having run first. Each
 * request cancels the previous one on the same observer before starting. A successful edit is
 * written to the local group tables before the view is told, while a created group is only
 * forwarded. cancelRequestOnDestroy stops both observers.
 */
package com.evmebex.android.regroup.presenter;

import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.contract.CreateGroupContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.model.GroupNewModel;

public class CreateGroupPresenter extends MvpBasePresenter<CreateGroupContract.View> implements CreateGroupContract.Presenter {

    /**
     * One model instance serves both requests for the life of the presenter.
     */
    private GroupNewModel mGroupNewModel = new GroupNewModel();
    /**
     * Both observers are replaced on every attachView and reused by each later request of their
     * kind.
     */
    private LoadingObserver createGroupObserver;
    private LoadingObserver modifyGroupObserver;

    @Override
    public void attachView(CreateGroupContract.View view) {
        super.attachView(view);
        createGroupObserver = new LoadingObserver<DBGroupInfoBean>(getMvpView(), new LoadingObserver.ObserverOnNextListener<DBGroupInfoBean>() {
            @Override
            public void observerOnNext(DBGroupInfoBean result) {
                // A null result is dropped silently, so the view gets neither data nor an error
                // for it.
                if (isViewAttached()) {
                    if (result != null) {
                        getMvpView().notifyGroupInfo(result);
                    }
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException ex) {
                // The error message goes to both a toast and the view.
                ToastUtil.show(ex.getErrorMsg());
                getMvpView().notifyError(ex.getErrorMsg());
            }
        });

        modifyGroupObserver = new LoadingObserver<DBGroupInfoBean>(getMvpView(), new LoadingObserver.ObserverOnNextListener<DBGroupInfoBean>() {
            @Override
            public void observerOnNext(DBGroupInfoBean result) {
                if (isViewAttached()) {
                    if (result != null) {
                        // The returned info is converted to a group row, and both local tables are
                        // updated before the view is notified, so the view can read the stored
                        // data afterwards.
                        DBGroupBean dbGroupBean = GroupUtils.toGroup(result);
                        GroupUtils.updateGroup(dbGroupBean);
                        GroupUtils.updateGroupInfo(result);
                    }
                    // This runs even when the result is null, so the view must handle
                    // notifyModifySuc(null).
                    getMvpView().notifyModifySuc(result);
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException ex) {
                // Only the modify error path dismisses loading here; the create error path does
                // not.
                getMvpView().dismissLoading();
                ToastUtil.show(ex.getErrorMsg());
                getMvpView().notifyError(ex.getErrorMsg());
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        // The null checks cover a destroy that happens before attachView has built the observers.
        if (createGroupObserver != null) {
            createGroupObserver.cancelRequest();
        }
        if (modifyGroupObserver != null) {
            modifyGroupObserver.cancelRequest();
        }
    }

    @Override
    public void createGroup(String game_id, String title) {
        // An empty or null game id or title makes the call a no-op, with no message to the view.
        if (StringUtils.isEmptyOrNull(game_id) ||StringUtils.isEmptyOrNull(title))
            return;
        // Cancelling first drops any create still in flight, so only the latest request reaches
        // the view.
        if (createGroupObserver != null) {
            createGroupObserver.cancelRequest();
        }
        mGroupNewModel.createGroup(createGroupObserver, game_id, title);
    }

    @Override
    public void modifyGroupInfo(String group_id, String title, String game_id, String desc, String verify, String avatar) {
        // Only the group id is checked; title, game id, desc, verify and avatar go to the model as
        // given, null included.
        if (StringUtils.isEmptyOrNull(group_id)) {
            return;
        }

        if (modifyGroupObserver != null) {
            modifyGroupObserver.cancelRequest();
        }

        mGroupNewModel.modifyGroup(modifyGroupObserver, group_id, title, game_id, desc, verify, avatar);
    }
}
