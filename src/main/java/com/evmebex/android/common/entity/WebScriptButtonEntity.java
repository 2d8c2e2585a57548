package com.evmebex.android.common.entity;

/**
 * A button that a web page asks the native title bar to show: its id, title, icon and the script action it calls.
 */
public class WebScriptButtonEntity {

    private String id;
    private String title;
    private String icon;
    private String action;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
