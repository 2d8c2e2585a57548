package com.evmebex.android.greendao.dao;

import android.util.Log;

import com.green.dao.BlankEntityDao;
import com.green.dao.StringBlackUserGameIconDao;
import com.evmebex.android.core.services.entitys.BlankEntity;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.impl.ResultCallBack;
import com.evmebex.android.greendao.model.GameIconsString;
import com.evmebex.android.greendao.model.val.StringBlackUserGameIcon;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The current user's black list: BlankEntity rows keyed "<blocked user id>_<current user id>",
 * with their game icon rows linked through the same key.
 */
public class UserBlankModelManager extends BaseDao<BlankEntity> {

    /**
     * Writes the blocked user, then replaces their icon rows.
     */
    @Override
    public boolean insertObject(BlankEntity object) {
        boolean flag = false;
        try {
            flag = DaoManager.getInstance().getDaoSession().insertOrReplace(object) != -1;
            QueryBuilder<StringBlackUserGameIcon> queryBuilder = DaoUtils.getStringBlackUserGameIconManagerInstance().getQueryBuilder(StringBlackUserGameIcon.class);
            List<StringBlackUserGameIcon> objects = queryBuilder.where(StringBlackUserGameIconDao.Properties.Valid.eq(object.getCompositeKeys())).list();
            if (objects != null && !objects.isEmpty()) {
                DaoUtils.getStringBlackUserGameIconManagerInstance().deleteMultObject(objects, StringBlackUserGameIcon.class);
            }
            List<StringBlackUserGameIcon> gameIcons = object.getGame_ids();
            if (gameIcons != null && !gameIcons.isEmpty()) {
                for (StringBlackUserGameIcon gameIcon : gameIcons) {
                    gameIcon.setId(null);
                    gameIcon.setValid(object.getCompositeKeys());
                    DaoUtils.getStringBlackUserGameIconManagerInstance().insertObject(gameIcon);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return flag;
    }

    public void insertBlackUser(BlankEntity object) {
        insertObject(object);
    }

    /**
     * Writes the list on the async session; true means queued. The callback runs once all are
     * written.
     */
    public boolean insertBlackUserList(final List<BlankEntity> objects, final ResultCallBack resultCallBack) {
        boolean flag = false;
        if (objects == null || objects.isEmpty()) {
            return flag;
        }
        try {
            DaoManager.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (BlankEntity object : objects) {
                        DaoUtils.getUserBlankModelManagerInstance().insertObject(object);
                    }
                    if (resultCallBack != null) {
                        resultCallBack.succeedCallBack();
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return flag;
    }

    private QueryBuilder<BlankEntity> queryBlackUser(String user_id) {
        QueryBuilder<BlankEntity> qb = DaoUtils.getUserBlankModelManagerInstance().getQueryBuilder(BlankEntity.class);
        return qb.where(BlankEntityDao.Properties.CompositeKeys.eq(user_id + "_" + UserInfoUtils.getUserId()),
                BlankEntityDao.Properties.ParentId.eq(UserInfoUtils.getUserId()));
    }

    public boolean removeBlackUser(String user_id) {
        List<BlankEntity> users = queryBlackUser(user_id).list();
        if (users != null && !users.isEmpty()) {
            deleteObject(users.get(0));
            return true;
        }
        return false;
    }

    public boolean isExitV2BlackUserModel(String user_id) {
        return queryBlackUser(user_id).count() > 0;
    }

    public List<BlankEntity> findAllBlackUserModel() {
        QueryBuilder<BlankEntity> qb = DaoUtils.getUserBlankModelManagerInstance().getQueryBuilder(BlankEntity.class);
        return qb.where(BlankEntityDao.Properties.ParentId.eq(UserInfoUtils.getUserId())).list();
    }

    public void delectAllBlackUsers() {
        deleteMultObject(findAllBlackUserModel(), BlankEntity.class);
    }

    public ArrayList<StringBlackUserGameIcon> getStringBlackUserGameIcon(List<GameIconsString> gameIcons) {
        ArrayList<StringBlackUserGameIcon> result = new ArrayList<>();
        if (gameIcons != null) {
            for (GameIconsString gameIcon : gameIcons) {
                StringBlackUserGameIcon icon = new StringBlackUserGameIcon();
                icon.setVal(gameIcon.getVal());
                result.add(icon);
            }
        }
        return result;
    }
}
