/*
 * Stores recommended users and groups in a local greenDAO table, with every row tied to the
 * signed-in account. Writes go through insertRecommend, which first removes any existing row with
 * the same id and type. It then sets status by whether that user or group is found in local data.
 * Finally it hands off to the three-argument updateRecommend, which fills in the account id, the
 * game name and a timestamp before insertOrReplace. Full-list and paged reads sort newest first by
 * that timestamp.
 */
package com.evmebex.android.news;

import com.green.dao.DBRecommendDao;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.news.bean.DBRecommend;
import com.evmebex.android.regroup.bean.dbbean.DBGameNameBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.util.L;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class RecommendUtils {
    
    /**
     * 根据类型查询数据库中的所有Recommend列表
     * 
     * @param type
     *            类型 1 用户 2 群
     */
    public static List<DBRecommend> getDBrecommends(int type) {
        // No ordering is applied, so rows come back in whatever order the database returns them.
        QueryBuilder<DBRecommend> builder = DaoUtils.getGroupManager()
                .getQueryBuilder(DBRecommend.class);
        List<DBRecommend> groups = builder
                .where(DBRecommendDao.Properties.Type.eq(type),
                        DBRecommendDao.Properties.Account_id
                                .eq(UserInfoUtils.getUserId())).build().list();
        return groups;
    }
    
    /**
     * 查询数据库中的所有Recommend列表
     */
    public static List<DBRecommend> getDBrecommends() {
        QueryBuilder<DBRecommend> builder = DaoUtils.getGroupManager()
                .getQueryBuilder(DBRecommend.class);
        // Sorting by Time descending puts the most recently written rows first, since
        // updateRecommend stamps Time on each write.
        List<DBRecommend> groups = builder
                .where(DBRecommendDao.Properties.Account_id.eq(UserInfoUtils
                        .getUserId()))
                .orderDesc(DBRecommendDao.Properties.Time).build().list();
        return groups;
    }

    /**
     * 批量保存Recommends到本地
     */
    public static boolean insertRecommends(final List<DBRecommend> recommends) {
        boolean result = false;
        // A null or empty list returns false without starting a transaction.
        if (recommends == null || recommends.isEmpty())
            return result;
        // greenDAO's AsyncSession.runInTx queues the runnable to run later on a background
        // transaction, so this method returns before any row is written.
        try {
            // 异步事务
            DaoManager.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                
                @Override
                public void run() {
                    
                    int len = recommends.size();
                    // The list is walked backwards so earlier entries get later timestamps. For
                    // example, with [A, B, C], C is written first and A last, so A gets the newest
                    // Time. A Time-descending read then returns A, B, C in their original order.
                    for (int i = len - 1; i >= 0; i--) {
                        insertRecommend(recommends.get(i));
                    }
                }
            });

            // True only means the transaction was queued. Failures inside the runnable are not
            // reported back here.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }
    

    /**
     * 保存Recommend到本地，如果有重复的，先删除旧的数据，保存新的
     */
    public static boolean insertRecommend(DBRecommend recommend) {
        boolean result = false;
        if (recommend == null)
            return result;
        // A type-1 row is keyed by user_id and a type-2 row by group_id. Any other type, or an
        // empty id, leaves result false and writes nothing.
        if (recommend.getType() == 1
                && !StringUtils.isEmptyOrNull(recommend.getUser_id())) {
            DBRecommend old = getRecommendById(recommend.getUser_id(),
                    recommend.getType());
            if (old != null) {
                // The old row is removed first, so the new row replaces it instead of sitting
                // beside it.
                delRecommend(old);
            }
           // Status is 1 when the recommended user is already found in the local user data,
           // otherwise 0.
           FriendsEntity friendsEntity = DaoUtils.getUserManager().getUserFromDB(recommend.getUser_id());
           if (friendsEntity!=null){
            recommend.setStatus(1);
           }else{
            recommend.setStatus(0);
           }
            result = updateRecommend(recommend.getUser_id(),
                    recommend.getType(), recommend);
        }
        else if (recommend.getType() == 2
                && !StringUtils.isEmptyOrNull(recommend.getGroup_id())) {
            DBRecommend old = getRecommendById(recommend.getGroup_id(),
                    recommend.getType());
            if (old != null) {
                delRecommend(old);
            }
            // For groups, status is 1 only when the group exists locally.
            DBGroupBean groupBean = GroupUtils.getGroupById(recommend.getGroup_id());
            if(groupBean!=null){
                recommend.setStatus(1);
            }else{
                recommend.setStatus(0);
            }
            result = updateRecommend(recommend.getGroup_id(),
                    recommend.getType(), recommend);
        }

        return result;
    }

    /**
     * 根据Recommend_id查询RecommendModel
     */
    public static DBRecommend getRecommendById(String Recommend_id, int type) {
        DBRecommend recommend = null;
        // An empty or null id skips the query and returns null.
        if (!StringUtils.isEmptyOrNull(Recommend_id)) {
            QueryBuilder<DBRecommend> builder = DaoUtils.getGroupManager()
                    .getQueryBuilder(DBRecommend.class);
            List<DBRecommend> recommends = null;
            // Type 1 matches on User_id and type 2 on Group_id. Any other type leaves recommends
            // null, so null is returned.
            if (type == 1) {
                recommends = builder.where(
                        DBRecommendDao.Properties.User_id.eq(Recommend_id),
                        DBRecommendDao.Properties.Type.eq(type),
                        DBRecommendDao.Properties.Account_id.eq(UserInfoUtils
                                .getUserId())).build().list();
            }else if(type == 2){
                recommends = builder.where(
                        DBRecommendDao.Properties.Group_id.eq(Recommend_id),
                        DBRecommendDao.Properties.Type.eq(type),
                        DBRecommendDao.Properties.Account_id.eq(UserInfoUtils
                                .getUserId())).build().list();
            }
            if (recommends != null && !recommends.isEmpty()) {
                // If several rows match, only the first is returned.
                recommend = recommends.get(0);
            }
        }
        return recommend;
    }

    /**
     * 更新Recommend
     */
    public static boolean updateRecommend(String id, int type,
            DBRecommend recommend) {
        boolean result = false;
        if (StringUtils.isEmptyOrNull(id) || recommend == null)
            return result;
        // Rows without an owner are assigned to the current user, so the account-filtered queries
        // can find them.
        if(StringUtils.isEmptyOrNull(recommend.getAccount_id())){
            recommend.setAccount_id(UserInfoUtils.getUserId());
        }
        // A game name is filled in only for group rows that lack one, by looking up the game by
        // its id.
        if(type == 2 && StringUtils.isEmptyOrNull(recommend.getGame_name())){
            DBGameNameBean gameName = GroupUtils.findGameName(Long.valueOf(recommend.getGame_id()), 1L);
            if(gameName!=null){
                String language = MyApplication.getInstance().getCurr_language();
                // The app language picks the name variant. For example, "de" uses the German field
                // and "zh-Hant" uses the traditional field, while an unlisted language such as
                // "fr" uses the default name. In each case the field is used only if it is not
                // empty.
                if(!StringUtils.isEmpty(language)){
                    if(language.equals("de")){
                        if(!StringUtils.isEmpty(gameName.getGame_name_ge())){
                            recommend.setGame_name(gameName.getGame_name_ge());
                        }
                    }else if(language.equals("en-US")){
                        if(!StringUtils.isEmpty(gameName.getGame_name_en())){
                            recommend.setGame_name(gameName.getGame_name_en());
                        }
                    }else if(language.equals("zh-Hant")){
                        if(!StringUtils.isEmpty(gameName.getGame_name_hant())){
                            recommend.setGame_name(gameName.getGame_name_hant());
                        }
                    }else{
                        if(!StringUtils.isEmptyOrNull(gameName.getGame_name())){
                            recommend.setGame_name(gameName.getGame_name());
                        }
                    }
                }else{
                    // With no language set, the English name is used.
                    if(!StringUtils.isEmptyOrNull(gameName.getGame_name_en())){
                        recommend.setGame_name(gameName.getGame_name_en());
                    }
                }
            }
        }
        // The timestamp is reset on every write, so a re-inserted recommendation moves to the top
        // of Time-descending lists.
        recommend.setTime(System.currentTimeMillis());
        try {
            // insertOrReplace overwrites any row with the same primary key. Errors are logged and
            // reported as false.
            DaoManager.getInstance().getDaoSession().getDBRecommendDao().insertOrReplace(recommend);
            result = true;
        } catch (Exception e) {
            L.e(RecommendUtils.class.getSimpleName(), e.getMessage());

            result = false;
        }

        return result;
    }

    /**
     * Writes the entity back by primary key as it is. Unlike the three-argument overload, it does
     * not change account, game name or Time.
     */
    public static void updateRecommend(DBRecommend recommend){
        if (recommend == null) {
            return ;
        }
        try {
            DaoManager.getInstance().getDaoSession().getDBRecommendDao().update(recommend);

        } catch (Exception e) {
            L.e(RecommendUtils.class.getSimpleName(), e.getMessage());

        }
    }

    /**
     * 删除Recommend
     */
    public static void delRecommend(DBRecommend recommend) {
        if (recommend != null) {
            try {
                // Deletes by the entity's key. Failures are only logged.
                DaoManager.getInstance().getDaoSession().getDBRecommendDao().delete(recommend);
                
            } catch (Exception e) {
                L.e(RecommendUtils.class.getSimpleName(), e.getMessage());

            }
        }
    }

    /**
     * 删除操作
     */
    public static void delAllRecommend() {

        try {
            // deleteAll clears the whole table, including rows that belong to other accounts.
            DaoManager.getInstance().getDaoSession().getDBRecommendDao()
                    .deleteAll();
        } catch (Exception e) {
            L.e(RecommendUtils.class.getSimpleName(), e.getMessage());
        }
    }
    /**
     * 分页获取Recommend列表
     */
    public static List<DBRecommend> getRecommendsByPage(String accountId,int pageIndex,int pageSize) {
        QueryBuilder<DBRecommend> pubMessageQueryBuilder = DaoUtils.getPublicMessageManager().getQueryBuilder(DBRecommend.class);
        // pageIndex goes straight to offset, so it counts rows rather than pages. For example,
        // pageIndex 20 with pageSize 10 returns rows 21 to 30. The filter uses the given
        // accountId, not the signed-in user.
        List<DBRecommend> data =  pubMessageQueryBuilder.where(DBRecommendDao.Properties.Account_id.eq(accountId)).
                orderDesc(DBRecommendDao.Properties.Time).offset(pageIndex).limit(pageSize).list();
        return  data;
    }
}
