/*
 * Keeps mark-info rows per user as a replace-all set. insertObject first deletes every row whose
 * User_id matches, then writes the new list with User_id stamped on each model.
 */
package com.evmebex.android.greendao.dao;

import com.green.dao.UserMarkInfoModelDao;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.UserMarkInfoModel;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class UserMarkInfoEntityManager extends BaseDao<UserMarkInfoModel> {


    /**
     * A null or empty list still clears the user's rows, leaving none stored for that user.
     */
    public void insertObject(String user_id, ArrayList<UserMarkInfoModel> userMarkInfoModels) {
        delectAll(user_id);
                if (userMarkInfoModels != null && !userMarkInfoModels.isEmpty()) {
                    for (UserMarkInfoModel markInfoModel : userMarkInfoModels) {
                        markInfoModel.setUser_id(user_id);
                        // Because this is insertOrReplace, a model whose key already exists
                        // overwrites that row instead of failing.
                        DaoManager.getInstance().getDaoSession().insertOrReplace(markInfoModel);
                    }
                }

    }

    /**
     * Static, so callers need no instance. It matches the argument against User_id, the same field
     * that insertObject sets.
     */
    public static List<UserMarkInfoModel> getAllMarkInfoByParentId(String parentId) {
        QueryBuilder<UserMarkInfoModel> queryBuilder = DaoUtils.getUserMarkInfoEntityManagerInstance().getQueryBuilder(UserMarkInfoModel.class);
        List<UserMarkInfoModel> objects = queryBuilder.where(UserMarkInfoModelDao.Properties.User_id.eq(parentId)).list();

        return objects;
    }

    public void delectAll(String user_id) {
        // Deletion looks up rows by the user_id argument, the same id the inserts use.
        List<UserMarkInfoModel> markInfoModels = getAllMarkInfoByParentId(user_id);
        if (!(markInfoModels == null || markInfoModels.isEmpty())) {
            for (UserMarkInfoModel object : markInfoModels) {
                DaoManager.getInstance().getDaoSession().delete(object);
            }
        }
    }


}
