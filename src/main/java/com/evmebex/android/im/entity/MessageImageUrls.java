/*
 * Groups a list of IMImageUrl entries with an index that marks one of them. Nothing here checks
 * the index against the list's size or guards against a null list.
 */
package com.evmebex.android.im.entity;

import java.io.Serializable;
import java.util.List;

public class MessageImageUrls implements Serializable{
    private static final long serialVersionUID = -4882874402374814243L;
    private int selectedIndex;
    private List<IMImageUrl> urls;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public List<IMImageUrl> getUrls() {
        return urls;
    }

    public void setUrls(List<IMImageUrl> urls) {
        this.urls = urls;
    }
}
