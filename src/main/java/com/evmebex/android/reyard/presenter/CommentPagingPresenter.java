/*
 * Yard-feed version of the paging comment contract: it loads pages of a feed's comments and posts
 * comments, with an optional reply target and picture. attachView builds a list observer, whose
 * loading hooks drive the view's comment-list indicator, and a posting observer that passes the
 * new comment to the view and shows a confirmation toast. Both request methods cancel their
 * observer's pending request before starting another, and cancelRequestOnDestroy cancels both.
 */
package com.evmebex.android.reyard.presenter;

import com.evmebex.android.R;
import com.evmebex.android.core.services.entitys.FeedComment;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.contract.CommentPagingContract;
import com.evmebex.android.reyard.model.YardMomentDetailModel;

public class CommentPagingPresenter extends MvpBasePresenter<CommentPagingContract.View>
        implements CommentPagingContract.Presenter
{

    /**
     * Page size sent with every list request, so each page asks the model for up to 20 comments.
     */
    private int pageLimit = 20;
    private LoadingObserver commentListObserver;
    private LoadingObserver commentObserver;

    @Override
    public void attachView(CommentPagingContract.View view) {
        super.attachView(view);
        // Built once per attach and reused for every page; cancelRequest on it drops whatever page
        // is still pending.
        commentListObserver = new LoadingObserver<FeedComment>(
                getMvpView(),
                new LoadingObserver.ObserverOnNextListener<FeedComment>() {
                    @Override
                    public void observerOnNext(FeedComment value) {
                        if(isViewAttached()){
                           getMvpView().reqCommentListSuccess(value);
                        }
                    }
                },
                new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        if(isViewAttached()){
                           getMvpView().reqCommentListError(e.getErrorMsg());
                        }
                    }
                });
        commentListObserver.setOnLoadingListener(new LoadingObserver.ObserverOnLoadingListener() {
            @Override
            public void onShowLoading() {
                // These hooks may fire after the view detaches, so they check first.
                if(!isViewAttached()) return;
                getMvpView().showLoadingCommentList();
            }

            @Override
            public void onDismissLoading() {
                if(!isViewAttached()) return;
                getMvpView().dismissLoadingCommentList();
            }
        });
        commentObserver = new LoadingObserver<FeedCommentEntity>(getMvpView(), new LoadingObserver.ObserverOnNextListener<FeedCommentEntity>() {
            @Override
            public void observerOnNext(FeedCommentEntity value) {
                if(isViewAttached()){
                    getMvpView().commentSuc(value);
                    ToastUtil.show(getMvpView().getContext().getString(R.string.a_0721));
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if(isViewAttached()){
                    ToastUtil.show(e.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        if(commentListObserver != null) commentListObserver.cancelRequest();
        // Both observers are cancelled so that no callback reaches a destroyed view.
        if(commentObserver != null) commentObserver.cancelRequest();
    }


    @Override
    public void reqCommentPraiseList(String feedId, int pageNum) {
        if(isViewAttached()){
            // Cancelling first means rapid requests for pages 2 and 3 deliver only the page-3
            // result to reqCommentListSuccess.
            if(commentListObserver != null){
                commentListObserver.cancelRequest();
            }
            // The model call takes a fixed 0 after the feed id, then the page number and page
            // size.
            YardMomentDetailModel.getInstance().reqCommentPraiseList(feedId,0, pageNum, pageLimit, commentListObserver);
        }
    }

    @Override
    public void reqYardComment(String feedId, String yardId, String content, String atCommentId, String picUrl) {
        if(isViewAttached()){
            // Cancelling the previous post's observer means only the newest post's response
            // reaches commentSuc and its toast.
            if(commentObserver != null) commentObserver.cancelRequest();
            // yardId is not part of this model call; the feed id alone identifies where the
            // comment goes.
            YardMomentDetailModel.getInstance().reqYardComment(feedId, content, atCommentId, picUrl, commentObserver);
        }
    }
}
