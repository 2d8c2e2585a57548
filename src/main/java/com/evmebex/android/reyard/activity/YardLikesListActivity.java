/*
 * Shows the paged list of users who liked a feed item, named by the YARD_FEED_ID extra; without
 * that extra the screen shows a toast and closes. initView sets up the title bar by hand, the
 * pull-to-refresh listeners and the adapter, then starts an automatic refresh. refreshLikeList
 * sends page requests to the presenter. likesListSuc or likesListFail then update curPage,
 * isNextData and the no-content panel before closing the spinners. isLoading keeps only one
 * request running at a time.
 */
package com.evmebex.android.reyard.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.reyard.adapter.YardLikesListAdapter;
import com.evmebex.android.reyard.contract.YardLikesListContract;
import com.evmebex.android.reyard.presenter.YardLikesListPresenter;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableListView;

import java.util.List;

public class YardLikesListActivity extends BaseMvpActivity<YardLikesListContract.View, YardLikesListContract.Presenter> implements YardLikesListContract.View {

    /**
     * Intent extra key under which callers must pass the feed id.
     */
    public static final String YARD_FEED_ID="yard_feed_id";

    @BindView(R.id.yard_all_TB)
    TitleBar mTitleBar;
    @BindView(R.id.list_likes)
    PullableListView listLikes;
    @BindView(R.id.refresh_content)
    PullToRefreshLayout ptrl;
    @BindView(R.id.loading_fail_info1)
    TextView txtFailInfo1;
    @BindView(R.id.loading_fail_info2)
    TextView txtFailInfo2;
    @BindView(R.id.loading_fail_layout)
    RelativeLayout layoutFail;

    /**
     * Found inside the title bar after setTitleBarWithLeftAndRight has run; it is not bound by
     * ButterKnife.
     */
    private ImageView backBtn;
    private TextView txtTitle;
    /**
     * Next page to request. It starts at 1 and advances only after a non-empty page.
     */
    private int curPage=1;
    private boolean isLoading=false;
    /**
     * Cleared when a page after the first comes back empty, and set again by every reset to page
     * 1.
     */
    private boolean isNextData=true;

    private String feedId;
    private YardLikesListAdapter likesAdapter;
    Unbinder unbinder;

    @Override
    public int getResourceId() {
        return R.layout.activity_yard_likes_list;
    }

    @Override
    public void initViews() {

    }

    @Override
    public YardLikesListContract.Presenter createPresenter() {
        return new YardLikesListPresenter();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);

        super.setTitleBar(mTitleBar);

        // initView runs only when a feed id is present, so no list request is made with an empty
        // id. onDestroy still runs after finish() and unbinds.
        feedId=getIntent().getStringExtra(YARD_FEED_ID);
        if(StringUtils.isEmptyOrNull(feedId)){
            ToastUtil.show(this,getResources().getString(R.string.a_0731));
            finish();
        }else{
            initView();
        }


    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }


    private void initView(){
        // The title bar is set up with empty texts and no listeners, then its left image and title
        // are shown and wired here. Tapping the title reloads from page 1.
        setTitleBarWithLeftAndRight("","", null,null);
        backBtn=(ImageView)mTitleBar.findViewById(R.id.title_bar_title_left_IV);
        backBtn.setVisibility(View.VISIBLE);
        txtTitle=(TextView)mTitleBar.findViewById(R.id.title_bar_title_TV);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(R.string.a_0733);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLikeList(true);
            }
        });

        layoutFail.setVisibility(View.GONE);

        ptrl.setPullText(getResources().getString(R.string.a_0736));
        ptrl.setReleaseText(getResources().getString(R.string.a_0737));
        ptrl.setRefreshingText(getResources().getString(R.string.a_0720));
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshLikeList(true);
            }

            // At the end of data this only closes the spinners and shows a toast, without sending
            // a request.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if(isNextData) {
                    refreshLikeList(false);
                }else{
                    ptrl.refreshFinishSuccess();
                    ptrl.loadmoreFinishSuccess();
                    ToastUtil.show(YardLikesListActivity.this,getResources().getString(R.string.a_0646));
                }
            }
        });
        likesAdapter=new YardLikesListAdapter(this);
        listLikes.setAdapter(likesAdapter);

        // onCreate makes no request of its own, so the first load of the list depends on this
        // call.
        ptrl.autoRefresh();
    }

    private void showNoContents(){
        layoutFail.setVisibility(View.VISIBLE);
        txtFailInfo1.setText(getResources().getString(R.string.a_0738));
        txtFailInfo2.setText(getResources().getString(R.string.a_0739));
    }

    private void hideNoContents(){
        layoutFail.setVisibility(View.GONE);
    }

    /**
     * Offline, it shows a toast and closes the spinners without changing any state. A call made
     * while a request is running returns before anything changes. isreset starts again at page 1
     * and clears the end-of-data flag.
     */
    private void refreshLikeList(boolean isreset){
        if(!SysUtils.isNetWorkConnected()){
            ToastUtil.show(this,getResources().getString(R.string.a_0210));
            ptrl.refreshFinishSuccess();
            ptrl.loadmoreFinishSuccess();
        }else {
            if (isLoading) return;

            isLoading = true;
            if(isreset){
                curPage=1;
                isNextData=true;
            }
            mPresenter.getYardLikesList(feedId,curPage);
        }
    }

    /**
     * Example: page 1 with 15 users replaces the rows, scrolls to the top and sets curPage to 2.
     * An empty page 2 then clears isNextData, shows a toast and leaves curPage at 2. An empty page
     * 1 shows the no-content panel and does not clear the adapter.
     */
    @Override
    public void likesListSuc(List<V2UserInfoModel> value) {
        isLoading=false;

        if (value == null || value.isEmpty()) {
            if(curPage==1) {
                showNoContents();
            }else{
                isNextData=false;
                ToastUtil.show(this,getResources().getString(R.string.a_0646));
            }
        } else {
            hideNoContents();
            if(curPage==1) {
                likesAdapter.clearLikesList();
                likesAdapter.setLikesList(value);
                listLikes.setSelection(0);
            }else{
                likesAdapter.addLikesList(value);
            }

            curPage++;
        }
        ptrl.refreshFinishSuccess();
        ptrl.loadmoreFinishSuccess();
    }

    @Override
    public void likesListFail() {
        isLoading=false;
        if(curPage==1) {
            showNoContents();
        }
        ptrl.refreshFinishSuccess();
        ptrl.loadmoreFinishSuccess();
    }
}
