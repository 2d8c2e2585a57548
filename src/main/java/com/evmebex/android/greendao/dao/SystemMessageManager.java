/*
 * Saves and reads system messages for the signed-in user, identified by a composite id: user id,
 * underscore, message key. A save with Type 1 first checks whether the message is new or already
 * read. If so, it adjusts the unread count and posts refresh events on the default EventBus before
 * writing the row. Reads return the current user's messages newest first.
 */
package com.evmebex.android.greendao.dao;

import android.util.Log;

import com.green.dao.SystemMessageDao;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.events.EventNewCmdSysMessage;
import com.evmebex.android.events.EventRefreshUnreadCount;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.impl.ResultCallBack;
import com.evmebex.android.utils.UserInfoUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SystemMessageManager extends BaseDao<SystemMessage> {

    /**
     * Handles a single message despite the name. It is saved through the one-argument insertObject
     * inside an async transaction, and the callback follows that call. True means the work was
     * queued; null gives false.
     */
    public boolean insertMultObject(final SystemMessage objects, final ResultCallBack resultCallBack) {
        boolean flag = false;
        if (objects == null) {
            flag = false;
        } else {
            try {
                DaoManager.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        insertObject(objects);
                        if (resultCallBack != null) {
                            resultCallBack.succeedCallBack();
                        }
                    }
                });
                flag = true;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return flag;
    }

    public boolean insertObject(SystemMessage object, int Type) {
        boolean flag = false;
        // The lookup has to come before insertOrReplace; otherwise the new row would always be
        // found and the new-message branch never taken.
        SystemMessage mSystemMessage = getSystemMessageById(object.getKey());
        // For key "k" and user "42" the lookup uses "42_k". With Type 1, a missing row and an
        // existing row marked read both trigger the unread-count change and both events. Other
        // Type values skip them.
        if (Type == 1 && mSystemMessage == null) {
            // 未读消息数量的修改 没有这条系统消息
            DaoUtils.getUnreadMsgEntityManagerInstance().modifyUnreadCount("lyg123456");
            EventBus.getDefault().post(new EventRefreshUnreadCount());
            EventBus.getDefault().post(new EventNewCmdSysMessage());
        } else if (Type == 1 && mSystemMessage != null) {
            if (mSystemMessage.isReaded()) {
                // 未读消息数量的修改 有这条系统消息，但已读
                DaoUtils.getUnreadMsgEntityManagerInstance().modifyUnreadCount("lyg123456");
                EventBus.getDefault().post(new EventRefreshUnreadCount());
                EventBus.getDefault().post(new EventNewCmdSysMessage());
            }
        }
        try {
            // The row is written whatever the count branch did; a failure is logged and returns
            // false.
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

    /**
     * An update error is logged, not thrown, so the caller cannot tell whether the row changed.
     */
    public void updataObject(SystemMessage object) {
        try {
            DaoManager.getInstance().getDaoSession().update(object);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void delectObject(SystemMessage object) {
        if (object != null) {
            DaoManager.getInstance().getDaoSession().delete(object);
        }
    }

    /**
     * Deletes the current user's messages with one call each, not in a single transaction.
     */
    public static void delectAllObject() {
        List<SystemMessage> object = getSystemMessage();
        for (SystemMessage mSystemMessage : object) {
            delectObject(mSystemMessage);
        }
    }

    /**
     * 根据系统消息id获取实体
     *
     * @param key
     * @return
     */
    public static SystemMessage getSystemMessageById(String key) {
        // Returns null for an empty key or no match; otherwise returns the first row with the
        // composite id.
        SystemMessage object = null;
        if (!StringUtils.isEmptyOrNull(key)) {
            QueryBuilder<SystemMessage> queryBuilder = DaoUtils.getSystemMessageManager().getQueryBuilder(SystemMessage.class);
            List<SystemMessage> objects = queryBuilder.where(SystemMessageDao.Properties.CompositeId.eq(UserInfoUtils.getUserId() + "_" + key)).list();
            if (!objects.isEmpty()) {
                object = objects.get(0);
            }
        }
        return object;
    }

    public static List<SystemMessage> getSystemMessage() {
        QueryBuilder<SystemMessage> queryBuilder = DaoUtils.getSystemMessageManager().getQueryBuilder(SystemMessage.class);
        // Only the current user's rows are returned, which is what limits delectAllObject to that
        // user's messages.
        List<SystemMessage> objects = queryBuilder.where(SystemMessageDao.Properties.User_id.eq(UserInfoUtils.getUserId())).orderDesc(SystemMessageDao.Properties.ReceiveTime).list();
        return objects;
    }
}
