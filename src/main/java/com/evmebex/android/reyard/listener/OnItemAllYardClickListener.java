/*
 * Callback for a clicked list item, given its position plus an extra object or just the item.
 */
package com.evmebex.android.reyard.listener;

/**
 * 类描述 :接口
 */

public interface OnItemAllYardClickListener<T> {
    void onItemClick(int position, Object object, T item);

    void onItemClick(int position, T item);

}
