/*
 * Lists MyJoinBean entries with pull-to-refresh and paging. initViews sets the empty text and the
 * title, attaches MyJoinAdapter and the XRefreshLayout, then asks the presenter for stored entries
 * and for network page 1. The refresh listener and the no-data callbacks share the page field:
 * they reset it, advance it or roll it back. notifyData passes incoming lists straight to the
 * adapter, and onLoadMore has no in-progress guard.
 */
package com.evmebex.android.me.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.me.adapter.MyJoinAdapter;
import com.evmebex.android.me.bean.MyJoinBean;
import com.evmebex.android.me.contract.MyJoinContract;
import com.evmebex.android.me.presenter.MyJoinPersenter;
import com.evmebex.android.me.view.MyRecyclerView;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.widget.refreshlayout.XRefreshLayout;

import java.util.ArrayList;

public class MyJoinActivity extends BaseMvpActivity<MyJoinContract.View, MyJoinContract.Presenter> implements MyJoinContract.View, XRefreshLayout.OnRefreshListener {

    private MyRecyclerView mJoinRecyclerView;
    private MyJoinAdapter mAdapter;
    private TitleBar mTitleBar;
    private View emptyView;
    private XRefreshLayout xrefreshLayout;
    /**
     * This class never assigns it, so the adapter starts with null and the null test in noNewWork
     * always holds here.
     */
    private ArrayList<MyJoinBean> joinList;
    /**
     * 1-based page number; onRefresh resets it, onLoadMore advances it and the no-data callbacks
     * roll it back.
     */
    private int page = 1;
    private TextView textView;

    @Override
    public boolean isAlived() {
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

        emptyView = findViewById(R.id.id_empty_view);
        textView = findViewById(R.id.empty_text);
        textView.setText(getString(R.string.a_1436));

        mTitleBar = (TitleBar) findViewById(R.id.me_join__container_TB);
        mJoinRecyclerView = (MyRecyclerView) findViewById(R.id.me_join_recycler_view);
        xrefreshLayout = findViewById(R.id.xrefreshLayout);
        // The title bar is handed to the base class first, so the titled left-image helper has a
        // bar to work on.
        setTitleBar(mTitleBar);
        setTitleBarWithLeftImage(getString(R.string.a_1417), null);

        mAdapter = new MyJoinAdapter(this, joinList, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mJoinRecyclerView.setLayoutManager(layoutManager);
        mJoinRecyclerView.setEmptyView(emptyView);
        mJoinRecyclerView.setxRefreshLayout(xrefreshLayout);
        mJoinRecyclerView.setAdapter(mAdapter);
        xrefreshLayout.setOnRefreshListener(this);
        // Stored entries are requested first, then network page 1.
        mPresenter.getMeJoinFromDB();
        mPresenter.getMeJoinFromWork(page);


    }

    @Override
    public MyJoinContract.Presenter createPresenter() {
        return new MyJoinPersenter();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_me_join;
    }

    @Override
    public void notifyData(ArrayList<MyJoinBean> myJoinBeanArrayList) {
        // The incoming list goes straight to the adapter; joinList is not updated.
        mAdapter.setData(myJoinBeanArrayList);
    }

    @Override
    public void refrshUI() {

    }

    @Override
    public void onRefresh() {
        // Go back to page 1, request it, and switch the footer back on after an earlier
        // closeLoadMore.
        page = 1;
        mPresenter.getMeJoinFromWork(page);
        openLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Every trigger advances the page, so two quick triggers ask for two consecutive pages.
        page++;
        mPresenter.getMeJoinFromWork(page);
    }

    @Override
    public void completeRefresh() {
        if(mJoinRecyclerView!=null){
            xrefreshLayout.completeRefresh();
        }
    }

    @Override
    public void completeLoadMore() {
        // Finishing a load-more also ends through XRefreshLayout.completeRefresh.
        if(mJoinRecyclerView!=null){
            xrefreshLayout.completeRefresh();
        }
    }

    @Override
    public void closeLoadMore() {
        if(mJoinRecyclerView!=null){
            xrefreshLayout.isFooterMoreing(false);
        }
    }

    @Override
    public void openLoadMore() {
        if(mJoinRecyclerView!=null){
            xrefreshLayout.isFooterMoreing(true);
        }
    }

    @Override
    public void noNewWork() {
        // On page 1 the empty text becomes a retry prompt that calls onRefresh. On later pages a
        // toast is shown and the page steps back, for example from 3 to 2, so the next scroll
        // retries page 3.
        if (page ==1 && joinList == null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_new_load_fail);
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
        // Rollback only, with no message shown.
        if (page > 1) page--;
    }
}
