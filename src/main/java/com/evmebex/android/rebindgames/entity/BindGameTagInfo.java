/*
 * Describes one game entry that can be bound, with its ids, names, display assets, a server
 * address, two int settings and the default region and realm used when binding. Its values cross
 * between components by Android Parcel: writeToParcel writes every field in a fixed order and the
 * Parcel constructor reads them back in that same order, so both lists must change together.
 */
package com.evmebex.android.rebindgames.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BindGameTagInfo implements Parcelable {

    private String gameId;

    private String jumpType;

    private String gameName;

    private String gameNickName;

    private String gamelon;

    private String serverUrl;

    private String logoIconName;

    private String bgName;

    /**
     * Stored as an int, unlike most fields, so the parcel code writes and reads it with writeInt
     * and readInt rather than as a string.
     */
    private int inputNum;

    private String fileName;

    private int support;

    //绑定游戏 服务器默认id
    private String realmId;

    //绑定游戏 大区默认id
    private String regionId;

    //绑定游戏 描述
    private String description;

    /**
     * The no-argument constructor leaves every String null and both ints at zero until setters
     * fill them.
     */
    public BindGameTagInfo() {
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameNickName() {
        return gameNickName;
    }

    public void setGameNickName(String gameNickName) {
        this.gameNickName = gameNickName;
    }

    public String getGamelon() {
        return gamelon;
    }

    public void setGamelon(String gamelon) {
        this.gamelon = gamelon;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getLogoIconName() {
        return logoIconName;
    }

    public void setLogoIconName(String logoIconName) {
        this.logoIconName = logoIconName;
    }

    public String getBgName() {
        return bgName;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    public int getInputNum() {
        return inputNum;
    }

    public void setInputNum(int inputNum) {
        this.inputNum = inputNum;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public String getRealmId() {
        return realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(gameId);
        parcel.writeString(jumpType);
        parcel.writeString(gameName);
        parcel.writeString(gameNickName);
        parcel.writeString(gamelon);
        parcel.writeString(serverUrl);
        parcel.writeString(logoIconName);
        parcel.writeString(bgName);
        parcel.writeInt(inputNum);
        parcel.writeString(fileName);
        parcel.writeInt(support);
        parcel.writeString(realmId);
        parcel.writeString(regionId);
        parcel.writeString(description);
    }

    /**
     * Rebuilds an entry by reading the same fourteen values in the same sequence as writeToParcel;
     * adding a field means inserting its read at the matching position, because a Parcel holds no
     * field names.
     */
    protected BindGameTagInfo(Parcel in) {
        gameId = in.readString();
        jumpType = in.readString();
        gameName = in.readString();
        gameNickName = in.readString();
        gamelon = in.readString();
        serverUrl = in.readString();
        logoIconName = in.readString();
        bgName = in.readString();
        inputNum = in.readInt();
        fileName = in.readString();
        support = in.readInt();
        realmId = in.readString();
        regionId = in.readString();
        description = in.readString();
    }

    /**
     * Used by Parcel.createTypedArrayList, as in BindGameTag, to rebuild lists of entries;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<BindGameTagInfo> CREATOR = new Creator<BindGameTagInfo>() {
        @Override
        public BindGameTagInfo createFromParcel(Parcel in) {
            return new BindGameTagInfo(in);
        }

        @Override
        public BindGameTagInfo[] newArray(int size) {
            return new BindGameTagInfo[size];
        }
    };
}
