/*
 * Hosts the single-game home screen: a tab strip of games above a pager of per-game child pages,
 * with a background image that follows the selected tab. Titles are first loaded from the local
 * GameAreaDao on an IO thread; if none are stored, or that read fails, they are requested from the
 * network, and checkGameTitle reconciles the result with what the adapter already shows. A game
 * picked from the switch screen or sent by an EventBindGameid event is moved to the first tab by
 * setSelectGame. Tab changes save the chosen index through GameAreaHandler, so a later load can
 * reopen on the same tab, and record the visited game with GameAreaClubSelfAction.
 */
package com.evmebex.android.gamearea.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.clickaction.selfaction.GameAreaClubSelfAction;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.gamearea.EventBindGameid;
import com.evmebex.android.gamearea.activity.GameSwitchActivity;
import com.evmebex.android.gamearea.adapter.GameAreaAdapter;
import com.evmebex.android.gamearea.dao.GameAreaDao;
import com.evmebex.android.gamearea.entity.GameAreaEntity;
import com.evmebex.android.gamearea.entity.GameEntity;
import com.evmebex.android.gamearea.model.GameAreaModel;
import com.evmebex.android.gamearea.service.GameAreaHandler;
import com.evmebex.android.greendao.utils.GameIconUtils;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.main.activity.SearchActivity;
import com.evmebex.android.main.fragment.BaseMainFragment;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.rebindgames.entity.BindGameTagInfo;
import com.evmebex.android.reyard.model.YardDetailModel;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.viewpages.SuperViewPager;

import de.greenrobot.event.Subscribe;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 单游戏首页
 */
public class GameAreaFragment extends BaseMainFragment {
    public static final String TAG = GameAreaFragment.class.getSimpleName();
    private GameAreaAdapter gameAreaAdapter;
    private TabLayout tabLayout;// 游戏导航
    private SuperViewPager viewPager;
    private TextView searchBtn, switchBtn;
    private ImageView gameBgImage, emptyImage;// 背景，空图
    private TextView emptyText;// 错误文字
    private LinearLayout titleLayout, emptyLayout;
    /**
     * Index of the selected tab. It is restored from GameAreaHandler when cached titles load and
     * updated on every tab selection.
     */
    private int currentTab = 0;// 当前选中哪个TAB
    private FrameLayout defaultLayout;
    private Activity mActivity;

    public GameAreaAdapter getGameAreaAdapter() {
        return gameAreaAdapter;
    }

    /**
     * 游戏切换
     */
    public static final int GAME_AREA_SWITCH = 17;

    public static GameAreaFragment newInstance() {
        GameAreaFragment fragment = new GameAreaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", "main_game_area");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected int getFragmentResourceId() {
        return R.layout.fragment_game_area;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured before delegating to the base class, so it is already set if view setup runs
        // during that call; initViews passes it to the adapter.
        mActivity = getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // This runs before the asynchronous load started by initData has delivered its list, so it
        // records whatever game id the pager holds at this moment. getCurrentGameId returns an
        // empty string while the adapter has no items.
        setGameAreaClubSelfAction(getCurrentGameId());
    }

    @Override
    protected void initHeader(View view) {

    }

