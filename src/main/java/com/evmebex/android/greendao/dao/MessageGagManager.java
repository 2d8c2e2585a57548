/*
 * Stores and looks up gag records (MessageGagEntity rows) for the signed-in user. Each row is
 * keyed by a composite string: the signed-in user id, an underscore, then a group or user id. The
 * existence check, the lookup and the delete all rebuild that key, so each query only sees the
 * current user's rows. Deletion reuses the lookup and removes its first match.
 */
package com.evmebex.android.greendao.dao;

import android.util.Log;

import com.green.dao.MessageGagEntityDao;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.MessageGagEntity;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MessageGagManager extends BaseDao<MessageGagEntity> {

    /**
     * Fetches the DAO from the shared session on every call rather than caching it.
     */
    public MessageGagEntityDao getMessageGagDao() {
        return DaoManager.getInstance().getDaoSession().getMessageGagEntityDao();
    }

    /**
     * Returns true when insertOrReplace gives a row id other than -1; an exception is logged and
     * reported as false.
     */
    public boolean insertObject(MessageGagEntity object) {
        boolean flag = false;
        try {
            if (DaoManager.getInstance().getDaoSession().insertOrReplace(object) != -1) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return flag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean isExitObject(String groupIdORUserId, Class object) {
        // The Class argument picks the DAO. The key is user id, underscore, argument, so user "42"
        // and group "7" match "42_7". A count query answers without loading rows.
        QueryBuilder qb = DaoManager.getInstance().getDaoSession().getDao(object).queryBuilder();
        qb.where(MessageGagEntityDao.Properties.MGagUserIdOrGroup.eq(UserInfoUtils.getUserId() + "_" + groupIdORUserId));
        return qb.buildCount().count() > 0;
    }

    /**
     * Returns the first row for the composite key, or null when none match.
     */
    public static MessageGagEntity getMessageGagById(String id) {
        QueryBuilder<MessageGagEntity> queryBuilder = DaoUtils.getmessageGagManagerInstance().getQueryBuilder(MessageGagEntity.class);
        List<MessageGagEntity> objects = queryBuilder.where(MessageGagEntityDao.Properties.MGagUserIdOrGroup.eq(UserInfoUtils.getUserId() + "_" + id)).list();
        return objects.isEmpty() ? null : objects.get(0);
    }

    public static List<MessageGagEntity> getMessageGagByParentId(String parentId) {
        QueryBuilder<MessageGagEntity> queryBuilder = DaoUtils.getmessageGagManagerInstance().getQueryBuilder(MessageGagEntity.class);
        List<MessageGagEntity> objects = queryBuilder.where(MessageGagEntityDao.Properties.ParentId.eq(parentId)).list();
        return objects;
    }

    /**
     * An empty or null id does nothing; only the first row found for the key is deleted.
     */
    public static void deleteByIds(String id) {
        if (!StringUtils.isEmptyOrNull(id)) {
            MessageGagEntity messageGagEntity = getMessageGagById(id);
            if (messageGagEntity != null) {
                DaoManager.getInstance().getDaoSession().delete(messageGagEntity);
            }
        }
    }
}
