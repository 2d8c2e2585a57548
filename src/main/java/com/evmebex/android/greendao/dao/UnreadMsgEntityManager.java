package com.evmebex.android.greendao.dao;

import com.green.dao.UnreadMessagerEntityDao;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.UnreadMessagerEntity;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Unread counts of the current user's chat targets (users, groups, and the fixed ids
 * "lyg123456" system messages, "lyg_xiaomishu" secretary, "lyg_recommend" recommendations).
 */
public class UnreadMsgEntityManager extends BaseDao<UnreadMessagerEntity> {

    /**
     * Counts one more unread message for the target.
     */
    public void modifyUnreadCount(String id) {
        if (StringUtils.isEmptyOrNull(id)) {
            return;
        }
        UnreadMessagerEntity entity = getUnreadMsgById(id);
        if (entity == null) {
            entity = new UnreadMessagerEntity(UserInfoUtils.getUserId() + "_" + id, id, UserInfoUtils.getUserId(), 0);
        }
        entity.setUnreadCount(entity.getUnreadCount() + 1);
        insertObject(entity);
    }

    public static UnreadMessagerEntity getUnreadMsgById(String id) {
        return DaoManager.getInstance().getDaoSession().getUnreadMessagerEntityDao().load(UserInfoUtils.getUserId() + "_" + id);
    }

    /**
     * Marks everything of the target read.
     */
    public static void deleteByIds(String id) {
        if (!StringUtils.isEmptyOrNull(id)) {
            UnreadMessagerEntity entity = getUnreadMsgById(id);
            if (entity != null) {
                DaoManager.getInstance().getDaoSession().delete(entity);
            }
        }
    }

    /**
     * Marks everything of the current user read.
     */
    public void delectAll() {
        QueryBuilder<UnreadMessagerEntity> queryBuilder = DaoUtils.getUnreadMsgEntityManagerInstance().getQueryBuilder(UnreadMessagerEntity.class);
        List<UnreadMessagerEntity> objects = queryBuilder.where(UnreadMessagerEntityDao.Properties.User_id.eq(UserInfoUtils.getUserId())).list();
        deleteMultObject(objects, UnreadMessagerEntity.class);
    }
}
