/*
 * Shows a paged list of hot comments for one feed item, with a header view that holds the comment
 * count. onCreate binds the views and reads the type, yard, feed, user right and count from the
 * launching Intent. It then builds the list and asks for page 1. reqHotCommentList sends page
 * requests to the presenter, which answers through commentListSuc or commentListFail. Pull-down,
 * load-more and the empty-view tap share isLoading, isMoreData and pageNum, and every path ends in
 * refreshFinish, which clears isLoading. EventRefreshComment events replace single rows and move
 * the header count up or down by one.
 */
package com.evmebex.android.reyard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.services.entitys.HotCommentEntity;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.yard.EventRefreshComment;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.reyard.adapter.CommentListAdapter;
import com.evmebex.android.reyard.contract.YardHotCommentContract;
import com.evmebex.android.reyard.presenter.YardHotCommentPresenter;
import com.evmebex.android.reyard.view.HotCommentHeaderView;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableListView;

import de.greenrobot.event.Subscribe;

import java.util.List;

public class YardHotCommentActivity extends BaseMvpActivity<YardHotCommentContract.View, YardHotCommentContract.Presenter> implements YardHotCommentContract.View {

    @BindView(R.id.hot_comment_TB)
    TitleBar commentTB;
    @BindView(R.id.comment_listview)
    PullableListView commentListview;
    @BindView(R.id.refresh_content)
    PullToRefreshLayout refreshContent;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_layout)
    FrameLayout emptyLayout;
    private Unbinder unbinder;

    /**
     * Created in initView and then filled by commentListSuc and patched by EventRefreshComment, so
     * initView must run before the first request is sent.
     */
    private CommentListAdapter commentAdapter;
    /**
     * Read from the "type" extra, defaulting to 0. Value 3 sends requests to the news variant, and
     * events are applied only when their type equals this value.
     */
    private int mType;
    private String mYardId;
    private String mFeedId;
    /**
     * Starts from the "userRight" extra and is replaced by the server's is_right value each time
     * page 1 arrives.
     */
    private String mUserRight;
    /**
     * Kept as a string from the "commentCount" extra. changeCommentNum(boolean) parses it, so a
     * missing or non-numeric value leaves the header count unchanged.
     */
    private String mCountComment;
    /**
     * Set just before a request goes out and cleared only in refreshFinish, so a pull or load-more
     * made while a request is running is ignored.
     */
    private boolean isLoading;
    /**
     * 是否有更多数据
     */
    private boolean isMoreData = true;
    /**
     * 翻页数
     */
    private int pageNum = 1;
    private HotCommentHeaderView hotCommentHeadView;

    @Override
    public int getResourceId() {
        return R.layout.activity_yard_hot_comment;
    }

    @Override
    public void initViews() {
    }

    @Override
    public YardHotCommentContract.Presenter createPresenter() {
        return new YardHotCommentPresenter();
    }

    /**
     * Binding must come before setTitleBar and initView, because both use bound fields. initView
     * must come before the first request so the adapter exists when results arrive.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        super.setTitleBar(commentTB);
        initData();
        initView();
        reqHotCommentList(true, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the bound view fields are null, and refreshFinish checks refreshContent for
        // null before using it.
        unbinder.unbind();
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
    public boolean isAlived() {
        // Reports the activity as alive until finish() has been called.
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void initData() {
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 0);
        mYardId = intent.getStringExtra("yardId");
        mFeedId = intent.getStringExtra("feedId");
        mUserRight = intent.getStringExtra("userRight");
        mCountComment = intent.getStringExtra("commentCount");
    }

    private void initView() {
        setTitleBarWithLeftImage(getString(R.string.a_1230), new BaseActivity.OnLeftClick() {
            @Override
            public boolean onLeftClick() {
                finish();
                return true;
            }
        });
        //下拉刷新
        refreshContent.setPullText(getString(R.string.a_0718));
        refreshContent.setReleaseText(getString(R.string.a_0719));
        refreshContent.setRefreshingText(getString(R.string.a_0720));
        // Pull-down restarts from page 1. Pull-up asks for the next page, or only closes the
        // spinners once an earlier page came back empty.
        refreshContent.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                reqHotCommentList(false, true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (isMoreData)
                    reqHotCommentList(false, false);
                else
                    refreshFinish();
            }
        });

        hotCommentHeadView = new HotCommentHeaderView(this);
        commentListview.addHeaderView(hotCommentHeadView);
        // The adapter gets the type and feed id here. The yard id and user right are passed
        // separately, and the right is replaced again when page 1 arrives.
        commentAdapter = new CommentListAdapter(this, mType, mFeedId, "");
        commentAdapter.setRightAndYardId(mYardId, mUserRight);
        commentListview.setAdapter(commentAdapter);
    }

    /**
     * Tapping the empty view retries like a first load, including the loading dialog and the reset
     * to page 1.
     */
    @OnClick(R.id.empty_layout)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.empty_layout:
                reqHotCommentList(true, false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a screen started from here with request code 4097 returns RESULT_OK, this screen
        // passes RESULT_OK to its own caller and closes.
        if (requestCode == 4097 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * isInit marks a first load or retry: it shows the dialog, and the empty view when offline.
     * isRefresh marks a pull-down. Either one resets to page 1, and with both false the current
     * pageNum is loaded as the next page. Offline, it shows a toast and closes the spinners. While
     * a request is running the call is dropped, and any spinner stays until that request ends.
     */
    private void reqHotCommentList(boolean isInit, boolean isRefresh) {
        if (!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(this, getString(R.string.a_0210));
            if (isInit)
                emptyLayout.setVisibility(View.VISIBLE);
            refreshFinish();
        } else if (!isLoading) {
            if (isInit)
                showLoadingDialog();

            // Both operands are plain booleans, so the non-short-circuit | gives the same result
            // as ||.
            if (isInit | isRefresh) {
                pageNum = 1;
                isMoreData = true;
            }
            isLoading = true;
            // type 3: news feed
            if (mType == 3)
                mPresenter.reqNewsHotCommentList(mFeedId, pageNum);
            else
                mPresenter.reqHotCommentList(mFeedId, pageNum);
        }
    }

    /**
     * Page 1 replaces all rows, adopts is_right and redraws the header count. Later pages append,
     * or mark the end of data when empty. Example: page 1 with 20 rows makes pageNum 2. An empty
     * page 2 sets isMoreData false, and pageNum still becomes 3 because the adapter is not empty.
     */
    @Override
    public void commentListSuc(HotCommentEntity commentEntity) {
        // A null result is handled exactly like a failed request.
        if (commentEntity == null)
            commentListFail();
        else {
            if (pageNum == 1) {
                commentAdapter.clearAllData();
                mUserRight = commentEntity.getIs_right();
                commentAdapter.setIsRight(mUserRight);
                commentAdapter.setCommentList(commentEntity.getItem_list());
                changeCommentNum();
            } else {
                List<FeedCommentEntity> commentList = commentEntity.getItem_list();
                if (commentList == null || commentList.isEmpty()) {
                    isMoreData = false;
                    ToastUtil.show(getString(R.string.a_0716));
                } else
                    commentAdapter.addCommentList(commentList);
            }

            // pageNum advances only while rows are shown, so after an empty first page the next
            // try asks for page 1 again.
            if (commentAdapter.getCount() == 0)
                emptyLayout.setVisibility(View.VISIBLE);
            else {
                emptyLayout.setVisibility(View.GONE);
                pageNum++;
            }
            refreshFinish();
        }
    }

    @Override
    public void commentListFail() {
        if (commentAdapter.getCount() == 0)
            emptyLayout.setVisibility(View.VISIBLE);
        refreshFinish();
    }

    /**
     * The only place that closes both spinners, clears isLoading and hides the dialog. Every
     * outcome of a request must reach it, or all later requests stay blocked.
     */
    private void refreshFinish() {
        if (refreshContent != null) {
            refreshContent.refreshFinishSuccess();
            refreshContent.loadmoreFinishSuccess();
        }
        isLoading = false;
        dismissLoadingDialog();
    }

    /**
     * Only events for this feed and type are applied. The row at the event's position is replaced.
     * commentChange 1 adds one to the count, 2 removes one, and any other value leaves the count
     * alone.
     */
    @Subscribe
    public void onEventMainThread(EventRefreshComment event) {
        if (null != event && event.getType() == mType && mFeedId.equals(event.getFeedId())) {
            commentAdapter.refreshCommentItem(event.getCommentEntity(), event.getPosition());
            int commentChange = event.getCommentChange();
            if (commentChange == 1)
                changeCommentNum(true);
            else if (commentChange == 2)
                changeCommentNum(false);
        }
    }

    /**
     * Example: "12" with isAdd false gives "11", and "0" with isAdd false gives -1, which is
     * clamped to "0". A null or non-numeric count throws NumberFormatException, which is caught
     * and printed, and the header is left untouched.
     */
    @Override
    public void changeCommentNum(boolean isAdd) {
        try {
            int comments_count_n = Integer.parseInt(mCountComment);
            if (isAdd)
                comments_count_n += 1;
            else
                comments_count_n -= 1;
            if (comments_count_n < 0)
                comments_count_n = 0;
            mCountComment = String.valueOf(comments_count_n);
            changeCommentNum();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the count string to the header as it is, without parsing it.
     */
    private void changeCommentNum() {
        hotCommentHeadView.changeCommentNum(mCountComment);
    }
}
