/*
 * Stores chat drafts keyed by a composite id built from the current user id, an underscore and the
 * conversation id. Lookup, existence check and delete all rebuild that key the same way, so a
 * draft saved under one user is not found for another.
 */
package com.evmebex.android.greendao.dao;

import android.util.Log;

import com.green.dao.ChatDraftEntityDao;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.ChatDraftEntity;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChatDraftEntityManager extends BaseDao<ChatDraftEntity> {




    public ChatDraftEntityDao getChatDraftEntityDao(){
        return DaoManager.getInstance().getDaoSession().getChatDraftEntityDao();
    }

    @Override
    public boolean insertObject(ChatDraftEntity t) {
         boolean flag;
        try {
            if( DaoManager.getInstance().getDaoSession().insertOrReplace(t) != -1){
                flag = true;
            }else{
                flag = false;
            }
        }catch (Exception e){
            Log.e(TAG,e.toString());
            flag = false;
        }
        return flag;
    }


    /**
     * 判断数据是否存在
     */
    public boolean isExitObject(String compositeId,Class object) {
        Boolean isExit = false;
        // The DAO is chosen by the passed class, while the filter uses ChatDraftEntity's
        // CompositeId property.
        QueryBuilder qb = DaoManager.getInstance().getDaoSession().getDao(object).queryBuilder();
        // For user 42 and id abc the key searched is 42_abc.
        qb.where(ChatDraftEntityDao.Properties.CompositeId.eq(UserInfoUtils.getUserId()+"_"+compositeId));

        // buildCount runs a COUNT query, so no rows are loaded.
        isExit = qb.buildCount().count()>0;
        return isExit;
    }


    /**
     * 通过id获取聊天草稿信息
     */
    public static ChatDraftEntity getMessageGagById(String id){
        ChatDraftEntity result = null;
        // Null or empty ids skip the query and return null.
        if(!StringUtils.isEmptyOrNull(id)){
            QueryBuilder<ChatDraftEntity> queryBuilder = DaoUtils.getChatDraftEntityManagerInstance().getQueryBuilder(ChatDraftEntity.class);

            List<ChatDraftEntity> objects = queryBuilder.where(
                    ChatDraftEntityDao.Properties.CompositeId.eq(UserInfoUtils.getUserId()+"_"+id)).list();

            if(!objects.isEmpty()){
                // Only the first match is returned if several share the key.
                result = objects.get(0);

            }
        }


        return result;
    }



    public static void deleteByIds(String id) {
        ChatDraftEntity chatDraftEntity = getMessageGagById(id);

        // Nothing is deleted when no draft matches.
        if(chatDraftEntity != null){
            DaoManager.getInstance().getDaoSession().delete(chatDraftEntity);
        }
    }

}
