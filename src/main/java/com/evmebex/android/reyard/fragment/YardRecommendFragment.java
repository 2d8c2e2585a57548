/*
 * Shows a paged, pull-to-refresh list of yard recommendation items and keeps the paging state in
 * step with results reported back by a YardRecommendContract presenter. The first load runs
 * through onFirstLoaded and getData, which ends in a page-1 request with an empty cursor. Later
 * pages come from pulling up (onLoadMore) or scrolling down (onScrolledUp) and send the timeStamp
 * cursor from the last result. The presenter answers through notifyData, dateNull or the three
 * failure callbacks, which re-arm the loading flags. EventBus events and pull-down reset
 * everything to page 1.
 */
package com.evmebex.android.reyard.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.clickaction.selfaction.YardSelfAction;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.yard.EventYardDetailNewFeedBack;
import com.evmebex.android.events.yard.EventYardRecomBindGame;
import com.evmebex.android.events.yard.EventYardRecomFront;
import com.evmebex.android.events.yard.EventYardlistRefresh;
import com.evmebex.android.mvpbase.BaseLazyMvpFragment;
import com.evmebex.android.reyard.adapter.YardRecommendsAdapter;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.contract.YardRecommendContract;
import com.evmebex.android.reyard.presenter.YardRecommendPresenter;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableRecycleView;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class YardRecommendFragment extends BaseLazyMvpFragment<YardRecommendContract.View, YardRecommendContract.Presenter> implements YardRecommendContract.View, PullToRefreshLayout.OnRefreshListener {
    public static final String TAG = YardRecommendFragment.class.getSimpleName();
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.yard_detail_go_top_IV)
    ImageView yardDetailGoTopIV;
    @BindView(R.id.go_release)
    Button goRelease;
    @BindView(R.id.yard_first_loading_LL)
    LinearLayout yardFirstLoadingLL;
    @BindView(R.id.yard_recommend_RV)
    PullableRecycleView yardRecommendRV;
    @BindView(R.id.refresh_content)
    PullToRefreshLayout ptrl;
    /**
     * Adapter position the first visible item must reach before a scroll can fire another load. It
     * starts at 0 and grows by each later page's size in notifyData; for example, a second page of
     * 10 items moves it to 10.
     */
    private int defaultLocation = 0;
    /**
     * Allows one scroll-triggered load at a time; cleared after firing and set again by notifyData
     * for pages above 1, by a failed request or by onRefresh.
     */
    private boolean loading = true;
    /**
     * Set to false while a page request is in flight, so onScrolledUp and onLoadMore never send a
     * second request; notifyData and abnormal set it back.
     */
    private boolean canLoadMore = true;

    /**
     * Handed to the adapter at creation; later results go through mAdapter.setData instead.
     */
    private ArrayList<YardItemBean> mYardItemListBean;
    private YardRecommendsAdapter mAdapter;

    Unbinder unbinder;

    private int mFirstVisibleItemPosition;// 第一个item的位置

    private LinearLayoutManager layoutManager;

    private int visibleItemCount;//可见的item数量
    private int totalItemCount;//全部item数量
    private int pastVisiblesItems;//第一个可见item的位置

    /**
     * Cursor from the last notifyData, sent with each next-page request; every page-1 request
     * sends an empty string instead.
     */
    private String timeStamp;
    private View headerView;
    private View emptyView;
    /**
     * Page of the last request, starting at 1; dateNull and abnormal overwrite it with the page
     * the presenter reports.
     */
    private int mPage = 1;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static YardRecommendFragment newInstance() {
        Bundle bundle = new Bundle();
        YardRecommendFragment mYardRecommendFragment = new YardRecommendFragment();
        mYardRecommendFragment.setArguments(bundle);
        return mYardRecommendFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_yard_recommends, container, false);
        // Inflated against container only for layout params; it is attached as the adapter header
        // in initViews.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.re_recycler_header_yard_recommend_item, container, false);
        // Looked up directly because it is not one of the bound fields.
        emptyView = v.findViewById(R.id.yard_empty_view);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Runs after ButterKnife.bind, since it uses the bound RecyclerView and refresh layout.
     */
    private void initViews() {
        mYardItemListBean = new ArrayList<>();
        mAdapter = new YardRecommendsAdapter(getActivity(), mYardItemListBean, false);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        yardRecommendRV.setLayoutManager(layoutManager);
        yardRecommendRV.setAdapter(mAdapter);
        mAdapter.addHeaderView(headerView);

        ptrl.setPullText(getResources().getString(R.string.a_0348));
        ptrl.setReleaseText(getResources().getString(R.string.a_0349));
        ptrl.setRefreshingText(getResources().getString(R.string.a_0350));
        ptrl.setOnRefreshListener(this);

        yardRecommendRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused only while a fling settles and resumes when the list is
                // idle or dragged.
                switch (newState) {
                    // 当前状态为停止滑动状态SCROLL_STATE_IDLE时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoaderUtils.getInstance().resume(getActivity());
                        break;
                    // 用户手指正在拖动列表
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        ImageLoaderUtils.getInstance().resume(getActivity());
                        break;
                    // 用户正在抛动的时候，跳过图片加载
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ImageLoaderUtils.getInstance().pause(getActivity());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // Only downward scrolls can load. Initially defaultLocation is 0 and loading is
                // true, so the first downward scroll requests page 2. loading is then false until
                // notifyData, a failure callback or a reset turns it back on.
                if (dy > 0) {
                    if (pastVisiblesItems >= defaultLocation) {

                        Log.e("", "onScrolled  onScrolled  pastVisiblesItems ");
                        if (loading) {
                            Log.e("", "onScrolled  onScrolled  onScrolledUp ");
                            onScrolledUp();
                            loading = false;
                        }
                    }
                }

                // The go-top button fades in once the fifth position or beyond is first on screen;
                // the show/dismiss guards keep repeated scroll events from restarting the
                // animation.
                mFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition(); //获取第一个可见view的位置
                if (mFirstVisibleItemPosition >= 5) {
                    showGoTopBn();
                } else {
                    dismissGoTopBn();
                }
            }
        });

        new YardSelfAction(getContext()).yardHomePage("1");
    }


    /**
     * Same guard as onLoadMore. mPage is raised before the request, so the new page number is
     * sent; on failure abnormal overwrites it with the page the presenter reports.
     */
    public void onScrolledUp() {
        if (canLoadMore) {
            mPage++;
            mPresenter.getYardRecommendData(mPage, timeStamp);
            // Cleared here and set back to true in notifyData or when the request fails.
            canLoadMore = false;
            new YardSelfAction(getContext()).yardPage("home1", mPage + "");
        } else {
            reFreshcomplete();
        }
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
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; reFreshcomplete checks ptrl for null because presenter callbacks
        // may arrive after this.
        unbinder.unbind();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public YardRecommendContract.Presenter createPresenter() {
        return new YardRecommendPresenter();
    }

    @Subscribe
    public void onEvent(EventYardRecomFront event) {
        // Reloads the first page with an empty cursor, resetting mPage and the scroll-load state.
        mPage = 1;
        loading = true;
        defaultLocation = 0;
        mPresenter.getYardRecommendData(1, "");
    }

    /**
     * Scrolls back to position 0 and reloads the item list and page 1 through getData.
     */
    public void goToTopAndRefresh() {
        layoutManager.smoothScrollToPosition(yardRecommendRV, null, 0);
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing happens when the fragment becomes hidden.
        if (!isVisibleToUser) {
            return;
        }
        new YardSelfAction(getContext()).yardHomePage("1");
    }

    @Override
    public void onFirstLoaded() {
        // The first-load view stays up until notifyData, dateNull or abnormal hides it.
        yardFirstLoadingLL.setVisibility(View.VISIBLE);
        getData();
    }

    /**
     * Sends two requests: the presenter's item list now, and the page-1 recommendations once
     * MyTaskList finishes.
     */
    private void getData() {
        mPresenter.getYardItemList();
        new MyTaskList().execute();
    }

    /**
     * Replaces the list with the empty view showing a failure icon, blocks both pull directions
     * and makes a tap on the empty view retry getData.
     */
    private void initLoadingFail() {
        yardRecommendRV.setVisibility(View.GONE);
        yardFirstLoadingLL.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        Drawable drawable = getResources().getDrawable(R.drawable.icon_new_load_fail);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        emptyText.setCompoundDrawables(null, drawable, null, null);
        emptyText.setText(getResources().getString(R.string.a_0245));

        yardRecommendRV.setCanPullUp(false);
        yardRecommendRV.setCanPullDown(false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//重新加载数据
                getData();
            }
        });
    }

    /**
     * doInBackground only returns haveCacheData, which starts false, and onPostExecute ignores
     * that result. The task's effect is to reset the page state on the main thread and request
     * page 1 with an empty cursor.
     */
    class MyTaskList extends AsyncTask<Void, Void, Boolean> {
        boolean haveCacheData = false;

        @Override
        protected void onPostExecute(Boolean haveCacheData) {
            super.onPostExecute(haveCacheData);
            mPage = 1;
            loading = true;
            defaultLocation = 0;
            mPresenter.getYardRecommendData(1, "");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return haveCacheData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Progress is shown by yardFirstLoadingLL and failures by the page callbacks, so these three
     * stay empty.
     */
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
        // Reports whether the fragment is still attached to its activity.
        return this.isAdded();
    }

    @Subscribe
    public void onEvent(EventYardDetailNewFeedBack event) {
        // Same page-1 reset as for EventYardRecomFront.
        mPage = 1;
        loading = true;
        defaultLocation = 0;
        mPresenter.getYardRecommendData(1, "");
    }

    @Subscribe
    public void onEvent(EventYardRecomBindGame event) {
        getData();
    }

    /**
     * Ignores events without a feed id. Otherwise it asks the presenter for the list without that
     * feed and gives it to the adapter only if it is non-empty.
     */
    @Subscribe
    public void onEvent(EventYardlistRefresh event) {
        if (event.getFeedInfoBean() == null || TextUtils.isEmpty(event.getFeedInfoBean().getFeed_id())) {
            return;
        }
        if (mPresenter.getRemoveYardItem(event.getFeedInfoBean().getFeed_id() + "") == null || mPresenter.getRemoveYardItem(event.getFeedInfoBean().getFeed_id() + "").size() <= 0) {
            return;
        }
        mAdapter.setData(mPresenter.getRemoveYardItem(event.getFeedInfoBean().getFeed_id() + ""));
    }


    @Override
    public void notifyData(int size, ArrayList<YardItemBean> itemBeans, String timeStamp) {
        // loading is false with mPage above 1 only after a scroll-triggered load. That page's size
        // then moves the threshold; for example, defaultLocation 10 plus 8 items gives 18, and
        // scrolling is re-armed.
        if (loading == false && mPage > 1) {
            defaultLocation += size;
            loading = true;
        }

        yardFirstLoadingLL.setVisibility(View.GONE);
        yardRecommendRV.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        this.timeStamp = timeStamp;

        reFreshcomplete();
        // An empty or null page still hides the spinner and stores the cursor but leaves the
        // adapter data unchanged.
        if (itemBeans != null && itemBeans.size() > 0) {
            yardRecommendRV.setCanPullUp(true);
            yardRecommendRV.setCanPullDown(true);
            mAdapter.setData(itemBeans);
        }
        canLoadMore = true;
    }

    @Override
    public void dateNull(int page) {
        // Page 0 means the first load returned nothing, so the failure view is shown. Any other
        // page means no further pages, so pull-up is blocked but pull-down still refreshes.
        // canLoadMore is not restored here.
        mPage = page;
        reFreshcomplete();
        yardFirstLoadingLL.setVisibility(View.GONE);
        if (page == 0) {
            initLoadingFail();
            yardFirstLoadingLL.setVisibility(View.GONE);
            yardRecommendRV.setCanPullUp(true);
            yardRecommendRV.setCanPullDown(true);
        } else {
            yardRecommendRV.setCanPullUp(false);
            yardRecommendRV.setCanPullDown(true);
        }
    }

    @Override
    public void dataFail(int page) {
        // All three failure callbacks share abnormal.
        abnormal(page);
    }

    @Override
    public void noNewWork(int page) {
        abnormal(page);
    }

    @Override
    public void requestTimeout(int page) {
        abnormal(page);
    }


    /**
     * Re-arms both paging flags so the user can try again, resets mPage to the reported page, and
     * shows the failure view only when page 0 failed.
     */
    private void abnormal(int page) {
        yardFirstLoadingLL.setVisibility(View.GONE);
        mPage = page;
        canLoadMore = true;
        loading = true;
        reFreshcomplete();
        if (page == 0) {
            initLoadingFail();
        }
    }

    @Override
    public void notifyFocusonYardData(ArrayList<MyFocusonYardBean> focusonYardBeans) {

    }

    /**
     * Both callbacks end the header and footer animations together.
     */
    @Override
    public void completeRefresh() {
        reFreshcomplete();
    }

    @Override
    public void completeLoadMore() {
        reFreshcomplete();
    }

    @Override
    public void closeLoadMore() {
        // Toggles only pull-up; pull-down stays as it was.
        yardRecommendRV.setCanPullUp(false);
    }

    @Override
    public void openLoadMore() {
        yardRecommendRV.setCanPullUp(true);
    }


    /**
     * Ends both the refresh and the load-more animations, whichever one is running.
     */
    private void reFreshcomplete() {
        if (ptrl != null) {
            ptrl.refreshFinishSuccess();
            ptrl.loadmoreFinishSuccess();
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Offline, the pull is ended at once with a toast; online, paging resets to page 1 with an
        // empty cursor.
        if (SysUtils.isNetWorkConnected()) {
            mPage = 1;
            loading = true;
            defaultLocation = 0;
            mPresenter.getYardRecommendData(mPage, "");
        } else {
            reFreshcomplete();
            ToastUtil.show(getResources().getString(R.string.a_0210));
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Shares canLoadMore with onScrolledUp, so a pull-up and a scroll can never both have a
        // page request in flight.
        if (canLoadMore) {
            mPage++;
            mPresenter.getYardRecommendData(mPage, timeStamp);
            canLoadMore = false;
            new YardSelfAction(getContext()).yardPage("home1", mPage + "");
        } else {
            reFreshcomplete();
        }
    }

    /**
     * Holds the intended button state; it changes when an animation starts, not when it ends.
     */
    private boolean isGoTopShow = false;

    public void showGoTopBn() {
        if (isGoTopShow) {
            return;
        }
        // Fades in over 300 ms, and the button becomes visible as the fade starts.
        ObjectAnimator animator = ObjectAnimator.ofFloat(yardDetailGoTopIV, "alpha", new float[]{0, 1});
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                yardDetailGoTopIV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        isGoTopShow = true;
    }

    public void dismissGoTopBn() {
        if (!isGoTopShow) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(yardDetailGoTopIV, "alpha", new float[]{1, 0});
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If showGoTopBn ran during this fade-out, isGoTopShow is true again and the
                // button stays visible.
                if (!isGoTopShow) {
                    yardDetailGoTopIV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        isGoTopShow = false;
    }

    /**
     * Invoked from the debounced listener that YardRecommendFragment_ViewBinding sets on the
     * go-top image.
     */
    @OnClick(R.id.yard_detail_go_top_IV)
    public void onViewClicked() {
        goToTopAndRefresh();
    }
}
