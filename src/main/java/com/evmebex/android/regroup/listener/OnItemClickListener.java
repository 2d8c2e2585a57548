/*
 * Callback that receives a clicked item together with its position.
 */
package com.evmebex.android.regroup.listener;

public interface OnItemClickListener<T>{
    void onItemClick(int position, T item);
}
