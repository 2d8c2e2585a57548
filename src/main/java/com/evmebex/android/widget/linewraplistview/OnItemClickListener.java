/*
 * Callback for a tap on an item, given its parent, view, position and id.
 */
package com.evmebex.android.widget.linewraplistview;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {
    void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id);
}
