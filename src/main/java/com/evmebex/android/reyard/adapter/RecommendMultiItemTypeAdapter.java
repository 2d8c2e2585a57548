/*
 * Base for recommendation list adapters: it stores the context and data on the shared multi-type
 * adapter and creates the delegate manager that subclasses fill through addItemViewDelegate.
 */
package com.evmebex.android.reyard.adapter;

import android.content.Context;

import com.evmebex.android.base.ItemViewDelegateManager;
import com.evmebex.android.base.MultiItemTypeAdapter;

import java.util.ArrayList;

public abstract class RecommendMultiItemTypeAdapter<T> extends MultiItemTypeAdapter<T> {

    public RecommendMultiItemTypeAdapter() {
    }

    private boolean mFalg;

    public RecommendMultiItemTypeAdapter(Context context, ArrayList<T> datas, boolean falg) {
        mContext = context;
        this.mDatas = datas;
        this.mFalg = falg;
        // Built last, so the manager receives the context assigned just above.
        mItemViewDelegateManager = new ItemViewDelegateManager<>(mContext, this);
    }
}
