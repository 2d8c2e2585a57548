/*
 * Declares the HTTP endpoints behind yard features as a Retrofit interface: yard feeds and detail
 * pages, post moderation (delete, recommend, move, report), feed comments with likes and replies,
 * and a parallel set for news comments. Retrofit builds the implementation and turns each method
 * into one request. POST methods marked @FormUrlEncoded send their @Field arguments as a form
 * body, while @GET methods add their @Query arguments to the URL. Every call yields an RxJava
 * Observable of BaseHttpResult wrapping the typed payload. The methods share no state and need no
 * call order; paging lists depend only on the page and timestamp values the caller passes each
 * time.
 */
package com.evmebex.android.reyard.service;

import com.evmebex.android.core.services.entitys.FeedComment;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.services.entitys.FeedCommentRelplyList;
import com.evmebex.android.core.services.entitys.HotCommentEntity;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.lib.retrofit.BaseHttpResult;
import com.evmebex.android.reyard.bean.CheckCreateRightResultBean;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.bean.YardAllBean;
import com.evmebex.android.reyard.bean.YardBean;
import com.evmebex.android.reyard.bean.YardItemBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each path starts with a slash, which Retrofit resolves against the host root of the base URL and
 * drops any path the base URL carries; with a base URL ending in /api/, getYardRecommend would
 * still go to /forum/ForumRecList.
 */
public interface YardService {

    /**
     * The three feed lists below share the user_id, page and timestamp fields; page is a String
     * here, whereas getYardDetailList takes an int that Retrofit converts to its decimal text, so
     * page 2 reaches the server as "2" either way.
     */
    @FormUrlEncoded
    @POST("/forum/ForumRecList")
    Observable<BaseHttpResult<YardBean>> getYardRecommend(@Field("user_id") String userId,
                                                          @Field("page") String page,
                                                          @Field("timestamp") String time);

    /**
     * Sends the same three fields as the recommend list; only the endpoint differs, so the method
     * the caller picks is what selects the feed.
     */
    @FormUrlEncoded
    @POST("/forum/friendList")
    Observable<BaseHttpResult<YardBean>> getYardFriendList(@Field("user_id") String userId,
                                                                @Field("page") String page,
                                                                @Field("timestamp") String time);

    /**
     * city_code is the only location input this request carries; unlike reqSaveNewYard, no
     * latitude or longitude is sent.
     */
    @FormUrlEncoded
    @POST("/forum/nearList")
    Observable<BaseHttpResult<YardBean>> getYardNearList(@Field("user_id") String userId,
                                                         @Field("city_code") String city_code,
                                                         @Field("page") String page,
                                                         @Field("timestamp") String time);

    /**
     * Has no paging fields; the whole reply is parsed as one ArrayList of MyFocusonYardBean.
     */
    @FormUrlEncoded
    @POST("/forum/myYardList")
    Observable<BaseHttpResult<ArrayList<MyFocusonYardBean>>> getYardMyYardList(@Field("user_id") String userId);


    /**
     * Returns a single MyFocusonYardBean, the same type as the entries of getYardMyYardList, so
     * one bean class serves both the yard header and the followed-yard list.
     */
    @FormUrlEncoded
    @POST("/forum/forumYardDetail")
    Observable<BaseHttpResult<MyFocusonYardBean>> getYardDetail(@Field("user_id") String userId,
                                                                @Field("yard_id") String yardId);

    /**
     * Pages the posts of one yard; both page and list_type are ints that are sent unchanged, and
     * the accepted list_type values are not set by this interface.
     */
    @FormUrlEncoded
    @POST("/forum/forumYardDetailList")
    Observable<BaseHttpResult<YardBean>> getYardDetailList(@Field("user_id") String userId,
                                                           @Field("yard_id") String yardId,
                                                           @Field("page") int page,
                                                           @Field("timestamp") String time,
                                                           @Field("list_type")int list_type);

    /**
     * Takes only user_id and returns every yard grouped in a YardAllBean, with no paging.
     */
    @FormUrlEncoded
    @POST("/forum/forumYardList")
    Observable<BaseHttpResult<YardAllBean>> getYardForumYardList(@Field("user_id") String userId);

