/*
 * Callback that receives a list of string ids through two same-shaped methods.
 */
package com.evmebex.android.regroup.listener;

import java.util.ArrayList;

public interface OnSelectChangeListener {
    void onSelectChange(ArrayList<String> ids);
    void onSelectChanges(ArrayList<String> ids);
}
