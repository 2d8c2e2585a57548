/*
 * Shows the friends feed of the yard as a pull-to-refresh list with paging and a fading go-to-top
 * button. The presenter fills the list through notifyData and reports an empty result, a failure,
 * a lack of network or a timeout through the other view callbacks. mPage, canLoadMore and
 * timeStamp are shared by refresh, load-more and those callbacks, and each path resets or advances
 * them in turn. A stored "yardFriendnum" flag marks unseen friend posts: any value other than 1
 * triggers an automatic refresh. clearRedDot resets it and posts EventYardRedNum so the main tab
 * bar can update its dot.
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
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.events.EventYardRedNum;
import com.evmebex.android.events.yard.EventYardDetailNewFeedBack;
import com.evmebex.android.events.yard.EventYardlistRefresh;
import com.evmebex.android.mvpbase.BaseLazyMvpFragment;
import com.evmebex.android.reyard.adapter.YardNearAndFriendAdapter;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.contract.YardFriendContract;
import com.evmebex.android.reyard.presenter.YardFriendPresenter;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableRecycleView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

/**
 * describe :的有趣圈
 */

public class YardFriendFragment extends BaseLazyMvpFragment<YardFriendContract.View, YardFriendContract.Presenter> implements YardFriendContract.View, PullToRefreshLayout.OnRefreshListener {
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.yard_detail_go_top_IV)
    ImageView yardDetailGoTopIV;
    @BindView(R.id.yard_first_loading_LL)
    LinearLayout yardFirstLoadingLL;
    @BindView(R.id.go_release)
    Button goRelease;
    @BindView(R.id.yard_recommend_RV)
    PullableRecycleView yardRecommendRV;
    @BindView(R.id.refresh_content)
    PullToRefreshLayout ptrl;
    public static final String TAG = YardFriendFragment.class.getSimpleName();
    /**
     * Assigned a fresh empty list in initViews. The adapter handed to onCreate gets its data from
     * notifyData and the refresh event, not from this field.
     */
    private ArrayList<YardItemBean> mYardNearAndFriendList;
    private YardNearAndFriendAdapter mAdapter;

    private LinearLayoutManager layoutManager;
    /**
     * Updated on every scroll callback and compared with 5 to decide whether the go-to-top button
     * shows.
     */
    private int mFirstVisibleItemPosition;
    /**
     * Becomes true in onFirstLoaded. Until then setUserVisibleHint only logs the visit and never
     * triggers a refresh.
     */
    private boolean firstLoaded = false;

    /**
     * Starts at 1 and goes back to 1 on refresh, on retry and on go-to-top. onLoadMore increments
     * it, and dateNull and abnormal overwrite it with the page the presenter reports.
     */
    private int mPage = 1;
    private boolean canLoadMore = true;
    Unbinder unbinder;
    /**
     * Passed with each load-more request. Refresh and retry send "" instead.
     */
    private String timeStamp;
    private View emptyView;
    /**
     * Guards both fade animations so repeated scroll callbacks don't restart them. It is flipped
     * as soon as an animation starts, not when it ends.
     */
    private boolean isGoTopShow = false;

    private View rootView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new YardNearAndFriendAdapter(getActivity(), mYardNearAndFriendList, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_yard_recommends, container, false);
        emptyView = rootView.findViewById(R.id.yard_empty_view);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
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
        // Runs the binding's unbind, which nulls every bound view including ptrl. That is why
        // setUserVisibleHint and reFreshcomplete check ptrl for null.
        unbinder.unbind();
    }

    public static YardFriendFragment newInstance() {
        Bundle bundle = new Bundle();
        YardFriendFragment mYardFriendFragment = new YardFriendFragment();
        mYardFriendFragment.setArguments(bundle);
        return mYardFriendFragment;
    }

    private void initViews() {
        mYardNearAndFriendList = new ArrayList<YardItemBean>();
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        yardRecommendRV.setLayoutManager(layoutManager);
        yardRecommendRV.setAdapter(mAdapter);
        ptrl.setPullText(getResources().getString(R.string.a_0348));
        ptrl.setReleaseText(getResources().getString(R.string.a_0349));
        ptrl.setRefreshingText(getResources().getString(R.string.a_0350));
        ptrl.setOnRefreshListener(this);
        // Pauses image loading only while a fling is settling and resumes it once idle or
        // dragging. It also shows the go-to-top button when the first visible item is at position
        // 5 or beyond. For example, with item 6 at the top the button fades in, and scrolling back
        // until item 4 is at the top fades it out.
        yardRecommendRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoaderUtils.getInstance().resume(getActivity());
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        ImageLoaderUtils.getInstance().resume(getActivity());
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ImageLoaderUtils.getInstance().pause(getActivity());
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (mFirstVisibleItemPosition >= 5) {
                    showGoTopBn();
                } else {
                    dismissGoTopBn();
                }

            }
        });
        // mIsFirstLoad comes from the base class. When it is set, the first load starts straight
        // after the views are wired.
        if (mIsFirstLoad) {
            onFirstLoaded();
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public YardFriendContract.Presenter createPresenter() {
        return new YardFriendPresenter();
    }

    private void initEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        // Removes any failure icon a previous initLoadingFail placed on the text, so the empty
        // state shows text only.
        emptyText.setCompoundDrawables(null, null, null, null);
        emptyText.setText(getResources().getString(R.string.a_1404));
        yardRecommendRV.setCanPullDown(false);
        yardRecommendRV.setCanPullUp(false);
    }

    /**
     * Hides the first-load spinner, shows the empty view with a failure icon, and blocks both pull
     * directions. Tapping the empty view resets mPage and asks again for page 1 with an empty
     * timestamp.
     */
    private void initLoadingFail() {
        yardFirstLoadingLL.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_new_load_fail);
        // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set to
        // its intrinsic size first or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        emptyText.setCompoundDrawables(null, drawable, null, null);
        emptyText.setText(getResources().getString(R.string.a_0245));
        yardRecommendRV.setCanPullDown(false);
        yardRecommendRV.setCanPullUp(false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPage = 1;
                mPresenter.getYardFriendList(1, "");
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The visit is logged with "3" every time the tab becomes visible, whether or not the list
        // has loaded.
        if (isVisibleToUser) {
            new YardSelfAction(getContext()).yardHomePage("3");
        }
        if (firstLoaded) {
            // ptrl may still be null when the pager calls this before the view exists or after it
            // was unbound. The red flag check makes a tab switch refresh only when unseen posts
            // are marked.
            if (isVisibleToUser && ptrl != null && getRed()) {
                ptrl.autoRefresh();
                clearRedDot();
                mPresenter.getYardFriendList(1, "");
            }
        }
    }

    /**
     * Returns true for any stored value except 1. A missing key reads as 1, which means no unseen
     * posts.
     */
    private boolean getRed() {
        int friendnum = SettingUtil.readInt(MyApplication.getInstance().getApplicationContext(), "yardFriendnum", 1);
        if (friendnum == 1) {
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onFirstLoaded() {
        firstLoaded = true;
        // The refresh animation plays only when the red flag is set. The loading layout and the
        // requests below run on every call, including from goToTopAndRefresh.
        if (getRed()) {
            ptrl.autoRefresh();
            clearRedDot();
        }
        yardFirstLoadingLL.setVisibility(View.VISIBLE);
        mPresenter.getYardFriendItemList();
        // The task's onPostExecute asks for page 1 with an empty timestamp whatever its background
        // step returns.
        new MyTaskList().execute();
        new YardSelfAction(getContext()).yardPage("home1", mPage + "");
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
        return this.isAdded();
    }

    @Override
    public void notifyData(ArrayList<YardItemBean> items, String timeStamp) {
        yardFirstLoadingLL.setVisibility(View.GONE);
        // Re-opens load-more, which onLoadMore closed while its request was pending.
        canLoadMore = true;

        // Kept as the cursor for the next load-more.
        this.timeStamp = timeStamp;
        reFreshcomplete();
        // A null or empty batch still ends the spinners and stores the timestamp, but leaves the
        // adapter data, the pull flags and the empty view as they were.
        if (items != null && items.size() > 0) {
            mAdapter.setData(items);
            yardRecommendRV.setCanPullDown(true);
            yardRecommendRV.setCanPullUp(true);
            emptyView.setVisibility(View.GONE);
        }

    }

    @Subscribe
    public void onEvent(EventYardDetailNewFeedBack event) {
        mPage = 1;
        mPresenter.getYardFriendList(1, "");
    }
    @Subscribe
    public void onEvent(EventYardlistRefresh event) {
        // Acts only when the event carries a feed id and the presenter returns a non-null list for
        // it. That list then replaces the adapter data.
        if (event.getFeedInfoBean()!=null&&!TextUtils.isEmpty(event.getFeedInfoBean().getFeed_id())&&mPresenter.getRemoveYardItem(event.getFeedInfoBean().getFeed_id()+"")!=null){
            mAdapter.setData(mPresenter.getRemoveYardItem(event.getFeedInfoBean().getFeed_id()+""));
        }
    }

    @Override
    public void dateNull(int page) {
        mPage = page;
        yardFirstLoadingLL.setVisibility(View.GONE);
        reFreshcomplete();
        // Only a reported page of 0 switches to the empty state. For any other page the existing
        // list stays, and only the spinners stop.
        if (page == 0) {
            initEmptyState();
            yardRecommendRV.setCanPullDown(false);
            yardRecommendRV.setCanPullUp(false);
        }


    }

    @Override
    public void dataFail(int page) {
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
     * Shared by the failure, no-network and timeout callbacks. It re-opens load-more so the user
     * can pull again, and it swaps in the retryable failure view only when the reported page is 0.
     */
    private void abnormal(int page) {
        mPage = page;
        canLoadMore = true;
        reFreshcomplete();
        yardFirstLoadingLL.setVisibility(View.GONE);
        if (page == 0) {
            initLoadingFail();
            yardRecommendRV.setCanPullDown(false);
            yardRecommendRV.setCanPullUp(false);

        }

    }

    @Override
    public void completeRefresh() {
        reFreshcomplete();
    }

    @Override
    public void completeLoadMore() {
        reFreshcomplete();
    }

    /**
     * Blocks further pull-up until notifyData receives a non-empty batch and enables it again.
     */
    @Override
    public void closeLoadMore() {
        yardRecommendRV.setCanPullUp(false);
    }

    /**
     * Writing 1 makes getRed false. The event lets YardMainFragment re-read the flag and hide the
     * friends tab dot.
     */
    private void clearRedDot() {
        SettingUtil.write(MyApplication.getInstance().getApplicationContext(), "yardFriendnum", 1);
        EventBus.getDefault().post(new EventYardRedNum());


    }

    @OnClick(R.id.yard_detail_go_top_IV)
    public void onViewClicked() {
        goToTopAndRefresh();
    }

    /**
     * 显示置顶按钮
     */
    public void showGoTopBn() {
        if (!isGoTopShow) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(yardDetailGoTopIV, "alpha", 0f, 1f);
            animator.setDuration(300);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Visibility is set when the fade starts, so the button is visible for the
                    // whole fade-in.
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
    }

    /**
     * 到顶部并刷新
     */
    public void goToTopAndRefresh() {
        layoutManager.smoothScrollToPosition(yardRecommendRV, null, 0);
        // Rewinds paging and reruns the whole first-load sequence, so the list reloads from page
        // 1.
        mPage = 1;
        onFirstLoaded();
    }

    /**
     * 隐藏置顶按钮
     */
    public void dismissGoTopBn() {
        if (isGoTopShow) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(yardDetailGoTopIV, "alpha", 1f, 0f);
            animator.setDuration(300);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The flag is checked again at the end. If the button was shown again during
                    // the 300 ms fade-out, it is not hidden.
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
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mPage = 1;
        clearRedDot();
        mPresenter.getYardFriendList(mPage, "");
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // canLoadMore is false while a load-more is pending; a second pull only ends the spinner.
        if (canLoadMore) {
            mPage++;
            mPresenter.getYardFriendList(mPage, timeStamp);
            canLoadMore = false;
            // Logs the load-more with "home3" and the new page. For example, a third pull after a
            // refresh logs page 4.
            new YardSelfAction(getContext()).yardPage("home3", mPage + "");
        } else {
            reFreshcomplete();
        }
    }

    /**
     * Ends both the refresh and the load-more indicators, since callers don't track which one is
     * running.
     */
    private void reFreshcomplete() {
        if (ptrl != null) {
            ptrl.refreshFinishSuccess();
            ptrl.loadmoreFinishSuccess();
        }
    }

    /**
     * Its background step does no work, and its only effect is to request page 1 from the UI
     * thread after it finishes.
     */
    class MyTaskList extends AsyncTask<Void, Void, Boolean> {


        boolean haveCacheData = false;

        @Override
        protected void onPostExecute(Boolean haveCacheData) {
            super.onPostExecute(haveCacheData);
            mPresenter.getYardFriendList(1, "");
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


}
