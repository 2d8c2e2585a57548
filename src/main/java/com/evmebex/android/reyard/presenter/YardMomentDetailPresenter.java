/*
 * Drives the moment detail screen by sending each user action (load detail, page comments,
 * comment, praise or unpraise, recommend, move, delete, delete own, report) through the
 * YardMomentDetailModel singleton and routing the reply back to the view. attachView builds one
 * LoadingObserver per action, and every request method reuses its observer, so attachView has to
 * run before any request is sent. Each request method checks that a view is attached before
 * sending, and each callback checks again, since a reply can arrive after the view has gone. On
 * success a callback calls the action's Suc method and then its Complete method; on failure it
 * shows the server message and calls only Complete.
 */
package com.evmebex.android.reyard.presenter;

import com.evmebex.android.R;
import com.evmebex.android.core.services.entitys.FeedComment;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.contract.YardMomentDetailContract;
import com.evmebex.android.reyard.model.YardMomentDetailModel;
import com.evmebex.android.utils.UserInfoUtils;

public class YardMomentDetailPresenter extends MvpBasePresenter<YardMomentDetailContract.View> implements YardMomentDetailContract.Presenter {
    /**
     * One observer per action; reqYardPraise and reqYardUnPraise share praiseObserver, so the view
     * gets the same praiseSuc callback for both and cannot tell which one succeeded.
     */
    private LoadingObserver recYardDetailObserver, detailObserver, commentListObserver, commentObserver, praiseObserver, moveYardMomentDetailObserver, deleteYardMomentDetailObserver, deleteMyYardMomentDetailObserver, reportYardMomentDetailObserver;
    /**
     * Page size sent with every comment list request, so page N asks for the server's comments N
     * of 20 each.
     */
    private int pageLimit = 20;
    private String feedId;

