/*
 * Shows one game's area content inside a parent GameAreaFragment, loading the first page only once
 * the page is visible and its views exist, and supporting pull-to-refresh and paged loading
 * through presenter callbacks. Requests go out through mPresenter, and results come back through
 * the *BackSuc / *BackFail methods. Those callbacks update the content view, pageNum and
 * isReqLoading; isReqLoading makes refresh and load-more give way while a request is out. Per-game
 * isSwitch and "already loaded" flags live in the parent fragment's GameAreaAdapter, keyed by game
 * id. Saved state restores the current item and page instead of fetching again.
 */
package com.evmebex.android.gamearea.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.gamearea.adapter.GameAreaAdapter;
import com.evmebex.android.gamearea.contract.GameAreaChildContract;
import com.evmebex.android.gamearea.entity.GameAreaEntity;
import com.evmebex.android.gamearea.entity.GameEntity;
import com.evmebex.android.gamearea.presenter.GameAreaChildPresenter;
import com.evmebex.android.gamearea.view.GameAreaContentView;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.widget.material.MaterialRefreshLayout;
import com.evmebex.android.widget.material.MaterialRefreshListener;

import java.util.List;

public class GameAreaChildFragment extends BaseMvpFragment<GameAreaChildContract.View,GameAreaChildContract.Presenter> implements GameAreaChildContract.View {

    public static final String TAG = GameAreaChildFragment.class.getSimpleName();

    @BindView(R.id.bannal_botton_layout)
    LinearLayout bannalBomLayout;
    @BindView(R.id.gainianLayout)
    LinearLayout gainianLayout;
    @BindView(R.id.gameAreaContentView)
    GameAreaContentView gameAreaContentView;
    @BindView(R.id.game_empty_layout)
    LinearLayout emptyView;
    @BindView(R.id.game_empty_image)
    ImageView emptyImage;
    @BindView(R.id.game_empty_text)
    TextView emptyText;

    Unbinder unbinder;

    /**
     * Read from the arguments in onCreate; when null, the id and name getters return "".
     */
    private GameEntity gameInfo;

    /**
     * 在初始化findviews后，再执行轮播操作。
     */
    private boolean isInitViewDone;
    /**
     * 是否加载过数据。
     */
    private boolean isLoadDataDone;
    /**
     * 是否可见。
     */
    private boolean isVisibleToUser;
    /**
     * 是否正在刷新。
     */
    private boolean isRefreshing;
    /**
     * 是否正在加载数据中，防止滑动加载数据重复问题。
     */
    private boolean isReqLoading;
    
    /**
     * Next page to request. A value of 1 means the first page has not arrived, so getMoreData
     * refuses to page. Init or refresh success sets it to 2, and each more-page success adds one.
     * Example: after init it is 2, a load-more asks for page 2, and success makes it 3.
     */
    private int pageNum = 1;

    /**
     * Whether the refresh now in flight came from tapping the empty view; both refresh callbacks
     * show the empty state only in that case and then reset it.
     */
    private boolean isClickFailView = false;

    /**
     * An empty id makes reqInitData skip the request and show the empty state.
     */
    public String getGameId() {
        return gameInfo != null ? gameInfo.getGame_id() : "";
    }
    public String getGameName(){
        return gameInfo != null ? gameInfo.getGame_name() : "";
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public GameAreaChildContract.Presenter createPresenter() {
        return new GameAreaChildPresenter();
    }

    /**
     * The fragment must be created here: onCreate reads the "gameInfo" argument without checking
     * that arguments exist.
     */
    public static GameAreaChildFragment newInstance(GameEntity gameInfo){
        Bundle bundle = new Bundle();
        bundle.putParcelable("gameInfo", gameInfo);
        GameAreaChildFragment fragment = new GameAreaChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameInfo = getArguments().getParcelable("gameInfo");
        isReqLoading = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gamearea_child, container, false);
        // Kept so onDestroyView can release the bindings, which also sets the bound view fields
        // back to null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Set only after initViews, so loadData and setBannalShowHide ignore calls that arrive
        // before the views exist, such as an early setUserVisibleHint.
        isInitViewDone = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The saved item is reused only when an entity was saved and the saved game equals the
        // current one; otherwise the view is reset and the first page is fetched again.
        if (savedInstanceState != null) {
            GameAreaEntity gameAreaEntity = savedInstanceState.getParcelable("GameAreaEntity");
            GameEntity gameEntity = savedInstanceState.getParcelable("gameInfo");
            if(gameAreaEntity != null && gameInfo.equals(gameEntity)){
                pageNum = savedInstanceState.getInt("pageNum", 1);
                int position = savedInstanceState.getInt("position", 0);
                gameAreaContentView.refreshOneData(gameAreaEntity, false, position);
            }else {
                gameAreaContentView.notifyAdpater(true);
                loadData();
            }
        }else{
            gameAreaContentView.notifyAdpater(true);
            loadData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("gameInfo", gameInfo);
        GameAreaEntity gameAreaEntity = gameAreaContentView.getCurItemData();
        // Page and position are saved only together with an item, so a restore without an item
        // falls back to a fresh load.
        if(gameAreaEntity != null){
            int position = gameAreaContentView.getCurItemPosition();
            outState.putParcelable("GameAreaEntity", gameAreaEntity);
            outState.putInt("pageNum", pageNum);
            outState.putInt("position", position);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        /**
         * 在可见的时候初始化数据。
         */
        if (isVisibleToUser) {
            // loadData itself checks that the views are ready, so this may be a no-op on early
            // calls; onActivityCreated covers that case.
            loadData();
        }
        setBannalShowHide(isVisibleToUser);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String errMes) {

    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    /**
     * Hands this fragment, the banner container and the game id and name to the content view, then
     * installs the pull-to-refresh listener.
     */
    private void initViews() {
        gameAreaContentView.setParentAndInit(this, bannalBomLayout, getGameId(), getGameName());
        gameAreaContentView.setLygStyle(true);
        gameAreaContentView.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Guards against a second onRefresh before onfinish. The banner is paused while
                // the refresh runs and resumed when it finishes.
                if (!isRefreshing) {
                    isRefreshing = true;
                    setBannalShowHide(false);
                    reqRefreshData(getGameId(), false);
                }
            }

            @Override
            public void onfinish() {
                isRefreshing = false;
                setBannalShowHide(true);
            }
        });

        gainianLayout.setVisibility(View.VISIBLE);

    }

