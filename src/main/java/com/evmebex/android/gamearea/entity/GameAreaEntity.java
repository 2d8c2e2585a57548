package com.evmebex.android.gamearea.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.green.dao.BannerEntityDao;
import com.green.dao.DaoSession;
import com.green.dao.GameAreaEntityDao;
import com.green.dao.MenuEntityDao;
import com.green.dao.MixedFlowEntityDao;
import com.green.dao.RecommendedUserEntityDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class GameAreaEntity implements Parcelable {
    @Id(autoincrement = true)
    private Long _id;
    private String cur_user_id;
    private String cur_game_id;
    private String last_time;
    private String next_page_cdn;

    @Transient
    private List<BannerEntity> carousel;

    @Transient
    private List<MenuEntity> menu;

    @Transient
    private List<RecommendedUserEntity> rec_user;

    @Transient
    private List<MixedFlowEntity> mixed_item;

    @Transient
    private List<GameEntity> game_list;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GameAreaEntityDao myDao;


    @Generated(hash = 1632668509)
    public GameAreaEntity(Long _id, String cur_user_id, String cur_game_id,
                          String last_time, String next_page_cdn) {
        this._id = _id;
        this.cur_user_id = cur_user_id;
        this.cur_game_id = cur_game_id;
        this.last_time = last_time;
        this.next_page_cdn = next_page_cdn;
    }

    @Generated(hash = 1893900754)
    public GameAreaEntity() {
    }


    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCur_user_id() {
        return cur_user_id;
    }

    public void setCur_user_id(String cur_user_id) {
        this.cur_user_id = cur_user_id;
    }

    public String getCur_game_id() {
        return cur_game_id;
    }

    public void setCur_game_id(String cur_game_id) {
        this.cur_game_id = cur_game_id;
    }


    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getNext_page_cdn() {
        return next_page_cdn;
    }

    public void setNext_page_cdn(String next_page_cdn) {
        this.next_page_cdn = next_page_cdn;
    }

    public List<GameEntity> getGame_list() {
        return game_list;
    }

    public void setGame_list(List<GameEntity> game_list) {
        this.game_list = game_list;
    }

    public List<BannerEntity> getCarousels() {
        return carousel;
    }

    public void setCarousel(List<BannerEntity> carousel) {
        this.carousel = carousel;
    }

    public List<MenuEntity> getMenus() {
        return menu;
    }

    public void setMenu(List<MenuEntity> menu) {
        this.menu = menu;
    }

    public List<RecommendedUserEntity> getRec_users() {
        return rec_user;
    }

    public void setRec_user(List<RecommendedUserEntity> rec_user) {
        this.rec_user = rec_user;
    }

    public List<MixedFlowEntity> getMixed_items() {
        return mixed_item;
    }

    public void setMixed_item(List<MixedFlowEntity> mixed_item) {
        this.mixed_item = mixed_item;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 720517117)
    public List<BannerEntity> getCarousel() {
        if (carousel == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BannerEntityDao targetDao = daoSession.getBannerEntityDao();
            List<BannerEntity> carouselNew = targetDao._queryGameAreaEntity_Carousel(cur_game_id, cur_user_id);
            synchronized (this) {
                if (carousel == null) {
                    carousel = carouselNew;
                }
            }
        }
        return carousel;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 70340052)
    public synchronized void resetCarousel() {
        carousel = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 773938271)
    public List<MenuEntity> getMenu() {
        if (menu == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuEntityDao targetDao = daoSession.getMenuEntityDao();
            List<MenuEntity> menuNew = targetDao._queryGameAreaEntity_Menu(cur_game_id, cur_user_id);
            synchronized (this) {
                if (menu == null) {
                    menu = menuNew;
                }
            }
        }
        return menu;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 1044430589)
    public synchronized void resetMenu() {
        menu = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 997661062)
    public List<RecommendedUserEntity> getRec_user() {
        if (rec_user == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RecommendedUserEntityDao targetDao = daoSession.getRecommendedUserEntityDao();
            List<RecommendedUserEntity> rec_userNew = targetDao._queryGameAreaEntity_Rec_user(cur_game_id, cur_user_id);
            synchronized (this) {
                if (rec_user == null) {
                    rec_user = rec_userNew;
                }
            }
        }
        return rec_user;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 1764781048)
    public synchronized void resetRec_user() {
        rec_user = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 119599584)
    public List<MixedFlowEntity> getMixed_item() {
        if (mixed_item == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MixedFlowEntityDao targetDao = daoSession.getMixedFlowEntityDao();
            List<MixedFlowEntity> mixed_itemNew = targetDao._queryGameAreaEntity_Mixed_item(cur_game_id, cur_user_id);
            synchronized (this) {
                if (mixed_item == null) {
                    mixed_item = mixed_itemNew;
                }
            }
        }
        return mixed_item;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 1031308683)
    public synchronized void resetMixed_item() {
        mixed_item = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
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
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 468441518)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGameAreaEntityDao() : null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this._id);
        dest.writeString(this.cur_user_id);
        dest.writeString(this.cur_game_id);
        dest.writeString(this.last_time);
        dest.writeString(this.next_page_cdn);
        dest.writeTypedList(this.game_list);
        dest.writeTypedList(this.carousel);
        dest.writeTypedList(this.menu);
        dest.writeTypedList(this.rec_user);
        dest.writeTypedList(this.mixed_item);
    }

    protected GameAreaEntity(Parcel in) {
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        this.cur_user_id = in.readString();
        this.cur_game_id = in.readString();
        this.last_time = in.readString();
        this.next_page_cdn = in.readString();
        this.game_list = in.createTypedArrayList(GameEntity.CREATOR);
        this.carousel = in.createTypedArrayList(BannerEntity.CREATOR);
        this.menu = in.createTypedArrayList(MenuEntity.CREATOR);
        this.rec_user = in.createTypedArrayList(RecommendedUserEntity.CREATOR);
        this.mixed_item = in.createTypedArrayList(MixedFlowEntity.CREATOR);
    }

    public static final Creator<GameAreaEntity> CREATOR = new Creator<GameAreaEntity>() {
        @Override
        public GameAreaEntity createFromParcel(Parcel source) {
            return new GameAreaEntity(source);
        }

        @Override
        public GameAreaEntity[] newArray(int size) {
            return new GameAreaEntity[size];
        }
    };
}