    @Override
    public void attachView(YardMomentDetailContract.View view) {
        super.attachView(view);
        // Must follow super.attachView so that getMvpView() passes the new view into each
        // LoadingObserver; an observer built earlier would hold a stale or missing view.
        detailObserver = new LoadingObserver<YardItemBean>(getMvpView(), new LoadingObserver.ObserverOnNextListener<YardItemBean>() {
            @Override
            public void observerOnNext(YardItemBean value) {
                // A reply can land after the screen is closed, so the view is touched only while
                // it is still attached.
                if (isViewAttached()) {
                    getMvpView().momentDatailSuc(value);
                    // Complete runs after Suc on success and alone on error, so the view should
                    // stop any loading state in Complete and not in Suc.
                    getMvpView().momentDatailComplete();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().momentDatailComplete();
                }
            }
        });
        // Delivers one page of comments; the presenter keeps no list or page count here, so
        // merging pages is left to the view.
        commentListObserver = new LoadingObserver<FeedComment>(getMvpView(), new LoadingObserver.ObserverOnNextListener<FeedComment>() {
            @Override
            public void observerOnNext(FeedComment value) {
                if (isViewAttached()) {
                    getMvpView().commentListSuc(value);
                    getMvpView().commentListComplete();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().commentListComplete();
                }
            }
        });
        commentObserver = new LoadingObserver<FeedCommentEntity>(getMvpView(), new LoadingObserver.ObserverOnNextListener<FeedCommentEntity>() {
            @Override
            public void observerOnNext(FeedCommentEntity value) {
                if (isViewAttached()) {
                    getMvpView().commentSuc(value);
                    getMvpView().commentComplete();
                    // The toast is shown after commentSuc and commentComplete and reads its text
                    // from the view's Context, which the attachment check just above makes
                    // available.
                    ToastUtil.show(getMvpView().getContext().getString(R.string.a_0721));
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().commentComplete();
                }
            }
        });
        // Receives no payload, so a praise or unpraise result only tells the view that the call
        // succeeded.
        praiseObserver = new LoadingObserver<Object>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object object) {
                if (isViewAttached()) {
                    getMvpView().praiseSuc();
                    getMvpView().praiseComplete();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().praiseComplete();
                }
            }
        });
        recYardDetailObserver = new LoadingObserver<Object>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object object) {
                if (isViewAttached()) {
                    // This action and the move action share the same success message resource but
                    // call different view methods.
                    ToastUtil.show(getMvpView().getContext().getString(R.string.a_0306));
                    getMvpView().recYardMomentDetailSuc();
                    getMvpView().recYardMomentDetailComplete();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().recYardMomentDetailComplete();
                }
            }
        });
        moveYardMomentDetailObserver = new LoadingObserver<Object>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object object) {
                if (isViewAttached()) {
                    ToastUtil.show(getMvpView().getContext().getString(R.string.a_0306));
                    getMvpView().moveYardMomentDetailSuc();
                    getMvpView().moveYardMomentDetailComplete();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().moveYardMomentDetailComplete();
                }
            }
        });
        // Deleting by feed and reason, and deleting one's own moment, share a success message
        // resource but report to separate view callbacks.
        deleteYardMomentDetailObserver = new LoadingObserver<Object>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object object) {
                if (isViewAttached()) {
                    ToastUtil.show(getMvpView().getContext().getString(R.string.a_0308));
                    getMvpView().deleteYardMomentDetailSuc();
                    getMvpView().deleteYardMomentDetailComplete();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().deleteYardMomentDetailComplete();
                }
            }
        });
        deleteMyYardMomentDetailObserver = new LoadingObserver<Object>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object object) {
                if (isViewAttached()) {
                    ToastUtil.show(getMvpView().getContext().getString(R.string.a_0308));
                    getMvpView().deleteMyYardMomentSuc();
                    getMvpView().deleteMyYardMomentComplete();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().deleteMyYardMomentComplete();
                }
            }
        });
        // Report success shows its own message resource before the view is told.
        reportYardMomentDetailObserver = new LoadingObserver<Object>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object object) {
                if (isViewAttached()) {
                    ToastUtil.show(getMvpView().getContext().getString(R.string.a_0405));
                    getMvpView().reportYardMomentDetailSuc();
                    getMvpView().reportYardMomentDetailComplete();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().reportYardMomentDetailComplete();
                }
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {

    }

    @Override
    public void reqCommentPraiseList(String feedId, int sort, int pageNum) {
        if (isViewAttached()) {
            // Sends the fixed pageLimit together with the caller's sort and page values, so only
            // the page number changes between calls.
            YardMomentDetailModel.getInstance().reqCommentPraiseList(feedId, sort, pageNum, pageLimit, commentListObserver);
        }
    }

    @Override
    public void getYardMomentDatail(String feed_id) {
        if (isViewAttached()) {
            // Detail requests carry the current user id but no token.
            YardMomentDetailModel.getInstance().getYardMomentDatail(UserInfoUtils.getUserId(), feed_id, detailObserver);
        }
    }

    @Override
    public void reqYardComment(String feed_id, String content, String at_comment_id, String pic_url) {
        if (isViewAttached()) {
            // Comment requests pass no user id or token from this class; at_comment_id and pic_url
            // are forwarded unchanged.
            YardMomentDetailModel.getInstance().reqYardComment(feed_id, content, at_comment_id, pic_url, commentObserver);
        }
    }

    @Override
    public void reqYardPraise(String feed_id) {
        if (isViewAttached()) {
            // Praise and unpraise both send the user id and token and end in praiseObserver.
            YardMomentDetailModel.getInstance().reqYardPraise(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), feed_id, praiseObserver);
        }
    }

    @Override
    public void reqYardUnPraise(String feed_id) {
        if (isViewAttached()) {
            YardMomentDetailModel.getInstance().reqYardUnPraise(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), feed_id, praiseObserver);
        }
    }

    @Override
    public void recYardMomentDetail(String feed_id) {
        if (isViewAttached()) {
            // Recommend, move and feed-and-reason delete send the user id but no token.
            YardMomentDetailModel.getInstance().recYardMomentDetail(UserInfoUtils.getUserId(), feed_id, recYardDetailObserver);
        }
    }

    @Override
    public void moveYardMomentDetail(String feed_id, String yard_id) {
        if (isViewAttached()) {
            YardMomentDetailModel.getInstance().moveYardMomentDetail(UserInfoUtils.getUserId(), feed_id, yard_id, moveYardMomentDetailObserver);
        }
    }

    @Override
    public void deleteYardMomentDetail(String feed_id, String del_msg) {
        if (isViewAttached()) {
            YardMomentDetailModel.getInstance().deleteYardMomentDetail(UserInfoUtils.getUserId(), feed_id, del_msg, deleteYardMomentDetailObserver);
        }
    }

    @Override
    public void deleteMyYardMomentDetail(String feed_id) {
        if (isViewAttached()) {
            // Records the id of the feed being deleted before the request is sent.
            this.feedId = feed_id;
            YardMomentDetailModel.getInstance().deleteMyYardMomentDetail(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), feed_id, deleteMyYardMomentDetailObserver);
        }
    }

    @Override
    public void reportYardMomentDetail(String feed_id) {
        if (isViewAttached()) {
            // Reporting sends the user id and token along with the feed id.
            YardMomentDetailModel.getInstance().reportYardMomentDetail(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), feed_id, reportYardMomentDetailObserver);
        }
    }
}
