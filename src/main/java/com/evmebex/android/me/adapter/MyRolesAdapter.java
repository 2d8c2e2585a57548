/*
 * Adapter on the shared multi-item-type base that registers one MyRolesItemDelegate under view
 * type key 0 and passes the list and falg to the base unchanged.
 */
package com.evmebex.android.me.adapter;

import android.content.Context;

import com.evmebex.android.me.itemdelegate.MyRolesItemDelegate;
import com.evmebex.android.reyard.adapter.RecommendMultiItemTypeAdapter;

import java.util.ArrayList;

public class MyRolesAdapter extends RecommendMultiItemTypeAdapter {
    public MyRolesAdapter(Context context, ArrayList datas, boolean falg) {
        super(context, datas, falg);
        addItemViewDelegate(new MyRolesItemDelegate(), 0);
    }
}
