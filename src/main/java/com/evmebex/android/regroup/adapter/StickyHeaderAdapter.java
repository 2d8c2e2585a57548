package com.evmebex.android.regroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Supplies sticky headers for a RecyclerView. Positions whose header ids are equal share one
 * header. The ids are Strings, so compare them with equals.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    /**
     * Get the header ID for the given position
     * @param position the position to check
     * @return the header ID
     */
    String getHeaderId(int position);

    /**
     * Creates a ViewHolder for the header
     * @param parent the parent view.
     * @return the header ViewHolder.
     */
    T onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Bind the data for the given position, to the ViewHolder
     * @param viewholder the ViewHolder to use for the header.
     * @param position the position for which to bind the header.
     */
    void onBindHeaderViewHolder(T viewholder, int position);
}
