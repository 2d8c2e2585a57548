/*
 * Binds topic rows of the game-area list: picked when the item's type string equals the topic
 * constant, it fills a title, a summary, a background image and a read counter.
 */
package com.evmebex.android.gamearea.itemdelegate;

import android.content.Context;
import android.view.View;

import com.evmebex.android.R;
import com.evmebex.android.base.ItemViewDelegate;
import com.evmebex.android.base.MultiItemTypeAdapter;
import com.evmebex.android.base.ViewHolder;
import com.evmebex.android.gamearea.adapter.GameAreaMainAdapter;
import com.evmebex.android.gamearea.entity.MixedFlowEntity;

public class GameAreaTopicDelagate implements ItemViewDelegate<MixedFlowEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.game_area_item_topic;
    }

    @Override
    public boolean isForViewType(MixedFlowEntity item, int position) {
        // The int constant is compared in its decimal string form.
        return item.getMixed_item_type().equals(String.valueOf(GameAreaMainAdapter.GAMEAREA_TYPE_TOPIC));
    }

    @Override
    public void convert(ViewHolder holder, MixedFlowEntity mixedFlowEntity, int position, Context context, MultiItemTypeAdapter gameMultiItemTypeAdapter) {
        // The title view shows the topic tag and the summary view shows the topic title.
        holder.setText(R.id.game_area_topic_title,mixedFlowEntity.getTopic_tag());
        holder.setText(R.id.game_area_topic_tag_summary,mixedFlowEntity.getTopic_title());
        holder.setImageDrawable(R.id.game_area_topic_bg,mixedFlowEntity.getTopic_pic());
        // The read count is joined straight to its string resource suffix, with no separator
        // added.
        holder.setText(R.id.game_area_topic_read_num,mixedFlowEntity.getRead_view()+context.getResources().getString(R.string.a_1341));
        holder.setOnClickListener(R.id.game_area_item_topic_sub, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
