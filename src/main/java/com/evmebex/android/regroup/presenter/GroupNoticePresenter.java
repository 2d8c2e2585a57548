/*
 * Loads and publishes the announcement of a group for the attached view. attachView creates one
 * observer for publishing and one for fetching. Each request method cancels its observer before
 * handing it to GroupNewModel.announcement, whose two forms differ by the content argument.
 * getGroupNotice records the group id in a field, and the fetch callback stamps that id onto the
 * returned notice before passing it on.
 */
package com.evmebex.android.regroup.presenter;

import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;
import com.evmebex.android.regroup.contract.GroupNoticeContract;
import com.evmebex.android.regroup.model.GroupNewModel;

public class GroupNoticePresenter extends MvpBasePresenter<GroupNoticeContract.View> implements GroupNoticeContract.Presenter {
    /**
     * Created in attachView and reused by each later call; null before that.
     */
    private LoadingObserver publishGroupNoticeObserver;
    private LoadingObserver getGroupNoticeObserver;

    private GroupNewModel mGroupNewModel ;
    public GroupNoticePresenter(){
        super();
        mGroupNewModel = new GroupNewModel();
    }


    @Override
    public void attachView(GroupNoticeContract.View view) {
        super.attachView(view);
        publishGroupNoticeObserver = new LoadingObserver<Object>(getMvpView(),
                new LoadingObserver.ObserverOnNextListener<Object>() {
                    @Override
                    public void observerOnNext(Object obj) {
                        // notifyPublishSuc runs before dismissLoading, and both happen only while
                        // the view is attached.
                        if (isViewAttached()) {
                            getMvpView().notifyPublishSuc();
                            getMvpView().dismissLoading();
                        }
                    }
                }, new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        getMvpView().dismissLoading();
                        getMvpView().notifyFailed(e.getErrorMsg());
                    }
                });

        getGroupNoticeObserver = new LoadingObserver<DBGroupNoticeBean>(getMvpView(),
                new LoadingObserver.ObserverOnNextListener<DBGroupNoticeBean>() {
                    @Override
                    public void observerOnNext(DBGroupNoticeBean noticeInfo) {
                        if (isViewAttached()) {
                            // A missing notice and a missing recorded group id both reach the view
                            // as null, so the view never gets a notice without a group id.
                            if (noticeInfo == null || StringUtils.isEmptyOrNull(groupId)) {
                                getMvpView().notifyData(null);
                            } else {
                                // The id comes from the most recent getGroupNotice call, which
                                // overwrites the field before requesting.
                                noticeInfo.setGroupIdParentId(groupId);
                                getMvpView().notifyData(noticeInfo);
                            }
                            // Loading is dismissed after the data is delivered, in both branches.
                            getMvpView().dismissLoading();
                        }
                    }
                }, new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        getMvpView().dismissLoading();
                        getMvpView().notifyFailed(e.getErrorMsg());
                    }
                });
    }

    @Override
    public void cancelRequestOnDestroy() {
        if(publishGroupNoticeObserver != null){
            publishGroupNoticeObserver.cancelRequest();
        }

        if(getGroupNoticeObserver != null){
            getGroupNoticeObserver.cancelRequest();
        }
    }
    /**
     * Group id of the last getGroupNotice call, read by the fetch callback.
     */
    private String  groupId;
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void publishGroupNotice(String group_id, String content) {
        if (isViewAttached()) {
            // Loading is shown before the request, and both callbacks of
            // publishGroupNoticeObserver dismiss it. The group id and content are passed on
            // without checks.
            getMvpView().showLoading();
            if (publishGroupNoticeObserver != null) {
                publishGroupNoticeObserver.cancelRequest();
            }
            mGroupNewModel.announcement(publishGroupNoticeObserver,group_id,content);

        }
    }

    @Override
    public void getGroupNotice(String groupId) {
        if (isViewAttached()) {
            // The id is stored before the request so the callback can attach it to the result.
            setGroupId(groupId);
            getMvpView().showLoading();
            if (getGroupNoticeObserver != null) {
                getGroupNoticeObserver.cancelRequest();
            }
            mGroupNewModel.announcement(getGroupNoticeObserver,groupId);

        }
    }
}
