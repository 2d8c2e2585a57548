/*
 * Base for list adapters tied to one game: it keeps the game id and name for subclasses and builds
 * a delegate manager bound to the given context.
 */
package com.evmebex.android.gamearea.adapter;

import android.content.Context;

import com.evmebex.android.base.ItemViewDelegateManager;
import com.evmebex.android.base.MultiItemTypeAdapter;

public abstract class GameMultiItemTypeAdapter<T> extends MultiItemTypeAdapter<T> {

    protected String gameId;
    protected String gamename;

    public GameMultiItemTypeAdapter(Context context, String game_id, String game_name) {
        // The no-argument constructor runs first. The context is stored before the delegate
        // manager is created with it.
        this();
        this.mContext = context;
        this.gameId = game_id;
        this.gamename = game_name;
        mItemViewDelegateManager = new ItemViewDelegateManager<T>(mContext, this);
    }

    public GameMultiItemTypeAdapter() {
        super();
    }

    public String getGameId() {
        return gameId;
    }

    public String getGamename() {
        return gamename;
    }
}
