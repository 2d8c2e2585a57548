/*
 * Relies entirely on the generic BaseDao operations for LoginUserInfoModel entities.
 */
package com.evmebex.android.greendao.dao;

import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.model.LoginUserInfoModel;

public class LoginUserInfoModelManager extends BaseDao<LoginUserInfoModel>{

}
