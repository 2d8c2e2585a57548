/*
 * Stores the logged-in user's profile as a JSON string in a greenDAO table keyed by user id, and
 * reads it back. setLoginUserInfo removes an existing row for the id before inserting the new one.
 * getLoginUserInfo parses the first matching row back into a V2UserInfoModel, and returns null
 * when there is none.
 */
package com.evmebex.android.greendao.utils;

import com.alibaba.fastjson.JSON;
import com.green.dao.LoginUserInfoModelDao;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.LoginUserInfoModel;
import com.evmebex.android.greendao.model.V2UserInfoModel;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class LoginUserInfoUtil {


    public static void setLoginUserInfo(V2UserInfoModel v2UserInfoModel){
        // A null model does nothing: no row is deleted or inserted.
        if(v2UserInfoModel != null ){
            String id = v2UserInfoModel.getUser_id();
            // The delete runs first so that a second save for the same id replaces the earlier row
            // instead of adding another one.
            deleteLoginUserInfo(id);
            // Serializes the whole model with fastjson, so every field with a getter goes into the
            // stored JSON.
            DaoUtils.getLoginUserInfoModelManagerInstance().insertObject(new LoginUserInfoModel(id, JSON.toJSONString(v2UserInfoModel)));
        }
    }

    public static void deleteLoginUserInfo(String id){
        QueryBuilder<LoginUserInfoModel> mQueryBuilder = DaoUtils.getLoginUserInfoModelManagerInstance().getQueryBuilder(LoginUserInfoModel.class);
        List<LoginUserInfoModel> loginUserInfoModels = mQueryBuilder
                .where(LoginUserInfoModelDao.Properties.Userid.eq(id)).list();
        // Deletes only the first matching row; if several rows share the id, the others stay.
        if(loginUserInfoModels != null && !loginUserInfoModels.isEmpty()){
            DaoUtils.getLoginUserInfoModelManagerInstance().deleteObject(loginUserInfoModels.get(0));
        }
    }

    public static V2UserInfoModel getLoginUserInfo(String user_id){
        QueryBuilder<LoginUserInfoModel> mQueryBuilder = DaoUtils.getLoginUserInfoModelManagerInstance().getQueryBuilder(LoginUserInfoModel.class);
        List<LoginUserInfoModel> loginUserInfoModels = mQueryBuilder
                .where(LoginUserInfoModelDao.Properties.Userid.eq(user_id)).list();
        if(loginUserInfoModels != null && !loginUserInfoModels.isEmpty()){
            // Uses the first matching row only; a row with the id but bad JSON fails inside
            // JSON.parseObject instead of returning null.
            return JSON.parseObject(loginUserInfoModels.get(0).getUserInfo(),V2UserInfoModel.class);
        }else{
            return null;
        }
    }
}