    /**
     * All four fields go to the same endpoint, and del_flag is a plain string; the payload is
     * parsed into an untyped Map rather than a bean, so callers read its entries by key name.
     */
    @FormUrlEncoded
    @POST("/forum/forumLinkYard")
    Observable<BaseHttpResult<Map>> getYardForumLinkyard(@Field("user_id") String userId,
                                                         @Field("yard_id") String yardId,
                                                         @Field("game_id") String game_id,
                                                         @Field("del_flag") String del_flag);


    /**
     * Deletes under /feed and sends the token with no reason field, whereas deleteYardMomentDatail
     * under /forum sends a del_msg reason and no token.
     */
    @FormUrlEncoded
    @POST("/feed/delete")
    Observable<BaseHttpResult<Object>> deleteMyYardMomentDetail(@Field("user_id") String userId,
                                                                @Field("token") String token,
                                                                @Field("feed_id") String feedId);


    /**
     * Sends the same three fields as deleteMyYardMomentDetail; the endpoint alone marks this
     * request as a report.
     */
    @FormUrlEncoded
    @POST("/feed/report")
    Observable<BaseHttpResult<Object>> reportYardMomentDetail(@Field("user_id") String userId,
                                                              @Field("token") String token,
                                                              @Field("feed_id") String feedId);


    /**
     * Fetches one post by feed_id and parses it as a single YardItemBean instead of a paged
     * YardBean.
     */
    @FormUrlEncoded
    @POST("/forum/forumDetail")
    Observable<BaseHttpResult<YardItemBean>> getYardMomentDatail(@Field("user_id") String userId,
                                                                @Field("feed_id") String feedId);

    /**
     * del_msg goes to the server as the caller gives it, as a reason string alongside the post id.
     */
    @FormUrlEncoded
    @POST("/forum/forumYardDetailDelete")
    Observable<BaseHttpResult<Object>> deleteYardMomentDatail(@Field("user_id") String userId,
                                                             @Field("feed_id") String feedId,
                                                             @Field("del_msg") String del_msg);

    /**
     * Needs only the user and post ids; the payload is untyped Object, so callers check only
     * whether the call succeeded.
     */
    @FormUrlEncoded
    @POST("/forum/forumYardDetailRec")
    Observable<BaseHttpResult<Object>> recYardMomentDatail(@Field("user_id") String userId,
                                                             @Field("feed_id") String feedId);

    /**
     * Here yard_id is the destination yard for the post named by feed_id.
     */
    @FormUrlEncoded
    @POST("/forum/forumYardDetailMove")
    Observable<BaseHttpResult<Object>> moveYardMomentDatail(@Field("user_id") String userId,
                                                              @Field("feed_id") String feedId,
                                                            @Field("yard_id") String yardId);

    /**
     * 获事赞评论列表
     * @param feed_id
     * @param order     order为1时，按最热排序，order为0时，按时间顺序排序
     * @param page
     * @param limit
     * @return
     */
    @GET("/feed/cacheFeedCommentList")
    Observable<BaseHttpResult<FeedComment>> reqCommentPraiseList(@Query("feed_id") String feed_id,
                                                                 @Query("order") int order,
                                                                 @Query("page") int page,
                                                                 @Query("limit") int limit);


    /**
     * The reply data is parsed as FeedCommentEntity; CommentDelListDialog's observer reads
     * getAll_comment_info() from such a value after a delete and passes it on. del_msg is the
     * reason index the dialog sends, "0" to "4".
     */
    @FormUrlEncoded
    @POST("/feed/deleteComment")
    Observable<BaseHttpResult<FeedCommentEntity>> reqDeleteComment(@Field("user_id") String userId,
                                                                   @Field("token") String token,
                                                                   @Field("feed_id") String feedId,
                                                                   @Field("comment_id") String commentId,
                                                                   @Field("del_msg") String del_msg);

    /**
     * 提交评论
     * @return
     */
    @FormUrlEncoded
    @POST("/feed/commentPost")
    Observable<BaseHttpResult<FeedCommentEntity>> reqYardComment(@Field("feed_id") String feed_id,
                                                                 @Field("content") String content,
                                                                 @Field("at_comment_id") String at_comment_id,
                                                                 @Field("pic_url") String pic_url);

