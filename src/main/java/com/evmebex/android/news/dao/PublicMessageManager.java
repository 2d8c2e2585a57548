package com.evmebex.android.news.dao;

import android.util.Log;

import com.green.dao.PublicMessageDao;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.events.EventNewPubMessage;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.UnreadMsgEntityManager;
import com.evmebex.android.news.entity.PublicMessage;
import com.evmebex.android.utils.UserInfoUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PublicMessageManager extends BaseDao<PublicMessage> {

    @Override
    public boolean insertObject(PublicMessage object) {
        //在tab上显示未读数
        PublicMessage message = getPublicMessageById(object.getUuid());
        // A stored copy already marked read clears the secretary unread entry instead of
        // incrementing it.
        if (message != null && message.getIsReaded()) {
            //如果已经读取过了，那么未读数不自增
            DaoUtils.getUnreadMsgEntityManagerInstance();
            UnreadMsgEntityManager.deleteByIds("lyg_xiaomishu");
        } else {
            DaoUtils.getUnreadMsgEntityManagerInstance().modifyUnreadCount("lyg_xiaomishu");
        }
        EventBus.getDefault().post(new EventNewPubMessage());
        boolean result = false;
        try {
            // Any exception is logged and reported as false rather than thrown.
            result = (DaoManager.getInstance().getDaoSession().insertOrReplace(object) != -1);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }

    /**
     * Matches on uuid only, not the current user; the first row wins when there are duplicates.
     */
    public static PublicMessage getPublicMessageById(String uuid) {
        if (!StringUtils.isEmptyOrNull(uuid)) {
            QueryBuilder<PublicMessage> query = DaoUtils.getPublicMessageManager().getQueryBuilder(PublicMessage.class);
            List<PublicMessage> list = query.where(PublicMessageDao.Properties.Uuid.eq(uuid)).list();
            if (list.isEmpty()) {
                return null;
            } else {
                return list.get(0);
            }
        }

        return null;
    }

    /**
     * Despite its name, end is passed to limit, so it is a row count, not an end index: start 20,
     * end 10 returns rows 20 to 29.
     */
    public static List<PublicMessage> getPublicMessage(String sender_id,int start,int end){
        QueryBuilder<PublicMessage> query = DaoUtils.getPublicMessageManager().getQueryBuilder(PublicMessage.class);
        List<PublicMessage> list = query.where(PublicMessageDao.Properties.Sender_id.eq(sender_id),PublicMessageDao.Properties.User_id.eq(UserInfoUtils.getUserId())).orderAsc(PublicMessageDao.Properties.Time).offset(start).limit(end).list();
        return list;
    }
    public static List<PublicMessage> getPublicMessage(String sender_id){
        QueryBuilder<PublicMessage> query = DaoUtils.getPublicMessageManager().getQueryBuilder(PublicMessage.class);
        // Returns every message from this sender to the current user, oldest first, with no
        // paging.
        List<PublicMessage> list = query.where(PublicMessageDao.Properties.Sender_id.eq(sender_id),PublicMessageDao.Properties.User_id.eq(UserInfoUtils.getUserId())).orderAsc(PublicMessageDao.Properties.Time).list();
        return list;
    }
}
