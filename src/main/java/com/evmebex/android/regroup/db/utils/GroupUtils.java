/*
 * Static helpers that read and write the local greenDAO database for groups, group info, group
 * members, member relations, game-name tables and group notices, with every access going through
 * the shared DaoManager session or the DaoUtils query managers. Group rows are keyed per signed-in
 * user by joining the group id and user id with an underscore, and notices are looked up the same
 * way, while group info and member relations are keyed by group id alone. Several writers fill an
 * empty game name from the game-name table in the app's current language before saving, and
 * updates are done by deleting the old row and then inserting the new one. Batch writers queue
 * their loop on a greenDAO async session, and many methods log failures and return null, false or
 * a partial result instead of throwing.
 */
package com.evmebex.android.regroup.db.utils;

import android.database.Cursor;

import com.green.dao.DBGameNameBeanDao;
import com.green.dao.DBGroupBeanDao;
import com.green.dao.DBGroupInfoBeanDao;
import com.green.dao.DBGroupMemberBeanDao;
import com.green.dao.DBGroupMembersRelBeanDao;
import com.green.dao.DBGroupNoticeBeanDao;
import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.rebindgames.widget.ChineseToEnglish;
import com.evmebex.android.regroup.bean.dbbean.DBGameNameBean;
import com.evmebex.android.regroup.bean.dbbean.DBGameNamesBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMemberBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMembersRelBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.util.L;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @Description: 群组相关工具类
 */
public class GroupUtils {

