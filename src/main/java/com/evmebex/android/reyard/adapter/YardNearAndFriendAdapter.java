/*
 * Adapter for the nearby and friends feeds that registers six item delegates under the keys 1 to
 * 6. It hands each delegate the same flag it passes to its base class, and the delegates then
 * build the rows through that base.
 */
package com.evmebex.android.reyard.adapter;

import android.content.Context;

import com.evmebex.android.reyard.itemdelegate.NearFriCommentItemDelagate;
import com.evmebex.android.reyard.itemdelegate.NearFriOrdItemDelagate;
import com.evmebex.android.reyard.itemdelegate.NearFriPicPostItemDelagate;
import com.evmebex.android.reyard.itemdelegate.NearFriShareItemDelagate;
import com.evmebex.android.reyard.itemdelegate.NearFriTextPostItemDelagate;
import com.evmebex.android.reyard.itemdelegate.NearFriVideoPostItemDelagate;

import java.util.ArrayList;

public class YardNearAndFriendAdapter extends FriendNearMultiItemTypeAdapter {
    /**
     * The one flag reaches both the base class and every delegate, so all of them agree on which
     * feed they serve.
     */
    public YardNearAndFriendAdapter(Context context, ArrayList datas, boolean fragIsNearFragment) {
        super(context, datas, fragIsNearFragment);
        addItemViewDelegate(new NearFriTextPostItemDelagate(fragIsNearFragment),1);
        addItemViewDelegate(new NearFriPicPostItemDelagate(fragIsNearFragment),2);
        addItemViewDelegate(new NearFriVideoPostItemDelagate(fragIsNearFragment),3);
        addItemViewDelegate(new NearFriShareItemDelagate(fragIsNearFragment),4);
        addItemViewDelegate(new NearFriCommentItemDelagate(fragIsNearFragment),5);
        addItemViewDelegate(new NearFriOrdItemDelagate(fragIsNearFragment),6);
    }
}