    @Override
    protected void initViews(View view) {
        defaultLayout = (FrameLayout) view.findViewById(R.id.default_layout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.game_empty_layout);
        // The empty layout doubles as a retry button, handled by the game_empty_layout case in
        // onClick.
        emptyLayout.setOnClickListener(this);

        emptyImage = (ImageView) view.findViewById(R.id.game_empty_image);
        emptyText = (TextView) view.findViewById(R.id.game_empty_text);
        gameBgImage = (ImageView) view.findViewById(R.id.game_theme_image);
        titleLayout = (LinearLayout) view.findViewById(R.id.title_game_container);

        searchBtn = (TextView) view.findViewById(R.id.area_search_layout);
        searchBtn.setOnClickListener(this);

        switchBtn = (TextView) view.findViewById(R.id.area_right_layout);
        switchBtn.setVisibility(View.GONE);
        switchBtn.setOnClickListener(this);

        tabLayout = (TabLayout) view.findViewById(R.id.gamearea_tab_layout);
        viewPager = (SuperViewPager) view.findViewById(R.id.gamearea_viewpager);
        gameAreaAdapter = new GameAreaAdapter(mActivity, tabLayout, viewPager, getChildFragmentManager());
        viewPager.setAdapter(gameAreaAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // Each callback returns early while the adapter is empty, so tab events fired while the
        // list is being replaced are ignored. Selection keeps the pager, background, saved tab and
        // home record in step with the chosen tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null || gameAreaAdapter.getCount() == 0) {
                    return;
                }
                int currentab = tab.getPosition();

                if (currentab < 0) {
                    return;
                }
                currentTab = currentab;
                gameAreaAdapter.setTabSelected(tab);
                gameAreaAdapter.setTabDissRed(tab);
                viewPager.setCurrentItem(currentTab);
                // Runs after the index check above, because getCurrentBg reads the adapter item at
                // this position.
                changeGameBg(getCurrentBg(currentab));
                GameAreaHandler.getInstance().saveGameSelectTab(currentTab);
                setGameAreaClubSelfAction(currentTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null || gameAreaAdapter.getCount() == 0) {
                    return;
                }
                gameAreaAdapter.onTabUnselected(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab == null || gameAreaAdapter.getCount() == 0) {
                    return;
                }
                gameAreaAdapter.setTabSelected(tab);
                gameAreaAdapter.setTabDissRed(tab);
            }
        });
    }

    /**
     * 游戏TAB和内容初始化
     */
    private void initData() {

        // The default (loading) layout stays visible until either the cached list is shown or the
        // network path hides it.
        defaultLayout.setVisibility(View.VISIBLE);
        Observable
                .create(new ObservableOnSubscribe<List<GameEntity>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<GameEntity>> observable) throws Exception {
                        List<GameEntity> list = GameAreaDao.queryGameAreaTitle();
                        observable.onNext(list);
                        observable.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GameEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<GameEntity> gameList) {
                        // With cached titles, the saved tab is reopened unless it no longer
                        // exists. For example, a saved index of 5 with 3 titles falls back to 0.
                        // An empty list goes to the network instead.
                        if (gameList != null && gameList.size() > 0) {
                            int size = gameList.size();
                            currentTab = GameAreaHandler.getInstance().getGameSelectTab();
                            if (currentTab >= size) {
                                currentTab = 0;
                            }
                            gameAreaAdapter.setGameList(gameList, currentTab);
                            titleLayout.setBackgroundColor(0);
                            defaultLayout.setVisibility(View.GONE);
                        } else {
                            reqGameAreaTitle();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed database read is treated like an empty cache, so the screen
                        // still tries the network.
                        reqGameAreaTitle();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.area_search_layout: {
                Intent searchIntent = new Intent();
                searchIntent.setClass(getActivity(), SearchActivity.class);
                searchIntent.putExtra("search_type", 0);
                startActivity(searchIntent);
                break;
            }
            case R.id.area_right_layout: {
                Intent intent = new Intent();
                intent.setClass(getActivity(), GameSwitchActivity.class);
                getActivity().startActivityForResult(intent, GAME_AREA_SWITCH);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_no_anim);
                break;
            }
            case R.id.game_empty_layout: {
                // Retry from the error state: the loading layout is shown again before the request
                // starts.
                defaultLayout.setVisibility(View.VISIBLE);
                reqGameAreaTitle();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 更改游戏背景
     */
    public void changeGameBg(String gameBgUrl) {

        ImageLoaderUtils.getInstance().loadPicture(gameBgUrl, gameBgImage, R.color.lyg_color_gray_6_new, R.color.lyg_color_gray_6_new);
    }

    /**
     * Prefers the icon-update URL GameIconUtils stores for the tab's game id and falls back to the
     * entity's own game_bg when that URL is empty. When the fragment has no activity, game_bg is
     * used directly. The index must be a valid adapter position.
     */
    private String getCurrentBg(int tabIndex) {
        String url;
        if (getActivity() != null) {
            if (!TextUtils.isEmpty(GameIconUtils.findGameIconCheckUpdateUrl(gameAreaAdapter.getItemInfo(tabIndex).getGame_id()))) {
                url = GameIconUtils.findGameIconCheckUpdateUrl(gameAreaAdapter.getItemInfo(tabIndex).getGame_id());

            } else {
                url = gameAreaAdapter.getItemInfo(tabIndex).getGame_bg();
            }

        } else {
            url = gameAreaAdapter.getItemInfo(tabIndex).getGame_bg();
        }
        return url;
    }


    /**
     * Switch results carry a BindGameTagInfo parcelable under "gameInfo", which is converted to a
     * GameEntity with only id and name set. The request is started through the host activity's
     * startActivityForResult, so this method sees the result only when that activity passes it on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GAME_AREA_SWITCH: {
                if (resultCode != Activity.RESULT_OK || data == null)
                    return;
                BindGameTagInfo tagInfo = data.getParcelableExtra("gameInfo");
                GameEntity gameInfo = new GameEntity();
                gameInfo.setGame_id(tagInfo.getGameId());
                gameInfo.setGame_name(tagInfo.getGameName());
                setSelectGame(gameInfo);
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEvent(EventBindGameid event) {
        if (null != event) {
            GameEntity gameInfo = new GameEntity();
            gameInfo.setGame_id(event.getGameid());
            gameInfo.setGame_name(event.getGameName());
            setSelectGame(gameInfo);
        }
    }

    /**
     * 设置到游戏切换页面选中的游戏
     */
    private void setSelectGame(GameEntity selectInfo) {
        int size = gameAreaAdapter.getCount();
        if (size > 0) {
            GameEntity info = gameAreaAdapter.getItemInfo(0);
            if (selectInfo.equals(info)) {
                if (viewPager.getCurrentItem() != 0) {
                    tabLayout.getTabAt(0).select();
                }
                return;
            }
        }
        List<GameEntity> gameList = new ArrayList<>();
        selectInfo.setIsSwitch(1);
        gameList.add(selectInfo);
        if (size > 0) {
            gameList.addAll(gameAreaAdapter.getGameList());
            boolean isRemove = false;
            // The loop walks backwards and stops before index 0, so the newly inserted selection
            // is never matched against itself. Each entry it visits is marked with isSwitch 2, and
            // only the first duplicate found from the end is removed.
            for (int i = gameList.size() - 1; i > 0; i--) {
                GameEntity info = gameList.get(i);
                info.setIsSwitch(2);
                if (selectInfo.equals(info)) {
                    gameList.remove(i);
                    isRemove = true;
                    break;
                }
            }
            if (!isRemove) {
                gameList.remove(gameList.size() - 1);
            }
        }
        gameAreaAdapter.setGameList(gameList, 0);
        titleLayout.setBackgroundColor(0);
    }

    /**
     * Merges a freshly fetched title list into the adapter. The target tab is the index of the
     * game currently shown in the pager, found by id. With no current game it is 0, and if the
     * game is absent it stays at the pager's current position. The adapter is replaced only when
     * the counts differ or a same-position pair fails equals or equalsKey. Otherwise only the tab
     * and background are synced. The list is written to GameAreaDao either way, and the return
     * value says whether the adapter was reset.
     */
    public boolean checkGameTitle(List<GameEntity> gameList) {
        int selectTab = 0;
        boolean isSaveData = false;
        String gameId = getCurrentGameId();
        if (StringUtils.isEmpty(gameId)) {
            selectTab = 0;
            isSaveData = true;
        } else {
            List<GameEntity> curList = gameAreaAdapter.getGameList();
            int count;
            if (curList == null) {
                count = 0;
            } else {
                count = curList.size();
            }
            if (count > 0) {
                selectTab = viewPager.getCurrentItem();
            }
            int size = gameList.size();
            if (count != size) {
                isSaveData = true;
                for (int i = 0; i < size; i++) {
                    GameEntity gameEntity = gameList.get(i);
                    if (gameEntity.getGame_id().equals(gameId)) {
                        selectTab = i;
                    }
                }
            } else {
                for (int i = 0; i < size; i++) {
                    GameEntity gameEntity = gameList.get(i);
                    GameEntity curGameEntity = curList.get(i);
                    // The isSaveData check stops comparing once one difference is found, but the
                    // loop keeps running so selectTab still finds the current game's index.
                    if (!isSaveData && (!gameEntity.equals(curGameEntity) || !gameEntity.equalsKey(curGameEntity))) {
                        isSaveData = true;
                    }
                    if (gameEntity.getGame_id().equals(gameId)) {
                        selectTab = i;
                    }
                }
            }
        }
        if (isSaveData) {
            gameAreaAdapter.setGameList(gameList, selectTab);
            titleLayout.setBackgroundColor(0);
        } else {
            int curTab = viewPager.getCurrentItem();
            if (curTab != selectTab) {
                tabLayout.getTabAt(selectTab).select();
            }
            changeGameBg(getCurrentBg(selectTab));
        }
        GameAreaDao.insertGameTitles(gameList);
        return isSaveData;
    }

    /**
     * Reads the game id from the child fragment at the pager's current position. Returns an empty
     * string before the views exist, while the adapter is empty, or when no child fragment is
     * returned.
     */
    public String getCurrentGameId() {
        String gameId = "";
        if (null == gameAreaAdapter || null == viewPager) {
            return gameId;
        }
        if (gameAreaAdapter.getCount() > 0) {
            int currentTab = viewPager.getCurrentItem();
            GameAreaChildFragment fragment = getCurFragment(currentTab);
            if (fragment != null) {
                gameId = fragment.getGameId();
            }
        }
        return gameId;
    }

    /**
     * 获得指定位置的Fragment
     */
    private GameAreaChildFragment getCurFragment(int currentTab) {
        // instantiateItem on a FragmentStatePagerAdapter returns the fragment already held for
        // that position or creates one, so the cast relies on every page being a
        // GameAreaChildFragment.
        FragmentStatePagerAdapter pagerAdapter = (FragmentStatePagerAdapter) viewPager.getAdapter();
        return (GameAreaChildFragment) pagerAdapter.instantiateItem(viewPager, currentTab);
    }

    /**
     * 请求游戏数据，网络未连接时，点击重新请求
     */
    public void reqGameAreaTitle() {
        reqGameAreaTitle1();
    }

    /**
     * 请求游戏数据方法1
     */
    public void reqGameAreaTitle1() {
        // Without a connection, the error state and a toast are shown and no request is made.
        if (!SysUtils.isNetWorkConnected()) {
            clickEmptyChange();
            ToastUtil.show(getActivity(), getResources().getString(R.string.a_0210));
            return;
        }
        LoadingObserver observer = new LoadingObserver<GameAreaEntity>(
                null,
                new LoadingObserver.ObserverOnNextListener<GameAreaEntity>() {
                    @Override
                    public void observerOnNext(GameAreaEntity value) {
                        if (value != null) {
                            List<GameEntity> game_list = value.getGame_list();
                            if (game_list != null && !game_list.isEmpty()) {
                                // The response's page content is stored against the first game in
                                // the list, and the adapter is told that game's data came from the
                                // network before the titles are merged.
                                GameEntity gameEntity = game_list.get(0);
                                String game_id = gameEntity.getGame_id();
                                GameAreaDao.insertGameContent(value, game_id);
                                gameAreaAdapter.setLoadNetData(game_id);
                                checkGameTitle(game_list);
                                emptyLayout.setVisibility(View.GONE);
                                defaultLayout.setVisibility(View.GONE);
                            } else {
                                clickEmptyChange();
                                ToastUtil.show(getString(R.string.a_1350));
                            }
                        } else {
                            clickEmptyChange();
                            ToastUtil.show(getString(R.string.a_1350));
                        }
                    }
                },
                new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        clickEmptyChange();
                        ToastUtil.show(getString(R.string.a_1350));
                    }
                });
        // All three outcomes (empty body, empty list, API error) end in the same tappable error
        // state with the same toast.
        GameAreaModel.getInstance().reqGameAreaData("", 2, "", 1, observer);
    }

    /**
     * Shows the load-failure image and text and gives the title bar a solid grey background.
     * Successful list updates reset that background to transparent with setBackgroundColor(0).
     */
    private void clickEmptyChange() {
        emptyLayout.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.GONE);
        emptyImage.setImageResource(R.drawable.icon_new_load_fail);
        emptyText.setText(R.string.a_0245);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.lyg_color_gray_6_new));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each time the screen stops, the YardDetailModel singleton is reset and GameAreaDao's old
        // flow-read records are cleared.
        YardDetailModel.setInstanceNull();
        GameAreaDao.clearOldFlowRead();
    }

    private void setGameAreaClubSelfAction(String gameid) {
        GameAreaClubSelfAction clubSelfAction = new GameAreaClubSelfAction(getContext());
        clubSelfAction.recordHome(gameid);
    }

    /**
     * Looks up the game at the given tab, so the position must be a valid adapter index.
     */
    private void setGameAreaClubSelfAction(int position) {
        GameAreaClubSelfAction clubSelfAction = new GameAreaClubSelfAction(getContext());
        String gameId = gameAreaAdapter.getItemInfo(position).getGame_id();
        clubSelfAction.recordHome(gameId);
    }


}
