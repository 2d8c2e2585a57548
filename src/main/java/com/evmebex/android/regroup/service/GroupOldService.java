/*
 * Declares two GET endpoints on paths outside /api. One returns the member list at
 * /group/disactiveMembersPersonal for a user and group as a list of GroupInactionMembersEntity,
 * and the other sends both user_id and query_user_id to fetch another user's groups.
 */
package com.evmebex.android.regroup.service;

import com.evmebex.android.core.services.entitys.GroupInactionMembersEntity;
import com.evmebex.android.lib.retrofit.BaseHttpResult;
import com.evmebex.android.regroup.bean.OtherGroupsBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GroupOldService {
	@GET("/group/disactiveMembersPersonal")
	Observable<BaseHttpResult<List<GroupInactionMembersEntity>>> getGroupInaction(@Query("user_id") String user_id, @Query("group_id") String group_id);

	@GET("/profile/queryUserGroups")
	Observable<BaseHttpResult<OtherGroupsBean>> getOtherUserGroups(@Query("user_id") String user_id, @Query("query_user_id") String query_user_id);
}
