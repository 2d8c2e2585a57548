package com.evmebex.android.core.services.entitys;

import com.evmebex.android.core.parse.entity.base.V2GroupMemberInfo;

import java.util.List;

/**
 * A section of a group's inactive members (/group/disactiveMembersPersonal): a title and its members.
 */
public class GroupInactionMembersEntity {

    private String title;
    private List<V2GroupMemberInfo> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<V2GroupMemberInfo> getItems() {
        return items;
    }

    public void setItems(List<V2GroupMemberInfo> items) {
        this.items = items;
    }
}
