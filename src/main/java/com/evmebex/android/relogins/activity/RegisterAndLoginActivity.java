/*
 * Hosts the login and registration flow as a single fragment inside a container layout with a
 * title bar. onCreate reads the requested page from the launching intent, builds the matching
 * fragment and puts it in the container. onActivityResult forwards every result to whichever
 * fragment currently occupies that container.
 */
package com.evmebex.android.relogins.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evmebex.android.R;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.mvpbase.BaseFragmentActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.relogins.fragment.LoginAndRegisterSelectFragment;
import com.evmebex.android.reyard.contract.YardAllContract;

/**
 * 用户注册和登录
 */
public class RegisterAndLoginActivity extends BaseFragmentActivity<MvpView, MvpPresenter<YardAllContract.View>> {

    public static final int PAGE_LOGIN_AND_REGISTER_SELECT = 0;//登录注册选择页面
    /**
     * No case in onCreate handles this value, so it falls into default and shows the selection
     * fragment.
     */
    public static final int PAGE_LOGIN_VALIDATE_PHONE = 1;

    private TitleBar mTitleBar;
    private int mPageTarget = PAGE_LOGIN_AND_REGISTER_SELECT;
    /**
     * Intent extra key whose int value should be one of the PAGE_ constants.
     */
    public static final String KEY_PAGE_TARGET = "pageTarget";

    @Override
    public int getResourceId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragment_container_FL;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.fragment_container_TB);
        super.setTitleBar(mTitleBar);
        hideKeybroad();
        Intent intent = getIntent();
        if(intent != null){
            // A missing extra, or a null intent, leaves the selection page as the target.
            mPageTarget = intent.getIntExtra(KEY_PAGE_TARGET, PAGE_LOGIN_AND_REGISTER_SELECT);
        }
        Fragment targetFragment = null;
        // Every value, including PAGE_LOGIN_VALIDATE_PHONE and any unknown number, currently
        // yields LoginAndRegisterSelectFragment.
        switch (mPageTarget){
            case PAGE_LOGIN_AND_REGISTER_SELECT:
                targetFragment = new LoginAndRegisterSelectFragment();
                break;
            default:
                targetFragment = new LoginAndRegisterSelectFragment();
                break;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in the container, so only one remains;
        // commitAllowingStateLoss lets the commit go through even if the activity state was
        // already saved.
        if (savedInstanceState == null) {
            ft.replace(getFragmentContainerId(), targetFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 重写该方法，使fragment可以收到该activity的onActivityResult的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment in the container receives the result; if the container is empty,
        // nothing is forwarded.
        final Fragment mfragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_FL);
        if(mfragment !=null){
            mfragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
