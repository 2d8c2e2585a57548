/*
 * Shows the game area's banner carousel in a ViewPager and moves it on a timer. setData loads the
 * carousels into TopBannerAdapter, hides this header and its linked views when there are none, and
 * schedules auto-play only when more than one banner exists. Auto-play posts the player Runnable
 * every showTime ms; play moves one page and posts it again, while a page listener pauses on drag
 * and restarts when scrolling goes idle. A tap on the current page records it and then either
 * starts a download through UpdateService or hands the URL to WebViewUtils.filterUrl.
 */
package com.evmebex.android.gamearea.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evmebex.android.R;
import com.evmebex.android.common.entity.OpenNewWebEntity;
import com.evmebex.android.common.update.UpdateService;
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.gamearea.adapter.TopBannerAdapter;
import com.evmebex.android.gamearea.entity.BannerEntity;
import com.evmebex.android.gamearea.entity.GameAreaEntity;
import com.evmebex.android.gamearea.utils.CommonUtils;
import com.evmebex.android.gamearea.view.recyclerview.BaseHeaderView;
import com.evmebex.android.utils.CameAreaClubSelfActionUtils;
import com.evmebex.android.utils.WebViewUtils;
import com.evmebex.android.widget.CommonDialog;

import java.util.List;

public class TopBannerView extends BaseHeaderView implements TopBannerAdapter.PageViewClickListener {

    private static final String TAG = TopBannerView.class.getName();

    private int pagePadding;

    private int pageMargin;

    private ViewPager viewPager;

    private TopBannerAdapter adapter;

    /**
     * Latest confirmation dialog for a download; a still-showing one is dismissed before a new one
     * replaces it.
     */
    private CommonDialog dialog;

    // Auto-play interval in milliseconds
    private int showTime;

    public enum Direction {
        LEFT, RIGHT;
    }

    /**
     * Direction the timer moves pages; LEFT, the constructor default, goes to the next index and
     * RIGHT goes back one.
     */
    private Direction direction;

    public void setDirection(Direction d) {
        direction = d;
    }

    public TopBannerView(Context context) {
        this(context, null);
    }

    public TopBannerView(Context context, AttributeSet attrs) {
        // The base constructor runs initViews before this body and before field initializers such
        // as player, so showTime, direction and player are still unset then and initViews must not
        // start auto-play.
        super(context, attrs);
        showTime = 4000;
        direction = Direction.LEFT;
    }


    @Override
    protected void initViews() {
        // Runs from the BaseHeaderView constructor.
        View view = inflate(mContext, R.layout.game_area_top_banner_section, this);
        viewPager =  view.findViewById(R.id.viewPager);
        init();
    }

    private void init() {
        initViewPager();
        initTouch();
        initListener();
    }

    private void initViewPager() {
        pagePadding = getResources().getDimensionPixelSize(R.dimen.lyg_padding_27);
        pageMargin = getResources().getDimensionPixelSize(R.dimen.lyg_padding_10);
        // Page height keeps a 1.76:1 ratio to the width left after padding on both sides; e.g. a
        // 1080-px screen with 81-px padding gives 918 × 521 px, since 521.59 is truncated.
        int imgW = SysUtils.getScreen_width() - pagePadding * 2;
        int imgH = (int) (imgW / 1.76);
        ViewGroup.LayoutParams lmp = viewPager.getLayoutParams();
        lmp.height = imgH;
        viewPager.setPageTransformer(true, new ScalePagerTransformer());
        viewPager.setPageMargin(pageMargin);
        viewPager.setOffscreenPageLimit(3);
        CommonUtils.controlViewPagerSpeed(getContext(), viewPager, 300);
        adapter = new TopBannerAdapter(mContext, viewPager);
        viewPager.setAdapter(adapter);
        adapter.setOnPageViewClickListenner(this);
    }

