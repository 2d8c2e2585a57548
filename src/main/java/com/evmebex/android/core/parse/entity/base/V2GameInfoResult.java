/*
 * Bundles two lists of game entities with limit and text values from one response, and carries
 * them across Parcel. Both lists are written as typed lists and read back through
 * V2GameInfoEntity.CREATOR, so each entity uses that class's own parcel format, including its
 * nested bind record. The -1 integers and empty strings are defaults that stay in place until a
 * setter or the parcel constructor replaces them.
 */
package com.evmebex.android.core.parse.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class V2GameInfoResult implements Parcelable {

    private ArrayList<V2GameInfoEntity> gameinfo;
    private ArrayList<V2GameInfoEntity> user_like_game_list;
    /**
     * -1 marks an unset limit; the parcel constructor overwrites it with the written value, so
     * this default only holds for objects built with the no-argument constructor.
     */
    private int max_bind = -1;
    private String right = "";
    private String event = "";
    private int max_actived = -1;

    public V2GameInfoResult() {
    }

    protected V2GameInfoResult(Parcel in) {
        // createTypedArrayList pairs with writeTypedList; a null list written there comes back as
        // null, not as an empty list.
        gameinfo = in.createTypedArrayList(V2GameInfoEntity.CREATOR);
        user_like_game_list = in.createTypedArrayList(V2GameInfoEntity.CREATOR);
        max_bind = in.readInt();
        right = in.readString();
        event = in.readString();
        max_actived = in.readInt();
    }

    public int getMax_bind() {
        return max_bind;
    }

    public void setMax_bind(int max_bind) {
        this.max_bind = max_bind;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getMax_actived() {
        return max_actived;
    }

    public void setMax_actived(int max_actived) {
        this.max_actived = max_actived;
    }

    public ArrayList<V2GameInfoEntity> getGameinfo() {
        return gameinfo;
    }

    public void setGameinfo(ArrayList<V2GameInfoEntity> gameinfo) {
        this.gameinfo = gameinfo;
    }

    public ArrayList<V2GameInfoEntity> getUser_like_game_list() {
        return user_like_game_list;
    }

    public void setUser_like_game_list(ArrayList<V2GameInfoEntity> user_like_game_list) {
        this.user_like_game_list = user_like_game_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two lists and four scalars must stay in this order to match the parcel constructor.
        dest.writeTypedList(this.gameinfo);
        dest.writeTypedList(this.user_like_game_list);
        dest.writeInt(this.max_bind);
        dest.writeString(this.right);
        dest.writeString(this.event);
        dest.writeInt(this.max_actived);
    }

    public static final Creator<V2GameInfoResult> CREATOR = new Creator<V2GameInfoResult>() {
        @Override
        public V2GameInfoResult createFromParcel(Parcel source) {
            return new V2GameInfoResult(source);
        }

        @Override
        public V2GameInfoResult[] newArray(int size) {
            return new V2GameInfoResult[size];
        }
    };
}
