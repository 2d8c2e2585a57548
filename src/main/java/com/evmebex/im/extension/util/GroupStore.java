/*
 * Keeps group members, and a version number for each group's member list, in the shared LiteOrm
 * database. Members are saved in bulk and are read or cleared by matching the groupId column. The
 * version lives in separate GroupMemberVersion rows, so a caller can compare it with a newer value
 * before deciding to clear and re-save that group's members.
 */
package com.evmebex.im.extension.util;

import android.content.Context;

import com.evmebex.im.extension.bean.GroupMemberVersion;
import com.evmebex.im.extension.bean.IMGroupMember;
import com.evmebex.im.sdk.DBManager;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

public class GroupStore {

    /**
     * 存储群成员列表
     */
    public static int insertMembers(Context iContext, List<IMGroupMember> members) {
        LiteOrm liteOrm = DBManager.getInstance(iContext).getLiteOrm();
        return liteOrm.save(members);
    }

    /**
     * 获取群成员队列
     */
    public static List<IMGroupMember> getMembers(Context iContext, long groupId) {
        LiteOrm liteOrm = DBManager.getInstance(iContext).getLiteOrm();
        QueryBuilder<IMGroupMember> builder = QueryBuilder.create(IMGroupMember.class);
        // Only rows whose groupId column equals the argument are returned, so members of other
        // groups stay out of the result.
        builder.whereEquals("groupId", groupId);
        return liteOrm.query(builder);
    }

    /**
     * 清空指定群的成员列表
     */
    public static int deleteMembers(Context iContext, long groupId) {
        LiteOrm liteOrm = DBManager.getInstance(iContext).getLiteOrm();
        WhereBuilder builder = WhereBuilder.create(IMGroupMember.class);
        builder.equals("groupId", groupId);
        return liteOrm.delete(builder);
    }

    /**
     * 获取群成员列表的当前版本
     */
    public static int getMemberVersion(Context iContext, long groupId) {
        // Stays 0 when the group has no stored version row, so a group seen for the first time
        // reads as version 0.
        int version = 0;
        LiteOrm liteOrm = DBManager.getInstance(iContext).getLiteOrm();
        QueryBuilder<GroupMemberVersion> queryBuilder = QueryBuilder.create(GroupMemberVersion.class);
        queryBuilder.whereEquals("groupId", groupId);
        List<GroupMemberVersion> versions = liteOrm.query(queryBuilder);
        if (versions != null && !versions.isEmpty()) {
            // If several rows match the group, the first one the query returns is used.
            version = versions.get(0).getVersion();
        }
        return version;
    }

    /**
     * 更新群成员列表的当前版本
     */
    public static void updateMemberVersion(Context iContext, long groupId, int version) {
        LiteOrm liteOrm = DBManager.getInstance(iContext).getLiteOrm();
        GroupMemberVersion memberVer = new GroupMemberVersion();
        memberVer.setGroupId(groupId);
        memberVer.setVersion(version);
        // Writes a fresh GroupMemberVersion built from the arguments, which getMemberVersion later
        // finds by groupId.
        liteOrm.save(memberVer);
    }

}
