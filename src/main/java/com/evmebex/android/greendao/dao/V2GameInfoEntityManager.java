/*
 * Stores V2GameInfoEntity rows, each tagged with a User_id and a CompositeId, and deletes them or
 * BindRecord rows on request. insertMultObject queues a batch on greenDAO's async session and
 * skips entities whose CompositeId is already stored, while insertObject overwrites by key. The
 * static lookups either rebuild CompositeId as currentUserId_id or filter by User_id and a
 * Game_type value, so they follow whichever user UserInfoUtils reports.
 */
package com.evmebex.android.greendao.dao;

import android.util.Log;

import com.green.dao.V2GameInfoEntityDao;
import com.evmebex.android.core.parse.entity.base.BindRecord;
import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.impl.ResultCallBack;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class V2GameInfoEntityManager extends BaseDao<V2GameInfoEntity> {

    /**
     * Returns false for a null or empty list. Otherwise it returns true once the runnable is
     * queued, before any row is written.
     */
    public boolean insertMultObject(final List<V2GameInfoEntity> objects, final ResultCallBack resultCallBack) {
        boolean flag = false;
        if (objects == null || objects.isEmpty()) {
            return flag;
        }
        try {
            DaoManager.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {

                @Override
                public void run() {
                    for (V2GameInfoEntity object : objects) {
                        // An entity is inserted when its CompositeId is null or empty, or when no
                        // row has that exact CompositeId. Existing rows are left unchanged rather
                        // than updated. This check uses the CompositeId as stored, without adding
                        // a user prefix.
                        if (StringUtils.isEmptyOrNull(object.getCompositeId()) || DaoUtils.getV2GameInfoEntityManagerInstance().getQueryBuilder(V2GameInfoEntity.class)
                                .where(V2GameInfoEntityDao.Properties.CompositeId.eq(object.getCompositeId())).list().isEmpty()) {
                            insertObject(object);
                        }
                    }
                    if (resultCallBack != null) {
                        resultCallBack.succeedCallBack();
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            flag = false;
        }
        return flag;
    }

    /**
     * Takes the id without the user prefix: with current user "7", the id "abc" is looked up as
     * "7_abc".
     */
    public boolean isExitObject(String compositeId) {
        V2GameInfoEntity mV2GameInfoEntity = getV2GameInfoEntity(compositeId);
        return mV2GameInfoEntity != null;
    }

    /**
     * Unlike the batch path, this overwrites any row with the same key. Exceptions are logged and
     * yield false.
     */
    @Override
    public boolean insertObject(V2GameInfoEntity object) {
        boolean flag = false;
        try {
            if ((DaoManager.getInstance().getDaoSession().insertOrReplace(object)) != -1) {
                flag = true;
            } else {
                flag = false;
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return flag;
    }


    public static void delectObject(V2GameInfoEntity tag) {
        if (tag != null) {
            DaoManager.getInstance().getDaoSession().delete(tag);
        }
    }

    /**
     * Deletes through the shared session, which accepts any entity type, so BindRecord rows can be
     * removed from this manager.
     */
    public static void delectObjectBindRecords(BindRecord tags) {
        if (tags != null) {
            DaoManager.getInstance().getDaoSession().delete(tags);
        }
    }

    /**
     * A null id is skipped here. An empty id reaches getV2GameInfoEntity, which returns null, and
     * delectObject then does nothing.
     */
    public static void delectV2GameInfoEntity(String id) {
        if (id != null) {
            V2GameInfoEntity mV2GameInfoEntity = getV2GameInfoEntity(id);
            delectObject(mV2GameInfoEntity);
        }
    }

    public static V2GameInfoEntity getV2GameInfoEntity(String id) {
        V2GameInfoEntity entity = null;
        // The current user prefix is added to the given id before the lookup.
        if (!StringUtils.isEmptyOrNull(id)) {
            QueryBuilder<V2GameInfoEntity> queryBuilder = DaoUtils.getV2GameInfoEntityManagerInstance().getQueryBuilder(V2GameInfoEntity.class);
            List<V2GameInfoEntity> objects = queryBuilder.where(V2GameInfoEntityDao.Properties.CompositeId.eq(UserInfoUtils.getUserId() + "_" + id)).list();
            // When several rows share the key, only the first match is returned.
            if (!objects.isEmpty()) {
                entity = objects.get(0);
            }
        }

        return entity;
    }

    /**
     * Filters on User_id with the raw argument; no prefix is added.
     */
    public static List<V2GameInfoEntity> getV2GameInfoEntityId(String parentId) {
        QueryBuilder<V2GameInfoEntity> queryBuilder = DaoUtils.getV2GameInfoEntityManagerInstance().getQueryBuilder(V2GameInfoEntity.class);
        List<V2GameInfoEntity> objects = queryBuilder.where(V2GameInfoEntityDao.Properties.User_id.eq(parentId)).list();
        return objects;
    }



    public static List<V2GameInfoEntity> getV2GameInfo() {
        QueryBuilder<V2GameInfoEntity> queryBuilder = DaoUtils.getV2GameInfoEntityManagerInstance().getQueryBuilder(V2GameInfoEntity.class);
        // Both conditions must hold: the current user's rows with Game_type "1". getLikeV2GameInfo
        // below does the same with "2".
        List<V2GameInfoEntity> objects = queryBuilder.where(V2GameInfoEntityDao.Properties.User_id.eq(UserInfoUtils.getUserId()),V2GameInfoEntityDao.Properties.Game_type.eq("1")).list();
        return objects;
    }


    public static List<V2GameInfoEntity> getLikeV2GameInfo() {
        QueryBuilder<V2GameInfoEntity> queryBuilder = DaoUtils.getV2GameInfoEntityManagerInstance().getQueryBuilder(V2GameInfoEntity.class);
        List<V2GameInfoEntity> objects = queryBuilder.where(V2GameInfoEntityDao.Properties.User_id.eq(UserInfoUtils.getUserId()),V2GameInfoEntityDao.Properties.Game_type.eq("2")).list();
        return objects;
    }



}
