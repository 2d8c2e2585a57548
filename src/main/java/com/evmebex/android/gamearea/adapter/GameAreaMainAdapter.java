/*
 * A multi-type list adapter for a game area's mixed feed. The constructor registers one item
 * delegate per view type constant and passes the game id to the news and new-feed delegates. A
 * bind that carries payloads only updates the join status label of a dating row instead of
 * rebinding the whole row.
 */
package com.evmebex.android.gamearea.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.base.ViewHolder;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.gamearea.entity.MixedFlowEntity;
import com.evmebex.android.gamearea.itemdelegate.DateItemDelagate;
import com.evmebex.android.gamearea.itemdelegate.FeedItemDelagate;
import com.evmebex.android.gamearea.itemdelegate.GameAreaFeedDelagate;
import com.evmebex.android.gamearea.itemdelegate.GameAreaTopicDelagate;
import com.evmebex.android.gamearea.itemdelegate.InfoItemDelagate;
import com.evmebex.android.gamearea.itemdelegate.VideoItemDelagate;

import java.util.List;

public class GameAreaMainAdapter extends GameMultiItemTypeAdapter<MixedFlowEntity> {

    /**
     * View type keys, each tied to one delegate in the constructor.
     */
    public static final int GAMEAREA_TYPE_FEED = 1;
    public static final int GAMEAREA_TYPE_TOPIC = 2;
    public static final int GAMEAREA_TYPE_NEWS = 3;
    public static final int GAMEAREA_TYPE_VIDEO = 4;
    public static final int GAMEAREA_TYPE_DATE = 6;
    public static final int GAMEAREA_TYPE_NEWFEED = 7;

    public GameAreaMainAdapter(Context context, String game_id, String game_name) {
        super(context, game_id, game_name);
        addItemViewDelegate(new InfoItemDelagate(context, game_id), GAMEAREA_TYPE_NEWS);
        addItemViewDelegate(new GameAreaTopicDelagate(), GAMEAREA_TYPE_TOPIC);
        addItemViewDelegate(new VideoItemDelagate(), GAMEAREA_TYPE_VIDEO);
        addItemViewDelegate(new FeedItemDelagate(), GAMEAREA_TYPE_FEED);
        addItemViewDelegate(new DateItemDelagate(), GAMEAREA_TYPE_DATE);
        addItemViewDelegate(new GameAreaFeedDelagate(context, game_id), GAMEAREA_TYPE_NEWFEED);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // With no payloads the full bind runs. Otherwise each payload is cast to MixedFlowEntity
        // and only the join label is touched.
        if (payloads == null || payloads.size() < 1) {
            onBindViewHolder(holder, position);
        } else {
            for (Object object : payloads) {
                MixedFlowEntity flowEntity = (MixedFlowEntity) object;
                String joinStatus = flowEntity.getJoin_type();
                TextView joinText = holder.getView(R.id.game_area_dating_stats);
                // Join types "3" and "2" each set the label's text and background and show a
                // toast. Any other value leaves the label as it was. The join type must not be
                // null here.
                if (joinStatus.equals("3")) {
                    joinText.setVisibility(View.VISIBLE);
                    joinText.setText(mContext.getResources().getString(R.string.a_1358));
                    joinText.setBackgroundResource(R.drawable.game_area_dating_team_bg);
                    ToastUtil.show(mContext.getResources().getString(R.string.a_1355));
                } else if (joinStatus.equals("2")) {
                    joinText.setVisibility(View.VISIBLE);
                    joinText.setBackgroundResource(R.drawable.game_area_dating_team_over_bg);
                    joinText.setText(mContext.getResources().getString(R.string.a_1359));
                    ToastUtil.show(mContext.getResources().getString(R.string.a_1360));
                }
            }
        }
    }
}
