/*
 * Hosts a ChooseGameFragment, created with arguments 7 and -1, in the shared fragment-container
 * layout without a transition animation. The title bar is looked up by hand after super.onCreate
 * and then handed to the base class before the fragment is placed; finish() only defers to the
 * superclass.
 */
package com.evmebex.android.regroup.activity;

import android.os.Bundle;

import com.evmebex.android.R;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.mvpbase.BaseFragmentActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.rebindgames.fragment.ChooseGameFragment;
import com.evmebex.android.reyard.contract.YardAllContract;

public class GroupThemeActivity extends BaseFragmentActivity<MvpView, MvpPresenter<YardAllContract
        .View>> {
    @Override
    public int getResourceId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragment_container_FL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.fragment_container_TB);
        super.setTitleBar(mTitleBar);
        replaceFragmentNoAnim(ChooseGameFragment.newInstance(ChooseGameFragment.FROM_CREATE_GROUP, -1));
    }

    @Override
    public void finish() {
        super.finish();
    }
}
