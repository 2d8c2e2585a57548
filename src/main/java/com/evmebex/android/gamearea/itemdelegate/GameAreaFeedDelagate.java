/*
 * Binds the newer feed rows of the game-area list and keeps each row's title colour in step with
 * whether the user has opened that feed. convert fills the author, mark badge, image, text and
 * counters, then calls readNewsRead, which looks the read flag up in an in-memory map or, on a
 * miss, in GameAreaDao on an io thread, and recolours the title on the main thread. Clicking the
 * row, or the image of a non-video item, opens the moment detail and calls updataNewsRead, which
 * stores the flag in both the map and the database. Video items instead go to a player activity.
 */
package com.evmebex.android.gamearea.itemdelegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.base.ItemViewDelegate;
import com.evmebex.android.base.MultiItemTypeAdapter;
import com.evmebex.android.base.ViewHolder;
import com.evmebex.android.common.img.activity.ShowSwitchBigImage;
import com.evmebex.android.core.parse.entity.PlayVideoEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.gamearea.adapter.GameAreaMainAdapter;
import com.evmebex.android.gamearea.adapter.GameMultiItemTypeAdapter;
import com.evmebex.android.gamearea.dao.GameAreaDao;
import com.evmebex.android.gamearea.entity.MixedFlowEntity;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.utils.CameAreaClubSelfActionUtils;
import com.evmebex.android.utils.SpanUtils;
import com.evmebex.android.utils.WebViewUtils;
import com.evmebex.android.video.VideoPlayerActivity;
import com.evmebex.android.video.widget.media.youtube.YouTubePlayerActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameAreaFeedDelagate implements ItemViewDelegate<MixedFlowEntity> {
    /**
     * Resolved once in the two-argument constructor; the no-argument constructor leaves these
     * colours at 0 and gameId null.
     */
    protected int titleReadColor;
    protected int titleUnReadColor;
    protected int tagColor;
    protected String gameId;

    /**
     * Caches read flags by feedId_type key so rebinding a row can skip the database; it is written
     * from io threads, hence the concurrent map, and entries are only added here, never removed.
     */
    private Map<String, Boolean> readMap = new ConcurrentHashMap<>();
    private int imgHeight;

    public GameAreaFeedDelagate() {
    }

    public GameAreaFeedDelagate(Context context, String gameId) {
        this.gameId = gameId;
        titleReadColor = context.getResources().getColor(R.color.lyg_font_color_20);
        titleUnReadColor = context.getResources().getColor(R.color.lyg_font_color_2);
        tagColor = context.getResources().getColor(R.color.lyg_font_color_9);
        // Integer division runs first, so a 1080 px wide screen gives 1080 / 12 = 90, times 5 =
        // 450 px; a 1085 px screen also gives 450 because the remainder is dropped.
        imgHeight =  SysUtils.getScreen_width() / 12 * 5;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.adapter_gamearea_item_feed;
    }

    @Override
    public boolean isForViewType(MixedFlowEntity item, int position) {
        return item.getMixed_item_type().equals(String.valueOf(GameAreaMainAdapter.GAMEAREA_TYPE_NEWFEED));
    }

    @Override
    public void convert(ViewHolder holder, MixedFlowEntity mixedFlowEntity, int position, Context context, MultiItemTypeAdapter gameMultiItemTypeAdapter) {
        TextView name = holder.getView(R.id.txt_user_name);
        name.setText(mixedFlowEntity.getNick_name());
        if (mixedFlowEntity.getUser_sex().equals("2")) {
            name.setTextColor(context.getResources().getColor(R.color.comment_name_f_color));
        } else {
            name.setTextColor(context.getResources().getColor(R.color.comment_name_m_color));
        }
        holder.setCircleImageDrawable(R.id.iv_user_avatar, mixedFlowEntity.getUser_pic());
        TextView userType = holder.getView(R.id.txt_user_type);
        String userMark = mixedFlowEntity.getMark_text();
        String markColor = mixedFlowEntity.getMark_color();
        // The badge shows only when both text and colour are present; otherwise it is hidden so a
        // recycled row drops an earlier badge.
        if (!StringUtils.isEmpty(userMark) && !StringUtils.isEmpty(markColor)) {
            userType.setVisibility(View.VISIBLE);
            // mutate gives this view its own drawable state, so the setColor below does not
            // recolour other views loaded from the same resource; markColor must be a format
            // Color.parseColor accepts, such as "#FF8800", or it throws.
            userType.setBackground(ContextCompat.getDrawable(context,R.drawable.user_mark_bg).mutate());
            userType.setText(userMark);
            GradientDrawable gd = (GradientDrawable) userType.getBackground();
            gd.setColor(Color.parseColor(markColor));
        } else {
            userType.setVisibility(View.GONE);
        }
        ImageView imageView = holder.getView(R.id.gamearea_feed_image);
        // Every feed image gets the same height, imgHeight, by editing the layout params the view
        // already holds; the cast requires the image's parent to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        lp.height = imgHeight;
        holder.setImageDrawable(R.id.gamearea_feed_image, mixedFlowEntity.getContent_pic());
        ImageView videoType = holder.getView(R.id.gamearea_feed_video);
        // Image type "2" shows the play overlay here and routes image taps to the video player
        // below; any other value hides the overlay.
        if (mixedFlowEntity.getImage_type().equals("2")) {
            videoType.setVisibility(View.VISIBLE);
        } else {
            videoType.setVisibility(View.GONE);
        }
        // Line breaks are turned into spaces before span conversion; both calls cast the context
        // to Activity, so the list must be hosted by an Activity.
        holder.setText(R.id.gamearea_feed_title, SpanUtils.convertLYGSpanable((Activity) context, stringToChat(mixedFlowEntity.getContent_title())));
        holder.setText(R.id.gamearea_feed_content, SpanUtils.convertLYGWebSpanableArea((Activity) context, stringToChat(mixedFlowEntity.getContent_text())));
        holder.setText(R.id.gamearea_feed_praise_txt, mixedFlowEntity.getLike_view());
        holder.setText(R.id.gamearea_feed_comment_txt, mixedFlowEntity.getComment_view());
        holder.setText(R.id.gamearea_feed_look_txt, mixedFlowEntity.getView_count());
        LinearLayout linearLayout = holder.getView(R.id.game_area_info_tag);
        // Rebuilds the tag strip for this row, or hides it when the row has no tag name.
        showUserMarkIcons(context, mixedFlowEntity.getTag_name(), linearLayout);
        holder.setOnClickListener(R.id.gamearea_feed_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YardMomentDetailActivity.class);
                intent.putExtra("yard_moment_id", mixedFlowEntity.getFeed_id());
                context.startActivity(intent);
                // The detail screen starts first; the read flag is then saved on an io thread, so
                // the title turns to the read colour only after that work replies on the main
                // thread.
                updataNewsRead(holder, mixedFlowEntity);
                CameAreaClubSelfActionUtils.getInstance().recordModule(context, ((GameMultiItemTypeAdapter) gameMultiItemTypeAdapter).getGameId(), "moment", mixedFlowEntity.getFeed_id());
            }
        });
        holder.setOnClickListener(R.id.gamearea_feed_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an image type of "2" the tap plays the video and does not mark the feed
                // read; for other items it behaves like the row click.
                if (mixedFlowEntity.getImage_type().equals("2")) {
                    setVideoOnClickListener(context, holder.getView(R.id.gamearea_feed_image), mixedFlowEntity.getContent_video());
                } else {
                    Intent intent = new Intent(context, YardMomentDetailActivity.class);
                    intent.putExtra("yard_moment_id", mixedFlowEntity.getFeed_id());
                    context.startActivity(intent);
                    updataNewsRead(holder, mixedFlowEntity);
                    CameAreaClubSelfActionUtils.getInstance().recordModule(context, ((GameMultiItemTypeAdapter) gameMultiItemTypeAdapter).getGameId(), "moment", mixedFlowEntity.getFeed_id());
                }

            }
        });
        // Runs on every bind because a recycled holder may show a different feed. The colour reply
        // comes back on the main thread after binding. If the holder was rebound meanwhile, the
        // stale reply is ignored.
        readNewsRead(holder, mixedFlowEntity);
    }

    /**
     * Reads one feed's read flag off the main thread: the cache map answers when it has the key,
     * otherwise GameAreaDao is queried and the answer cached for later binds.
     */
    private void readNewsRead(ViewHolder holder, MixedFlowEntity mixedFlowEntity) {
        String boundKey = getReadMapKey(mixedFlowEntity.getFeed_id(), mixedFlowEntity.getMixed_item_type());
        View titleView = holder.getView(R.id.gamearea_feed_title);
        // Tagging the title with this feed's key is what the onNext check below compares against.
        titleView.setTag(boundKey);
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observable) throws Exception {
                String mapKey = getReadMapKey(mixedFlowEntity.getFeed_id(), mixedFlowEntity.getMixed_item_type());
                boolean flag;

                if (readMap.containsKey(mapKey)) {
                    flag = readMap.get(mapKey) ? true : false;
                } else {
                    // A miss stores the database result, false included, so a later bind of an
                    // unread feed finds the key in the map and does not query again.
                    boolean isRead = GameAreaDao.queryFlowRead(gameId, mixedFlowEntity.getFeed_id(), mixedFlowEntity.getMixed_item_type());
                    flag = isRead ? true : false;
                    readMap.put(mapKey, isRead);
                }

                observable.onNext(flag);
                observable.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {
                        if (!boundKey.equals(titleView.getTag())) {
                            return;
                        }
                        // Both branches set a colour, so a recycled title does not keep the
                        // previous feed's colour once the reply lands.
                        if (value) {
                            holder.setTextColor(R.id.gamearea_feed_title, titleReadColor);
                        } else {
                            holder.setTextColor(R.id.gamearea_feed_title, titleUnReadColor);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Marks a feed read in both the map and GameAreaDao on an io thread, emitting true only when
     * it did the write.
     */
    private void updataNewsRead(ViewHolder holder, MixedFlowEntity mixedFlowEntity) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observable) throws Exception {
                String mapKey = getReadMapKey(mixedFlowEntity.getFeed_id(), mixedFlowEntity.getMixed_item_type());
                boolean flag;

                // An entry already true means the feed was marked before, so the database insert
                // is skipped and false is emitted, leaving the title alone; a missing or false
                // entry leads to the insert.
                if (readMap.containsKey(mapKey) && readMap.get(mapKey)) {
                    flag = false;
                } else {
                    readMap.put(mapKey, true);
                    GameAreaDao.insertFlowRead(gameId, mixedFlowEntity.getFeed_id(), mixedFlowEntity.getMixed_item_type());
                    flag = true;
                }

                observable.onNext(flag);
                observable.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {
                        // Only a fresh write recolours the title; a false reply leaves it as
                        // readNewsRead set it.
                        if (value) {
                            holder.setTextColor(R.id.gamearea_feed_title, titleReadColor);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Feed id and item type joined by an underscore, e.g. feed "77" of type "4" gives "77_4";
     * readNewsRead and updataNewsRead both build their keys here.
     */
    private String getReadMapKey(String feedId, String type) {
        return feedId + "_" + type;
    }

    private String stringToChat(String str) {
        // Input that StringUtils treats as empty yields an empty string; otherwise each newline
        // becomes a space, so "a\nb" becomes "a b".
        return StringUtils.isEmpty(str) ? "" : str.replace("\n", " ");
    }

    /**
     * A null strip is skipped; an empty tag hides the strip, otherwise a single bordered tag label
     * is built and replaces whatever the strip held, so a recycled row does not stack labels.
     */
    private void showUserMarkIcons(Context context, String tag_name, LinearLayout linearLayout) {
        if (linearLayout != null) {
            if (StringUtils.isEmpty(tag_name)) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                TextView markText = new TextView(context);
                markText.setBackground(context.getResources().getDrawable(R.drawable.game_area_mark_bg));
                markText.setText(tag_name);
                markText.setTextColor(tagColor);
                markText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                markText.setGravity(Gravity.CENTER);
                markText.setPadding(SysUtils.dip2px(context, 3), SysUtils.dip2px(context, 1), SysUtils.dip2px(context, 3), SysUtils.dip2px(context, 1));
                GradientDrawable gd = (GradientDrawable) markText.getBackground();
                gd.setStroke(2, tagColor);
                linearLayout.removeAllViews();
                linearLayout.addView(markText,params);
            }
        }
    }

    private void setImagesOnClickListener(Context context, String imageUrl) {
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imageUrl);
        Intent intent = new Intent(context, ShowSwitchBigImage.class);
        intent.putExtra("position", 0);
        intent.putExtra("messageurls", imageUrls);
        context.startActivity(intent);
    }

    /**
     * A blank video string leaves this method without effect. Otherwise it parses the string into
     * a PlayVideoEntity, starts VideoPlayerActivity, or YouTubePlayerActivity when the entity's
     * source says so, and logs a video action for this delegate's gameId.
     */
    private void setVideoOnClickListener(Context context, View view, String content_video) {
        PlayVideoEntity videoEntity;
        if (!StringUtils.isEmptyOrNull(content_video)) {
            videoEntity = WebViewUtils.getPlayVideoEntity(content_video);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            Bundle bundle = new Bundle();
            bundle.putInt("locationX", location[0]);
            bundle.putInt("locationY", location[1]);
            bundle.putInt("width", view.getWidth());
            bundle.putInt("height", view.getHeight());
            Intent intent = new Intent();
            intent.setClass(context, VideoPlayerActivity.class);
            // source "5" is played by the YouTube player
            if (videoEntity != null && !StringUtils.isEmptyOrNull(videoEntity.getSrc()) && videoEntity.getSrc().equals("5")) {
                intent.setClass(context, YouTubePlayerActivity.class);
            }
            intent.putExtra("video_entity", videoEntity);
            context.startActivity(intent);
            // The player still starts when parsing yields null; only the action log needs the
            // entity's id.
            if (videoEntity != null) {
                CameAreaClubSelfActionUtils.getInstance().recordModule(context, gameId, "video", videoEntity.id);
            }
        }

    }
}
