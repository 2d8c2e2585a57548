/*
 * Binds feed entries whose mixed type is "3" into a news row showing a title, picture, summary,
 * read count and an optional colored tag. Tapping the row records a "pgc" action, opens
 * NewsDetailActivity with the entity, and marks the item read. Read state lives in readMap, keyed
 * by item id and type, with GameAreaDao behind it. readNewsRead and updataNewsRead do their map
 * and database work on the io scheduler, then set the title color on the main thread. Colors and
 * gameId are set only by the two-argument constructor.
 */
package com.evmebex.android.gamearea.itemdelegate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.base.ItemViewDelegate;
import com.evmebex.android.base.MultiItemTypeAdapter;
import com.evmebex.android.base.ViewHolder;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.gamearea.adapter.GameMultiItemTypeAdapter;
import com.evmebex.android.gamearea.dao.GameAreaDao;
import com.evmebex.android.gamearea.entity.MixedFlowEntity;
import com.evmebex.android.news.activity.NewsDetailActivity;
import com.evmebex.android.utils.CameAreaClubSelfActionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class InfoItemDelagate implements ItemViewDelegate<MixedFlowEntity> {
    /**
     * Passed with the item id and type to both GameAreaDao calls, so stored read flags are looked
     * up and written per game.
     */
    protected String gameId;
    /**
     * Title color used once an item is known to be read; resolved from resources only in the
     * two-argument constructor.
     */
    protected int titleReadColor;
    protected int titleUnReadColor;
    /**
     * Touched from io-scheduler threads in readNewsRead and updataNewsRead, so a concurrent map
     * is used.
     */
    private Map<String,Boolean> readMap = new ConcurrentHashMap<>();

    /**
     * Leaves gameId null and both title colors at 0, so any color this instance applies would be
     * the int 0.
     */
    public InfoItemDelagate() {
    }

    public InfoItemDelagate(Context context,String gameId) {
        this.gameId = gameId;
        titleReadColor=context.getResources().getColor(R.color.lyg_font_color_20);
        titleUnReadColor=context.getResources().getColor(R.color.lyg_font_color_2);
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.game_area_item_information;
    }

    @Override
    public boolean isForViewType(MixedFlowEntity item, int position) {
        // Matches only entries whose type string equals "3"; a null type throws
        // NullPointerException here.
        return item.getMixed_item_type().equals("3");
    }

    @Override
    public void convert(final ViewHolder holder, final MixedFlowEntity mixedFlowEntity, int position, final Context context, final MultiItemTypeAdapter gameMultiItemTypeAdapter) {

        holder.setText(R.id.game_area_info_title, mixedFlowEntity.getContent_title());
        holder.setImageDrawable(R.id.game_area_info_pic,
                mixedFlowEntity.getContent_pic());

        holder.setText(R.id.game_area_info_summary,
                mixedFlowEntity.getContent_text());
        // The read count is the a_1343 string joined directly to getRead_view(), with no separator
        // added.
        holder.setText(
                R.id.game_area_info_read_num,
                context.getResources().getString(
                        R.string.a_1343)
                        + mixedFlowEntity.getRead_view());


        LinearLayout tagLayout = holder.getView(R.id.game_area_info_tag);
        showUserMarkIcons(context, mixedFlowEntity, tagLayout);
        holder.setOnClickListener(R.id.game_area_item_information_sub, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The adapter passed to convert must be a GameMultiItemTypeAdapter, or this cast
                // throws ClassCastException when the row is clicked.
                CameAreaClubSelfActionUtils.getInstance().recordModule(context,
                        ((GameMultiItemTypeAdapter)gameMultiItemTypeAdapter).getGameId(), "pgc",
                        mixedFlowEntity.getInformation_id());
                Intent detailIntent = new Intent(context,
                        NewsDetailActivity.class);
                detailIntent.putExtra("isFromGameArea", true);
                // Putting the whole entity into the Intent means MixedFlowEntity must be
                // Serializable or Parcelable for this overload to apply.
                detailIntent.putExtra("mixedFlowEntity", mixedFlowEntity);
                context.startActivity(detailIntent);
                // Runs after the detail screen is started, and asynchronously, so the title turns
                // to the read color only when the io work finishes.
                updataNewsRead(holder, mixedFlowEntity);
            }
        });
        // Runs on every bind, including rebinds of a recycled holder, so the title color is worked
        // out again for the new entity.
        readNewsRead(holder, mixedFlowEntity);
    }

    private void readNewsRead(final ViewHolder holder,final MixedFlowEntity mixedFlowEntity) {
        // The title view is tagged with the entity being bound. onNext compares this tag by
        // reference and drops the result if the holder has since been rebound, so a late io result
        // cannot color another row.
        holder.getView(R.id.game_area_info_title).setTag(R.id.game_area_info_title, mixedFlowEntity);
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observable) throws Exception {
                boolean isRead;
                String mapKey=getReadMapKey(mixedFlowEntity.getInformation_id(),mixedFlowEntity.getMixed_item_type());
                // On a cache hit the database is skipped. On a miss the DAO result is stored, so
                // later binds of the same item are answered from memory.
                if (readMap.containsKey(mapKey)){
                    isRead =readMap.get(mapKey);
                }else {
                    isRead = GameAreaDao.queryFlowRead(gameId, mixedFlowEntity.getInformation_id(), mixedFlowEntity.getMixed_item_type());
                    readMap.put(mapKey,isRead);
                }
                observable.onNext(isRead);
                observable.onComplete();
            }}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean isRead) {
                            if (holder.getView(R.id.game_area_info_title).getTag(R.id.game_area_info_title) != mixedFlowEntity) {
                                return;
                            }
                            if (isRead){
                                holder.setTextColor(R.id.game_area_info_title,titleReadColor);
                            }else {
                                holder.setTextColor(R.id.game_area_info_title,titleUnReadColor);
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

    private void updataNewsRead(final ViewHolder holder, final MixedFlowEntity mixedFlowEntity) {

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observable) throws Exception {
                // Starts false, so an item already cached as read emits false and onNext leaves
                // the color unchanged.
                boolean isRead =false;
                String mapKey=getReadMapKey(mixedFlowEntity.getInformation_id(),mixedFlowEntity.getMixed_item_type());
                // The write is skipped only when the key maps to true. A missing key or a cached
                // false both lead to a cache update and a DAO insert.
                if (readMap.containsKey(mapKey)&&readMap.get(mapKey)){
                }else {
                    isRead=true;
                    // The map is updated before the insert, so a bind that happens meanwhile
                    // already sees true without querying.
                    readMap.put(mapKey,true);
                    GameAreaDao.insertFlowRead(gameId,mixedFlowEntity.getInformation_id(), mixedFlowEntity.getMixed_item_type());
                }
                observable.onNext(isRead);
                observable.onComplete();
            }}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean isRead) {
                        if (isRead){
                            holder.setTextColor(R.id.game_area_info_title,titleReadColor);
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
     * Example: id "120" with type "3" gives key "120_3", so the same id under another type is
     * tracked separately.
     */
    private String getReadMapKey(String newsId, String type) {
                return newsId+"_"+type;
    }

    private void showUserMarkIcons(Context context, MixedFlowEntity entity, LinearLayout tagLayout) {
        // A null tagLayout means the row has no tag slot, and nothing is done.
        if (null != tagLayout) {
            // An empty tag hides the whole tag area instead of leaving an empty badge.
            if (StringUtils.isEmpty(entity.getContent_tag())) {
                tagLayout.setVisibility(View.GONE);
            } else {
                tagLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                TextView textView = new TextView(context);
                textView.setBackground(context.getResources().getDrawable(R.drawable.game_area_mark_bg));
                textView.setText(entity.getContent_tag());
                // parseColor throws IllegalArgumentException for an unparseable color string. The
                // same color is used for both the text and the border below.
                textView.setTextColor(Color.parseColor(entity.getContent_tag_color()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(SysUtils.dip2px(context, 3), SysUtils.dip2px(context, 1), SysUtils.dip2px(context, 3), SysUtils.dip2px(context, 1));
                // mutate gives this TextView its own drawable state, so setStroke does not change
                // other views that use game_area_mark_bg. The cast requires that drawable to be a
                // GradientDrawable.
                GradientDrawable gd = (GradientDrawable) textView.getBackground().mutate();
                gd.setStroke(2, Color.parseColor(entity.getContent_tag_color()));
                // Clearing before adding keeps exactly one tag view when a recycled row is bound
                // again.
                tagLayout.removeAllViews();
                tagLayout.addView(textView, params);
            }
        }
    }

}
