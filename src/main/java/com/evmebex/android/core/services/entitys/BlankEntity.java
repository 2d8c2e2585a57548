package com.evmebex.android.core.services.entitys;

import com.green.dao.BlankEntityDao;
import com.green.dao.DaoSession;
import com.green.dao.StringBlackUserGameIconDao;
import com.evmebex.android.greendao.model.val.StringBlackUserGameIcon;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A user on the current user's blacklist (from /blacklist or blocked locally). compositeKeys is
 * "<user id>_<current user id>" and parentId the current user, both set by setUser_id. The game
 * icons are separate StringBlackUserGameIcon rows whose valid field holds compositeKeys.
 */
@Entity
public class BlankEntity {

    @Id
    private String compositeKeys;
    private String user_id;
    private String username;
    private int gender;
    private String avatar;
    private String gouhao;
    private String update_time;
    private String parentId;

    @Transient
    private List<StringBlackUserGameIcon> game_ids;
    @Transient
    private transient DaoSession daoSession;
    @Transient
    private transient BlankEntityDao myDao;

    public BlankEntity() {
    }

    public BlankEntity(String compositeKeys, String user_id, String username, int gender,
            String avatar, String gouhao, String update_time, String parentId) {
        this.compositeKeys = compositeKeys;
        this.user_id = user_id;
        this.username = username;
        this.gender = gender;
        this.avatar = avatar;
        this.gouhao = gouhao;
        this.update_time = update_time;
        this.parentId = parentId;
    }

    public String getCompositeKeys() {
        return compositeKeys;
    }

    public void setCompositeKeys(String compositeKeys) {
        this.compositeKeys = compositeKeys;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
        this.parentId = UserInfoUtils.getUserId();
        this.compositeKeys = user_id + "_" + parentId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGouhao() {
        return gouhao;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Loads the icon rows on first use when the entry came from the database.
     */
    public List<StringBlackUserGameIcon> getGame_ids() {
        if (game_ids == null && daoSession != null) {
            List<StringBlackUserGameIcon> game_idsNew = daoSession.getStringBlackUserGameIconDao().queryBuilder()
                    .where(StringBlackUserGameIconDao.Properties.Valid.eq(compositeKeys)).list();
            synchronized (this) {
                if (game_ids == null) {
                    game_ids = game_idsNew;
                }
            }
        }
        return game_ids;
    }

    public void setGame_ids(List<StringBlackUserGameIcon> game_ids) {
        this.game_ids = game_ids;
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
        myDao = daoSession != null ? daoSession.getBlankEntityDao() : null;
    }
}
