/*
 * Shows one tab of a yard detail screen as a paged, pull-up-to-load list of YardItemBean feeds.
 * Data comes through a presenter, and the screen switches between four panels: first-loading,
 * list, empty and error. On the first load it asks for cached items when nothing is held yet, then
 * for page 1. Each successful page fills or extends mItemList, caches page 1, advances mPage and
 * stores mTimestamp for the next request. refreshData and goToTopAndRefresh restart at page 1 with
 * an empty timestamp, guarded by isRefreshing. The scroll position is reported to the host to show
 * or hide its go-to-top button, so the host must be a YardDetailActivity.
 */
package com.evmebex.android.reyard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.evmebex.android.clickaction.selfaction.YardSelfAction;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.mvpbase.BaseLazyMvpFragment;
import com.evmebex.android.reyard.activity.YardDetailActivity;
import com.evmebex.android.reyard.adapter.YardRecommendsAdapter;
import com.evmebex.android.reyard.bean.YardBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.contract.YardDetailItemContract;
import com.evmebex.android.reyard.presenter.YardDetailItemPresenter;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.refreshlayout.XRefreshLayout;

import java.util.ArrayList;

public class YardDetailItemFragment extends BaseLazyMvpFragment<YardDetailItemContract.View, YardDetailItemContract.Presenter> implements YardDetailItemContract.View {
    /**
     * Argument keys; newInstance writes the yard id and tab type under KEY_YARD_ID and KEY_TYPE,
     * and onCreate reads them back.
     */
    public static final String KEY_YARD_ID = "yardId";
    public static final String KEY_TYPE = "type";
    public static final String KEY_PAGE = "page";
    public static final String KEY_YARD_ITEM_LIST = "yardItemList";

    public static final String TAG = YardDetailItemFragment.class.getSimpleName();

    @BindView(R.id.yard_detail_no_feed_go_publish_TV)
    TextView yardDetailNoFeedGoPublishTV;
    @BindView(R.id.yard_detail_no_feed_LL)
    LinearLayout yardDetailNoFeedLL;
    @BindView(R.id.yard_detail_no_feed_IV)
    ImageView yardDetailNoFeedIV;
    @BindView(R.id.yard_detail_no_feed_TV)
    TextView yardDetailNoFeedTV;
    @BindView(R.id.yard_detail_error_LL)
    LinearLayout yardDetailErrorLL;
    @BindView(R.id.yard_detail_item_refresh_Layout)
    XRefreshLayout yardDetailItemRefreshLayout;
    @BindView(R.id.yard_detail_first_loading_LL)
    LinearLayout yardDetailFirstLoadingLL;
    @BindView(R.id.yard_detail_item_RV)
    RecyclerView yardDetailItemRV;
    /**
     * Set in onCreateView and released in onDestroyView, which clears every bound view field.
     */
    Unbinder unbinder;
    //判断是否正在刷新
    boolean isRefreshing = false;
    //获取电竞圈详情列表回来的时间戳,用于分页
    private String mTimestamp;
    private YardRecommendsAdapter mAdapter;
    private String mYardId;
    //标签
    private int mType;
    //最新回复TAB
    public static final int TYPE_NEW_REPLY = 1;
    //最新发布TAB
    public static final int TYPE_NEW_PUBLISH = 2;
    //热门精选
    public static final int TYPE_HOT = 3;
    //当前页
    private int mPage;
    /**
     * List behind the adapter. It is replaced by the cache result or the page-1 result, extended
     * by later pages, and handed to the adapter through setData after each change.
     */
    private ArrayList<YardItemBean> mItemList;
    private LinearLayoutManager layoutManager;
    /**
     * Last first-visible position seen while scrolling; 5 or more means the go-to-top button is
     * shown, here and in initGoToTopBn.
     */
    private int mFirstVisibleItemPosition;

