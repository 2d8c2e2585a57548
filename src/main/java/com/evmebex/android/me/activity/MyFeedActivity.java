/*
 * Shows a paged, pull-to-refresh list of yard feed items for one user. That user is either the one
 * named by the Intent_UserId extra or, when the extra is missing or empty, the signed-in user.
 * initViews picks the title, empty text and title-bar action for that case and links
 * MyRecyclerView to the XRefreshLayout. It then asks the presenter for stored items and for
 * network page 1. The refresh listener, the presenter callbacks and two EventBus handlers all
 * share the page and isMoreLoading fields, which they reset, advance or roll back.
 */
package com.evmebex.android.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.yard.EventYardDetailNewFeedBack;
import com.evmebex.android.events.yard.EventYardlistRefresh;
import com.evmebex.android.friends.InviteAddFriendActivity;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.me.contract.MyFeedContract;
import com.evmebex.android.me.presenter.MyFeedPersenter;
import com.evmebex.android.me.view.MyRecyclerView;
import com.evmebex.android.me.wrapper.NoAlphaItemAnimator;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.reyard.activity.YardNewMomentActivity;
import com.evmebex.android.reyard.adapter.YardRecommendsAdapter;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.refreshlayout.XRefreshLayout;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class MyFeedActivity extends BaseMvpActivity<MyFeedContract.View, MyFeedContract.Presenter> implements MyFeedContract.View, XRefreshLayout.OnRefreshListener {

    private MyRecyclerView mFeedRecyclerView;
    /**
     * Extra key read in initViews; when it is absent or empty the screen falls back to the
     * signed-in user's own feed.
     */
    public static final String Intent_UserId = "query_user_id" ;
    private YardRecommendsAdapter mAdapter;
    private TitleBar mTitleBar;
    private View emptyView;
    private XRefreshLayout xrefreshLayout;
    /**
     * Created once and handed to the adapter; notifyData and the delete event change it in place
     * and pass the same list again through setData.
     */
    private ArrayList<YardItemBean> feedList = new ArrayList<>();
    /**
     * 1-based page number sent with every network request; onLoadMore advances it before asking,
     * and the no-data callbacks step it back.
     */
    private int page = 1;
    private String userId;
    /**
     * Busy flag for load-more: set after each load-more request and cleared through
     * isColseLoadMoreing, which onRefresh and the new-feed event call.
     */
    private boolean isMoreLoading;
    private TextView textView;

    @Override
    public boolean isAlived() {
        // Counts the screen as gone as soon as finish() has been called, not only after it is
        // destroyed.
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError(String errMes) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void initViews() {

        emptyView = findViewById(R.id.feed_empty_view);
        textView = findViewById(R.id.empty_text);
        mTitleBar = findViewById(R.id.me_feed__container_TB);

        mTitleBar.setTitleLeftImageVisibility(View.VISIBLE);
        mTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The user id stays null unless the launching intent carries the extra.
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.hasExtra(Intent_UserId)) {

                userId = intent.getStringExtra(Intent_UserId);
            }
        }
        // Own-feed case: the title, the empty text, a visible publish button and a title-bar image
        // all lead to YardNewMomentActivity.
        if (StringUtils.isEmptyOrNull(userId)) {
            mTitleBar.setTitle(getResources().getString(R.string.a_0695));
            textView.setText(getResources().getString(R.string.a_1410));
            Button goReleaseBtn = findViewById(R.id.go_release);
            goReleaseBtn.setVisibility(View.VISIBLE);
            goReleaseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MyFeedActivity.this, YardNewMomentActivity.class);
                    startActivity(i);
                }
            });
            // Filled in only after the branch was chosen from the extra, so every later request
            // carries a real id even for the own-feed case.
            userId = UserInfoUtils.getUserId();
            mTitleBar.setRightImage(getResources().getDrawable(R.drawable.icon_yard_sendmonment));
            mTitleBar.setRightImageOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MyFeedActivity.this, YardNewMomentActivity.class);
                    startActivity(i);
                }
            });
        } else {
            mTitleBar.setTitle(getResources().getString(R.string.a_1411));
            textView.setText(getResources().getString(R.string.a_1412));

            // For another user, the add-friend icon appears only when the user manager reports no
            // stored record for this id; a tap passes the id as "invite_user_id".
            if (!DaoUtils.getUserManager().isExit(userId)) {
                mTitleBar.setRightImage(getResources().getDrawable(R.drawable.icon_add_haoyou));
                mTitleBar.setRightImageOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntentUser = new Intent(MyFeedActivity.this, InviteAddFriendActivity.class);
                        mIntentUser.putExtra("invite_user_id",userId);
                        startActivity(mIntentUser);
                    }
                });
            }
        }
        mFeedRecyclerView = findViewById(R.id.me_feed_recycler_view);
        xrefreshLayout = findViewById(R.id.xrefreshLayout);

        mAdapter = new YardRecommendsAdapter(this, feedList, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mFeedRecyclerView.setLayoutManager(layoutManager);
        mFeedRecyclerView.setEmptyView(emptyView);
        mFeedRecyclerView.setxRefreshLayout(xrefreshLayout);

        mFeedRecyclerView.setItemAnimator(new NoAlphaItemAnimator());
        // This replaces the NoAlphaItemAnimator set just above; a change duration of 0 applies
        // item updates with no change animation.
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        animator.setChangeDuration(0);
        mFeedRecyclerView.setItemAnimator(animator);

        mFeedRecyclerView.setAdapter(mAdapter);
        xrefreshLayout.setOnRefreshListener(this);

        // Stored items for userId are requested first, then network page 1, since page is still 1
        // here.
        mPresenter.getMeFeedFromDB(userId);
        mPresenter.getMeFeedFromWork(page,userId);
    }

    @Override
    public MyFeedContract.Presenter createPresenter() {
        return new MyFeedPersenter();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_me_feed;
    }

    @Override
    public void notifyData(ArrayList<YardItemBean> yardItemBeen) {
        // The list is replaced, not appended to, so for page 2 to keep page 1's items on screen
        // the list passed in must already hold them.
        feedList.clear();
        feedList.addAll(yardItemBeen);
        mAdapter.setData(feedList);
    }

    @Override
    public void refrshUI() {

    }

    @Override
    public void onRefresh() {
        // Clear the busy flag, go back to page 1, request it, and switch the footer back on in
        // case closeLoadMore turned it off.
        isColseLoadMoreing();
        page = 1;
        mPresenter.getMeFeedFromWork(page,userId);
        openLoadMore();

    }

    @Override
    public void onLoadMore() {
        // Ignored while a load-more is flagged as running; otherwise the next page is requested
        // and the flag is set, so repeated scroll triggers send one request.
        if (!isMoreLoading) {
            page++;
            mPresenter.getMeFeedFromWork(page,userId);
            isLoadMoreing();
        }
    }

    @Override
    public void completeRefresh() {
        // Both finish callbacks end with XRefreshLayout.completeRefresh; the null check keeps them
        // from acting before initViews has assigned the views.
        if (mFeedRecyclerView != null) {
            xrefreshLayout.completeRefresh();
        }
    }

    @Override
    public void completeLoadMore() {
        if (mFeedRecyclerView != null) {
            xrefreshLayout.completeRefresh();
        }
    }

    @Override
    public void closeLoadMore() {
        if (mFeedRecyclerView != null) {
            // Switches the footer load-more off, for example after the presenter reports there are
            // no more pages.
            xrefreshLayout.isFooterMoreing(false);
        }
    }

    @Override
    public void openLoadMore() {
        if (mFeedRecyclerView != null) {
            xrefreshLayout.isFooterMoreing(true);
        }
    }

    @Override
    public void isLoadMoreing() {
        isMoreLoading = true;
    }

    @Override
    public void isColseLoadMoreing() {
        isMoreLoading = false;
    }

    @Override
    public void noNewWork() {
        // With page 1 and nothing shown, the empty text becomes a retry prompt whose tap calls
        // onRefresh. Otherwise a toast is shown and the page is rolled back, so if page 4 comes
        // back empty the next scroll asks for page 4 again.
        if (page == 1 && feedList.isEmpty()) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_new_load_fail);
            // setCompoundDrawables draws nothing without bounds, so they are set from the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, drawable, null, null);
            textView.setText(getString(R.string.a_0245));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
        } else {
            ToastUtil.show(getString(R.string.a_1439));
            if (page > 1) page--;
        }
    }

    @Override
    public void noNewWorkError() {
        // Same rollback without any message: a failed request for page 3 leaves page at 2.
        if (page > 1) page--;
    }


    @Subscribe
    public void onEvent(EventYardDetailNewFeedBack event) {
        page = 1;
        mPresenter.getMeFeedFromWork(page,userId);
        openLoadMore();
        isColseLoadMoreing();
    }


    @Subscribe
    public void onEvent(EventYardlistRefresh event) {
        int position = event.getPosition();
        try {
            // Position -1 means no item. Otherwise the stored feed for userId is cleared through
            // deldectAllMyFeed and that index is removed from the list. A position outside the
            // list throws, is caught and printed, and the database call has already run by then.
            if(event.getPosition()!=-1){
                DaoUtils.getmyFeedManagerInstance().deldectAllMyFeed(userId);
                feedList.remove(position);
                mAdapter.setData(feedList);
            }
        } catch (Exception e) {
                e.printStackTrace();
        }
    }
}
