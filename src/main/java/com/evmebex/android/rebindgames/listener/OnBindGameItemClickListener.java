/*
 * Callback that hands a tapped bind-game item's tag info to its listener.
 */
package com.evmebex.android.rebindgames.listener;

import com.evmebex.android.rebindgames.entity.BindGameTagInfo;

public interface OnBindGameItemClickListener {
    void onBindGameItemClick(BindGameTagInfo info);
}
