/*
 * News-item version of the paging comment contract: it loads pages of a news item's comments and
 * posts new comments. attachView creates one observer for list loads and one for posting. The list
 * observer's loading hooks are sent to the view's comment-list indicator, and a successful post
 * hands the new comment to the view and shows a confirmation toast. Each list request first
 * cancels the previous one, so only the latest page reaches the view.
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

public class CommentPagingNewsPresenter extends MvpBasePresenter<CommentPagingContract.View>
        implements CommentPagingContract.Presenter
{


    private LoadingObserver commentListObserver;
    private LoadingObserver commentObserver;

    @Override
    public void attachView(CommentPagingContract.View view) {
        super.attachView(view);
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
        // Show and dismiss go to list-specific view methods instead of a general indicator. They
        // return early when the view is gone, because they can fire after it detaches.
        commentListObserver.setOnLoadingListener(new LoadingObserver.ObserverOnLoadingListener() {
            @Override
            public void onShowLoading() {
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
        // Only the list request is cancelled here; the posting observer is not touched.
        if(commentListObserver != null) commentListObserver.cancelRequest();
    }


    @Override
    public void reqCommentPraiseList(String feedId, int pageNum) {
        if(isViewAttached()){
            // Cancelling before re-requesting means that if pages 2 and 3 are asked for quickly,
            // only the page-3 result is delivered.
            if(commentListObserver != null){
                commentListObserver.cancelRequest();
            }
            // feedId holds a news id here. The trailing 0 matches the value NewsCommentPresenter
            // passes in the same position.
            YardMomentDetailModel.getInstance().reqNewsCommentList(feedId, pageNum, 0,commentListObserver);
        }
    }

    @Override
    public void reqYardComment(String feedId, String yardId, String content, String atCommentId, String picUrl) {
        if(isViewAttached()){
            // yardId is passed in the slot where NewsCommentPresenter passes a tag id, and an
            // empty string takes the slot that CommentDialoguePresenter fills with the replied-to
            // comment id.
            YardMomentDetailModel.getInstance().sendNewsComment(feedId, yardId,content,"",picUrl,commentObserver);

        }
    }
}
