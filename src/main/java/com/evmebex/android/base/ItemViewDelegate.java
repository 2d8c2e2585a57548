package com.evmebex.android.base;

import android.content.Context;

/**
 * One row type of a MultiItemTypeAdapter: its layout, the test that picks it for an item, and the
 * code that fills a holder with that item.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position, Context context, MultiItemTypeAdapter adapter);
}
