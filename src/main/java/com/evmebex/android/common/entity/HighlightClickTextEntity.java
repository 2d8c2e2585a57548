package com.evmebex.android.common.entity;

/**
 * A highlighted, clickable part of a text, given as JSON: t the text shown, d the data (url) it opens, e extra.
 */
public class HighlightClickTextEntity {

    private String t;
    private String d;
    private String e;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }
}
