/*
 * Describes one game profile bound to the current user, passed through Parcel and stored with
 * greenDAO. Two setters derive the composite key: setHero_id uses the hero id, and setGame_type
 * with type "2" uses game_id. Whichever of these runs last decides the key, and game_id must be
 * set before setGame_type reads it. greenDAO attaches a DaoSession through __setDaoSession, and
 * delete, refresh, update and the lazy getBindRecord all throw DaoException while the entity has
 * no session. getBindRecords returns the cached field and never touches the database.
 */
package com.evmebex.android.core.parse.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.green.dao.BindRecordDao;
import com.green.dao.DaoSession;
import com.green.dao.V2GameInfoEntityDao;
import com.evmebex.android.utils.UserInfoUtils;

import org.greenrobot.greendao.DaoException;

public class V2GameInfoEntity implements Parcelable {

    /**
     * Key shaped userId_heroId or userId_gameId, written by setHero_id, setGame_type or
     * setCompositeId; it is the first value in the parcel layout.
     */
    private String compositeId;
    private String user_id;
    private String game_type;
    private String game_icon;
    private String hero_id;
    private String avatar;
    private String hero_name;
    private String server;
    private String right;
    private String right_top;
    private String faker;
    private String right_bottom;
    private String color;
    private String url;
    private String game_name;
    /**
     * setGame_type reads this when it builds the key, so with game type "2" and game_id never set,
     * the key ends in "_0".
     */
    private int game_id;
    private String event;
    private int actived;
    private String guest_game_icon;
    /**
     * Linked record held in memory; getBindRecord replaces it with whatever the DAO loads for
     * user_id whenever it reloads.
     */
    private BindRecord bindRecord;



    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public String getHero_id() {
        return hero_id;
    }

