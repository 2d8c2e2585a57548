package com.evmebex.android.rebindgames.entity;

import java.util.ArrayList;

/**
 * Region of a game's server config file (a JSON array of regions), with the realms in it.
 */
public class GameRegionEntity {

    private String regionId;
    private String regionName;
    private ArrayList<GameRealmEntity> serverList;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public ArrayList<GameRealmEntity> getServerList() {
        return serverList;
    }

    public void setServerList(ArrayList<GameRealmEntity> serverList) {
        this.serverList = serverList;
    }
}