    /**
     * 获取最热评论列表
     * @param feed_id
     * @param page
     * @return
     */
    @GET("/feed/hotCommentList")
    Observable<BaseHttpResult<HotCommentEntity>> reqHotCommentList(@Query("user_id") String user_id,
                                                                   @Query("token") String token,
                                                                   @Query("feed_id") String feed_id,
                                                                   @Query("page") int page);

    /**
     * 获取对话评论列表
     * @param feed_id
     * @param comment_id
     * @param page
     * @return
     */
    @GET("/feed/commentReplyList")
    Observable<BaseHttpResult<FeedCommentRelplyList>> reqCommentDialogueList(@Query("user_id") String user_id,
                                                                             @Query("token") String token,
                                                                             @Query("yard_id") String yard_id,
                                                                             @Query("feed_id") String feed_id,
                                                                             @Query("comment_id") String comment_id,
                                                                             @Query("page") int page);

    /**
     * 赞评论信息（取消）
     * @param user_id
     * @param token
     * @param feed_id
     * @param comment_id
     * @return
     */
    @FormUrlEncoded
    @POST("/feed/commentAgree")
    Observable<BaseHttpResult<Object>> reqCommentAgree(@Field("user_id") String user_id,
                                                       @Field("token") String token,
                                                       @Field("feed_id") String feed_id,
                                                       @Field("comment_id") String comment_id);

    /**
     * Sends the same four fields as reqCommentAgree to a separate endpoint, so liking and unliking
     * are two calls rather than one toggle, and the caller must choose between them from the state
     * it already knows.
     */
    @FormUrlEncoded
    @POST("/feed/commentUnAgree")
    Observable<BaseHttpResult<Object>> reqCommentUnAgree(@Field("user_id") String user_id,
                                                       @Field("token") String token,
                                                       @Field("feed_id") String feed_id,
                                                       @Field("comment_id") String comment_id);

    /**
     * Likes a whole post, so no comment_id is sent; it is paired with reqYardUnPraise in the same
     * way as the comment agree calls.
     */
    @FormUrlEncoded
    @POST("/feed/like")
    Observable<BaseHttpResult<Object>> reqYardPraise(@Field("user_id") String user_id,
                                                     @Field("token") String token,
                                                     @Field("feed_id") String feed_id);

    /**
     * Sends the same fields as reqYardPraise; only the endpoint path undoes the like.
     */
    @FormUrlEncoded
    @POST("/feed/unLike")
    Observable<BaseHttpResult<Object>> reqYardUnPraise(@Field("user_id") String user_id,
                                                     @Field("token") String token,
                                                     @Field("feed_id") String feed_id);

    /**
     * Names the comment by both feed_id and comment_id, whereas newsCommentReport sends comment_id
     * alone.
     */
    @FormUrlEncoded
    @POST("/feed/commentReport")
    Observable<BaseHttpResult<Object>> feedCommentReport(@Field("user_id") String user_id,
                                                     @Field("token") String token,
                                                     @Field("feed_id") String feed_id,
                                                     @Field("comment_id") String comment_id);


    /**
     * Silences black_user_id within yard_id; black_time and black_type are passed through as
     * strings exactly as the caller formats them.
     */
    @FormUrlEncoded
    @POST("/forum/blackTalk")
    Observable<BaseHttpResult<Object>> reqAdiminGagUser(@Field("user_id") String user_id,
                                                         @Field("token") String token,
                                                         @Field("yard_id") String yard_id,
                                                         @Field("black_user_id") String black_user_id,
                                                         @Field("black_time") String black_time,
                                                         @Field("black_type") String black_type);

    /**
     * Pages with two ints, page and limit, and parses the reply directly into a list of
     * V2UserInfoModel from the greendao package.
     */
    @GET("/feed/likeList")
    Observable<BaseHttpResult<List<V2UserInfoModel>>> reqYardLikesList(@Query("user_id") String userId,
                                                         @Query("token") String token,
                                                         @Query("feed_id") String feed_id,
                                                         @Query("page") int page,
                                                         @Query("limit") int limit);


    /***********************发布资讯评论相关************************/

