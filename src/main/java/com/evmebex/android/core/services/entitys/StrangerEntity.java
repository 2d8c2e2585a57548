package com.evmebex.android.core.services.entitys;

import com.green.dao.DaoSession;
import com.green.dao.StrangerEntityDao;
import com.green.dao.StringStrangerGameIconDao;
import com.evmebex.android.greendao.model.val.StringStrangerGameIcon;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A user the current user chats with but who is not a friend. compositeKeys is
 * "<stranger id>_<current user id>" and parentId the current user, both set by setUserId. The game
 * icons are separate StringStrangerGameIcon rows whose valid field holds compositeKeys.
 */
@Entity
public class StrangerEntity {

    @Id
    private String compositeKeys;
    private String userId;
    private String nickName;
    private String gouhao;
    private String avatar;
    private String update_time;
    private String tag;
    private long lastUpdateTime;
    private String parentId;

    @Transient
    private List<StringStrangerGameIcon> game_icons;
    @Transient
    private transient DaoSession daoSession;
    @Transient
    private transient StrangerEntityDao myDao;

    public StrangerEntity() {
    }

    public StrangerEntity(String compositeKeys, String userId, String nickName, String gouhao,
            String avatar, String update_time, String tag, long lastUpdateTime, String parentId) {
        this.compositeKeys = compositeKeys;
        this.userId = userId;
        this.nickName = nickName;
        this.gouhao = gouhao;
        this.avatar = avatar;
        this.update_time = update_time;
        this.tag = tag;
        this.lastUpdateTime = lastUpdateTime;
        this.parentId = parentId;
    }

    public String getCompositeKeys() {
        return compositeKeys;
    }

    public void setCompositeKeys(String compositeKeys) {
        this.compositeKeys = compositeKeys;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        this.parentId = UserInfoUtils.getUserId();
        this.compositeKeys = userId + "_" + parentId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGouhao() {
        return gouhao;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Loads the icon rows on first use when the stranger came from the database.
     */
    public List<StringStrangerGameIcon> getGame_icons() {
        if (game_icons == null && daoSession != null) {
            List<StringStrangerGameIcon> game_iconsNew = daoSession.getStringStrangerGameIconDao().queryBuilder()
                    .where(StringStrangerGameIconDao.Properties.Valid.eq(compositeKeys)).list();
            synchronized (this) {
                if (game_icons == null) {
                    game_icons = game_iconsNew;
                }
            }
        }
        return game_icons;
    }

    public void setGame_icons(List<StringStrangerGameIcon> game_icons) {
        this.game_icons = game_icons;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getStrangerEntityDao() : null;
    }
}
