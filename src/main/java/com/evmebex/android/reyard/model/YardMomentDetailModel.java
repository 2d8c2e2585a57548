/*
 * Model for a post's detail screen and its comments. It posts, deletes and reports comments, likes
 * posts and agrees with comments, moves, deletes and reports posts, mutes users, and offers
 * matching comment actions for news items. Every method follows one pattern: call the YardService
 * method of matching purpose with its arguments unchanged, map the reply through HttpResultFunc
 * into a Map, and hand that Observable and the caller's Observer to makeSubscribe. No method here
 * reads UserInfoUtils; where a user is identified, the caller passes the id and, for most actions,
 * a token. The lazily created singleton is the only state, and setInstanceNull discards it.
 */
package com.evmebex.android.reyard.model;

import com.evmebex.android.lib.retrofit.HttpResultFunc;
import com.evmebex.android.mvpbase.BaseModel;
import com.evmebex.android.mvpbase.service.ServiceHolder;
import com.evmebex.android.reyard.service.YardService;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.Map;

public class YardMomentDetailModel extends BaseModel{

    private static YardMomentDetailModel instance;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public synchronized static YardMomentDetailModel getInstance() {
        if(instance==null){
            instance=new YardMomentDetailModel();
        }
        return instance;
    }

    /**
     * After this, the next getInstance builds a fresh model. Callers that still hold the old one
     * are unaffected.
     */
    public static void setInstanceNull(){
        instance = null;

    }

    private YardMomentDetailModel() {

    }