    /**
     * 获取资讯评论列表
     * @param new_id
     * @param page
     * @return
     */
    @GET("/tag/newsCommentList")
    Observable<BaseHttpResult<FeedComment>> reqNewsCommentList(@Query("new_id") String new_id,
                                                               @Query("page") int page,
                                                               @Query("order") int order);


    /**
     * 获取资讯最热评论列表
     * @param new_id
     * @param page
     * @return
     */
    @GET("/tag/hotCommentList")
    Observable<BaseHttpResult<HotCommentEntity>> reqNewsHotCommentList(@Query("user_id") String user_id,
                                                                       @Query("token") String token,
                                                                       @Query("new_id") String new_id,
                                                                       @Query("page") int page);

    /**
     * 获取对话评论列表
     * @param information_id
     * @param comment_id
     * @param page
     * @return
     */
    @GET("/tag/commentReplyList")
    Observable<BaseHttpResult<FeedCommentRelplyList>> reqNewsDialogueList(@Query("user_id") String user_id,
                                                                          @Query("token") String token,
                                                                          @Query("information_id") String information_id,
                                                                          @Query("comment_id") String comment_id,
                                                                          @Query("page") int page);


    /**
     * Here the news item is named information_id, while reqNewsCommentList names it new_id; the
     * reply type matches reqDeleteComment.
     */
    @FormUrlEncoded
    @POST("/tag/deleteComment")
    Observable<BaseHttpResult<FeedCommentEntity>> reqDeleteNewsComment(@Field("user_id") String userId,
                                                                       @Field("token") String token,
                                                                       @Field("information_id") String information_id,
                                                                       @Field("comment_id") String commentId,
                                                                       @Field("del_msg") String del_msg);


    /**
     * 提交资讯评论
     * @return
     */
    @FormUrlEncoded
    @POST("/tag/newsCommentPost")
    Observable<BaseHttpResult<FeedCommentEntity>> sendNewsComment(@Field("new_id") String new_id,
                                                                  @Field("tag_id") String tag_id,
                                                                  @Field("content") String content,
                                                                  @Field("at_comment_id") String at_comment_id,
                                                                  @Field("pic_url") String pic_url);

    /**
     * info赞评论信息（取消）
     * @param user_id
     * @param token
     * @param comment_id
     * @return
     */
    @FormUrlEncoded
    @POST("/tag/commentAgree")
    Observable<BaseHttpResult<Object>> reqNewsAgree(@Field("user_id") String user_id,
                                                    @Field("token") String token,
                                                    @Field("comment_id") String comment_id);

    /**
     * Like reqNewsAgree, this sends only comment_id and no news id, so the server finds the
     * comment by its id alone.
     */
    @FormUrlEncoded
    @POST("/tag/commentUnAgree")
    Observable<BaseHttpResult<Object>> reqNewsUnAgree(@Field("user_id") String user_id,
                                                      @Field("token") String token,
                                                      @Field("comment_id") String comment_id);

    /**
     * Sits under the /setting prefix rather than /tag, even though it reports a news comment.
     */
    @FormUrlEncoded
    @POST("/setting/tagInformationCommentReport")
    Observable<BaseHttpResult<Object>> newsCommentReport(@Field("user_id") String user_id,
                                                         @Field("token") String token,
                                                         @Field("comment_id") String comment_id);

    /**
     * Every field is a String, so the caller must format coordinates and type before the call;
     * Retrofit leaves out any field whose value is null instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("/forum/forumCreate")
    Observable<BaseHttpResult<Object>> reqSaveNewYard(@Field("user_id") String user_id,
                                                      @Field("forum_yard_id") String forum_yard_id,
                                                      @Field("forum_title") String forum_title,
                                                      @Field("forum_content") String forum_content,
                                                      @Field("latitude") String latitude,
                                                      @Field("longtitude") String longtitude,
                                                      @Field("position") String position,
                                                      @Field("type") String type,
                                                      @Field("come_device") String come_device);

	/**
	 * Sends yard_id alone, with no user_id or token field, and parses the answer as
	 * CheckCreateRightResultBean.
	 */
	@FormUrlEncoded
    @POST("/forum/checkCreateRight")
    Observable<BaseHttpResult<CheckCreateRightResultBean>> checkCreateRight(@Field("yard_id") String yardId);
}
