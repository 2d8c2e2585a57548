/*
 * Recommendation feed adapter that registers four item delegates under the keys 1 to 4, handing
 * each the same flag it passes to its base class.
 */
package com.evmebex.android.reyard.adapter;

import android.content.Context;

import com.evmebex.android.reyard.itemdelegate.RecPicPostItemDelagate;
import com.evmebex.android.reyard.itemdelegate.RecShareItemDelagate;
import com.evmebex.android.reyard.itemdelegate.RecTextPostItemDelagate;
import com.evmebex.android.reyard.itemdelegate.RecVideoPostItemDelagate;

import java.util.ArrayList;

public class YardRecommendsAdapter extends RecommendMultiItemTypeAdapter {

    /**
     * Registration follows the super call, which stores the context and data and creates the
     * delegate manager first.
     */
    public YardRecommendsAdapter(Context context, ArrayList datas, boolean fragIsNearFragment) {
        super(context, datas, fragIsNearFragment);
        addItemViewDelegate(new RecTextPostItemDelagate(fragIsNearFragment), 1);
        addItemViewDelegate(new RecPicPostItemDelagate(fragIsNearFragment), 2);
        addItemViewDelegate(new RecVideoPostItemDelagate(fragIsNearFragment), 3);
        addItemViewDelegate(new RecShareItemDelagate(fragIsNearFragment), 4);
    }
}
