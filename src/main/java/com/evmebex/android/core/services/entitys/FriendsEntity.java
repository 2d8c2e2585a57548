/*
 * Represents one friend of the logged-in user, both as a Parcelable value and as a greenDAO-backed
 * row reached through a DaoSession. The row key compositeKeys joins the friend's user_id with the
 * current user's id and is rebuilt by setUser_id, while setUsername derives the index letter
 * name_cn. The game icon list loads lazily from the database on the first getGame_ids call, which
 * needs __setDaoSession to have attached a session first; delete, refresh and update need the same
 * attachment. Parceling carries only the data fields, never the session.
 */
package com.evmebex.android.core.services.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import com.green.dao.DaoSession;
import com.green.dao.FriendsEntityDao;
import com.green.dao.GameIconsStringDao;
import com.evmebex.android.friends.inter.IMemberInfo;
import com.evmebex.android.greendao.model.GameIconsString;
import com.evmebex.android.rebindgames.widget.ChineseToEnglish;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class FriendsEntity implements Parcelable, IMemberInfo {

    /**
     * Transient and absent from the Parcel, so copies produced by CREATOR start detached and
     * cannot load game_ids or use delete, refresh or update until a session is attached again.
     */
    private transient DaoSession daoSession;
    private transient FriendsEntityDao myDao;

    public String compositeKeys;
    private String user_id;//用户ID
    private String username;//用户昵称
    /**
     * Defaults to 1 for new objects; the full constructor and the Parcel constructor overwrite it.
     */
    private int gender = 1;//性别
    private String avatar;//用户头像
    private String gouhao;//用户gouhao
    private String name_cn;
    private List<GameIconsString> game_ids;//游戏logo
    private String mark_pic;//好友备注
    private String update_time;//信息最近一次更新时间(时间戳)
    private String parentId;//当前登录用户的user_id

    public FriendsEntity() {
    }

    protected FriendsEntity(Parcel in) {
        this.compositeKeys = in.readString();
        this.user_id = in.readString();
        this.username = in.readString();
        this.gender = in.readInt();
        this.avatar = in.readString();
        this.gouhao = in.readString();
        this.name_cn = in.readString();
        this.game_ids = in.createTypedArrayList(GameIconsString.CREATOR);
        this.mark_pic = in.readString();
        this.update_time = in.readString();
        this.parentId = in.readString();
    }

    /**
     * Leaves game_ids null, so the first getGame_ids call on such an instance queries the database
     * and therefore needs an attached session.
     */
    public FriendsEntity(String compositeKeys, String user_id, String username,
            int gender, String avatar, String gouhao, String name_cn, String mark_pic,
            String update_time, String parentId) {
        this.compositeKeys = compositeKeys;
        this.user_id = user_id;
        this.username = username;
        this.gender = gender;
        this.avatar = avatar;
        this.gouhao = gouhao;
        this.name_cn = name_cn;
        this.mark_pic = mark_pic;
        this.update_time = update_time;
        this.parentId = parentId;
    }

    @Override
    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getMark_pic() {
        return mark_pic;
    }

    public void setMark_pic(String mark_pic) {
        this.mark_pic = mark_pic;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(final String parentId) {
        this.parentId = parentId;
    }

    public void setGame_ids(List<GameIconsString> game_ids) {
        this.game_ids = game_ids;
    }

    @Override
    public String getName_cn() {
        return name_cn;
    }

    @Override
    public IMemberInfo.EMemberType getMemberType() {
        return EMemberType.FRIEND;
    }

    @Override
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(final String user_id) {
        // Besides storing the id, this refreshes parentId from the current login and rebuilds the
        // key: friend "42" seen by user "7" gives "42_7", and a null user_id becomes the text
        // "null" in the key. Calling setParentId or setCompositeKeys afterwards can leave the
        // three values out of step.
        this.user_id = user_id;
        this.parentId = UserInfoUtils.getUserId();
        this.compositeKeys = user_id + "_" + this.parentId;
    }

    @Override
    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
        // A null username leaves name_cn as it was; otherwise name_cn is reset to a single capital
        // letter or "#".
        if (username != null) {
            String pinyin = ChineseToEnglish.getPingYin(username.trim());
            String firstLetter = "";
            // Only the first character is used: a pinyin result starting with "z" yields "Z",
            // while an empty result, or one starting with a digit or symbol, gives no capital
            // letter and falls through to "#".
            if (pinyin != null && pinyin.length() > 0)
                firstLetter = pinyin.substring(0, 1).toUpperCase();
            if (firstLetter.matches("[A-Z]")) {
                this.name_cn = firstLetter.toUpperCase();
            } else {
                this.name_cn = "#";
            }
        }
    }

    public int getGender() {
        return gender;
    }

    public void setGender(final int gender) {
        this.gender = gender;
    }

    @Deprecated
    public String getAvatar() {
        return avatar;
    }

    @Deprecated
    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public String getGouhao() {
        return gouhao;
    }

    public void setGouhao(final String gouhao) {
        this.gouhao = gouhao;
    }

    public String getCompositeKeys() {
        return this.compositeKeys;
    }

    public void setCompositeKeys(final String compositeKeys) {
        this.compositeKeys = compositeKeys;
    }

    public void setName_cn(final String name_cn) {
        this.name_cn = name_cn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes game_ids from the field, not through getGame_ids, so parceling never triggers a
        // database query; a list not yet loaded is written as null.
        dest.writeString(this.compositeKeys);
        dest.writeString(this.user_id);
        dest.writeString(this.username);
        dest.writeInt(this.gender);
        dest.writeString(this.avatar);
        dest.writeString(this.gouhao);
        dest.writeString(this.name_cn);
        dest.writeTypedList(this.game_ids);
        dest.writeString(this.mark_pic);
        dest.writeString(this.update_time);
        dest.writeString(this.parentId);
    }

    public static final Creator<FriendsEntity> CREATOR = new Creator<FriendsEntity>() {
        @Override
        public FriendsEntity createFromParcel(Parcel source) {
            return new FriendsEntity(source);
        }

        @Override
        public FriendsEntity[] newArray(int size) {
            return new FriendsEntity[size];
        }
    };

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the
     * target entity.
     */
    @Override
    public List<GameIconsString> getGame_ids() {
        // Double-checked lazy load: the query runs outside the lock, so two threads may both
        // query, but only the first result is kept and the other is discarded.
        if (game_ids == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Reached when the list is still unloaded and no session is attached, as after
                // un-parceling an object whose list was written as null.
                throw new DaoException("Entity is detached from DAO context");
            }
            GameIconsStringDao targetDao = daoSession.getGameIconsStringDao();
            List<GameIconsString> game_idsNew = targetDao
                    ._queryFriendsEntity_Game_ids(compositeKeys);
            synchronized (this) {
                if (game_ids == null) {
                    game_ids = game_idsNew;
                }
            }
        }
        return game_ids;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh
     * result.
     */
    public synchronized void resetGame_ids() {
        // Clears only the cached list; the next getGame_ids call queries again and so again needs
        // a session.
        game_ids = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must
     * attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must
     * attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must
     * attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getFriendsEntityDao() : null;
    }
}
