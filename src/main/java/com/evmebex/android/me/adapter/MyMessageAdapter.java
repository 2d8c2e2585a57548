/*
 * Adapter on the shared multi-item-type base that registers one MyMassageItemDelegate under view
 * type key 0 and passes the list and falg to the base unchanged.
 */
package com.evmebex.android.me.adapter;

import android.content.Context;

import com.evmebex.android.me.itemdelegate.MyMassageItemDelegate;
import com.evmebex.android.reyard.adapter.RecommendMultiItemTypeAdapter;

import java.util.ArrayList;

public class MyMessageAdapter extends RecommendMultiItemTypeAdapter {

    public MyMessageAdapter(Context context, ArrayList datas, boolean falg) {
        super(context, datas, falg);
        addItemViewDelegate(new MyMassageItemDelegate(),0);
    }
}