    /**
     * Puts the yard id and tab type (TYPE_NEW_REPLY, TYPE_NEW_PUBLISH or TYPE_HOT) into the
     * arguments, so they are kept when the fragment is re-created.
     */
    public static YardDetailItemFragment newInstance(String yardId, int type) {

        YardDetailItemFragment fragment = new YardDetailItemFragment();

        Bundle args = new Bundle();
        args.putString(KEY_YARD_ID, yardId);
        args.putInt(KEY_TYPE, type);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public YardDetailItemContract.Presenter createPresenter() {
        return new YardDetailItemPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so the adapter and later appends always have a list.
        mItemList = new ArrayList<>();
        Bundle bundle = getArguments();
        // Without arguments, mYardId stays null and mType stays 0. Type 0 matches none of the
        // three tab types, so onLoadMore sends no yardPage event and an empty page shows the
        // non-hot panel.
        if (bundle != null) {
            mYardId = bundle.getString(KEY_YARD_ID);
            mType = bundle.getInt(KEY_TYPE);
        }
        // Starting at page 1 makes onFirstLoaded take the cache path.
        mPage = 1;
        mAdapter = new YardRecommendsAdapter(getActivity(), mItemList, true);
        // Makes the YardSelfAction yardEvery call with the yard id once per fragment creation,
        // before any data is requested.
        new YardSelfAction(getContext()).yardEvery(mYardId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.re_fragment_yard_detail_item, container, false);
        // Binds the annotated view fields and click handlers to this view. The Unbinder is kept so
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is rebuilt for each new view over the current mItemList, so a re-created
        // view shows the items already held.
        mAdapter = new YardRecommendsAdapter(getActivity(), mItemList, true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        yardDetailItemRV.setLayoutManager(layoutManager);
        yardDetailItemRV.setAdapter(mAdapter);
        yardDetailItemRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Images load while the list is idle or under the finger, and loading is paused
                // only while a fling is settling.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //空闲状态
                        ImageLoaderUtils.getInstance().resume(getActivity());
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        ImageLoaderUtils.getInstance().resume(getActivity());
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //滑动
                        ImageLoaderUtils.getInstance().pause(getActivity());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with the sixth item at the top, position 5 meets the threshold and the
                // host shows its go-to-top button. Scrolling back so the fifth item (position 4)
                // is at the top hides the button.
                mFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (mFirstVisibleItemPosition >= 5)
                    ((YardDetailActivity) getActivity()).showGoTopBn();
                else
                    ((YardDetailActivity) getActivity()).dismissGoTopBn();
            }
        });

        // Both indicators start off; load-more is switched on only after a non-empty page arrives
        // in getYardDetailSuccess.
        yardDetailItemRefreshLayout.isHeaderRefreshing(false);
        yardDetailItemRefreshLayout.isFooterMoreing(false);
        yardDetailItemRefreshLayout.setOnRefreshListener(new XRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新监听回调
            }

            @Override
            public void onLoadMore() {
                //上拉加载监听回调
                if (mType == TYPE_NEW_REPLY) {
                    new YardSelfAction(getContext()).yardPage("reply" + mYardId, "" + mPage);
                } else if (mType == TYPE_NEW_PUBLISH) {
                    new YardSelfAction(getContext()).yardPage("new" + mYardId, "" + mPage);
                } else if (mType == TYPE_HOT) {
                    new YardSelfAction(getContext()).yardPage("hot" + mYardId, "" + mPage);
                }
                mPresenter.getYardDetailList(mYardId, mType, mPage, mTimestamp);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onFirstLoaded() {
        //列表为空时先读取缓存
        if (mPage == 1 && (mItemList == null || (mItemList != null && mItemList.size() == 0)))
            mPresenter.getYardDetailListCache(mYardId, mType);
        mPresenter.getYardDetailList(mYardId, mType, mPage, mTimestamp);

    }

    /**
     * Bound to the publish link in the empty panel, which is visible only for tabs other than
     * TYPE_HOT; forwards the tap to the host activity.
     */
    @OnClick(R.id.yard_detail_no_feed_go_publish_TV)
    public void goToNewFeed() {
        ((YardDetailActivity) getActivity()).goToNewFeed();
    }

    /**
     * Bound to the error panel; repeats the request with the current page and timestamp, so a
     * failed first load retries page 1.
     */
    @OnClick(R.id.yard_detail_error_LL)
    public void retry() {
        mPresenter.getYardDetailList(mYardId, mType, mPage, mTimestamp);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String errMes) {
        // Only a failure on page 1 swaps the list for the error panel. A failed later page keeps
        // the shown items and leaves mPage unchanged, so the next load-more asks for the same
        // page.
        ToastUtil.show(errMes);
        if (mPage == 1) {
            yardDetailErrorLL.setVisibility(View.VISIBLE);
            yardDetailNoFeedLL.setVisibility(View.GONE);
            yardDetailItemRefreshLayout.setVisibility(View.GONE);
            yardDetailFirstLoadingLL.setVisibility(View.GONE);
        }
        // completeRefresh runs only while the view exists. Clearing isRefreshing afterwards lets
        // refreshData start again.
        if (getView() != null)
            yardDetailItemRefreshLayout.completeRefresh();
        ((YardDetailActivity) getActivity()).setDismissLoading();
        isRefreshing = false;
    }

    /**
     * True only while the fragment is added to its activity; the data callbacks check it before
     * touching views.
     */
    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields and removes the click listeners, so no view field may be
        // used again until the next onCreateView.
        unbinder.unbind();
    }

