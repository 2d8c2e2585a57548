/*
 * Binds the older feed-style rows of the game-area list: author name, avatar, content picture,
 * summary, and like and comment counts. A tap on the row logs a moment-module action for the
 * adapter's game id, then opens the moment detail screen for the row's feed id.
 */
package com.evmebex.android.gamearea.itemdelegate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.base.ItemViewDelegate;
import com.evmebex.android.base.MultiItemTypeAdapter;
import com.evmebex.android.base.ViewHolder;
import com.evmebex.android.gamearea.adapter.GameAreaMainAdapter;
import com.evmebex.android.gamearea.adapter.GameMultiItemTypeAdapter;
import com.evmebex.android.gamearea.entity.MixedFlowEntity;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.utils.CameAreaClubSelfActionUtils;

public class FeedItemDelagate implements ItemViewDelegate<MixedFlowEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.game_area_item_feed;
    }

    @Override
    public boolean isForViewType(MixedFlowEntity item, int position) {
        return item.getMixed_item_type().equals(String.valueOf(GameAreaMainAdapter.GAMEAREA_TYPE_FEED));
    }

    @Override
    public void convert(ViewHolder holder, MixedFlowEntity mixedFlowEntity, int position, Context context, MultiItemTypeAdapter gameMultiItemTypeAdapter) {

        TextView name=holder.getView(R.id.game_area_feed_name);
        name.setText(mixedFlowEntity.getNick_name());
        holder.setCircleImageDrawable(R.id.game_area_feed_head_icon,mixedFlowEntity.getUser_pic());
        holder.setImageDrawable(R.id.game_area_feed_pic,mixedFlowEntity.getContent_pic());
        // Only the value "2" selects comment_name_f_color; every other value gets
        // comment_name_m_color, and a null sex throws.
        if(mixedFlowEntity.getUser_sex().equals("2")){
            name.setTextColor(context.getResources().getColor(R.color.comment_name_f_color));
        }else{
            name.setTextColor(context.getResources().getColor(R.color.comment_name_m_color));
        }

        holder.setText(R.id.game_area_feed_summary,mixedFlowEntity.getContent_text());
        // Each count is joined directly to its string resource suffix with no separator, so the
        // count text and the suffix form one label.
        holder.setText(R.id.game_area_feed_zan,mixedFlowEntity.getLike_view()+context.getResources().getString(R.string.a_1344));
        holder.setText(R.id.game_area_feed_comment_num,mixedFlowEntity.getComment_view()+context.getResources().getString(R.string.a_1345));
        holder.setOnClickListener(R.id.game_area_item_feed_sub, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the hosting adapter is a GameMultiItemTypeAdapter, since that
                // is the type that exposes getGameId; the action is logged before the detail
                // screen starts.
                CameAreaClubSelfActionUtils.getInstance().recordModule(context,((GameMultiItemTypeAdapter)gameMultiItemTypeAdapter).getGameId(),"moment",mixedFlowEntity.getFeed_id());
                Intent intent=new Intent(context,YardMomentDetailActivity.class);
                // The detail screen gets the feed id under the extra key "yard_moment_id".
                intent.putExtra("yard_moment_id",mixedFlowEntity.getFeed_id());
                context.startActivity(intent);
            }
        });
    }
}
