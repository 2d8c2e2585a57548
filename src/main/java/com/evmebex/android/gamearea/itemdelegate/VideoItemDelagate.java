/*
 * Binds feed entries whose mixed type is "4" into a video row showing a title, background image
 * and play count. Tapping the row parses the video URL, opens a player and records a "video"
 * action. A source of "5" selects YouTubePlayerActivity, and any other source uses
 * VideoPlayerActivity.
 */
package com.evmebex.android.gamearea.itemdelegate;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evmebex.android.R;
import com.evmebex.android.base.ItemViewDelegate;
import com.evmebex.android.base.MultiItemTypeAdapter;
import com.evmebex.android.base.ViewHolder;
import com.evmebex.android.core.parse.entity.PlayVideoEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.gamearea.adapter.GameMultiItemTypeAdapter;
import com.evmebex.android.gamearea.entity.MixedFlowEntity;
import com.evmebex.android.utils.CameAreaClubSelfActionUtils;
import com.evmebex.android.utils.WebViewUtils;
import com.evmebex.android.video.VideoPlayerActivity;
import com.evmebex.android.video.widget.media.youtube.YouTubePlayerActivity;

public class VideoItemDelagate implements ItemViewDelegate<MixedFlowEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.game_area_item_video;
    }

    @Override
    public boolean isForViewType(MixedFlowEntity item, int position) {
        return item.getMixed_item_type().equals("4");
    }

    @Override
    public void convert(ViewHolder holder, final MixedFlowEntity mixedFlowEntity, int position, final Context context, final MultiItemTypeAdapter gameMultiItemTypeAdapter) {
        holder.setText(R.id.game_area_video_name, mixedFlowEntity.getVideo_title());
        holder.setImageDrawable(R.id.game_area_video_bg,mixedFlowEntity.getVideo_ground());
        // a_1351 is used as a format string with getPlay_view() as its argument, unlike the news
        // row, which concatenates.
        holder.setText(R.id.game_area_video_play_num, context.getString(R.string.a_1351,mixedFlowEntity.getPlay_view()));
        holder.setOnClickListener(R.id.game_area_item_video_sub, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // May yield null. The activity is still started in that case, with a null
                // video_entity extra.
                PlayVideoEntity videoEntity = WebViewUtils.getPlayVideoEntity(mixedFlowEntity.getVideo_url());
                Intent intent = new Intent();
                intent.setClass(context,
                        VideoPlayerActivity.class);
                // Switches to the YouTube player only when the parsed entity exists and its source
                // equals "5". A null entity, an empty source or any other value keeps
                // VideoPlayerActivity.
                if (videoEntity != null && !StringUtils.isEmptyOrNull(videoEntity.getSrc()) && videoEntity.getSrc().equals("5"))
                    intent.setClass(context, YouTubePlayerActivity.class);
                intent.putExtra("video_entity", videoEntity);
                context.startActivity(intent);
                // Recording needs the parsed entity's id, so a URL that yields no entity opens the
                // player but records nothing.
                if (videoEntity != null) {
                    CameAreaClubSelfActionUtils.getInstance().recordModule(context,
                            ((GameMultiItemTypeAdapter)gameMultiItemTypeAdapter).getGameId(), "video",
                            videoEntity.id);
                }
            }
        });
    }
}
