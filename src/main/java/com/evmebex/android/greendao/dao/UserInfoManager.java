package com.evmebex.android.greendao.dao;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.model.UserInfoModel;
import com.evmebex.android.greendao.model.V2UserInfoAndGameInfoListModle;

/**
 * Profiles of other users as last fetched from /profile/query, kept as their JSON text by user id.
 */
public class UserInfoManager extends BaseDao<UserInfoModel> {

    public boolean isExitUserInfoModel(String user_id) {
        return getUserInfoModel(user_id) != null;
    }

    /**
     * The stored profile of the user, or null when there is none or it does not parse.
     */
    public V2UserInfoAndGameInfoListModle getUserFromDB(String user_id) {
        UserInfoModel model = getUserInfoModel(user_id);
        if (model == null || StringUtils.isEmptyOrNull(model.getUserInfo())) {
            return null;
        }
        try {
            return JSON.parseObject(model.getUserInfo(), V2UserInfoAndGameInfoListModle.class);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    private UserInfoModel getUserInfoModel(String user_id) {
        if (StringUtils.isEmptyOrNull(user_id)) {
            return null;
        }
        return DaoManager.getInstance().getDaoSession().getUserInfoModelDao().load(user_id);
    }
}