    @OnClick({ R.id.game_empty_layout})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.game_empty_layout:
                // Tapping the empty view shows gainianLayout again and refreshes with the click
                // flag, so a failure brings the empty view back.
                gainianLayout.setVisibility(View.VISIBLE);
                reqRefreshData(getGameId(), true);
                break;
            default:
                break;
        }
    }

    private void loadData(){
        // All three must hold: page visible, views initialised, and the parent adapter allowing a
        // network load for this game.
        if(isVisibleToUser && isInitViewDone && canLoadNetData()){
            reqInitData(getGameId(), getIsSwitch());
        }
    }

    public void reqInitData(String gameId, int isSwitch) {
        // With no network or no game id, no request is sent; the empty state and a toast are shown
        // instead.
        if (!SysUtils.isNetWorkConnected() || StringUtils.isEmpty(gameId)) {
            changeGameEmptyState(false);
            ToastUtil.show(getActivity(), getResources().getString(R.string.a_0210));
        } else {
            isReqLoading = true;
            mPresenter.reqInitData(gameId, isSwitch);
            setGameareaStatistics(gameId, pageNum);
        }
    }

    @Override
    public void initBackSuc(GameAreaEntity value) {
        if(value != null){
            gameAreaContentView.refreshOneData(value, false, 0);
            pageNum = 2;
            setLoadNetData();
            mPresenter.insertFirstData(value, getGameId());

            List<GameEntity> game_list = value.getGame_list();
            if(game_list != null && !game_list.isEmpty()){
                GameAreaFragment parentFragment = (GameAreaFragment)getParentFragment();
                parentFragment.checkGameTitle(game_list);
            }

        }else {
            changeGameEmptyState(false);
        }
        setIsSwitch(2);
        isReqLoading = false;
    }

    @Override
    public void initBackFail(String errMes) {
        changeGameEmptyState(false);
        ToastUtil.show(getString(R.string.a_1350));
        isReqLoading = false;
    }

    /**
     * 请求刷新数据。
     *
     * @param gameId
     */
    public void reqRefreshData(String gameId, boolean isClickFailView) {
        // Order matters. Views may already be unbound, so that is checked first. A request in
        // flight only stops the refresh animation. No network stops it, shows the empty state only
        // for a tap, and toasts.
        if (gameAreaContentView == null) {
            return;
        }
        if (isReqLoading) {
            gameAreaContentView.finishRefresh();
            return;
        }
        if (!SysUtils.isNetWorkConnected()) {
            gameAreaContentView.finishRefresh();
            if (isClickFailView) {
                changeGameEmptyState(false);
            }
            ToastUtil.show(getActivity(), getResources().getString(R.string.a_0210));
            return;
        }
        if (!StringUtils.isEmpty(gameId)) {
            // Resetting to 1 blocks load-more until the refresh succeeds and sets it back to 2.
            pageNum = 1;
        }
        isReqLoading = true;
        this.isClickFailView = isClickFailView;
        mPresenter.reqRefreshData(gameId, getIsSwitch());
    }

    @Override
    public void refreshBackSuc(GameAreaEntity value) {
        if(value != null){
            gameAreaContentView.refreshOneData(value, false,0);
            pageNum = 2;
            setLoadNetData();
            mPresenter.insertFirstData(value, getGameId());
        }else {
            if(isClickFailView){
                changeGameEmptyState(false);
            }
        }
        setIsSwitch(2);
        gameAreaContentView.finishRefresh();
        isReqLoading = false;
        isClickFailView = false;
    }

    @Override
    public void refreshBackFali(String errMes) {
        if(isClickFailView){
            changeGameEmptyState(false);
        }
        gameAreaContentView.finishRefresh();
        ToastUtil.show(getString(R.string.a_1350));
        isReqLoading = false;
        isClickFailView = false;
    }

    /**
     * @param isInit 是否是初始化数据。
     */
    public void changeGameEmptyState(boolean isInit){
        if(isInit){
            isLoadDataDone = true;
        }
        if(gameAreaContentView != null){
            boolean isHasContent = gameAreaContentView.hasContentItems();
            if(!isInit || isHasContent){
                gainianLayout.setVisibility(View.GONE);
                if(isHasContent){
                    emptyView.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyImage.setImageResource(R.drawable.img_empty);
                    emptyText.setText(R.string.a_0244);
                }
            }
        }
    }

    /*加载更多。*/
    public void getMoreData(String gameId, String last_time) {
        // Page 1 means the first page has not arrived, so paging ends at once with the same
        // arguments as the offline path.
        if(pageNum == 1){
            gameAreaContentView.loadMoreDataDone(null, true);
            return;
        }

        if (!SysUtils.isNetWorkConnected()) {
            gameAreaContentView.loadMoreDataDone(null, true);
            ToastUtil.show(getActivity(), getResources().getString(R.string.a_0210));
            return;
        }
        if(!isReqLoading){
            isReqLoading = true;
            mPresenter.reqMoreData(gameId, last_time, pageNum);
            setGameareaStatistics(gameId, pageNum);
        }
    }

    /**
     * 埋点。
     */
    private void setGameareaStatistics(String gameid, int page){
    }

    @Override
    public void moreBackSuc(GameAreaEntity value) {
        // The content view's own isNextData result for this page is passed as the second argument.
        gameAreaContentView.loadMoreDataDone(value, gameAreaContentView.isNextData(value));
        pageNum++;
        isReqLoading = false;
    }

    @Override
    public void moreBackFail(String errMes) {
        gameAreaContentView.loadMoreDataDone(null, true);
        ToastUtil.show(errMes);
        isReqLoading = false;
    }

    /**
     * Falls back to 2 when there is no parent adapter; the value is stored per game id in that
     * adapter.
     */
    public int getIsSwitch(){
        GameAreaAdapter adapter = getParentAdapter();
        return adapter == null ? 2 : adapter.getIsSwitch(getGameId());
    }

    public void setIsSwitch(int isSwitch){
        GameAreaAdapter adapter = getParentAdapter();
        if(adapter != null){
            adapter.setIsSwitch(getGameId(), isSwitch);
        }
    }

    /**
     * A load is allowed when there is no parent adapter or no content yet. With content, the
     * adapter's per-game flag decides; setLoadNetData sets that flag after a success.
     */
    public boolean canLoadNetData(){
        boolean canLoad = true;
        GameAreaAdapter gameAreaAdapter = getParentAdapter();
        if(gameAreaAdapter != null){
            boolean isHasContent = gameAreaContentView.hasContentItems();
            if(isHasContent){
                canLoad = gameAreaAdapter.canLoadNetData(getGameId());
            }
        }
        return canLoad;
    }

    public void setLoadNetData(){
        GameAreaAdapter adapter = getParentAdapter();
        if(adapter != null){
            adapter.setLoadNetData(getGameId());
        }
    }

    public GameAreaAdapter getParentAdapter(){
        // The cast requires this fragment to be a child of a GameAreaFragment.
        GameAreaFragment gameAreaFragment = (GameAreaFragment) getParentFragment();
        return gameAreaFragment.getGameAreaAdapter();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only the visible page restarts or stops its banner on resume and pause.
        if(isVisibleToUser){
            setBannalShowHide(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(isVisibleToUser){
            setBannalShowHide(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        setBannalShowHide(false);
        // Cleared so that loadData and banner calls wait for the next view creation and the next
        // data load.
        isInitViewDone = false;
        isLoadDataDone = false;
    }


    /**
     * 设置轮播是否关闭。isPlay ：true 播放，false不播放。
     */
    public void setBannalShowHide(boolean isPlay){
        // Needs views initialised, the data-loaded flag from changeGameEmptyState(true), and a
        // bound content view.
        if(isInitViewDone && isLoadDataDone && gameAreaContentView != null){
            gameAreaContentView.startBannerViewAutoPlay(isPlay);
        }
    }
}
