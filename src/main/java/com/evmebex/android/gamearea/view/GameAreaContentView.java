/*
 * Pull-to-refresh container for one game area, showing three header sections (top banner, paged
 * grid menu, recommended users) above a paged mixed-content list. setParentAndInit must be called
 * first: it stores the owning fragment, game id and name, then builds an adapter chain in which a
 * LoadMoreWrapper wraps a HeaderAndFooterWrapper around GameAreaMainAdapter. notifyAdpater reads
 * stored content through GameAreaDao off the main thread and applies it via refreshOneData.
 * Further pages are requested from the fragment with last_time and come back through
 * loadMoreDataDone. isLoadMoreing and isLoadNetDone allow only one pending request and stop
 * requests once the data runs out.
 */
package com.evmebex.android.gamearea.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evmebex.android.R;
import com.evmebex.android.gamearea.adapter.GameAreaMainAdapter;
import com.evmebex.android.gamearea.adapter.HeaderAndFooterWrapper;
import com.evmebex.android.gamearea.adapter.LoadMoreWrapper;
import com.evmebex.android.gamearea.dao.GameAreaDao;
import com.evmebex.android.gamearea.entity.GameAreaEntity;
import com.evmebex.android.gamearea.entity.MixedFlowEntity;
import com.evmebex.android.gamearea.fragment.GameAreaChildFragment;
import com.evmebex.android.gamearea.view.recyclerview.listrecyview.RecylerHorizontalListview;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.material.MaterialRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GameAreaContentView extends MaterialRefreshLayout {

    protected Context mContext;
    private TopBannerView bannerTopView;
    private FlyGridMenu bannerMiddle;
    private RecyclerView mRecyclerView;
    private RecylerHorizontalListview recmUserListView;
    private LinearLayoutManager layoutManager;
    private String gameId;
    private String gameName;
    private LinearLayout bannalBomLayout;
    private GameAreaChildFragment gameAreaItemFragment;
    private GameAreaMainAdapter gameAreaMainAdapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Paging value passed to the fragment's getMoreData; it is replaced by setGameAreaLastTime
     * from each non-null entity and stays empty until then.
     */
    private String last_time = "";
    /**
     * True from loadMoreData until loadMoreDataDone, so a second trigger while a page is pending
     * is ignored.
     */
    private boolean isLoadMoreing = false;
    /**
     * Set by loadMoreDataDone when a page holds too few items, and cleared by finishRefresh and
     * initViews.
     */
    private boolean isLoadNetDone = false;//上拉加载是否已全部加载完毕

    public GameAreaContentView(Context context) {
        this(context, null);
    }

    public GameAreaContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameAreaContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    /**
     * Must run before the other public methods: initViews uses the stored fields, and
     * refreshOneData and loadMoreDataDone dereference the adapters and fragment it sets up.
     */
    public void setParentAndInit(GameAreaChildFragment gameAreaItemFragment,LinearLayout bannalBomLayout,String gameId,String gameName){
        this.gameAreaItemFragment = gameAreaItemFragment;
        this.bannalBomLayout = bannalBomLayout;
        this.gameId = gameId;
        this.gameName = gameName;
        initViews();
    }

    protected void initViews() {
        isLoadNetDone = false;
        View rootView = View.inflate(mContext, R.layout.game_area_content,this);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.game_area_recycler_view);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        gameAreaMainAdapter = new GameAreaMainAdapter(mContext,gameId,gameName);

        // initHeadView must come before initLoadMoreData, which wraps mHeaderAndFooterWrapper; the
        // outermost wrapper is the adapter the RecyclerView is given.
        initHeadView();
        initLoadMoreData();
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused only during a fling and resumed once the list is idle or
                // being dragged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://滑动停止
                        ImageLoaderUtils.getInstance().resume(mContext);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://手指拖动滑动
                        ImageLoaderUtils.getInstance().resume(mContext);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://惯性滑动
                        ImageLoaderUtils.getInstance().pause(mContext);
                        break;
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A page load is triggered when the second-to-last item becomes the last visible
                // one while moving toward the end. For example, with 12 items it fires when
                // position 10 comes into view. loadMoreData itself blocks repeats.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int scrollState = recyclerView.getScrollState();
                //dy > 0 上滑,dy < 0 向下滑
                if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 2 && dy > 0) {
                    loadMoreData();
                }
                // Recorded on each onScrolled callback for getCurItemPosition.
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            }
        });
    }

    public void initHeadView(){
        // Headers appear in the order of the addHeaderView calls: top banner, grid menu, then
        // recommended users. Each section gets its inflated parent view, its divider views where
        // it has them, and the game id.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(gameAreaMainAdapter);

        View bannerBigView = View.inflate(mContext, R.layout.game_area_banner_top, null);
        bannerTopView = (TopBannerView)bannerBigView.findViewById(R.id.bannerTop);
        bannerTopView.setBannalBomLayout(bannalBomLayout);
        bannerTopView.setParentView(bannerBigView);
        bannerTopView.setGameId(gameId);
        mHeaderAndFooterWrapper.addHeaderView(bannerBigView);

        View gridBigView = View.inflate(mContext, R.layout.game_area_grid_menu_section, null);
        bannerMiddle = (FlyGridMenu)gridBigView.findViewById(R.id.game_area_grid_menu);
        View gridLineView1 = gridBigView.findViewById(R.id.game_area_grid_view1);
        bannerMiddle.setLineView1(gridLineView1);
        View gridLineView2 = gridBigView.findViewById(R.id.game_area_grid_view2);
        bannerMiddle.setLineView2(gridLineView2);
        bannerMiddle.setParentView(gridBigView);
        bannerMiddle.setGameId(gameId);
        mHeaderAndFooterWrapper.addHeaderView(gridBigView);

        View recmUserSectionView = View.inflate(mContext, R.layout.game_area_recomm_users_section, null);
        recmUserListView = (RecylerHorizontalListview)recmUserSectionView.findViewById(R.id.recomm_users);
        View recylerLineView1 = recmUserSectionView.findViewById(R.id.recomm_users_view1);
        recmUserListView.setLineView1(recylerLineView1);
        View recylerLineView2 = recmUserSectionView.findViewById(R.id.recomm_users_view2);
        recmUserListView.setLineView2(recylerLineView2);
        recmUserListView.setParentView(recmUserSectionView);
        recmUserListView.setGameId(gameId);
        mHeaderAndFooterWrapper.addHeaderView(recmUserSectionView);
    }

    /**
     * Runs the DAO query on an IO thread and hands the result to refreshOneData on the main
     * thread, scrolling to position 0.
     */
    public void notifyAdpater(final boolean isInit){
        Observable.create(new ObservableOnSubscribe<GameAreaEntity>() {
            @Override
            public void subscribe(ObservableEmitter<GameAreaEntity> observable) throws Exception {
                GameAreaEntity gameAreaEntity = GameAreaDao.queryGameAreaContent(gameId);
                observable.onNext(gameAreaEntity);
                observable.onComplete();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<GameAreaEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GameAreaEntity entity) {
                refreshOneData(entity,isInit,0);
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
     * 用新数据刷新头部和列表，并滚动到指定位置
     * @param entity
     */
    public void refreshOneData(GameAreaEntity entity,boolean isInit,int position){
        // entity must be non-null, since getMixed_items is called on it. The list is cleared
        // before the headers are refreshed and new items set, and the change is notified on
        // mLoadMoreWrapper, the adapter the RecyclerView holds. last_time is taken from this
        // entity, so the next page request continues from it.
        gameAreaMainAdapter.clearData();
        refreshBanner(entity);
        gameAreaMainAdapter.setData(entity.getMixed_items());
        mLoadMoreWrapper.notifyDataSetChanged();
        gameAreaItemFragment.changeGameEmptyState(isInit);
        setGameAreaLastTime(entity);
        mRecyclerView.scrollToPosition(position);
    }

    /**
     * 刷新分区顶部三个banner
     * @param gameAreaEntity
     */
    private void refreshBanner(GameAreaEntity gameAreaEntity){
        if(mHeaderAndFooterWrapper != null){
            mHeaderAndFooterWrapper.reflashHeaderView(gameAreaEntity);
        }
    }

    /**
     * Besides ending the refresh, this re-enables paging by clearing isLoadNetDone and sets the
     * footer load type back to 0.
     */
    @Override
    public void finishRefresh() {
        super.finishRefresh();
        isLoadNetDone = false;
        if(mLoadMoreWrapper != null){
            mLoadMoreWrapper.setMoreLoadType(0);
        }
    }

    private void initLoadMoreData() {
        // Wraps the header wrapper, so the load-more footer comes after both headers and items.
        // Both this listener and the scroll listener lead to loadMoreData.
        mLoadMoreWrapper = new LoadMoreWrapper(mHeaderAndFooterWrapper);
        mLoadMoreWrapper.setLoadMoreView(R.layout.default_loading);

        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });
    }

    private void loadMoreData() {
        // Proceeds only when no request is pending, data is not exhausted, and the wrapper and
        // fragment exist; footer type 1 marks the pending request.
        if (!isLoadMoreing && !isLoadNetDone && mLoadMoreWrapper!=null && gameAreaItemFragment != null) {
            isLoadMoreing = true;
            mLoadMoreWrapper.setMoreLoadType(1);
            gameAreaItemFragment.getMoreData(gameId,getGameAreaLastTime());
        }
    }

    /**
     * A null entity appends nothing but still ends the pending request. When isNextData is false,
     * the footer switches to type 2 and isLoadNetDone blocks further loads until finishRefresh;
     * otherwise the footer returns to type 0.
     */
    public void loadMoreDataDone(GameAreaEntity gameAreaEntity,boolean isNextData) {
        if (gameAreaEntity!=null){
            gameAreaMainAdapter.addDatas(gameAreaEntity.getMixed_items());
            mLoadMoreWrapper.notifyDataSetChanged();
        }
        int moreType = 0;
        if (!isNextData) {
            moreType = 2;
            isLoadNetDone = true;
        }
        mLoadMoreWrapper.setMoreLoadType(moreType);
        isLoadMoreing = false;
    }

    public boolean isNextData(GameAreaEntity gameAreaEntity){
        if(gameAreaEntity == null){
            return false;
        }
        return isNextData(gameAreaEntity.getMixed_items());
    }
    /**
     * A page counts as having more after it only when it holds at least five items: 5 items give
     * true, while 4 or a null list give false.
     */
    public boolean isNextData(List<MixedFlowEntity> mixed_item){
        return mixed_item != null  && mixed_item.size() >= 5;
    }

    /**
     * 判断全部Item中只要有不为空的就返回true代表有内容
     * @return
     */
    public boolean hasContentItems(){
        // True when any one of the four sources holds at least one item; a null source counts as
        // empty.
        if((gameAreaMainAdapter != null && gameAreaMainAdapter.getItemCount() > 0) ||
           (bannerTopView != null && bannerTopView.getBannerCount() > 0) ||
           (bannerMiddle != null && bannerMiddle.getMenuCount() > 0) ||
           (recmUserListView != null && recmUserListView.getRecommendedCount() > 0)){
            return true;
        }else{
            return false;
        }
    }

    public void startBannerViewAutoPlay(boolean isPlay){
        if(bannerTopView != null){
            bannerTopView.isPlayOrStop(isPlay);
        }
    }

    /**
     * A null entity leaves the previous value in place.
     */
    public void setGameAreaLastTime(GameAreaEntity gameAreaHomeEntity) {
        if(gameAreaHomeEntity != null){
            this.last_time = gameAreaHomeEntity.getLast_time();
        }
    }

    public String getGameAreaLastTime() {
        return last_time;
    }

    /**
     * Returns null when every source is empty. Otherwise it builds a new entity from the lists the
     * views currently return, so the menu entry is the same list FlyGridMenu holds.
     */
    public GameAreaEntity getCurItemData(){
        GameAreaEntity gameAreaEntity = null;
        if(!hasContentItems()){
            return null;
        }else{
            gameAreaEntity = new GameAreaEntity();
            if(bannerTopView != null){
                gameAreaEntity.setCarousel(bannerTopView.getBannerDatas());
            }
            if(bannerMiddle != null){
                gameAreaEntity.setMenu(bannerMiddle.getMenuDatas());
            }
            if(recmUserListView != null){
                gameAreaEntity.setRec_user(recmUserListView.getRecommendedDatas());
            }
            if(gameAreaMainAdapter != null){
                gameAreaEntity.setMixed_item(gameAreaMainAdapter.getDatas());
            }
            return gameAreaEntity;
        }
    }

    /**
     * Stays 0 until the first onScrolled callback updates it from the layout manager.
     */
    private int firstVisibleItemPosition = 0;
    public int getCurItemPosition(){
        return firstVisibleItemPosition;
    }
}
