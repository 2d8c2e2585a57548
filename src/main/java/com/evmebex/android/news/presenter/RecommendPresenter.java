/*
 * Drives a recommendation screen. It reads a page of stored recommendations for a user and passes
 * them straight to the view, and it issues join-group and group-info requests through
 * RecommendModel. Each kind of request uses one LoadingObserver created in attachView, so
 * attachView must run before join or getGroupInfo, and a new request first cancels the previous
 * one on the same observer. The requested group id is kept in groupId, and the join id is also
 * kept separately so the join success callback reports it back to the view. Incoming group info is saved locally; when its role is 0, 1
 * or 2 the group is also saved and sent to the view.
 */
package com.evmebex.android.news.presenter;

import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.news.RecommendUtils;
import com.evmebex.android.news.bean.DBRecommend;
import com.evmebex.android.news.contract.RecommendContract;
import com.evmebex.android.news.model.RecommendModel;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.db.utils.GroupUtils;

import java.util.List;

public class RecommendPresenter extends MvpBasePresenter<RecommendContract.View> implements RecommendContract.Presenter {

    private RecommendModel mRecommendModel;
    private LoadingObserver joinGroupObserver;
    private LoadingObserver getGroupInfoObserver;
    /**
     * Last id passed to join or getGroupInfo. It is set before the request is sent.
     */
    private String groupId;
    /** Last id passed to join, so that the join callback can name the group. */
    private String joinGroupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public RecommendPresenter() {
        mRecommendModel = new RecommendModel();
    }

    @Override
    public void attachView(RecommendContract.View mvpView) {
        super.attachView(mvpView);
        joinGroupObserver = new LoadingObserver<Object>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object rsp) {
                if (isViewAttached() && !StringUtils.isEmptyOrNull(joinGroupId))
                    getMvpView().notifyJoinSuc(joinGroupId);
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException rsp) {
                // Shows the error text as a toast and also passes it to the view.
                ToastUtil.show(rsp.getErrorMsg());
                if (isViewAttached())
                    getMvpView().notifyError(rsp.getErrorMsg());
            }
        });
        getGroupInfoObserver = new LoadingObserver<DBGroupInfoBean>(getMvpView(), new LoadingObserver.ObserverOnNextListener<DBGroupInfoBean>() {
            @Override
            public void observerOnNext(DBGroupInfoBean rsp) {
                if (isViewAttached()) {
                    // A null body is reported with notifyGroup(null). A non-null body is always
                    // stored with insertGroupInfo, even when the check below fails, and in that
                    // case the view hears nothing.
                    if (rsp != null) {
                        GroupUtils.insertGroupInfo(rsp);
                        // A blank group id or a role other than 0, 1 or 2 keeps the group out of
                        // the local group table.
                        if (!StringUtils.isEmptyOrNull(rsp.getGroup_id()) && (rsp.getRole() == 1 || rsp.getRole() == 0 || rsp.getRole() == 2)) {//新加到我的群
                            DBGroupBean group = GroupUtils.toGroup(rsp);
                            GroupUtils.insertGroup(group);
                            getMvpView().notifyGroup(group);
                        }
                    } else {
                        getMvpView().notifyGroup(null);
                    }
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException rsp) {
                if (isViewAttached())
                    getMvpView().notifyError(rsp.getErrorMsg());
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (joinGroupObserver != null) {
            joinGroupObserver.cancelRequest();
        }
        if (getGroupInfoObserver != null) {
            getGroupInfoObserver.cancelRequest();
        }
    }

    @Override
    public void join(final String group_id, String reason) {
        // Ignored when no view is attached or group_id is empty, so groupId changes only for
        // requests that are actually sent.
        if (!isViewAttached() || StringUtils.isEmptyOrNull(group_id)) {
            return;
        }
        setGroupId(group_id);
        joinGroupId = group_id;
        // Cancels any earlier request on this observer before reusing it for the new one.
        if (joinGroupObserver != null) {
            joinGroupObserver.cancelRequest();
        }
        mRecommendModel.join(joinGroupObserver, group_id, reason);
    }

    @Override
    public void getRecommends(String uid, int recordFrom, int toIdx) {
        if (StringUtils.isEmptyOrNull(uid)) {
            return;
        }
        // recordFrom and toIdx are passed through as given; the read is local and its result goes
        // to the view in the same call.
        List<DBRecommend> dbRecommends = RecommendUtils.getRecommendsByPage(uid, recordFrom, toIdx);
        getMvpView().notifyData(dbRecommends);
    }

    /**
     * 获取群信息
     *
     * @param group_id
     * @param t
     */
    @Override
    public void getGroupInfo(final String group_id, String t) {
        // Same guard and cancel-then-reuse order as join. groupId is shared with join, so it holds
        // the id from whichever of the two ran last.
        if (!isViewAttached() || StringUtils.isEmptyOrNull(group_id)) {
            return;
        }
        setGroupId(group_id);
        if (getGroupInfoObserver != null) {
            getGroupInfoObserver.cancelRequest();
        }
        mRecommendModel.getGroupInfo(getGroupInfoObserver, group_id, t);
    }
}