    @Override
    public void getYardDetailSuccess(YardBean value) {
        if (value != null) {
            isRefreshing = false;
            // The views are only touched while the fragment is added and its view exists, because
            // the callback can arrive after it is detached or its view is destroyed.
            if (isAlived() && getView() != null) {
                // The returned timestamp becomes the cursor for the next page request.
                mTimestamp = value.getTimestamp();
                if (mItemList == null)
                    mItemList = new ArrayList<>();
                // Page 1 replaces the held list, including any cached items, with the returned
                // list; later pages append to it. A null game list leaves mItemList as it is.
                if (value.getGame_list() != null) {
                    if (mPage == 1)
                        mItemList = value.getGame_list();
                    else
                        mItemList.addAll(value.getGame_list());
                }
                // Example: a page-1 answer with no items shows the empty panel. For TYPE_HOT it
                // hides the publish link; for the other tabs it shows it. A later page with no
                // items still holds earlier items, so it takes the list branch.
                if (mPage == 1 && (mItemList == null || (mItemList != null && mItemList.size() == 0))) {
                    yardDetailNoFeedLL.setVisibility(View.VISIBLE);
                    yardDetailItemRefreshLayout.setVisibility(View.GONE);
                    yardDetailErrorLL.setVisibility(View.GONE);
                    yardDetailFirstLoadingLL.setVisibility(View.GONE);
                    yardDetailItemRefreshLayout.isFooterMoreing(false);
                    if (mType == TYPE_HOT) {
                        yardDetailNoFeedIV.setImageResource(R.drawable.bind_game_no_find_server);
                        yardDetailNoFeedTV.setText(R.string.a_1405);
                        yardDetailNoFeedGoPublishTV.setVisibility(View.GONE);
                    } else {
                        yardDetailNoFeedIV.setImageResource(R.drawable.my_msg_no_data);
                        yardDetailNoFeedTV.setText(R.string.a_1404);
                        yardDetailNoFeedGoPublishTV.setVisibility(View.VISIBLE);
                    }
                } else {
                    yardDetailNoFeedLL.setVisibility(View.GONE);
                    yardDetailItemRefreshLayout.setVisibility(View.VISIBLE);
                    yardDetailErrorLL.setVisibility(View.GONE);
                    yardDetailFirstLoadingLL.setVisibility(View.GONE);
                    yardDetailItemRefreshLayout.isFooterMoreing(true);
                    // Only page 1 is written to the cache, so the cache holds the newest first
                    // page. mPage then advances, for example from 1 to 2, so the next load-more
                    // asks for the following page.
                    if (mPage == 1)
                        mPresenter.insertYardDetailListCache(mYardId, mType, mItemList);
                    mPage++;
                    mAdapter.setData(mItemList);
                }
                // A missing or empty page turns load-more off, overriding the true set in the list
                // branch.
                if (value.getGame_list() == null || (value.getGame_list() != null && value.getGame_list().size() == 0)) {
                    yardDetailItemRefreshLayout.isFooterMoreing(false);
                }
                yardDetailItemRefreshLayout.completeRefresh();
                ((YardDetailActivity) getActivity()).setDismissLoading();
            }
        }
    }

    @Override
    public void getYardDetailCacheSuccess(ArrayList<YardItemBean> yardItemList) {
        // Shows the cached items in the list panel only while attached. mPage and mTimestamp are
        // left alone, so the network answer for page 1 replaces these items.
        if (isAlived()) {
            yardDetailNoFeedLL.setVisibility(View.GONE);
            yardDetailItemRefreshLayout.setVisibility(View.VISIBLE);
            yardDetailErrorLL.setVisibility(View.GONE);
            yardDetailFirstLoadingLL.setVisibility(View.GONE);
            mItemList = yardItemList;
            mAdapter.setData(mItemList);
        }
    }

    @Override
    public void showFirstLoading() {
        yardDetailNoFeedLL.setVisibility(View.GONE);
        yardDetailItemRefreshLayout.setVisibility(View.GONE);
        yardDetailErrorLL.setVisibility(View.GONE);
        yardDetailFirstLoadingLL.setVisibility(View.VISIBLE);
    }

    public void goToTopAndRefresh() {
        // Scrolls to position 0, then starts a page-1 refresh; the refresh does nothing if one is
        // already running.
        layoutManager.smoothScrollToPosition(yardDetailItemRV, null, 0);
        refreshData();
    }

    /**
     * Reapplies the go-to-top button state from the last recorded scroll position, using the same
     * threshold of 5 as onScrolled.
     */
    public void initGoToTopBn() {
        if (mFirstVisibleItemPosition >= 5)
            ((YardDetailActivity) getAttachActivity()).showGoTopBn();
        else
            ((YardDetailActivity) getAttachActivity()).dismissGoTopBn();
    }

    public void refreshData() {
        // isRefreshing blocks overlapping refreshes until a non-null success or showError clears
        // it. Resetting to page 1 with an empty timestamp makes the next success replace the list.
        if (!isRefreshing) {
            isRefreshing = true;
            mPage = 1;
            mTimestamp = "";
            // If no presenter exists yet, nothing is requested.
            if (mPresenter != null)
                mPresenter.getYardDetailList(mYardId, mType, mPage, mTimestamp);
        }
    }

    public void deleteItem(String feedId) {
        // Removes only the first item whose feed id equals feedId. The loop stops right after the
        // removal, because iterating the list further after changing it would throw
        // ConcurrentModificationException. An id that matches no item leaves the list unchanged.
        for (YardItemBean yardItemBean : mItemList) {
            if (yardItemBean.getFeedinfo().getFeed_id().equals(feedId)) {
                mItemList.remove(yardItemBean);
                mAdapter.setData(mItemList);
                break;
            }
        }
    }
}
