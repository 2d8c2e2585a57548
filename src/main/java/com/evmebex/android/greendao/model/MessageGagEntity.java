package com.evmebex.android.greendao.model;

import com.evmebex.android.utils.UserInfoUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * A chat (user or group) that the current user has muted; the key is
 * "<current user id>_<user or group id>" and parentId is the current user id.
 */
@Entity
public class MessageGagEntity {

    @Id
    @Property(nameInDb = "GagUserIdOrGroup")
    private String mGagUserIdOrGroup;
    @Property(nameInDb = "parentId")
    private String parentId;

    public MessageGagEntity() {
    }

    public MessageGagEntity(String mGagUserIdOrGroup, String parentId) {
        this.mGagUserIdOrGroup = mGagUserIdOrGroup;
        this.parentId = parentId;
    }

    public String getMGagUserIdOrGroup() {
        return mGagUserIdOrGroup;
    }

    /**
     * Takes the user or group id and stores it prefixed with the current user id, who also
     * becomes the parent.
     */
    public void setMGagUserIdOrGroup(String mGagUserIdOrGroup) {
        this.mGagUserIdOrGroup = UserInfoUtils.getUserId() + "_" + mGagUserIdOrGroup;
        this.parentId = UserInfoUtils.getUserId();
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
