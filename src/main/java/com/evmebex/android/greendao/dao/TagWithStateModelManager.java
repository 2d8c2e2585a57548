package com.evmebex.android.greendao.dao;

import com.green.dao.TagWithStateDao;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Conversation-list entries of the current user; each is keyed "<current user id>_<target id>",
 * the same key as its Tags row.
 */
public class TagWithStateModelManager extends BaseDao<TagWithState> {

    public static void delectObject(TagWithState object) {
        if (object != null) {
            DaoManager.getInstance().getDaoSession().delete(object);
        }
    }

    /**
     * Removes the entry of one target (user or group id) of the current user.
     */
    public static void delectObjectByUserId(String id) {
        delectObject(DaoUtils.getTagWithStateModelManagerInstance().findTagByGroupId(id));
    }

    /**
     * The entry of one target (user or group id) of the current user, or null.
     */
    public TagWithState findTagByGroupId(String id) {
        if (StringUtils.isEmptyOrNull(id)) {
            return null;
        }
        return DaoManager.getInstance().getDaoSession().getTagWithStateDao().load(UserInfoUtils.getUserId() + "_" + id);
    }

    /**
     * All entries of the current user, newest first.
     */
    public List<TagWithState> getTagWithStates() {
        QueryBuilder<TagWithState> queryBuilder = DaoUtils.getTagWithStateModelManagerInstance().getQueryBuilder(TagWithState.class);
        return queryBuilder.where(TagWithStateDao.Properties.User_id.eq(UserInfoUtils.getUserId()))
                .orderDesc(TagWithStateDao.Properties.DateTime).list();
    }

    /**
     * The entries a card can be sent to: friends, strangers and groups, newest first.
     */
    public List<TagWithState> getTagWithCrad() {
        QueryBuilder<TagWithState> queryBuilder = DaoUtils.getTagWithStateModelManagerInstance().getQueryBuilder(TagWithState.class);
        return queryBuilder.where(TagWithStateDao.Properties.User_id.eq(UserInfoUtils.getUserId()),
                TagWithStateDao.Properties.TagType.in(TagType.FRIENDS.getEnumNum(), TagType.STRANGER.getEnumNum(), TagType.SELF_GROUP.getEnumNum()))
                .orderDesc(TagWithStateDao.Properties.DateTime).list();
    }
}
