/*
 * Hosts the game chooser as the only fragment of a screen that uses the shared fragment-container
 * layout and its title bar. When the screen closes, it plays an exit animation that slides the
 * screen down.
 */
package com.evmebex.android.gamearea.activity;

import android.os.Bundle;

import com.evmebex.android.R;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.mvpbase.BaseFragmentActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.rebindgames.fragment.ChooseGameFragment;
import com.evmebex.android.reyard.contract.YardAllContract;

public class GameSwitchActivity extends BaseFragmentActivity<MvpView, MvpPresenter<YardAllContract.View>> {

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
        // Fills the inherited mTitleBar field and hands it to the base class before the chooser
        // fragment is placed.
        mTitleBar = (TitleBar) findViewById(R.id.fragment_container_TB);
        super.setTitleBar(mTitleBar);
        // Opens the game chooser with arguments FROM_GAME_AREA and -1 as the only content of this screen.
        replaceFragmentNoAnim(ChooseGameFragment.newInstance(ChooseGameFragment.FROM_GAME_AREA, -1));
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so this transition replaces the default one: the
        // incoming screen does not move and this one slides out toward the bottom.
        overridePendingTransition(R.anim.push_no_anim, R.anim.push_bottom_out);
    }
}
