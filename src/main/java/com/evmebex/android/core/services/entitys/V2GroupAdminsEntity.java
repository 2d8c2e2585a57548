package com.evmebex.android.core.services.entitys;

import java.util.List;

/**
 * Owner and admins (user ids) of a group, from /group/queryAdminsPersonal.
 */
public class V2GroupAdminsEntity {

    private List<String> admins;
    private String owner;

    public List<String> getAdmins() {
        return admins;
    }

    public void setAdmins(List<String> admins) {
        this.admins = admins;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
