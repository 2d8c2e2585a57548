package com.evmebex.android.greendao.model;

import com.evmebex.android.utils.UserInfoUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Unsent text of one chat; the key is "<current user id>_<chat target>", so each signed-in user
 * keeps drafts of their own.
 */
@Entity
public class ChatDraftEntity {

    @Id
    private String compositeId;
    private String draft;

    public ChatDraftEntity() {
    }

    public ChatDraftEntity(String compositeId, String draft) {
        this.compositeId = compositeId;
        this.draft = draft;
    }

    public String getCompositeId() {
        return compositeId;
    }

    /**
     * Takes the chat target and stores it prefixed with the current user id.
     */
    public void setCompositeId(String compositeId) {
        this.compositeId = UserInfoUtils.getUserId() + "_" + compositeId;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }
}