    /**
     * Looks the service up from ServiceHolder on every request rather than storing it.
     */
    private  YardService getService(){
        return ServiceHolder.getInstance().getService(YardService.class);
    }
    public void reqYardComment(String feedId, String description, String at_comment_id
            , String pic_url, Observer<Map> observer) {
        // Sends no user id or token, only the post id, text, the id of the comment being answered
        // and an image URL, all exactly as given.
        final Observable<Map> records = getService().reqYardComment(feedId,description,at_comment_id,pic_url)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);

    }
    public void reqYardPraise(String user_id, String token, String feedId, Observer<Map> observer) {
        // reqYardPraise and reqYardUnPraise take the same arguments and differ only in the service
        // call, so the caller chooses which one to send.
        final Observable<Map> records = getService().reqYardPraise(user_id,token,feedId)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }
    public void getYardMomentDatail(final String mUserId, String feedId, Observer<Map> observer) {
        // Sends the viewer's id with the post id. recYardMomentDetail sends the same two values to
        // a different service call.
        final Observable<Map> records = getService().getYardMomentDatail(mUserId,feedId)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    public void reqYardUnPraise(String user_id, String token, String feedId, Observer<Map> observer) {
        final Observable<Map> records = getService().reqYardUnPraise(user_id,token,feedId)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }
    /**
     * 获取赞的列表
     * @param feedId
     * @param sort
     * @param pageNum
     * @param pageLimit
     */
    public void reqCommentPraiseList(final String feedId , int sort , final int pageNum , int pageLimit
            , Observer<Map> observer) {
        // sort, pageNum and pageLimit are ints passed straight through. Nothing is range-checked
        // here, so valid values depend on the service.
        final Observable<Map> records = getService().reqCommentPraiseList(feedId,sort,pageNum,pageLimit)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }
    /**
     * @param mFeedId 帖子ID
     */
    public void recYardMomentDetail(String userId,String mFeedId,Observer<Map> observer){
        final Observable<Map> records = getService().recYardMomentDatail(userId,mFeedId)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }
    /**
     * 移入到跃圈
     * @param userId
     * @param mFeedId 帖子ID
     * @param mYardId 跃圈ID
     */
    public void moveYardMomentDetail(String userId,String mFeedId, String mYardId,Observer<Map> observer){
        // The only post action here that names a target yard, passing the post id and the
        // destination yard id.
        final Observable<Map> records = getService().moveYardMomentDatail(userId,mFeedId,mYardId)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    /**
     * 删除跃圈
     * @param userId
     * @param mFeedId 帖子ID
     * @param deleteReasonCode
     */
    public void deleteYardMomentDetail(String userId,String mFeedId,String deleteReasonCode,Observer<Map> observer){
        // This variant sends a reason code and no token, while deleteMyYardMomentDetail sends a
        // token and no reason. The caller picks the one that fits whose post is being removed.
        final Observable<Map> records = getService().deleteYardMomentDatail(userId,mFeedId,deleteReasonCode)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }
    /**
     * 删除自己的跃圈帖子
     * @param userId
     * @param mFeedId 帖子ID
     */
    public void deleteMyYardMomentDetail(String userId, String token, String mFeedId,Observer<Map> observer){
        final Observable<Map> records = getService().deleteMyYardMomentDetail(userId,token,mFeedId)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }


    /**
     * 举报跃圈帖子
     * @param userId
     * @param mFeedId 帖子ID
     */
    public void reportYardMomentDetail(String userId, String token, String mFeedId,Observer<Map> observer){
        // Takes the same three values as deleteMyYardMomentDetail; only the service call differs.
        final Observable<Map> records = getService().reportYardMomentDetail(userId,token,mFeedId)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }
    /**
     * @param feedId
     * @param page
     */
    public void reqYardLikesList(final String mLoginUid, final String token,final String feedId, final int page, final int limit
            , Observer<Map> observer) {
        // page and limit are ints sent with the viewer's id and token; no defaults are applied
        // here.
        final Observable<Map> records = getService().reqYardLikesList(mLoginUid,token,feedId,page,limit)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }
    /**
     * @param mLoginUid
     * @param token
     * @param feedId
     * @param commentId
     * @param pageNum
     * @param observer
     */
    public void reqCommentDialogueList(final String mLoginUid, String token, String yardId, String feedId, final  String commentId
            , final int pageNum,Observer<Map> observer){
        // The post dialogue also needs the yard id, while the news version in reqNewsDialogueList
        // identifies its thread by the news item and comment only.
        final Observable<Map> records = getService().reqCommentDialogueList(mLoginUid,token,yardId,feedId,commentId,pageNum)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    /**
     * @param mLoginUid
     * @param token
     * @param commentId
     * @param informationId
     * @param pageNum
     * @param observer
     */
    public void reqNewsDialogueList(final String mLoginUid, String token, String informationId, String commentId, final int pageNum,
            Observer<Map> observer) {
        final Observable<Map> records = getService().reqNewsDialogueList(mLoginUid, token, informationId, commentId, pageNum)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    /**
     * @param nesId
     * @param tagId
     * @param description
     * @param at_comment_id
     * @param pic_url  图片地址
     */
    public void sendNewsComment(final String nesId, String tagId, final String description, final String at_comment_id
            , final String pic_url,Observer<Map> observer) {
        // Like reqYardComment, this sends no user id or token. It adds a tagId the post comment
        // request does not have.
        final Observable<Map> records = getService().sendNewsComment(nesId,tagId,description,at_comment_id,pic_url)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }


    public void reqCommentAgree(final String mLoginUid, String token, String feedId, String mCommentId,
            Observer<Map> observer) {
        // reqCommentAgree and reqCommentUnAgree take identical arguments and differ only in the
        // service call.
        final Observable<Map> records = getService().reqCommentAgree(mLoginUid,token,feedId,mCommentId)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }
    public void reqCommentUnAgree(String mLoginUserId, String token, String feedId, String  mCommentId,Observer<Map> observer){
        final Observable<Map> records = getService().reqCommentUnAgree(mLoginUserId,token,feedId,mCommentId)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    public void reqNewsAgree(final String mLoginUid, String token, String comment_id,Observer<Map> observer){
        // News agree and unagree need only the comment id, with no post or news id alongside it.
        final Observable<Map> records = getService().reqNewsAgree(mLoginUid,token,comment_id)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    public void reqNewsUnAgree(final String mLoginUid, String token, String comment_id,Observer<Map> observer){
        final Observable<Map> records = getService().reqNewsUnAgree(mLoginUid,token,comment_id)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    /**
     * 禁言用户
     * @param mLoginUserId
     * @param black_user_id
     * @param black_time
     * @param black_type
     */
    public void reqAdiminGagUser(String mLoginUserId, String token, String yard_id, String black_user_id, String black_time, String black_type ,
            Observer<Map> observer){
        // The mute length and kind arrive as strings and are forwarded unparsed, together with the
        // yard in which the user is muted.
        final Observable<Map> records = getService().reqAdiminGagUser(mLoginUserId,token,yard_id,black_user_id,black_time,black_type)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    /**
     * 删除评论
     * @param mLoginUserId
     * @param feedId
     * @param comment_id
     * @param delete_msg
     */
    public void reqDeleteComment(String mLoginUserId, String token, String feedId, String comment_id,
            String delete_msg,Observer<Map> observer) {
        // Deletes a post comment and sends the reason text as delete_msg. reqDeleteNewsComment
        // does the same for news comments.
        final Observable<Map> records = getService().reqDeleteComment(mLoginUserId,token,feedId,comment_id,delete_msg)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    /**
     * 删除评论
     * @param mLoginUserId
     * @param del_msg
     * @param information_id
     * @param comment_id
     */
    public void reqDeleteNewsComment(String mLoginUserId, String token, String information_id, String comment_id,
            String del_msg, Observer<Map> observer){
        final Observable<Map> records = getService().reqDeleteNewsComment(mLoginUserId,token,information_id,comment_id,del_msg)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    /**
     * 评论列表
     * @param newId
     * @param pageNum
     * @param sort
     */
    public void reqNewsCommentList(final String newId,final int pageNum,final int sort,
            Observer<Map> observer){
        // The news comment list sends no user id or token, only the news id, page and sort order.
        final Observable<Map> records = getService().reqNewsCommentList(newId,pageNum,sort)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }


    /**
     * 举报新闻评论
     * @param mLoginUserId
     * @param comment_id
     */
    public void newsCommentReport(String mLoginUserId, String token, String comment_id,
            Observer<Map> observer){
        // Reporting a news comment needs only the comment id, while feedCommentReport also sends
        // the post id.
        final Observable<Map> records = getService().newsCommentReport(mLoginUserId,token,comment_id)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    /**
     * 举报帖子评论
     * @param mLoginUserId
     * @param feedId
     * @param comment_id
     */
    public void feedCommentReport(String mLoginUserId, String token, String feedId,
            String comment_id,Observer<Map> observer) {
        final Observable<Map> records = getService().feedCommentReport(mLoginUserId,token,feedId,comment_id)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }

    /**
     * 精彩评论
     * @param mLoginUserId
     * @param feedId
     * @param pageNum
     */
    public void reqHotCommentList(String mLoginUserId, String token, String feedId, int pageNum,
            Observer<Map> observer){
        // reqHotCommentList and reqNewsHotCommentList both take the viewer, token, parent id and
        // an int page. Only the parent kind and the service call differ.
        final Observable<Map> records = getService().reqHotCommentList(mLoginUserId,token,feedId,pageNum)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }


    public void reqNewsHotCommentList(String mLoginUserId, String token, String newsId, int pageNum,
            Observer<Map> observer) {
        final Observable<Map> records = getService().reqNewsHotCommentList(mLoginUserId,token,newsId,pageNum)
                .map(new HttpResultFunc<Map>());
        makeSubscribe(records, observer);
    }
}
