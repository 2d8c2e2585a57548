/*
 * Shows the game roles bound to the signed-in user, with no paging and no pull-to-refresh.
 * initViews sets the title, a back action and an empty view whose button opens BindGameActivity.
 * It then asks the presenter for stored roles and then network roles, both for
 * UserInfoUtils.getUserId(). notifyData hands role lists to MyRolesAdapter, and an
 * EventMyRolesRefresh event re-reads stored roles on the main thread.
 */
package com.evmebex.android.me.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.events.yard.EventMyRolesRefresh;
import com.evmebex.android.me.adapter.MyRolesAdapter;
import com.evmebex.android.me.contract.MyRolesContract;
import com.evmebex.android.me.presenter.MyRolesPersenter;
import com.evmebex.android.me.view.MyRecyclerView;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.rebindgames.activity.BindGameActivity;
import com.evmebex.android.rebindgames.fragment.ChooseGameFragment;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.refreshlayout.XRefreshLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MyRolesActivity extends BaseMvpActivity<MyRolesContract.View, MyRolesContract.Presenter> implements MyRolesContract.View{

    private MyRecyclerView mRolesRecyclerView;
    private MyRolesAdapter myRolesAdapter;
    private TitleBar mTitleBar;
    private View emptyView;
    private XRefreshLayout xrefreshLayout;
    /**
     * Never assigned here, so the adapter starts with null and gets its data only from notifyData.
     */
    private ArrayList<V2GameInfoEntity> roleList;
    private TextView textView;

    @Override
    public int getResourceId() {
        return R.layout.activity_me_roles;
    }

    @Override
    public MyRolesContract.Presenter createPresenter() {
        return new MyRolesPersenter();
    }


    @Override
    public void showError(String errMes) {

    }

    @Override
    public void showLoading() {
        // The presenter's loading state is shown with the base class's loading dialog, and
        // dismissLoading closes it.
        showLoadingDialog(true);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void initViews() {
        emptyView = findViewById(R.id.roles_empty_view);
        textView = findViewById(R.id.empty_text);
        mTitleBar = (TitleBar) findViewById(R.id.me_roles__container_TB);

        // The title bar's left image is made visible and closes the screen on tap.
        mTitleBar.setTitleLeftImageVisibility(View.VISIBLE);
        mTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textView.setText(getString(R.string.a_1495));
        mTitleBar.setTitle(getString(R.string.a_1496));
        // The empty view's button is made visible and relabelled here, so an empty role list
        // offers a way to bind a game.
        Button goReleaseBtn = findViewById(R.id.go_release);
        goReleaseBtn.setVisibility(View.VISIBLE);
        goReleaseBtn.setText(getString(R.string.a_1497));
        goReleaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绑定游戏
                Intent mIntent = new Intent(MyRolesActivity.this, BindGameActivity.class);
                // These extras tell BindGameActivity which fragment to open and where the request
                // came from. The values INTENT_CHOOSE_GAME and FROM_MY_ROLES are passed as they stand.
                mIntent.putExtra(BindGameActivity.KEY_INTENT_FRAGMENT, BindGameActivity.INTENT_CHOOSE_GAME);
                mIntent.putExtra("whereFrom", ChooseGameFragment.FROM_MY_ROLES);
                startActivity(mIntent);
            }
        });
        xrefreshLayout = findViewById(R.id.xrefreshLayout);
        mRolesRecyclerView = (MyRecyclerView) findViewById(R.id.me_roles_recycler_view);

        myRolesAdapter = new MyRolesAdapter(this, roleList,true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyRolesActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRolesRecyclerView.setLayoutManager(layoutManager);
        mRolesRecyclerView.setxRefreshLayout(xrefreshLayout);
        // Both the footer and the header are switched off, and no refresh listener is set, so the
        // role list never pages or pull-refreshes.
        xrefreshLayout.isFooterMoreing(false);
        xrefreshLayout.isHeaderRefreshing(false);
        mRolesRecyclerView.setEmptyView(emptyView);
        mRolesRecyclerView.setAdapter(myRolesAdapter);
        // Stored roles are requested first, then roles from the network, both for the current user
        // id.
        mPresenter.getMeRolesFromDB(UserInfoUtils.getUserId());
        mPresenter.getMeRolesFromWorke(UserInfoUtils.getUserId());
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public void notifyData( List<V2GameInfoEntity> roles) {
        // The list passed in goes to the adapter as it is; roleList is not updated.
        myRolesAdapter.setData(roles);
    }


    @Override
    public void refrshUI() {

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMyRolesRefresh event) {
        // On the main thread, each refresh event makes the presenter re-read stored roles for the
        // current user.
        if(mPresenter!=null){
            mPresenter.getMeRolesFromDB(UserInfoUtils.getUserId()) ;
        }
        mPresenter.getMeRolesFromDB(UserInfoUtils.getUserId()) ;
    }

    @Override
    public void completeRefresh() {

    }
}
