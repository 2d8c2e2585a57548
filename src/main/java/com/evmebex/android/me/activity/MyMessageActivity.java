/*
 * Shows the signed-in user's messages read page by page from the local database with
 * MyMessageAdapter. initViews sets up the empty view and the title, turns off the pull-down header
 * and loads page 1. Load-more reads the next page, and an EventProfileMyMsg event reloads page 1.
 * Leaving with Back clears the stored message count for this user and posts that same event.
 */
package com.evmebex.android.me.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.events.EventProfileMyMsg;
import com.evmebex.android.me.adapter.MyMessageAdapter;
import com.evmebex.android.me.bean.MeMyMessageCTTBean;
import com.evmebex.android.me.contract.MyMessageContract;
import com.evmebex.android.me.presenter.MyMessagePersenter;
import com.evmebex.android.me.view.MyRecyclerView;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.refreshlayout.XRefreshLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class MyMessageActivity extends BaseMvpActivity<MyMessageContract.View, MyMessageContract.Presenter> implements MyMessageContract.View, XRefreshLayout.OnRefreshListener {

    private MyRecyclerView mMgsRecyclerView;
    private MyMessageAdapter mAdapter;
    private TitleBar mTitleBar;
    private View emptyView;
    private XRefreshLayout xrefreshLayout;
    /**
     * Never assigned here, so the adapter is built with null and filled only through notifyData.
     */
    private ArrayList<MeMyMessageCTTBean> messageList;
    /**
     * Page number for database reads; only onLoadMore advances it.
     */
    private int page = 1;

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return null;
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
        emptyView = findViewById(R.id.msg_empty_view);
        mTitleBar = (TitleBar) findViewById(R.id.me_msg__container_TB);
        mMgsRecyclerView = (MyRecyclerView) findViewById(R.id.me_msg_recycler_view);
        xrefreshLayout = findViewById(R.id.xrefreshLayout);


        TextView textView = findViewById(R.id.empty_text);
        // Bounds must be set before setCompoundDrawables, or the empty-state icon is not drawn.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.my_msg_no_data);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setText(getString(R.string.a_1438));

        setTitleBar(mTitleBar);
        setTitleBarWithLeftImage(getString(R.string.a_1437), null);
        mAdapter = new MyMessageAdapter(this, messageList, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMgsRecyclerView.setLayoutManager(layoutManager);
        mMgsRecyclerView.setEmptyView(emptyView);
        mMgsRecyclerView.setxRefreshLayout(xrefreshLayout);
        mMgsRecyclerView.setAdapter(mAdapter);
        // The header is turned off, which matches the empty onRefresh: the list grows only by
        // load-more.
        xrefreshLayout.isHeaderRefreshing(false);
        xrefreshLayout.setOnRefreshListener(this);
        // The first read asks for page 1.
        mPresenter.getDataFromDB(page);
    }

    @Override
    public MyMessageContract.Presenter createPresenter() {
        return new MyMessagePersenter();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_me_msg;
    }

    @Override
    public void notifyData(final ArrayList<MeMyMessageCTTBean> messages) {
        // runOnUiThread runs the update at once on the UI thread or posts it there from any other
        // thread, so the adapter is only touched on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setData(messages);
                // notifyDataSetChanged redraws the rows from the list just given to the adapter.
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Subscribe
    public void onEvent(EventProfileMyMsg event) {
        // Reloads page 1 but leaves the page field as it is, so a later load-more goes on from the
        // last page read.
        mPresenter.getDataFromDB(1);
    }

    @Override
    public void refrshUI() {

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page number advances before each database read, so each trigger reads the next page.
        page++;
        mPresenter.getDataFromDB(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void completeRefresh() {
    }

    @Override
    public void completeLoadMore() {
        if(mMgsRecyclerView!=null){
            xrefreshLayout.completeRefresh();
        }

    }

    @Override
    public void closeLoadMore() {
        if(mMgsRecyclerView!=null){
            xrefreshLayout.isFooterMoreing(false);
        }
    }

    @Override
    public void openLoadMore() {
        if(mMgsRecyclerView!=null){
            xrefreshLayout.isFooterMoreing(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, the count stored under "MyMsgNum" plus the user id is
        // set to 0. EventProfileMyMsg is then posted so that subscribers can refresh.
        SettingUtil.write(MyApplication.getInstance().getApplicationContext(), "MyMsgNum" + UserInfoUtils.getUserId(), 0);
        EventBus.getDefault().post(new EventProfileMyMsg());
    }

}