    public void setData(GameAreaEntity gameAreaEntity) {
        // Any missing piece hides the pager, the parent and line views and the bottom layout, and
        // returns before stop, so a pending auto-advance is left as it was.
        if (gameAreaEntity == null || gameAreaEntity.getCarousels() == null || gameAreaEntity.getCarousels().isEmpty() || adapter == null) {
            viewPager.setVisibility(View.GONE);
            setIsShowParentView(View.GONE);
            bannalBomLayout.setVisibility(View.GONE);
            return;
        }
        // Cancels any pending auto-advance so the timer cannot move pages while the data is
        // replaced.
        stop();
        // lastTab only marks a reload and never restores a position; it stays -1 when the adapter
        // was empty before.
        int lastTab = -1;
        int lastSize = adapter.getItemCount();
        if (lastSize > 0) { //不是第一次加载数据
            lastTab = viewPager.getCurrentItem();
        }
        adapter.setDatas(gameAreaEntity.getCarousels());
        int size = adapter.getItemCount();
        if (size > 0) {
            setIsShowParentView(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            bannalBomLayout.setVisibility(View.VISIBLE);
            if (lastTab > -1 && lastSize > 0) {
                // On a reload with several banners the pager keeps its index, unless the previous
                // load had one banner, in which case it jumps to size * 1000 as on a first load.
                if (size > 1) {
                    //如果上次加载数据的时候 轮播 只有一张。
                    if (lastSize == 1) {
                        viewPager.setCurrentItem(size * 1000);
                    }
                    start();
                } else {
                    viewPager.setCurrentItem(0);
                }
            } else {
                if (size > 1) {
                    // Starts at a multiple of size far from index 0, e.g. 3 banners give 3000,
                    // then schedules auto-play; a single banner stays at 0 with no timer.
                    viewPager.setCurrentItem(size * 1000);
                    start();
                } else {
                    viewPager.setCurrentItem(0);
                }
            }
        } else {
            viewPager.setVisibility(View.GONE);
            setIsShowParentView(View.GONE);
            bannalBomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyHeaderView(GameAreaEntity mGameAreaEntity) {
        setData(mGameAreaEntity);
    }

    private void initTouch() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes each touch that reaches this header to the pager, so swipes there still
                // move pages.
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    @Override
    public void onPageViewClickListenner(BannerEntity data) {
        // Acts only when the tapped banner has the same pic_id as the banner at the pager's
        // current index; taps reported for any other page do nothing.
        int currentTab = viewPager.getCurrentItem();
        BannerEntity bannerEntity = adapter.getDataItem(currentTab);
        if (bannerEntity != null && data != null && data.getPic_id().equals(bannerEntity.getPic_id())) {
            //非缓存，直接当前正在滑动的对象
            CameAreaClubSelfActionUtils.getInstance().recordBanner(mContext, gameId, data.getPic_id());
            String url = data.getWeb_url();
            // Only an OPEN link whose entity has type "1" downloads a file; other types and other
            // actions go to filterUrl, and an OPEN link with a null entity does nothing.
            if (WebViewUtils.getWebViewAction(url) == AppConstants.WEBVIEW_ACTION.OPEN) {
                final OpenNewWebEntity openNewWebEntity = WebViewUtils.getOpenEntity(url);
                if (openNewWebEntity != null) {
                    if (!StringUtils.isEmptyOrNull(openNewWebEntity.getType()) && openNewWebEntity.getType().equalsIgnoreCase("1")) {
                        // Connected on a network type other than 1: ask first, and only the right
                        // button downloads; on type 1 or with no connection the download starts at
                        // once.
                        if (SysUtils.isNetWorkConnected()) {
                            if (SysUtils.getNetworkType() != 1) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                                dialog = new CommonDialog.Builder(getContext())
                                        .setContent(getResources().getString(R.string.a_1517))
                                        .setTitle(getResources().getString(R.string.a_0112))
                                        .setLeftButtonInterface(getResources().getString(R.string.a_1516), new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setRightButtonInterface(getResources().getString(R.string.a_1515), new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                startDownload(openNewWebEntity);
                                            }
                                        }).show();
                            } else {
                                startDownload(openNewWebEntity);
                            }
                        } else {
                            startDownload(openNewWebEntity);
                        }
                    } else {
                        goToRegisterBindGameUI(data.getWeb_url());
                    }
                }
            } else {
                goToRegisterBindGameUI(data.getWeb_url());
            }
        }
    }

    private void startDownload(OpenNewWebEntity openNewWebEntity) {
        Intent intent = new Intent(getContext(), UpdateService.class);
        // Hands the entity's URL under "filepath" and its MD5 under "md5" to UpdateService.
        intent.putExtra("filepath", openNewWebEntity.getUrl());
        intent.putExtra("md5", openNewWebEntity.getMd5());
        getContext().startService(intent);
    }

    public void goToRegisterBindGameUI(String url) {
        WebViewUtils.filterUrl(getContext(), url);
    }

    public int getBannerCount() {
        int size = 0;
        if (adapter != null) {
            size = adapter.getItemCount();
        }
        return size;
    }

    private void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Dragging pauses the timer; idle, after a swipe or a timed page change, restarts
                // the full showTime delay, and settling changes nothing.
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    start();
                } else if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                    stop();
                }
            }
        });
    }

    public void start() {
        // Removing first keeps at most one player callback queued, so repeated calls restart the
        // delay instead of stacking moves.
        stop();
        postDelayed(player, showTime);
    }

    public void stop() {
        removeCallbacks(player);
    }

    public void previous() {
        if (direction == Direction.RIGHT) {
            play(Direction.LEFT);
        } else if (direction == Direction.LEFT) {
            play(Direction.RIGHT);
        }
    }

    public void next() {
        play(direction);
    }

    private Runnable player = new Runnable() {

        @Override
        public void run() {
            play(direction);
        }
    };


    /**
     * Calls start even without an adapter, so the loop ends only through stop; e.g. with count 5,
     * LEFT from index 4 goes to 0 and RIGHT from 0 goes to 4.
     */
    private synchronized void play(Direction direction) {
        if (adapter != null) {
            int count = adapter.getCount();
            int currentItem = viewPager.getCurrentItem();
            switch (direction) {
                case LEFT:
                    // Uses the adapter's getCount(), not getItemCount(); the last valid index is
                    // count - 1, and moving past it wraps to 0.
                    currentItem = ++currentItem >= count ? 0 : currentItem;
                    break;
                case RIGHT:
                    // Moving below 0 wraps to count - 1.
                    currentItem = --currentItem < 0 ? count - 1 : currentItem;
                    break;
            }
            viewPager.setCurrentItem(currentItem);
        }
        start();
    }

    public List<BannerEntity> getBannerDatas() {
        return adapter.getDataList();
    }

    public void isPlayOrStop(boolean isPlay) {
        // With one banner or none it neither starts nor stops, so a single banner never begins
        // auto-play here.
        if (adapter != null && adapter.getItemCount() > 1) {
            if (isPlay) {
                start();
            } else {
                stop();
            }

        }
    }
}
