/*
 * Persists the IM friend list through the shared LiteOrm instance from DBManager. It can save the
 * whole list, query every stored friend row or delete every row. The ORM is fetched on each call,
 * so this class holds no state of its own.
 */
package com.evmebex.im.extension.util;

import android.content.Context;

import com.evmebex.im.extension.bean.IMFriend;
import com.evmebex.im.sdk.DBManager;
import com.litesuits.orm.LiteOrm;

import java.util.List;

public class FriendStore {

    /**
     * 存储朋友列表
     */
    public static int insertFriends(Context iContext, List<IMFriend> friends) {
        LiteOrm liteOrm = DBManager.getInstance(iContext).getLiteOrm();
        return liteOrm.save(friends);
    }

    /**
     * 获取朋友列表
     */
    public static List<IMFriend> getFriends(Context iContext) {
        LiteOrm liteOrm = DBManager.getInstance(iContext).getLiteOrm();
        return liteOrm.query(IMFriend.class);
    }

    /**
     * 清空朋友列表
     */
    public static int deleteFriends(Context iContext) {
        LiteOrm liteOrm = DBManager.getInstance(iContext).getLiteOrm();
        return liteOrm.delete(IMFriend.class);
    }

}