    public void setHero_id(String hero_id) {
        // A null hero id is ignored, leaving both hero_id and the key as they were; otherwise user
        // 42 with hero "9" gets the key "42_9".
        if (null != hero_id) {
            this.compositeId = UserInfoUtils.getUserId() + "_" + hero_id;
            this.hero_id = hero_id;
        }
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHero_name() {
        return hero_name;
    }

    public void setHero_name(String hero_name) {
        this.hero_name = hero_name;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getRight_top() {
        return right_top;
    }

    public void setRight_top(String right_top) {
        this.right_top = right_top;
    }

    public String getRight_bottom() {
        return right_bottom;
    }

    public void setRight_bottom(String right_bottom) {
        this.right_bottom = right_bottom;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getActived() {
        return actived;
    }

    public void setActived(int actived) {
        this.actived = actived;
    }

    public String getGuest_game_icon() {
        return guest_game_icon;
    }

    public void setGuest_game_icon(String guest_game_icon) {
        this.guest_game_icon = guest_game_icon;
    }

    public String getFaker() {
        return faker;
    }

    public void setFaker(String faker) {
        this.faker = faker;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
        // Only game type "2" rekeys the entity, from the game_id already stored, so user 42 with
        // game_id 15 gets "42_15". Any other type keeps the previous key.
        if (game_type.equals("2")) {
            this.compositeId = UserInfoUtils.getUserId() + "_" + getGame_id();
        }
    }

    /**
     * Records the user_id that bindRecord was last loaded for. It is not part of the parcel
     * layout, so an unparcelled entity starts with null here and its first getBindRecord call goes
     * to the DAO.
     */
    private transient String bindRecord__resolvedKey;
    public BindRecord getBindRecords() {
        return bindRecord;
    }

    /**
     * Stores the record and also stamps user_id with the current user, which is the key that
     * getBindRecord later loads by.
     */
    public void setBindRecord(BindRecord bindRecord) {
        this.bindRecord = bindRecord;
        this.user_id = UserInfoUtils.getUserId();
    }

    /**
     * Assigns compositeId directly and skips the key derivation that setHero_id and setGame_type
     * perform.
     */
    public V2GameInfoEntity(String compositeId, String user_id, String game_type,
            String game_icon, String hero_id, String avatar, String hero_name,
            String server, String right, String right_top, String faker,
            String right_bottom, String color, String url, String game_name,
            int game_id, String event, int actived, String guest_game_icon) {
        this.compositeId = compositeId;
        this.user_id = user_id;
        this.game_type = game_type;
        this.game_icon = game_icon;
        this.hero_id = hero_id;
        this.avatar = avatar;
        this.hero_name = hero_name;
        this.server = server;
        this.right = right;
        this.right_top = right_top;
        this.faker = faker;
        this.right_bottom = right_bottom;
        this.color = color;
        this.url = url;
        this.game_name = game_name;
        this.game_id = game_id;
        this.event = event;
        this.actived = actived;
        this.guest_game_icon = guest_game_icon;
    }

    public V2GameInfoEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes form the wire format: the parcel constructor reads the same nineteen
        // values, then bindRecord, in this exact order.
        dest.writeString(this.compositeId);
        dest.writeString(this.user_id);
        dest.writeString(this.game_type);
        dest.writeString(this.game_icon);
        dest.writeString(this.hero_id);
        dest.writeString(this.avatar);
        dest.writeString(this.hero_name);
        dest.writeString(this.server);
        dest.writeString(this.right);
        dest.writeString(this.right_top);
        dest.writeString(this.faker);
        dest.writeString(this.right_bottom);
        dest.writeString(this.color);
        dest.writeString(this.url);
        dest.writeString(this.game_name);
        dest.writeInt(this.game_id);
        dest.writeString(this.event);
        dest.writeInt(this.actived);
        dest.writeString(this.guest_game_icon);
        // The record is nested as a Parcelable, so BindRecord has to implement Parcelable; a null
        // record is written as a null marker and read back as null.
        dest.writeParcelable(this.bindRecord, 0);
    }

    public String getCompositeId() {
        return this.compositeId;
    }

    public void setCompositeId(String compositeId) {
        this.compositeId = compositeId;
    }

    public BindRecord getBindRecord() {
        // Lazy load keyed by user_id. It reloads when no key has been resolved yet or when the
        // resolved key is not the same String reference as user_id, then caches the loaded record
        // together with that key.
        String __key = this.user_id;
        if (bindRecord__resolvedKey == null || bindRecord__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            // A session is required before any load. A detached entity fails here even if a record
            // was set by hand or read from a parcel.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BindRecordDao targetDao = daoSession.getBindRecordDao();
            // Yields null when no record is stored under this user id, and that null is cached
            // like any other result.
            BindRecord bindRecordNew = targetDao.load(__key);
            // The record and its key are changed together under the entity's lock, so another
            // thread that takes the same lock sees a matching pair.
            synchronized (this) {
                bindRecord = bindRecordNew;
                bindRecord__resolvedKey = __key;
            }
        }
        return bindRecord;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient V2GameInfoEntityDao myDao;

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Each active operation goes through myDao, which exists only after __setDaoSession has
        // been called with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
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
        // Passing null detaches the entity and clears both references, so the active operations
        // and the lazy load throw again.
        myDao = daoSession != null ? daoSession.getV2GameInfoEntityDao() : null;
    }

    /**
     * Mirror of writeToParcel; the last read uses BindRecord's class loader so the nested record
     * can be created.
     */
    protected V2GameInfoEntity(Parcel in) {
        this.compositeId = in.readString();
        this.user_id = in.readString();
        this.game_type = in.readString();
        this.game_icon = in.readString();
        this.hero_id = in.readString();
        this.avatar = in.readString();
        this.hero_name = in.readString();
        this.server = in.readString();
        this.right = in.readString();
        this.right_top = in.readString();
        this.faker = in.readString();
        this.right_bottom = in.readString();
        this.color = in.readString();
        this.url = in.readString();
        this.game_name = in.readString();
        this.game_id = in.readInt();
        this.event = in.readString();
        this.actived = in.readInt();
        this.guest_game_icon = in.readString();
        this.bindRecord = in.readParcelable(BindRecord.class.getClassLoader());
    }

    /**
     * Factory used by Parcel, and by V2GameInfoResult through createTypedArrayList, to rebuild
     * entities.
     */
    public static final Creator<V2GameInfoEntity> CREATOR = new Creator<V2GameInfoEntity>() {
        @Override
        public V2GameInfoEntity createFromParcel(Parcel source) {
            return new V2GameInfoEntity(source);
        }

        @Override
        public V2GameInfoEntity[] newArray(int size) {
            return new V2GameInfoEntity[size];
        }
    };
}
