/*
 * Declares the Retrofit endpoints for group features, each returning an RxJava Observable that
 * wraps the decoded body in BaseHttpResult. Reads are GETs with query parameters, and changes are
 * form-encoded POSTs with fields. Most endpoints sit under /api/group/{group_id}, where the path
 * segment names the group. Responses that are not decoded into a bean are typed as
 * BaseHttpResult<Object>.
 */
package com.evmebex.android.regroup.service;

import com.evmebex.android.lib.retrofit.BaseHttpResult;
import com.evmebex.android.regroup.bean.GroupMembersBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GroupNewService {
	@GET("/api/groups")
	Observable<BaseHttpResult<Object>> getGroups(@Query("user_id") String user_id, @Query("hash") String hash);

	/**
	 * Creating a group returns a DBGroupInfoBean, the same body type that modifyGroup and
	 * getGroupInfo return.
	 */
	@FormUrlEncoded
	@POST("/api/group")
	Observable<BaseHttpResult<DBGroupInfoBean>> createGroup(@Field("game_id") String game_id, @Field("title") String title);

	@FormUrlEncoded
	@POST("/api/group/{group_id}")
	Observable<BaseHttpResult<DBGroupInfoBean>> modifyGroup(@Path("group_id") String group_id,
															@Field("title") String title,
															@Field("game_id") String game_id,
															@Field("desc") String desc,
															@Field("verify") String verify,
															@Field("avatar") String avatar);

	@GET("/api/group/{group_id}")
	Observable<BaseHttpResult<DBGroupInfoBean>> getGroupInfo(@Path("group_id") String group_id,@Query("t") String t);

	@GET("/api/group/{group_id}/members")
	Observable<BaseHttpResult<GroupMembersBean>> getGroupMemberlist(@Path("group_id") String group_id, @Query("v") String v);

	/**
	 * quit sends the group id twice: once in the path and once as a form field named group_id.
	 */
	@FormUrlEncoded
	@POST("/api/group/{group_id}/quit")
	Observable<BaseHttpResult<Object>> quit(@Path("group_id") String group_id, @Field("group_id") String group_id2);

	@FormUrlEncoded
	@POST("/api/group/{group_id}/join")
	Observable<BaseHttpResult<Object>> join(@Path("group_id") String group_id, @Field("reason") String reason);

	@FormUrlEncoded
	@POST("/api/group/{group_id}/invite")
	Observable<BaseHttpResult<Object>> invite(@Path("group_id") String group_id, @Field("friend_ids") String friend_ids);

	@FormUrlEncoded
	@POST("/api/group/{group_id}/alias")
	Observable<BaseHttpResult<Object>> alias(@Path("group_id") String group_id, @Field("alias") String alias);

	@FormUrlEncoded
	@POST("/api/group/{group_id}/announcement")
	Observable<BaseHttpResult<Object>> announcement(@Path("group_id") String group_id, @Field("content") String content);

	/**
	 * This overload shares its name with the POST above. It takes no content and GETs the current
	 * notice as a DBGroupNoticeBean.
	 */
	@GET("/api/group/{group_id}/announcement")
	Observable<BaseHttpResult<DBGroupNoticeBean>> announcement(@Path("group_id") String group_id);

	/**
	 * agree identifies the invitation by inv_id, while pass and the three member actions below
	 * identify a member by m_id.
	 */
	@FormUrlEncoded
	@POST("/api/group/{group_id}/agree")
	Observable<BaseHttpResult<Object>> agree(@Path("group_id") String group_id, @Field("inv_id") String inv_id);

	@FormUrlEncoded
	@POST("/api/group/{group_id}/pass")
	Observable<BaseHttpResult<Object>> pass(@Path("group_id") String group_id, @Field("m_id") String m_id);

	/**
	 * setadmin, removeadmin and banuser take the same group path and m_id field and differ only in
	 * the action segment.
	 */
	@FormUrlEncoded
	@POST("/api/group/{group_id}/setadmin")
	Observable<BaseHttpResult<Object>> setadmin(@Path("group_id") String group_id, @Field("m_id") String m_id);

	@FormUrlEncoded
	@POST("/api/group/{group_id}/removeadmin")
	Observable<BaseHttpResult<Object>> removeadmin(@Path("group_id") String group_id, @Field("m_id") String m_id);

	@FormUrlEncoded
	@POST("/api/group/{group_id}/banuser")
	Observable<BaseHttpResult<Object>> banuser(@Path("group_id") String group_id, @Field("m_id") String m_id);
}
