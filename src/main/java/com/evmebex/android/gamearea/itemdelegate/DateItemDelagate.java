/*
 * Renders the date rows of the mixed game-area list; the multi-type adapter picks this delegate
 * through isForViewType, inflates its layout, then calls convert to fill the one text view.
 */
package com.evmebex.android.gamearea.itemdelegate;

import android.content.Context;

import com.evmebex.android.R;
import com.evmebex.android.base.ItemViewDelegate;
import com.evmebex.android.base.MultiItemTypeAdapter;
import com.evmebex.android.base.ViewHolder;
import com.evmebex.android.gamearea.adapter.GameAreaMainAdapter;
import com.evmebex.android.gamearea.entity.MixedFlowEntity;

public class DateItemDelagate implements ItemViewDelegate<MixedFlowEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.game_area_item_date;
    }

    @Override
    public boolean isForViewType(MixedFlowEntity item, int position) {
        // The int type constant is turned into its decimal string before comparing, and a null
        // item type would throw here.
        return item.getMixed_item_type().equals(String.valueOf(GameAreaMainAdapter.GAMEAREA_TYPE_DATE));
    }

    @Override
    public void convert(ViewHolder holder, MixedFlowEntity mixedFlowEntity, int position, Context context, MultiItemTypeAdapter gameMultiItemTypeAdapter) {
        holder.setText(R.id.game_area_itme_date_tv,mixedFlowEntity.getDate_view());
    }
}
