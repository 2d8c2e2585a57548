/*
 * Backs a comment-reply dialogue for both yard feeds and news items: it loads a page of replies
 * under one comment, likes or unlikes a comment, and posts a reply. attachView builds three
 * LoadingObserver instances, and every later request of the same kind reuses one of them, so
 * attachView must run before any request method. Each request method passes its arguments, plus
 * the current user id and token where the model takes them, to the YardMomentDetailModel singleton
 * along with the matching observer. Callbacks touch the view only while it is attached, and on
 * failure they first show the server's error message in a toast.
 */
package com.evmebex.android.reyard.presenter;

import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.services.entitys.FeedCommentRelplyList;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.contract.CommentDialogueContract;
import com.evmebex.android.reyard.model.YardMomentDetailModel;
import com.evmebex.android.utils.UserInfoUtils;

public class CommentDialoguePresenter extends MvpBasePresenter<CommentDialogueContract.View>
        implements CommentDialogueContract.Presenter
{


    /**
     * Shared by the yard and the news reply-list requests, so both kinds of page arrive in
     * dialogueListSuc or dialogueListFail; it and the other two observers stay null until
     * attachView.
     */
    private LoadingObserver replyListObserver; //回复列表
    /**
     * Shared by all four like and unlike requests, so the callback itself does not say which
     * request answered.
     */
    private LoadingObserver agreeObserver;     //点赞请求
    private LoadingObserver replyCommentObserver; //回复评论

    @Override
    public void attachView(CommentDialogueContract.View view) {
        // super.attachView must run first so that getMvpView returns the new view, which each
        // observer below receives.
        super.attachView(view);
        replyListObserver = new LoadingObserver<FeedCommentRelplyList>(getMvpView(),
                new LoadingObserver.ObserverOnNextListener<FeedCommentRelplyList>() {
                    @Override
                    public void observerOnNext(FeedCommentRelplyList value) {
                        if(isViewAttached()){
                            getMvpView().dialogueListSuc(value);
                        }
                    }
                },
                new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        if(isViewAttached()){
                            ToastUtil.show(e.getErrorMsg());
                            getMvpView().dialogueListFail();
                        }
                    }
                });

        // reqAgreeComplete is called after success and after failure, so the view's completion
        // handling runs on either outcome.
        agreeObserver = new LoadingObserver<Object>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object value) {
                if(isViewAttached()){
                    getMvpView().reqAgreeSuc(value);
                    getMvpView().reqAgreeComplete();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if(isViewAttached()){
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().reqAgreeComplete();
                }
            }
        });

        replyCommentObserver = new LoadingObserver<FeedCommentEntity>(getMvpView(), new LoadingObserver.ObserverOnNextListener<FeedCommentEntity>() {
            @Override
            public void observerOnNext(FeedCommentEntity value) {
                if(isViewAttached()){
                    getMvpView().replyCommentSuc(value);
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if(isViewAttached()){
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().replyCommentFail();
                }
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {

    }

    @Override
    public void reqCommentDialogueList(String yardId, String feedId, String commentId, int page) {
        // With no view attached the request is dropped silently; nothing is queued for later.
        if(isViewAttached()){
            YardMomentDetailModel.getInstance().reqCommentDialogueList(
                    UserInfoUtils.getUserId(),
                    UserInfoUtils.getToken(),
                    yardId,
                    feedId,
                    commentId,
                    page,
                    replyListObserver
            );
        }
    }

    /**
     * The news variant names the thread by information_id and commentId, with no yard or feed id,
     * but reports through the same replyListObserver.
     */
    @Override
    public void reqNewsDialogueList(String information_id, String commentId, int page) {
        if(isViewAttached()){
            YardMomentDetailModel.getInstance().reqNewsDialogueList(
                    UserInfoUtils.getUserId(),
                    UserInfoUtils.getToken(),
                    information_id,
                    commentId,
                    page,
                    replyListObserver);
        }
    }

    @Override
    public void reqCommentAgree(String feedId, String commentId) {
        if(isViewAttached()){
            YardMomentDetailModel.getInstance().reqCommentAgree(
                    UserInfoUtils.getUserId(),
                    UserInfoUtils.getToken(),
                    feedId,
                    commentId,
                    agreeObserver
            );
        }
    }

    @Override
    public void reqCommentUnAgree(String feedId, String commentId) {
        if(isViewAttached()){
            YardMomentDetailModel.getInstance().reqCommentUnAgree(
                    UserInfoUtils.getUserId(),
                    UserInfoUtils.getToken(),
                    feedId,
                    commentId,
                    agreeObserver
            );
        }
    }

    /**
     * A news like needs only the comment id, while reqCommentAgree also takes the feed id.
     */
    @Override
    public void reqNewsAgree(String comment_id) {
        if(isViewAttached()){
            YardMomentDetailModel.getInstance().reqNewsAgree(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), comment_id, agreeObserver);
        }
    }

    @Override
    public void reqNewsUnAgree(String comment_id) {
        if(isViewAttached()){
            YardMomentDetailModel.getInstance().reqNewsUnAgree(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), comment_id, agreeObserver);
        }
    }

    /**
     * Unlike the list and like requests, no user id or token is passed here; null goes in the slot
     * where CommentPagingPresenter passes a picture URL, so these replies carry no image.
     */
    @Override
    public void sendReplyComment(String feedId, String contentStr, String currCommentId) {
        if(isViewAttached()){
            YardMomentDetailModel.getInstance().reqYardComment(
                    feedId, contentStr, currCommentId, null, replyCommentObserver);
        }
    }

    /**
     * The second argument, which NewsCommentPresenter fills with a tag id, is null here, and so is
     * the image argument. currCommentId takes the slot that the other callers fill with an empty
     * string.
     */
    @Override
    public void sendReplyNewsComment(String n_id, String contentStr, String currCommentId) {
        if(isViewAttached()){
            YardMomentDetailModel.getInstance().sendNewsComment(n_id,null, contentStr, currCommentId, null, replyCommentObserver);
        }
    }

}
