package com.evmebex.android.events.update;

/**
 * 检查新版本的结果：有新版本时为新版本号，否则为空串
 */
public class EventCheckNewVersion {
    private String new_version;

    public EventCheckNewVersion(String new_version) {
        this.new_version = new_version;
    }

    public String getNew_version() {
        return new_version;
    }
}