    /**
     * Runs raw SQL on the session's database, binding each arg to the next ? placeholder in order.
     * The caller owns the returned Cursor and has to close it; every caller in this class does so
     * in a finally block.
     */
    private static Cursor rawQuery(String sql, String... args) {
        return DaoManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, args);
    }

    /**
     * 查找群
     * @param group_id
     * @return
     */
    public static DBGroupBean getGroupById(String group_id) {
        DBGroupBean group = null;
        if (!StringUtils.isEmptyOrNull(group_id)) {
            QueryBuilder<DBGroupBean> qb = DaoUtils.getGroupManager().getQueryBuilder(DBGroupBean.class);
            // The key is the group id, an underscore and the signed-in user id, so group 123 for
            // user 9 is looked up as 123_9. A row stored under another user is not found here, and
            // only the first match is used.
            List<DBGroupBean> groups = qb.where(DBGroupBeanDao.Properties.GroupIdAndUserId.eq(group_id + "_" + UserInfoUtils.getUserId())).build().list();
            if (!groups.isEmpty()) {
                group = groups.get(0);
            }
        }
        return group;
    }

    public static DBGroupBean getGroupById(String user_id, String group_id) {
        // Same composite-key lookup as the one-argument form, but with an explicit user id, so a
        // group row stored for someone other than the signed-in user can be read. An empty or null
        // group id gives null without a query.
        DBGroupBean group = null;
        if (!StringUtils.isEmptyOrNull(group_id)) {
            QueryBuilder<DBGroupBean> qb = DaoUtils.getGroupManager().getQueryBuilder(DBGroupBean.class);
            List<DBGroupBean> groups = qb.where(DBGroupBeanDao.Properties.GroupIdAndUserId.eq(group_id + "_" + user_id)).build().list();
            if (!groups.isEmpty()) {
                group = groups.get(0);
            }
        }
        return group;
    }

    /**
     * 获取指定用户下的所有群组
     * @param user_id
     * @return
     */
    public static List<DBGroupBean> getGroupsByUserId(String user_id){
        List<DBGroupBean> groups = null;
        // An empty or null user id returns null, while a valid id with no rows returns the query's
        // empty list, so callers have to handle both.
        if(StringUtils.isEmptyOrNull(user_id)) {
            return groups;
        }
        QueryBuilder<DBGroupBean> qb = DaoUtils.getGroupManager().getQueryBuilder(DBGroupBean.class);
        groups = qb.where(DBGroupBeanDao.Properties.User_id.eq(user_id)).list();
        return groups;
    }

    /**
     * 获取所有群组id
     * @param user_id
     * @return
     */
    public static String getGroupIds(String user_id){
        String group_ids = null;
        if(StringUtils.isEmptyOrNull(user_id)) {
            return group_ids;
        }
        // The user id is bound to the placeholder rather than spliced into the text, and ids are
        // read in ascending group_id order.
        String sql = "SELECT group_id FROM group_table WHERE user_id = ? ORDER BY group_id ASC; ";
        List<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, user_id);
            while (cursor.moveToNext()) {
                int nameColumnIndex = cursor.getColumnIndex("group_id");
                String group_id = cursor.getString(nameColumnIndex);
                ids.add(group_id);
            }
        } catch (Exception e) {
            // A read failure is only logged; ids read before it are kept and are still converted
            // below.
            L.e(GroupUtils.class.getSimpleName(), e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null is returned when nothing was read. Otherwise the converter folds the whole list
        // into a single string.
        if (!ids.isEmpty()) {
            StringConverter converter = new StringConverter();
            group_ids = converter.convertToDatabaseValue(ids);
        }
        return group_ids;
    }

    /**
     * 群成员的用户id集合
     * */
    public static ArrayList<String> getGroupMembersIds( String group_id){
        // Returns null for an empty group id or on a read error, but an empty list when the group
        // simply has no member rows.
        ArrayList<String> group_membsr_ids = null;
        if(StringUtils.isEmptyOrNull(group_id)) {
            return null;
        }
        // Every matching row has the same group_id, so the ORDER BY clause leaves the user ids in
        // whatever order the database returns them.
        String sql = "SELECT user_id FROM group_member WHERE group_id = ? ORDER BY group_id ASC; ";
        group_membsr_ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, group_id);
            while (cursor.moveToNext()) {
                int nameColumnIndex = cursor.getColumnIndex("user_id");
                String user_id = cursor.getString(nameColumnIndex);
                group_membsr_ids.add(user_id);
            }
        } catch (Exception e) {
            L.e(GroupUtils.class.getSimpleName(), e.getMessage());
            // Dropping the partial list lets a caller tell a failed read (null) apart from a group
            // with no members (empty list).
            group_membsr_ids = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return group_membsr_ids;
    }

    /**
     * 获取禁言ids
     * @param user_id
     * @param mute
     * @return
     */
    public static List<String> getMuteGroupIds(String user_id, int mute){
        List<String> group_ids = null;
        if(StringUtils.isEmptyOrNull(user_id)) {
            return group_ids;
        }
        // mute is an int, so only digits and an optional minus sign can enter the SQL text: mute 1
        // yields AND mute = 1. The user id is still bound through the placeholder.
        String sql = "SELECT group_id FROM group_table WHERE user_id = ? AND mute = " + mute + " ORDER BY group_id ASC; ";
        group_ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, user_id);
            while (cursor.moveToNext()) {
                int nameColumnIndex = cursor.getColumnIndex("group_id");
                String group_id = cursor.getString(nameColumnIndex);
                group_ids.add(group_id);
            }
        } catch (Exception e) {
            L.e(GroupUtils.class.getSimpleName(), e.getMessage());
            group_ids = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return group_ids;
    }

    /**
     * 插入多个群
     * @param groups
     * @return
     */
    public static boolean insertGroups(final List<DBGroupBean> groups) {
        // A null or empty list returns false without opening an async session.
        if (groups == null || groups.isEmpty()) {
            return false;
        }
        boolean result = true;
        try {
            AsyncSession newAsyncSession = DaoManager.getInstance().getDaoSession().startAsyncSession();
            // runInTx on an AsyncSession queues the runnable to run later inside one transaction
            // on greenDAO's background executor. This method therefore returns before any row is
            // written, and result stays true unless starting or queuing throws; errors raised
            // inside the runnable are not seen by this catch.
            newAsyncSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (DBGroupBean group : groups) {
                        // insertGroup catches its own write errors, so a group that fails to save
                        // is logged and the loop moves on to the next one.
                        insertGroup(group);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 添加群
     * @param group
     * @return
     */
    public static boolean insertGroup(DBGroupBean group){
        // A group without a group id is rejected before any lookup or write.
        if(group == null || StringUtils.isEmptyOrNull(group.getGroup_id())){
            return false;
        }

        // The game name is filled only when a game id is present and the name is empty, using game
        // type 1. A non-numeric game id makes Long.valueOf throw NumberFormatException, which is
        // not caught in this method.
        if(!StringUtils.isEmptyOrNull(group.getGame_id()) && StringUtils.isEmptyOrNull(group.getGame_name())) {
            DBGameNameBean gameNameBean = findGameName(Long.valueOf(group.getGame_id()), 1);
            if(gameNameBean != null){
                // The language picks the column: de uses the _ge name, en-US the English name,
                // zh-Hant the _hant name, any other tag the base name, and an empty language falls
                // back to English. If the chosen column is empty, the group keeps its empty name;
                // there is no second fallback.
                String currLang = MyApplication.getInstance().getCurr_language();
                if (!StringUtils.isEmpty(currLang)) {
                    if (currLang.equals("de")) {
                        if (!StringUtils.isEmpty(gameNameBean.getGame_name_ge())) {
                            group.setGame_name(gameNameBean.getGame_name_ge());
                        }
                    } else if (currLang.equals("en-US")) {
                        if (!StringUtils.isEmpty(gameNameBean.getGame_name_en())) {
                            group.setGame_name(gameNameBean.getGame_name_en());
                        }
                    } else if (currLang.equals("zh-Hant")) {
                        if (!StringUtils.isEmpty(gameNameBean.getGame_name_hant())) {
                            group.setGame_name(gameNameBean.getGame_name_hant());
                        }
                    } else {
                        if (!StringUtils.isEmptyOrNull(gameNameBean.getGame_name())) {
                            group.setGame_name(gameNameBean.getGame_name());
                        }
                    }
                } else {
                    if (!StringUtils.isEmptyOrNull(gameNameBean.getGame_name_en())) {
                        group.setGame_name(gameNameBean.getGame_name_en());
                    }
                }
            }
        }
        try {
            // Failures are logged and false is returned when the row was not written.
            DaoManager.getInstance().getDaoSession().getDBGroupBeanDao().insertOrReplace(group);
        } catch (Exception e) {
            L.e(GroupUtils.class.getSimpleName(), e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 添加多个群
     * @param groups
     * @return
     */
    public static boolean insertOtherGroups(final List<DBGroupBean> groups){
        // For any non-empty list, flag becomes true even when starting the async session throws,
        // because the assignment comes after the catch. For a null or empty list it stays false.
        boolean flag = false;
        if (groups != null && !groups.isEmpty()) {
            try {
                AsyncSession newAsyncSession = DaoManager.getInstance().getDaoSession().startAsyncSession();
                newAsyncSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        for (DBGroupBean group : groups) {
                            // The runnable runs later in one transaction and calls
                            // insertOtherGroup, which returns nothing and logs its own write
                            // errors.
                            insertOtherGroup(group);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            flag = true;
        }

        return flag;
    }

    /**
     * 删除群，根据userId
     * @param user_id
     * @return
     */
    public static boolean delGroups(String user_id) {
        boolean flag = false;
        if (!StringUtils.isEmptyOrNull(user_id)) {
            // All of the user's group rows are loaded first and then handed to the manager's bulk
            // delete, whose boolean becomes the result. An empty or null user id returns false
            // without touching the table.
            QueryBuilder<DBGroupBean> qb = DaoUtils.getGroupManager().getQueryBuilder(DBGroupBean.class);
            List<DBGroupBean> list = qb.where(DBGroupBeanDao.Properties.User_id.eq(user_id)).list();
            flag = DaoUtils.getGroupManager().deleteMultObject(list, DBGroupBean.class);
        }

        return flag;
    }

    /**
     * 添加群
     * @param group
     */
    public static void insertOtherGroup(DBGroupBean group){
        // Does the same work as insertGroup, including the localized game-name fill and
        // insertOrReplace, but reports nothing. Invalid input and write failures both end silently
        // apart from the log entry.
        if(group == null || StringUtils.isEmptyOrNull(group.getGroup_id())){
            return;
        }

        if(!StringUtils.isEmptyOrNull(group.getGame_id()) && StringUtils.isEmptyOrNull(group.getGame_name())) {
            DBGameNameBean gameNameBean = findGameName(Long.valueOf(group.getGame_id()), 1);
            if(gameNameBean != null){
                String currLang = MyApplication.getInstance().getCurr_language();
                if (!StringUtils.isEmpty(currLang)) {
                    if (currLang.equals("de")) {
                        if (!StringUtils.isEmpty(gameNameBean.getGame_name_ge())) {
                            group.setGame_name(gameNameBean.getGame_name_ge());
                        }
                    } else if (currLang.equals("en-US")) {
                        if (!StringUtils.isEmpty(gameNameBean.getGame_name_en())) {
                            group.setGame_name(gameNameBean.getGame_name_en());
                        }
                    } else if (currLang.equals("zh-Hant")) {
                        if (!StringUtils.isEmpty(gameNameBean.getGame_name_hant())) {
                            group.setGame_name(gameNameBean.getGame_name_hant());
                        }
                    } else {
                        if (!StringUtils.isEmptyOrNull(gameNameBean.getGame_name())) {
                            group.setGame_name(gameNameBean.getGame_name());
                        }
                    }
                } else {
                    if (!StringUtils.isEmptyOrNull(gameNameBean.getGame_name_en())) {
                        group.setGame_name(gameNameBean.getGame_name_en());
                    }
                }
            }
        }
        try {
            DaoManager.getInstance().getDaoSession().getDBGroupBeanDao().insertOrReplace(group);
        } catch (Exception e) {
            L.e(GroupUtils.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * 更新群内容，群存在更新，不存在创建新群
     * @param group
     */
    public static boolean updateGroup(DBGroupBean group) {
        if (group == null || StringUtils.isEmptyOrNull(group.getGroup_id())) {
            return false;
        }
        // The replace is a delete followed by a plain insert. The old row is found under the
        // signed-in user's composite key, so only a row stored for that user is removed first.
        DBGroupBean oldGroup = getGroupById(group.getGroup_id());
        if (oldGroup != null) {
            /**先删后插*/
            delGroup(oldGroup);
        }
        // A failed insert is only logged, and true is still returned once the input check has
        // passed. If the old row was deleted and the insert then throws, the group row is gone.
        try {
            DaoManager.getInstance().getDaoSession().getDBGroupBeanDao().insert(group);
        } catch (Exception e) {
            L.e(GroupUtils.class.getSimpleName(), e.getMessage());
        }
        return true;
    }

    /**
     * 删除群
     * @param group_id
     * @return
     */
    public static boolean delGroup(String group_id){
        if(StringUtils.isEmptyOrNull(group_id)) {
            return false;
        }
        // Returns true for any non-empty id, whether or not a row existed or the delete succeeded;
        // false comes only from an empty or null id. The row is found under the signed-in user's
        // key and removed by that composite key.
        DBGroupBean oldGroup = getGroupById(group_id);
        if (oldGroup != null) {
            try {
                DaoManager.getInstance().getDaoSession().getDBGroupBeanDao().deleteByKey(oldGroup.getGroupIdAndUserId());
            } catch (Exception e) {
                L.e(GroupUtils.class.getSimpleName(), e.getMessage());
            }
        }
        return true;
    }

    /**
     * 删除群
     * @param group
     * @return
     */
    public static boolean delGroup(DBGroupBean group) {
        boolean deleted = false;
        if (group == null || StringUtils.isEmptyOrNull(group.getGroup_id())) {
            return false;
        }
        try {
            // Unlike the id overload, this returns false when greenDAO's delete throws. The delete
            // works from the entity's key field, not from its group id.
            DaoManager.getInstance().getDaoSession().getDBGroupBeanDao().delete(group);
            deleted = true;
        } catch (Exception e) {
            L.e(GroupUtils.class.getSimpleName(), e.getMessage());
        }
        return deleted;
    }

    /**
     * 获取指定群组角色的所有群
     * @param group_role
     * @return
     */
    public static List<DBGroupBean> getGroupsByRole(int group_role){
        QueryBuilder<DBGroupBean> qb = DaoUtils.getGroupManager().getQueryBuilder(DBGroupBean.class);
        // Filters on the exact role value and the signed-in user. An empty result is turned into
        // null, so callers see null rather than an empty list.
        List<DBGroupBean> groups = qb.where(DBGroupBeanDao.Properties.Role.eq(group_role), DBGroupBeanDao.Properties.User_id.eq(UserInfoUtils.getUserId())).list();
        if (groups == null || groups.isEmpty()) {
            groups = null;
        }
        return groups;
    }

    /**
     * 获取指定用户指定群组角色的群
     * @param group_role
     * @return
     */
    public static List<DBGroupBean> getGroupsByRoleAndOtherUserId(int group_role, String other_user_id){
        // Same filter as getGroupsByRole but for the given user. An empty or null user id, or no
        // matching rows, gives null.
        if(StringUtils.isEmptyOrNull(other_user_id)){
            return null;
        }
        QueryBuilder<DBGroupBean> qb = DaoUtils.getGroupManager().getQueryBuilder(DBGroupBean.class);
        List<DBGroupBean> groups = qb.where(DBGroupBeanDao.Properties.Role.eq(group_role), DBGroupBeanDao.Properties.User_id.eq(other_user_id)).list();
        if (groups == null || groups.isEmpty()) {
            groups = null;
        }
        return groups;
    }

    /**
     * 添加群信息
     * @param info
     * @return
     */
    public static boolean insertGroupInfo(DBGroupInfoBean info) {
        // Rejects info without a group id. Past this check the method returns true even if the
        // write below fails, since that exception is only logged.
        if (info == null || StringUtils.isEmptyOrNull(info.getGroup_id())) {
            return false;
        }
        // Same localized game-name fill as insertGroup, with the two checks in the opposite order.
        // It writes into info itself, so the caller's object is changed.
        if(StringUtils.isEmptyOrNull(info.getGame_name()) && !StringUtils.isEmptyOrNull(info.getGame_id())){
            DBGameNameBean gameNameBean = findGameName(Long.valueOf(info.getGame_id()), 1);
            if(gameNameBean != null){
                String currLang = MyApplication.getInstance().getCurr_language();
                if (!StringUtils.isEmpty(currLang)) {
                    if (currLang.equals("de")) {
                        if (!StringUtils.isEmpty(gameNameBean.getGame_name_ge())) {
                            info.setGame_name(gameNameBean.getGame_name_ge());
                        }
                    } else if (currLang.equals("en-US")) {
                        if (!StringUtils.isEmpty(gameNameBean.getGame_name_en())) {
                            info.setGame_name(gameNameBean.getGame_name_en());
                        }
                    } else if (currLang.equals("zh-Hant")) {
                        if (!StringUtils.isEmpty(gameNameBean.getGame_name_hant())) {
                            info.setGame_name(gameNameBean.getGame_name_hant());
                        }
                    } else {
                        if (!StringUtils.isEmptyOrNull(gameNameBean.getGame_name())) {
                            info.setGame_name(gameNameBean.getGame_name());
                        }
                    }
                } else {
                    if (!StringUtils.isEmptyOrNull(gameNameBean.getGame_name_en())) {
                        info.setGame_name(gameNameBean.getGame_name_en());
                    }
                }
            }
        }
        // An info row without an owner is stamped with the signed-in user's id before it is
        // written.
        if(StringUtils.isEmptyOrNull(info.getUser_id())){
            info.setUser_id(UserInfoUtils.getUserId());
        }
        try {
            // The info table is keyed by group id, so insertOrReplace overwrites any stored info
            // for the same group.
            DaoManager.getInstance().getDaoSession().getDBGroupInfoBeanDao().insertOrReplace(info);
        } catch (Exception e) {
            L.e(GroupUtils.class.getSimpleName(), e.getMessage());
        }
        return true;
    }

    /**
     * 根据群id获取群信息
     * @param group_id
     * @return
     */
    public static DBGroupInfoBean getGroupInfoByGroupId(String group_id) {
        DBGroupInfoBean groupInfo = null;
        if (!StringUtils.isEmptyOrNull(group_id)) {
            QueryBuilder<DBGroupInfoBean> qb = DaoUtils.getGroupInfoManager().getQueryBuilder(DBGroupInfoBean.class);
            // Info rows are matched by group id alone, with no user filter, and only the first
            // match is returned.
            List<DBGroupInfoBean> groups = qb.where(DBGroupInfoBeanDao.Properties.Group_id.eq(group_id)).build().list();
            if (!groups.isEmpty()) {
                groupInfo = groups.get(0);
            }
        }
        return groupInfo;
    }

    /**
     * 更新群内容，群存在更新，不存在创建新群
     * @param info
     */
    public static void updateGroupInfo(DBGroupInfoBean info) {
        if (info == null || StringUtils.isEmptyOrNull(info.getGroup_id())) {
            return;
        }
        // The old row is deleted before the game name and user id are filled in. The insert below
        // is not part of the same transaction, so a failed insert leaves the group with no info
        // row.
        DBGroupInfoBean oldData = getGroupInfoById(info.getGroup_id());
        if (oldData != null) {
            /**先删后插*/
            delGroupInfo(oldData);
        }
        if(StringUtils.isEmptyOrNull(info.getGame_name()) && !StringUtils.isEmptyOrNull(info.getGame_id())){
            DBGameNameBean gameNameBean = findGameName(Long.valueOf(info.getGame_id()), 1);
            if(gameNameBean != null){
                String currLang = MyApplication.getInstance().getCurr_language();
                if (!StringUtils.isEmpty(currLang)) {
                    if (currLang.equals("de")) {
                        if (!StringUtils.isEmpty(gameNameBean.getGame_name_ge())) {
                            info.setGame_name(gameNameBean.getGame_name_ge());
                        }
                    } else if (currLang.equals("en-US")) {
                        if (!StringUtils.isEmpty(gameNameBean.getGame_name_en())) {
                            info.setGame_name(gameNameBean.getGame_name_en());
                        }
                    } else if (currLang.equals("zh-Hant")) {
                        if (!StringUtils.isEmpty(gameNameBean.getGame_name_hant())) {
                            info.setGame_name(gameNameBean.getGame_name_hant());
                        }
                    } else {
                        if (!StringUtils.isEmptyOrNull(gameNameBean.getGame_name())) {
                            info.setGame_name(gameNameBean.getGame_name());
                        }
                    }
                } else {
                    if (!StringUtils.isEmptyOrNull(gameNameBean.getGame_name_en())) {
                        info.setGame_name(gameNameBean.getGame_name_en());
                    }
                }
            }
        }
        if(StringUtils.isEmptyOrNull(info.getUser_id())){
            info.setUser_id(UserInfoUtils.getUserId());
        }
        try {
            // A plain insert depends on the delete above having cleared any row with the same
            // group id key. If it throws, the error is only logged and the caller gets no signal.
            DaoManager.getInstance().getDaoSession().getDBGroupInfoBeanDao().insert(info);
        } catch (Exception e) {
            L.e(GroupUtils.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * 查找群信息
     * @param group_id
     * @return
     */
    public static DBGroupInfoBean getGroupInfoById(String group_id) {
        DBGroupInfoBean group = null;
        if (!StringUtils.isEmptyOrNull(group_id)) {
            QueryBuilder<DBGroupInfoBean> qb = DaoUtils.getGroupInfoManager().getQueryBuilder(DBGroupInfoBean.class);
            // Same query as getGroupInfoByGroupId: group id only, first match or null.
            List<DBGroupInfoBean> groups = qb.where(DBGroupInfoBeanDao.Properties.Group_id.eq(group_id)).build().list();
            if (!groups.isEmpty()) {
                group = groups.get(0);
            }
        }
        return group;
    }

    /**
     * 删除群信息，根据群id
     * @param group_id
     * @return
     */
    public static boolean delGroupInfoByGroupIdAndUserId(String group_id) {
        boolean deleted = false;
        if(!StringUtils.isEmptyOrNull(group_id)){
            // Despite the user in the method's name, the row is looked up and deleted by group id
            // alone. The result is true only when a row was found and deleteByKey did not throw.
            DBGroupInfoBean oldData = getGroupInfoByGroupId(group_id);
            if(oldData != null){
                try {
                    DaoManager.getInstance().getDaoSession().getDBGroupInfoBeanDao().deleteByKey(oldData.getGroup_id());
                    deleted = true;
                } catch (Exception e) {
                    L.e(GroupUtils.class.getSimpleName(), e.getMessage());
                }
            }
        }
        return deleted;
    }

    /**
     * 删除群信息
     * @param group_id
     * @return
     */
    public static boolean delGroupInfo(String group_id){
        boolean deleted = false;
        if(StringUtils.isEmptyOrNull(group_id)) {
            return deleted;
        }
        // The row is looked up first, so false means either that no row exists or that the delete
        // failed. The bean overload then deletes by its group id.
        DBGroupInfoBean oldData = getGroupInfoByGroupId(group_id);
        if(oldData != null){
            deleted = delGroupInfo(oldData);
        }
        return deleted;
    }

    /**
     * 删除群信息
     * @param info
     * @return
     */
    public static boolean delGroupInfo(DBGroupInfoBean info){
        boolean deleted = false;
        if(info == null || StringUtils.isEmptyOrNull(info.getGroup_id())) {
            return deleted;
        }
        try {
            // Deletes by the group id key carried in the bean. The result is true once deleteByKey
            // returns without an exception.
            DaoManager.getInstance().getDaoSession().getDBGroupInfoBeanDao().deleteByKey(info.getGroup_id());
            deleted = true;
        } catch (Exception e) {
            L.e(GroupUtils.class.getSimpleName(), e.getMessage());
        }
        return deleted;
    }

    /**
     * 删除群成员
     * @param group_id
     */
    public static boolean delGroupMembers(String group_id){
        boolean deleted = false;
        if(StringUtils.isEmptyOrNull(group_id)){
            return deleted;
        }
        // Members are read immediately, but their removal is queued on an async session. It runs
        // later in one transaction, and each member goes through delGroupMember.
        final List<DBGroupMemberBean> groupMembers = getGroupMemberList(group_id);
        if(groupMembers != null && !groupMembers.isEmpty()) {
            try {
                AsyncSession newAsyncSession = DaoManager.getInstance().getDaoSession().startAsyncSession();
                newAsyncSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        for(DBGroupMemberBean groupMember : groupMembers){
                            delGroupMember(groupMember);
                        }
                    }
                });
            } catch (Exception e) {
                L.e(GroupUtils.class.getSimpleName(), e.getMessage());
            }
        }
        // Set to true for any non-empty group id, including when the group has no members or
        // queuing fails.
        deleted = true;
        return deleted;
    }

    public static void delGroupMember(DBGroupMemberBean groupMember) {
        if (groupMember == null || StringUtils.isEmptyOrNull(groupMember.getUser_id())
                || StringUtils.isEmptyOrNull(groupMember.getGroup_id())) {
            return;
        }
        // Both user id and group id are required. The stored row is re-read by that pair and
        // deleted by its own primary key, so a bean that carries only the two ids, with no primary
        // key, can still remove its row.
        DBGroupMemberBean oldData = getGroupMember(groupMember.getUser_id(), groupMember.getGroup_id());
        if (oldData != null) {
            try {
                DaoManager.getInstance().getDaoSession().getDBGroupMemberBeanDao().deleteByKey(oldData.getId());
            } catch (Exception e) {
                L.e(GroupUtils.class.getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * 删除群成员关系
     * @param group_id
     */
    public static void delGroupMemberRel(String group_id){
        if(StringUtils.isEmptyOrNull(group_id)){
            return;
        }
        // The existence check and the delete both use group id as the key. A missing relation row
        // is simply skipped.
        DBGroupMembersRelBean groupMembersRel = getGroupMembersRelByGroupId(group_id);
        if (groupMembersRel != null) {
            try {
                DaoManager.getInstance().getDaoSession().getDBGroupMembersRelBeanDao().deleteByKey(group_id);
            } catch (Exception e) {
                L.e(GroupUtils.class.getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * 批量删除
     * @param groupMembers
     * @return
     */
    public static boolean delGroupMembers(final List<DBGroupMemberBean> groupMembers) {
        boolean deleted = false;
        if(groupMembers != null && !groupMembers.isEmpty()) {
            try {
                AsyncSession newAsyncSession = DaoManager.getInstance().getDaoSession().startAsyncSession();
                newAsyncSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        for (DBGroupMemberBean groupMember : groupMembers) {
                            delGroupMember(groupMember);
                        }
                    }
                });
            } catch (Exception e) {
                L.e(GroupUtils.class.getSimpleName(), e.getMessage());
            } finally {
                // The finally block makes the result true for every non-empty list, even when
                // queuing the async transaction throws. Null or empty input returns false.
                deleted = true;
            }
        }
        return deleted;
    }

    /**
     * 修改群昵称
     * @param group_id
     * @param new_group_name
     */
    public static void modifyGroupNickName(String group_id, String new_group_name){
        if(StringUtils.isEmptyOrNull(group_id) || StringUtils.isEmptyOrNull(new_group_name)){
            return;
        }
        // The per-user group row and the shared info row both get the new alias, each through its
        // own delete-then-insert update. Either row may be absent, and each is handled on its own.
        DBGroupBean group = getGroupById(group_id);
        if (group != null) {
            group.setAlias(new_group_name);
            updateGroup(group);
        }

        DBGroupInfoBean groupInfo = getGroupInfoByGroupId(group_id);
        if (groupInfo != null) {
            groupInfo.setAlias(new_group_name);
            updateGroupInfo(groupInfo);
        }
    }

    /**
     * 修改群名称、简介
     * @param modifyType 1 名称，2 简介
     * @param group_id
     * @param value
     */
    public static void modifyGroup(int modifyType, String group_id, String value){
        if(StringUtils.isEmptyOrNull(group_id) || StringUtils.isEmptyOrNull(value)){
            return;
        }
        DBGroupBean group = getGroupById(group_id);
        if (group != null) {
            // modifyType 1 sets the title and 2 sets the description. Any other value changes
            // neither field but still rewrites both rows through their update methods.
            if(modifyType == 1){
                group.setTitle(value);
            }else if(modifyType == 2){
                group.setDesc(value);
            }
            updateGroup(group);
        }

        DBGroupInfoBean groupInfo = getGroupInfoByGroupId(group_id);
        if (groupInfo != null) {
            if(modifyType == 1){
                groupInfo.setTitle(value);
            }else if( modifyType == 2){
                groupInfo.setDesc(value);
            }
            updateGroupInfo(groupInfo);
        }
    }

    /**
     * 获取群成员列表
     * @param group_id
     * @return
     */
    public static List<DBGroupMemberBean> getGroupMemberList(String group_id) {
        if(StringUtils.isEmptyOrNull(group_id)){
            return null;
        }
        QueryBuilder<DBGroupMemberBean> qb = DaoUtils.getGroupMemberManager().getQueryBuilder(DBGroupMemberBean.class);
        // Members are returned with the highest role value first. The order among members with
        // equal roles is whatever the database returns.
        List<DBGroupMemberBean> groupMemberBeens = qb.where(DBGroupMemberBeanDao.Properties.Group_id.eq(group_id))
                .orderDesc(DBGroupMemberBeanDao.Properties.Role).list();
        return groupMemberBeens;
    }

    /**
     * 获取群成员列表,并按字母排序
     * @param group_id
     * @return
     */
    public static List<DBGroupMemberBean> getGroupMembersByOrder(String group_id, int group_role_status) {
        if(StringUtils.isEmptyOrNull(group_id)){
            return null;
        }
        QueryBuilder<DBGroupMemberBean> qb = DaoUtils.getGroupMemberManager().getQueryBuilder(DBGroupMemberBean.class);
        // Only members with exactly this role are returned, sorted by the one-character name_cn
        // key. In character-code order # (35) sorts before $ (36), and both sort before A (65), so
        // members whose key fell back to # come before members with a letter key.
        List<DBGroupMemberBean> groupMemberBeens = qb.where(DBGroupMemberBeanDao.Properties.Group_id.eq(group_id), DBGroupMemberBeanDao.Properties.Role.eq(group_role_status))
                .orderAsc(DBGroupMemberBeanDao.Properties.Name_cn).list();
        return groupMemberBeens;
    }

    /**
     * 批量添加群成员
     * @param groupMembers
     * @param group_id
     * @return
     */
    public static boolean insertGroupMembers(final List<DBGroupMemberBean> groupMembers, final String group_id){
        boolean added = false;
        // A null list, an empty list or an empty group id returns false before anything is queued.
        if(groupMembers == null || groupMembers.isEmpty() || StringUtils.isEmptyOrNull(group_id)) {
            return added;
        }
        try {
            AsyncSession newAsyncSession = DaoManager.getInstance().getDaoSession().startAsyncSession();
            // The whole loop, including the rewrites of each member, runs later on the async
            // worker inside one transaction. added is therefore true once queuing succeeds, not
            // when the rows are saved. The beans in the caller's list are changed in place.
            newAsyncSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (DBGroupMemberBean groupMember : groupMembers) {
                        // A member without a group id takes the one passed in. A group id already
                        // set on the bean is kept, even if it differs.
                        if (!StringUtils.isEmptyOrNull(group_id) && StringUtils.isEmptyOrNull(groupMember.getGroup_id())) {
                            groupMember.setGroup_id(group_id);
                        }
                        String username = groupMember.getUsername();
                        // A blank username, including one made only of whitespace, is replaced by
                        // a string resource, so the trim in the pinyin step always has a value to
                        // work on.
                        if (StringUtils.isEmptyOrNull(username) || username.trim().isEmpty()) {
                            groupMember.setUsername(MyApplication.getInstance().getApplicationContext().getResources().getString(R.string.a_0127));
                        }
                        if (StringUtils.isEmptyOrNull(groupMember.getName_cn())) {
                            // name_cn is computed only when missing. Roles 1 and 2 get $. Any
                            // other role takes the upper-cased first letter of the pinyin and
                            // falls back to # when that letter is not A–Z or the pinyin is empty.
                            // For example, pinyin zhang gives Z, and 3abc gives #.
                            String pinyin = ChineseToEnglish.getPingYin(groupMember.getUsername().trim());
                            String sortString = "";
                            if (pinyin != null && pinyin.length() > 0) {
                                sortString = pinyin.substring(0, 1).toUpperCase();
                            }
                            if (groupMember.getRole() == 2 || groupMember.getRole() == 1) {
                                groupMember.setName_cn("$");
                            } else {
                                if (sortString.matches("[A-Z]")) {
                                    groupMember.setName_cn(sortString.toUpperCase());
                                } else {
                                    groupMember.setName_cn("#");
                                }
                            }
                        }
                        // insertGroupMember first removes the stored row for the same user and
                        // group, then writes this bean.
                        insertGroupMember(groupMember);
                    }
                }
            });
            added = true;
        } catch (Exception e) {
            L.e(GroupUtils.class.getSimpleName(), e.getMessage());
        }
        return added;
    }

    /**
     * 添加群成员
     * @param member
     * @return
     */
    public static boolean insertGroupMember(DBGroupMemberBean member){
        if(member == null || StringUtils.isEmptyOrNull(member.getGroup_id())){
            return false;
        }
        // Removing the stored row for the same user and group first means the write cannot leave a
        // second row for that member, whatever primary key the incoming bean carries. When the
        // user id is empty, delGroupMember does nothing and only insertOrReplace runs.
        delGroupMember(member);//先删除，在插入
        try {
            // Returns true once the group id check passes. A failed write is only logged.
            DaoManager.getInstance().getDaoSession().getDBGroupMemberBeanDao().insertOrReplace(member);
        } catch (Exception e) {
            L.e(GroupUtils.class.getSimpleName(), e.getMessage());
        }
        return true;
    }

    /**
     * 查找群成员
     * @param user_id
     * @param group_id
     * @return
     */
    public static DBGroupMemberBean getGroupMember(String user_id, String group_id) {
        DBGroupMemberBean member = null;
        if (!StringUtils.isEmptyOrNull(user_id) && !StringUtils.isEmptyOrNull(group_id)) {
            QueryBuilder<DBGroupMemberBean> qb = DaoUtils.getGroupMemberManager().getQueryBuilder(DBGroupMemberBean.class);
            // Both ids are required. The query matches group and user together and returns the
            // first row or null.
            List<DBGroupMemberBean> members = qb.where(DBGroupMemberBeanDao.Properties.Group_id.eq(group_id), DBGroupMemberBeanDao.Properties.User_id.eq(user_id)).build().list();
            if (!members.isEmpty()) {
                member = members.get(0);
            }
        }
        return member;
    }

    /**
     * 查找群成员
     * @param group_id
     * @return
     */
    public static List<DBGroupMemberBean> getGroupMembers(String group_id) {
        List<DBGroupMemberBean> members = null;
        if (!StringUtils.isEmptyOrNull(group_id)) {
            QueryBuilder<DBGroupMemberBean> qb = DaoUtils.getGroupMemberManager().getQueryBuilder(DBGroupMemberBean.class);
            // Unlike getGroupMemberList, no ordering is applied, and an empty or null group id
            // gives null rather than an empty list.
            members = qb.where(DBGroupMemberBeanDao.Properties.Group_id.eq(group_id)).build().list();
        }
        return members;
    }

    /**
     * 更具字符搜索群成员
     * @param group_id
     * @param query
     * @return
     */
    public static List<DBGroupMemberBean> searchGroupMembers(String group_id, String query){
        if(StringUtils.isEmptyOrNull(query) || StringUtils.isEmptyOrNull(group_id)){
            return null;
        }

        QueryBuilder<DBGroupMemberBean> qb = DaoUtils.getGroupMemberManager().getQueryBuilder(DBGroupMemberBean.class);
        // greenDAO joins the where and whereOr conditions with AND, so this selects rows of this
        // group whose user id, username or gouhao contains the query. For example, query 12
        // becomes the pattern %12%. A % or _ in the query acts as a LIKE wildcard.
        List<DBGroupMemberBean> groupMemberBeen = qb.where(DBGroupMemberBeanDao.Properties.Group_id.eq(group_id))
                .whereOr(DBGroupMemberBeanDao.Properties.User_id.like("%" + query + "%"),DBGroupMemberBeanDao.Properties.Username.like("%" + query + "%"),DBGroupMemberBeanDao.Properties.Gouhao.like("%" + query + "%"))
                .build().list();
        return groupMemberBeen;
    }

    /**
     * 获取指定角色的群成员数量
     * @param group_id
     * @param server_role
     * @return
     */
    public static long getGroupMemberCountByRole(String group_id, int server_role){
        long role_count = 0;
        if(StringUtils.isEmptyOrNull(group_id)){
            return role_count;
        }
        QueryBuilder<DBGroupMemberBean> qb = DaoUtils.getGroupMemberManager().getQueryBuilder(DBGroupMemberBean.class);
        // count() runs a COUNT query for rows with both this group id and this exact role, without
        // loading any beans. An empty group id gives 0.
        role_count = qb.where(DBGroupMemberBeanDao.Properties.Group_id.eq(group_id), DBGroupMemberBeanDao.Properties.Role.eq(server_role)).count();

        return role_count;
    }

    /**
     * 模糊查询群
     * @param query
     * @return
     */
    public static List<DBGroupBean> searchGroupBySql(String query) {
        if(StringUtils.isEmptyOrNull(query)){
            return null;
        }
        List<DBGroupBean> groupBeans = null;
        String pattern = "%" + query + "%";
        String sql = "SELECT * FROM group_table WHERE user_id = ? AND (gouhao LIKE ? OR title LIKE ? OR desc LIKE ?);";
        groupBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The signed-in user fills the first placeholder and the same pattern fills all three
            // LIKE placeholders. Only that user's groups are searched; for example, query ab
            // matches any group whose gouhao, title or desc contains ab.
            cursor = rawQuery(sql, String.valueOf(UserInfoUtils.getUserId()), pattern, pattern, pattern);
            while (cursor.moveToNext()) {
                // Each row is copied column by column into a new bean. Bean fields not read here,
                // such as update time, keep their defaults.
                DBGroupBean dbGroupBean = new DBGroupBean();
                dbGroupBean.setGroupIdAndUserId(cursor.getString(cursor.getColumnIndex("groupIdAndUserId")));
                dbGroupBean.setGroup_id(cursor.getString(cursor.getColumnIndex("group_id")));
                dbGroupBean.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
                dbGroupBean.setGouhao(cursor.getString(cursor.getColumnIndex("gouhao")));
                dbGroupBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                StringConverter sc = new StringConverter();
                // The admins column holds the list in its stored string form, and the converter
                // turns it back into a list.
                List<String> stringValue = sc.convertToEntityProperty(cursor.getString(cursor.getColumnIndex("ADMINS")));
                dbGroupBean.setAdmins(stringValue);
                dbGroupBean.setMember_num(cursor.getInt(cursor.getColumnIndex("member_num")));
                dbGroupBean.setGame_id(cursor.getString(cursor.getColumnIndex("game_id")));
                dbGroupBean.setGame_name(cursor.getString(cursor.getColumnIndex("game_name")));
                dbGroupBean.setRole(cursor.getInt(cursor.getColumnIndex("role")));
                dbGroupBean.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
                dbGroupBean.setMute(cursor.getInt(cursor.getColumnIndex("mute")));
                dbGroupBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                groupBeans.add(dbGroupBean);
            }
        } catch (Exception e) {
            // On an exception the rows read so far are returned, not null, so a failed search
            // looks the same as a shorter result.
            L.e(GroupUtils.class.getSimpleName(), e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupBeans;
    }

    /**
     * 模糊查询群成员
     * @param group_id
     * @param query
     * @return
     */
    public static List<DBGroupMemberBean> searchGroupMembersBySql(String group_id, String query){
        if(StringUtils.isEmptyOrNull(query) || StringUtils.isEmptyOrNull(group_id)){
            return null;
        }
        List<DBGroupMemberBean> groupMemberBeans = null;
        String pattern = "%" + query + "%";
        String sql = "SELECT * FROM group_member WHERE group_id = ? AND (user_id LIKE ? OR username LIKE ? OR gouhao LIKE ?);";
        groupMemberBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Parameters bind in order: the group id first, then the same pattern for user id,
            // username and gouhao.
            cursor = rawQuery(sql, group_id, pattern, pattern, pattern);
            while (cursor.moveToNext()) {
                // Only the listed columns are copied. The row's primary key and name_cn are not
                // read, so the returned beans carry no id.
                DBGroupMemberBean member = new DBGroupMemberBean();
                member.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
                member.setGroup_id(cursor.getString(cursor.getColumnIndex("group_id")));
                member.setGouhao(cursor.getString(cursor.getColumnIndex("gouhao")));
                member.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                StringConverter sc = new StringConverter();
                List<String> stringValue = sc.convertToEntityProperty(cursor.getString(cursor.getColumnIndex("game_ids")));
                member.setGame_ids(stringValue);
                member.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
                member.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
                member.setRole(cursor.getInt(cursor.getColumnIndex("role")));
                member.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
                member.setJoin_date(cursor.getString(cursor.getColumnIndex("join_date")));
                groupMemberBeans.add(member);
            }
        } catch (Exception e) {
            L.e(GroupUtils.class.getSimpleName(), e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupMemberBeans;
    }

    /**
     * 添加群成员关系
     * @param groupMembersRel
     * @return
     */
    public static boolean insertGroupMembersRel(DBGroupMembersRelBean groupMembersRel){
        if(groupMembersRel == null || StringUtils.isEmptyOrNull(groupMembersRel.getGroup_id())) {
            return false;
        }
        try {
            // The relation table is keyed by group id, so insertOrReplace overwrites any earlier
            // relation for the group. True is returned once the input check passes, even if the
            // write throws.
            DaoManager.getInstance().getDaoSession().getDBGroupMembersRelBeanDao().insertOrReplace(groupMembersRel);
        } catch (Exception e) {
            L.e(GroupUtils.class.getSimpleName(), e.getMessage());
        }
        return true;
    }

    /**
     * 查找群成员关系
     * @param group_id
     * @return
     */
    public static DBGroupMembersRelBean getGroupMembersRelByGroupId(String group_id) {
        DBGroupMembersRelBean membersRel = null;
        if (!StringUtils.isEmptyOrNull(group_id)) {
            QueryBuilder<DBGroupMembersRelBean> qb = DaoUtils.getGroupMembersRelManager().getQueryBuilder(DBGroupMembersRelBean.class);
            // Relations are matched by group id only; the first match or null is returned.
            List<DBGroupMembersRelBean> rels = qb.where(DBGroupMembersRelBeanDao.Properties.Group_id.eq(group_id)).build().list();
            if (!rels.isEmpty()) {
                membersRel = rels.get(0);
            }
        }
        return membersRel;
    }

    /**
     * 该游戏类型的数据是否存在
     * @param game_type
     * @return
     */
    public static boolean isExit(long game_type){
        boolean flag = false;
        QueryBuilder<DBGameNameBean> qb = DaoUtils.getGameNameManger().getQueryBuilder(DBGameNameBean.class);
        // True when at least one game-name row has this game type; nothing beyond the list size is
        // used.
        List<DBGameNameBean> list = qb.where(DBGameNameBeanDao.Properties.Game_type.eq(game_type)).list();
        if(list == null || list.isEmpty()){
            flag = false;
        }else{
            flag = true;
        }
        return flag;
    }

    /**
     * 存入游戏大全
     * @param gameNamesBean
     * @return
     */
    public static boolean insertGameNames(DBGameNamesBean gameNamesBean){
        boolean inserted = false;
        // Rejects a bean without a game name hash. Otherwise insertOrReplace overwrites any row
        // with the same key, and the result is true only if that call did not throw.
        if(gameNamesBean == null || StringUtils.isEmptyOrNull(gameNamesBean.getGame_name_hash())) {
            return inserted;
        }
        try {
            DaoManager.getInstance().getDaoSession().getDBGameNamesBeanDao().insertOrReplace(gameNamesBean);
            inserted = true;
        } catch (Exception e) {
            L.e(GroupUtils.class.getSimpleName(), e.toString());
            e.printStackTrace();
        }

        return inserted;
    }

    /**
     * 存入游戏给大全
     * @param gameNameBean
     * @return
     */
    public static boolean insertGameName(DBGameNameBean gameNameBean){
        boolean inserted = false;
        // Same pattern for a single game-name row, which has to carry a game id.
        if(gameNameBean == null || StringUtils.isEmptyOrNull(gameNameBean.getGame_id())) {
            return inserted;
        }
        try {
            DaoManager.getInstance().getDaoSession().getDBGameNameBeanDao().insertOrReplace(gameNameBean);
            inserted = true;
        } catch (Exception e) {
            L.e(GroupUtils.class.getSimpleName(), e.toString());
            e.printStackTrace();
        }

        return inserted;
    }

    /**
     * 删除游戏大全数据
     * @param game_type
     * @return
     */
    public static boolean delGameName(long game_type){
        boolean deleted = false;
        QueryBuilder<DBGameNameBean> qb = DaoUtils.getGameNameManger().getQueryBuilder(DBGameNameBean.class);
        List<DBGameNameBean> list = qb.where(DBGameNameBeanDao.Properties.Game_type.eq(game_type)).list();
        if(list != null){
            try {
                // Deletes every game-name row of this type in one transaction. An empty match
                // still counts as success, and false comes only from an exception inside
                // deleteInTx.
                DaoManager.getInstance().getDaoSession().getDBGameNameBeanDao().deleteInTx(list);
            } catch (Exception e) {
                L.e(GroupUtils.class.getSimpleName(), e.toString());
                e.printStackTrace();
                return deleted;
            }
        }

        deleted = true;
        return deleted;
    }

    public static String findGroupGameNameHash(final long game_type){
        // Returns the stored hash for this game type, or null when findGameNames found nothing or
        // failed.
        DBGameNamesBean dbGameNamesBean = findGameNames(game_type);
        if(dbGameNamesBean != null){
            return dbGameNamesBean.getGame_name_hash();
        }else {
            return null;
        }
    }

    /**
     * 查找游戏大全
     * @param game_type
     * @return
     */
    public static DBGameNamesBean findGameNames(long game_type) {
        DBGameNamesBean gameNames = null;
        try {
            // loadByRowId reads the row whose SQLite rowid equals game_type, rather than querying
            // a game type column. A lookup error is logged and null is returned.
            gameNames = DaoManager.getInstance().getDaoSession().getDBGameNamesBeanDao().loadByRowId(game_type);
        } catch (Exception e) {
            L.e(GroupUtils.class.getSimpleName(), e.getMessage());
        }
        return gameNames;
    }

    /**
     * 查找游戏大全下的游戏
     * @param game_id
     * @param game_type
     * @return
     */
    public static DBGameNameBean findGameName(long game_id, long game_type) {
        DBGameNameBean gameName = null;
        try{
            QueryBuilder<DBGameNameBean> qb = DaoUtils.getGameNameManger().getQueryBuilder(DBGameNameBean.class);
            // Matches both game type and game id and keeps the first row. Callers in this class
            // always pass game type 1. An error is logged and gives null, just like no match.
            List<DBGameNameBean> gameNames = qb.where(DBGameNameBeanDao.Properties.Game_type.eq(game_type), DBGameNameBeanDao.Properties.Game_id.eq(game_id)).build().list();
            if (!gameNames.isEmpty()) {
                gameName = gameNames.get(0);
            }
        }catch (Exception e){
            L.e(GroupUtils.class.getSimpleName(), e.toString());
            e.printStackTrace();
        }

        return gameName;
    }

    /**
     * 通过群信息封装成群，兼容底层实体
     * @param info
     * @return
     */
    public static DBGroupBean toGroup(DBGroupInfoBean info){
        if(info == null || StringUtils.isEmptyOrNull(info.getGroup_id())){
            return null;
        }
        DBGroupBean group = null;
        // After the first check the group id is known to be non-empty, so this test always passes
        // and a new bean is always built.
        if(!StringUtils.isEmptyOrNull(info.getGroup_id())){
            group = new DBGroupBean();
            group.setGroup_id(info.getGroup_id());
            // Text fields are copied only when non-empty, so the new bean's defaults stay
            // otherwise. Member count and role are copied unconditionally.
            if(!StringUtils.isEmptyOrNull(info.getGouhao())) {
                group.setGouhao(info.getGouhao());
            }
            if(!StringUtils.isEmptyOrNull(info.getTitle())){
                group.setTitle(info.getTitle());
            }
            group.setMember_num(info.getMember_num());
            if(!StringUtils.isEmptyOrNull(info.getGame_id())) {
                group.setGame_id(info.getGame_id());
            }
            if(!StringUtils.isEmptyOrNull(info.getGame_name())) {
                group.setGame_name(info.getGame_name());
            }else if(StringUtils.isEmptyOrNull(info.getGame_name()) && !StringUtils.isEmptyOrNull(info.getGame_id())){
                // The lookup reads the game id already copied onto the group; the localized
                // name is written back to info and then copied to the group.
                DBGameNameBean gameNameBean = findGameName(Long.valueOf(group.getGame_id()), 1);
                if(gameNameBean != null){
                    String currLang = MyApplication.getInstance().getCurr_language();
                    if (!StringUtils.isEmpty(currLang)) {
                        if (currLang.equals("de")) {
                            if (!StringUtils.isEmpty(gameNameBean.getGame_name_ge())) {
                                info.setGame_name(gameNameBean.getGame_name_ge());
                            }
                        } else if (currLang.equals("en-US")) {
                            if (!StringUtils.isEmpty(gameNameBean.getGame_name_en())) {
                                info.setGame_name(gameNameBean.getGame_name_en());
                            }
                        } else if (currLang.equals("zh-Hant")) {
                            if (!StringUtils.isEmpty(gameNameBean.getGame_name_hant())) {
                                info.setGame_name(gameNameBean.getGame_name_hant());
                            }
                        } else {
                            if (!StringUtils.isEmptyOrNull(gameNameBean.getGame_name())) {
                                info.setGame_name(gameNameBean.getGame_name());
                            }
                        }
                    } else {
                        if (!StringUtils.isEmptyOrNull(gameNameBean.getGame_name_en())) {
                            info.setGame_name(gameNameBean.getGame_name_en());
                        }
                    }
                }
                // If no localized name was found, info's empty name is copied, so the group's game
                // name stays empty or null.
                group.setGame_name(info.getGame_name());
            }
            // Admins are copied only for a non-empty list. The composite key, user id, alias and
            // mute are not set anywhere here, so the returned bean has no composite key.
            if(info.getAdmins() != null && !info.getAdmins().isEmpty()) {
                group.setAdmins(info.getAdmins());
            }
            if(!StringUtils.isEmptyOrNull(info.getDesc())) {
                group.setDesc(info.getDesc());
            }
            group.setRole(info.getRole());
            if(!StringUtils.isEmptyOrNull(info.getUpdate_time())) {
                group.setUpdate_time(info.getUpdate_time());
            }
        }
        return group;
    }

    public static void removeDuplicateWithOrder(ArrayList<String> members){
        if(members == null || members.isEmpty()){
            return;
        }
        // Keeps the first occurrence of each string, drops later repeats and preserves order, then
        // rewrites the caller's list in place. For example, [a, b, a, c] becomes [a, b, c]. A null
        // element is kept once, since HashSet accepts one null.
        Set set = new HashSet();
        ArrayList<String> newList = new ArrayList<String>();
        for (Iterator iter = members.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (set.add(element)){
                newList.add((String) element);
            }
        }
        members.clear();
        members.addAll(newList);
        return;
    }

    public static DBGroupNoticeBean findGroupNotice(String groupId){
        QueryBuilder<DBGroupNoticeBean> qb = DaoUtils.getGroupNoticeManager().getQueryBuilder(DBGroupNoticeBean.class);
        // Notices are matched on the group id, an underscore and the signed-in user id, for
        // example 55_9. Unlike most readers here, the group id is not checked for empty first.
        List<DBGroupNoticeBean> list = qb.where(DBGroupNoticeBeanDao.Properties.GroupIdParentId.eq(groupId + "_" + UserInfoUtils.getUserId())).list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    public static DBGroupNoticeBean findGroupNoticeByGroupParentId(String groupParentId){
        QueryBuilder<DBGroupNoticeBean> qb = DaoUtils.getGroupNoticeManager().getQueryBuilder(DBGroupNoticeBean.class);
        // Takes the already composed key and returns the first match or null.
        List<DBGroupNoticeBean> list = qb.where(DBGroupNoticeBeanDao.Properties.GroupIdParentId.eq(groupParentId)).list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    public static void updateNoticeInfo(DBGroupNoticeBean info) {
        if (info == null) {
            return;
        }
        // Only content and status are copied onto the stored row, and nothing is written when no
        // row has this key, so this method never inserts. The update is not inside a try, so a
        // failure reaches the caller.
        DBGroupNoticeBean oldData = findGroupNoticeByGroupParentId(info.getGroupIdParentId());
        if (oldData != null) {
            oldData.setContent(info.getContent());
            oldData.setStatus(info.getStatus());
            DaoManager.getInstance().getDaoSession().getDBGroupNoticeBeanDao().update(oldData);
        }
    }

    public static boolean insertGroupNotice(DBGroupNoticeBean object){
        boolean flag=false;
        try{
            // insertOrReplace returns the SQLite row id, so any value other than -1 counts as
            // stored. An exception leaves flag false after logging; a null object is not checked
            // here.
            if(DaoManager.getInstance().getDaoSession().getDBGroupNoticeBeanDao().insertOrReplace(object) != -1L){
                flag=true;
            }else{
                flag=false;
            }
        }catch (Exception e){
            L.e(GroupUtils.class.getName(),e.toString());
        }


        return flag;
    }

    /**
     * 删除群公告
     * @param groupId
     */
    public static void delectNoticeInfo(String groupId) {
        if (StringUtils.isEmptyOrNull(groupId)) {
            return;
        }
        // The notice is found under the signed-in user's composite key and deleted as an entity. A
        // missing notice is skipped, and a failed delete is only logged.
        DBGroupNoticeBean info = findGroupNotice(groupId);
        if (info != null) {
            try {
                DaoManager.getInstance().getDaoSession().getDBGroupNoticeBeanDao().delete(info);
            } catch (Exception e) {
                L.e(GroupUtils.class.getName(), e.toString());
            }
        }
    }
}
