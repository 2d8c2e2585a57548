/*
 * Gives each game its own child page in a view pager and builds matching custom tab views, each
 * with the game's title and a red-dot marker. Callers supply the list through setGameList, which
 * selects the current tab, refreshes the pages and then rebuilds the tab views. addTablayoutView
 * expects the tab layout to hold a tab at every game index when it runs. Pages are cached by game
 * id in soft references. Red-dot state and the last seen mark are persisted through
 * GameAreaHandler. Per-game request times, together with each game's isSwitch flag, decide whether
 * a page may reload network data.
 */
package com.evmebex.android.gamearea.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.gamearea.entity.GameEntity;
import com.evmebex.android.gamearea.fragment.GameAreaChildFragment;
import com.evmebex.android.gamearea.service.GameAreaHandler;
import com.evmebex.android.widget.viewpages.SuperViewPager;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameAreaAdapter extends FragmentStatePagerAdapter {

    private List<GameEntity> gameList;
    private Context mContext;
    private LayoutInflater mInflater;
    private TabLayout tabLayout;
    private SuperViewPager viewPager;
    private int itemPadding;
    //是否更新的限制
    private static final long REQ_MAX_TIME_INTERVAL = 10 * 60 * 1000;
    //游戏主Item的缓存
    private Map<String, SoftReference<android.support.v4.app.Fragment>> mapFragment = new HashMap<>();
    //记录item更新数据的间隔
    private Map<String, Long> itemReqTime = new HashMap<>();
    /**
     * Title text sizes in pixels, read once here, for selected and unselected tabs.
     */
    private float gameSizeSelect, gameSizeUnSelect;

    public GameAreaAdapter(Context context, TabLayout tablayout, SuperViewPager viewpage, FragmentManager fm) {
        super(fm);
        this.mContext = context;
        this.tabLayout = tablayout;
        this.viewPager = viewpage;
        mInflater = LayoutInflater.from(context);
        Resources res = mContext.getResources();
        itemPadding = res.getDimensionPixelSize(R.dimen.lyg_padding_5);
        gameSizeSelect = res.getDimension(R.dimen.lyg_font_size_15sp);
        gameSizeUnSelect = res.getDimension(R.dimen.lyg_font_size_12sp);
    }

    public List<GameEntity> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameEntity> mList, int curTab) {

        //每次设置数据
        int oldCount = getCount();
        // Selects the requested tab among the old tabs before the list is swapped. This is skipped
        // when there were no pages or when the index lies beyond the old count, e.g. old count 3
        // and curTab 5.
        if (oldCount > 0 && curTab < oldCount) {
            TabLayout.Tab tab = tabLayout.getTabAt(curTab);
            tab.select();
        }
        // After the swap, the refresh rebuilds every page because getItemPosition returns
        // POSITION_NONE. The custom tab views are then rebuilt and curTab is selected again.
        this.gameList = mList;
        notifyDataSetChanged();
        addTablayoutView(curTab);
    }

    /**
     * Returns null when no list is set or when position is at or past the end of the list.
     */
    public GameEntity getItemInfo(int position) {
        if (gameList != null && position < gameList.size()) {
            return gameList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return gameList == null ? 0 : gameList.size();
    }

    /**
     * Looks up a cached page by game id, so a game reuses its fragment when the soft reference
     * still holds it and it is not attached. A newly created page replaces the map entry for that
     * id.
     */
    @Override
    public Fragment getItem(int position) {
        GameEntity info = gameList.get(position);
        String gameId = info.getGame_id();
        Fragment fragment = null;
        if (mapFragment.containsKey(gameId)) {
            SoftReference<android.support.v4.app.Fragment> sf = mapFragment.get(gameId);
            if (sf != null) {
                fragment = sf.get();
            }
            if (fragment != null && fragment.isAdded()) {
                fragment = null;
            }
        }
        // No entry, a cleared soft reference or a cached page still attached all create a fresh page.
        if (fragment == null) {
            fragment = GameAreaChildFragment.newInstance(info);
            mapFragment.put(gameId, new SoftReference<Fragment>(fragment));
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every object makes each notifyDataSetChanged remove and recreate all
        // pages, so a reordered or replaced list never keeps a page for the wrong game.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Gives each tab a freshly inflated custom view, replacing any earlier one, and fills it from
     * the game at the same index.
     */
    public void addTablayoutView(int curTab) {
        int itemCount = getCount();
        for (int i = 0; i < itemCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(getTabView());
            View tabView = tab.getCustomView();
            if (tabView != null) {
                GameViewHolder holder = (GameViewHolder) tabView.getTag();
                GameEntity info = gameList.get(i);
                String itemName = info.getGame_name();
                holder.gameId = info.getGame_id();
                holder.gameText.setText(itemName);
                setShowAreaRed(holder.hotIcon, holder.gameId, info.getGame_mark_key());
                // Selection happens after the tab already carries its view and holder, so the
                // selection styling methods can read the holder.
                if (i == curTab) {
                    tab.select();
                }
            }
        }
    }

    /**
     * Inflates one tab view with no parent and stores a GameViewHolder in its tag. The selection
     * and red-dot methods read that tag back and cast it, so tab custom views must come from here.
     */
    public View getTabView() {
        GameViewHolder holder = new GameViewHolder();
        View tabview = mInflater.inflate(R.layout.view_gamearea_top_item, null);
        holder.gameText = (TextView) tabview.findViewById(R.id.gamearea_item_name);
        holder.hotIcon = (TextView) tabview.findViewById(R.id.gamearea_item_icon);
        tabview.setTag(holder);
        return tabview;
    }

    private void setIndicator() {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            LinearLayout tabStripView = null;
            if (tabStrip != null) {
                tabStripView = (LinearLayout) tabStrip.get(tabLayout);
            }
            int count = tabStripView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = tabStripView.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                if (Build.VERSION.SDK_INT >= 17) {
                    params.setMarginStart(itemPadding);
                    params.setMarginEnd(itemPadding);
                } else {
                    params.leftMargin = itemPadding;
                    params.rightMargin = itemPadding;
                }
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the title as selected and enlarges it, using the pixel size read in the constructor;
     * onTabUnselected reverses both. Tabs without a custom view are ignored.
     */
    public void setTabSelected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            GameViewHolder holder = (GameViewHolder) tabView.getTag();
            holder.gameText.setSelected(true);
            holder.gameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameSizeSelect);
        }
    }

    public void onTabUnselected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            GameViewHolder holder = (GameViewHolder) tabView.getTag();
            holder.gameText.setSelected(false);
            holder.gameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameSizeUnSelect);
        }
    }

    /**
     * A non-empty mark that differs from the stored one, e.g. stored "a" and new "b", turns the
     * dot on and stores both values. An empty or unchanged mark just shows whatever red flag was
     * saved earlier.
     */
    private void setShowAreaRed(TextView hotIcon, String gameId, String newMark) {
        GameAreaHandler areaHandler = GameAreaHandler.getInstance();
        String oldMark = areaHandler.getGameAreaMark(gameId);
        if (!StringUtils.isEmpty(newMark) && !newMark.equals(oldMark)) {
            areaHandler.saveGameAreaRed(gameId, true);
            areaHandler.saveGameAreaMark(gameId, newMark);
            hotIcon.setVisibility(View.VISIBLE);
        } else {
            boolean isShowRed = areaHandler.getGameAreaRed(gameId);
            if (isShowRed) {
                hotIcon.setVisibility(View.VISIBLE);
            } else {
                hotIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the dot only while it is showing and persists false for that game. The dot then stays
     * hidden until setShowAreaRed sees a new mark.
     */
    public void setTabDissRed(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            GameViewHolder holder = (GameViewHolder) tabView.getTag();
            if (holder.hotIcon.getVisibility() == View.VISIBLE) {
                holder.hotIcon.setVisibility(View.GONE);
                GameAreaHandler.getInstance().saveGameAreaRed(holder.gameId, false);
            }
        }
    }

    /**
     * Lives in each tab view's tag; gameId lets setTabDissRed persist the dot state for the right
     * game.
     */
    class GameViewHolder {
        TextView gameText, hotIcon;
        String gameId;
    }

    /**
     * 获取是否显示被@标示
     *
     * @param gameId
     */
    public int getIsSwitch(String gameId) {
        // Returns 2 when no list is set or no game matches; otherwise the first entry with an
        // equal id wins. Each entry's game id must be non-null, because equals is called on it.
        int isSwitch = 2;
        if (gameList == null) {
            return isSwitch;
        }
        for (GameEntity entity : gameList) {
            if (entity.getGame_id().equals(gameId)) {
                isSwitch = entity.getIsSwitch();
                break;
            }
        }
        return isSwitch;
    }

    /**
     * 设置是否显示被@标示
     *
     * @param isSwitch
     */
    public void setIsSwitch(String gameId, int isSwitch) {
        // Changes only the first matching entry, in place. It does nothing when no list is set or
        // no id matches.
        if (gameList == null) {
            return;
        }
        for (GameEntity entity : gameList) {
            if (entity.getGame_id().equals(gameId)) {
                entity.setIsSwitch(isSwitch);
                break;
            }
        }
    }

    /**
     * A game that setLoadNetData never recorded may always load. Once recorded, it may load again
     * only if its isSwitch flag is 1 or more than 600000 ms have passed. Example: a game recorded
     * at time t and asked again at t plus 5 minutes with flag 2 gets false.
     */
    public boolean canLoadNetData(String gameId) {
        boolean isRequest = true;
        if (itemReqTime.containsKey(gameId)) {
            long oldTime = itemReqTime.get(gameId);
            long nowTime = System.currentTimeMillis();
            isRequest = ((getIsSwitch(gameId) == 1) || ((nowTime - oldTime) > REQ_MAX_TIME_INTERVAL)); //判断是否大于10分钟
        }
        return isRequest;
    }

    /**
     * Stamps the current time for the game, and canLoadNetData throttles later requests from that
     * moment.
     */
    public void setLoadNetData(String gameId) {
        itemReqTime.put(gameId, System.currentTimeMillis());
    }
}
