/*
 * Drives a news item's comment screen: it loads pages of comments and sends new comments, which
 * may carry a tag id and an image URL. attachView creates one observer for the list and one for
 * sending, and each request method cancels that observer's pending call before reusing it. List
 * failures show the error in a toast and call commentListFail. A send calls commentComplete on
 * both outcomes, and on success it first hands the new comment to commentSuc.
 */
package com.evmebex.android.reyard.presenter;

import com.evmebex.android.core.services.entitys.FeedComment;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.contract.NewsCommentContract;
import com.evmebex.android.reyard.model.YardMomentDetailModel;

public class NewsCommentPresenter extends MvpBasePresenter<NewsCommentContract.View>
      implements NewsCommentContract.Presenter
{

    /**
     * The list and send observers stay null until attachView, which is why the cancel calls check
     * for null.
     */
    private LoadingObserver commentListObserver; //评论列表请求
    private LoadingObserver commentObserver;     //评论请求

    @Override
    public void attachView(NewsCommentContract.View view) {
        super.attachView(view);
        commentListObserver = new LoadingObserver<FeedComment>(getMvpView(), new LoadingObserver.ObserverOnNextListener<FeedComment>() {
            @Override
            public void observerOnNext(FeedComment value) {
                if(isViewAttached()){
                    getMvpView().commentListSuc(value);
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if(isViewAttached()){
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().commentListFail();
                }
            }
        });
        // commentComplete follows commentSuc on success and also runs on error, so the view's
        // send-finished handling happens in both cases.
        commentObserver = new LoadingObserver<FeedCommentEntity>(getMvpView(), new LoadingObserver.ObserverOnNextListener<FeedCommentEntity>() {
            @Override
            public void observerOnNext(FeedCommentEntity value) {
                if(isViewAttached()){
                    getMvpView().commentSuc(value);
                    getMvpView().commentComplete();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if(isViewAttached()){
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().commentComplete();
                }
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        if(commentListObserver != null) commentListObserver.cancelRequest();
        if(commentObserver != null) commentObserver.cancelRequest();
    }

    @Override
    public void reqNewsCommentList(String newId, int pageNum) {
        if(isViewAttached()){
            if(commentListObserver != null){
                commentListObserver.cancelRequest();
            }
            // Same model call as CommentPagingNewsPresenter: news id, page number, then a fixed 0.
            YardMomentDetailModel.getInstance().reqNewsCommentList(newId, pageNum,0, commentListObserver);
        }
    }

    @Override
    public void reqSendComment(String newsId, String tagId, String commentStr, String imgetUrl) {
        if(isViewAttached()){
            if(commentObserver != null) commentObserver.cancelRequest();
            // An empty string fills the slot that CommentDialoguePresenter uses for a replied-to
            // comment id, so this sends a comment without a reply target.
            YardMomentDetailModel.getInstance().sendNewsComment(newsId,tagId,commentStr,"",imgetUrl,commentObserver);
        }
    }
}
