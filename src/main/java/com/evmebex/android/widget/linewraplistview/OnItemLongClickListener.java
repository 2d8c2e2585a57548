/*
 * Callback for a long press on an item, given its parent, view, position and id, returning a
 * boolean.
 */
package com.evmebex.android.widget.linewraplistview;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemLongClickListener {
    boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id);
}
