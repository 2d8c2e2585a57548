package com.evmebex.android.core.services.entitys;

import android.text.TextUtils;

/**
 * Upgrade tip from /upgrade/androidUpdateTip. force_update 1 means the update is forced.
 */
public class UpdateResponse {

    private int force_update;
    private String new_version;
    private String update_log;
    private String update_title;
    private String target_size;
    private String apk_url;
    private long apk_length;

    /**
     * An upgrade can be offered only when it names the new version and where to fetch it.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(new_version) && !TextUtils.isEmpty(apk_url);
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public String getNew_version() {
        return new_version;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public void setUpdate_title(String update_title) {
        this.update_title = update_title;
    }

    public String getTarget_size() {
        return target_size;
    }

    public void setTarget_size(String target_size) {
        this.target_size = target_size;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public long getApk_length() {
        return apk_length;
    }

    public void setApk_length(long apk_length) {
        this.apk_length = apk_length;
    }
}
