package com.evmebex.android.core.parse.entity.base;

import com.green.dao.DaoSession;
import com.green.dao.TagWithStateDao;
import com.green.dao.TagsDao;
import com.evmebex.android.utils.UserInfoUtils;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.annotation.Transient;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * A conversation-list entry of the current user (friend, stranger, group, system message ...).
 * It shares its key "<current user id>_<tag id>" with its Tags row, so setting a tag for the same
 * target again replaces the entry.
 */
@Entity
public class TagWithState {

    @Id
    private String userId_Tagid;
    private String user_id;
    @Convert(converter = TagTypeConverter.class, columnType = Integer.class)
    private TagType tagType = TagType.UNKNOWN;
    private long dateTime;

    @ToOne(joinProperty = "userId_Tagid")
    private Tags taginfo;

    @Transient
    private transient String taginfo__resolvedKey;
    @Transient
    private transient DaoSession daoSession;
    @Transient
    private transient TagWithStateDao myDao;

    public TagWithState() {
        this.user_id = UserInfoUtils.getUserId();
    }

    public TagWithState(String userId_Tagid, String user_id, TagType tagType, long dateTime) {
        this.userId_Tagid = userId_Tagid;
        this.user_id = user_id;
        this.tagType = tagType;
        this.dateTime = dateTime;
    }

    public String getUserId_Tagid() {
        return userId_Tagid;
    }

    public void setUserId_Tagid(String userId_Tagid) {
        this.userId_Tagid = userId_Tagid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public TagType getTagType() {
        return tagType;
    }

    public void setTagType(TagType tagType) {
        this.tagType = tagType;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Loads the Tags row with the same key on first use when the entry came from the database.
     */
    public Tags getTaginfo() {
        String __key = this.userId_Tagid;
        if (taginfo == null && daoSession != null && __key != null && !__key.equals(taginfo__resolvedKey)) {
            TagsDao targetDao = daoSession.getTagsDao();
            Tags taginfoNew = targetDao.load(__key);
            synchronized (this) {
                taginfo = taginfoNew;
                taginfo__resolvedKey = __key;
            }
        }
        return taginfo;
    }

    public void setTaginfo(Tags taginfo) {
        synchronized (this) {
            this.taginfo = taginfo;
            userId_Tagid = taginfo == null ? null : taginfo.getUserId_Tagid();
            taginfo__resolvedKey = userId_Tagid;
        }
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
        myDao = daoSession != null ? daoSession.getTagWithStateDao() : null;
    }

    /**
     * Stores a TagType as its number; TagType.valueOf maps unknown numbers to UNKNOWN.
     */
    public static class TagTypeConverter implements PropertyConverter<TagType, Integer> {
        @Override
        public TagType convertToEntityProperty(Integer databaseValue) {
            return databaseValue == null ? TagType.UNKNOWN : TagType.valueOf(databaseValue.intValue());
        }

        @Override
        public Integer convertToDatabaseValue(TagType entityProperty) {
            return entityProperty == null ? TagType.UNKNOWN.getEnumNum() : entityProperty.getEnumNum();
        }
    }
}
