package com.evmebex.android.common.entity;

/**
 * A link inside a text, given as JSON: the text shown and the url it opens.
 */
public class WebSpanEntity {

    private String value;
    private String url;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
