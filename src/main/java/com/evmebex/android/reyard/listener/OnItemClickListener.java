/*
 * Callback for a clicked list item, given its position and typed item.
 */
package com.evmebex.android.reyard.listener;

/**
 * 类描述 :接口
 */

public interface OnItemClickListener<T> {
    void onItemClick(int position, T object);
}
