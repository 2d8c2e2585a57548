/*
 * Multi-type adapter that records whether it serves the nearby feed.
 */
package com.evmebex.android.reyard.adapter;

import android.content.Context;

import com.evmebex.android.base.ItemViewDelegateManager;
import com.evmebex.android.base.MultiItemTypeAdapter;

import java.util.ArrayList;

public abstract class FriendNearMultiItemTypeAdapter<T> extends MultiItemTypeAdapter<T> {

    // 构造时传入的标记
    private boolean mIsNearFeed;


    public FriendNearMultiItemTypeAdapter() {
    }

    public FriendNearMultiItemTypeAdapter(Context context, ArrayList<T> datas, boolean isNearFeed) {
        mContext = context;
        mIsNearFeed = isNearFeed;
        mDatas = datas;
        // The inherited context, data list and delegate manager are set here; the no-argument
        // constructor leaves them unset.
        mItemViewDelegateManager = new ItemViewDelegateManager<>(mContext, this);
    }
}
