/*
 * Hosts one of two game-binding fragments in a shared container layout, chosen by the int extra
 * under KEY_INTENT_FRAGMENT: INTENT_CHOOSE_GAME shows ChooseGameFragment and INTENT_BIND_ROLE
 * shows BindRoleFragment. The other extras are read from the launching intent and handed to the
 * chosen fragment's newInstance factory: whereFrom and platform for both, plus bind_game_tagInfo
 * and userBindId for role binding. The title bar is set up before any fragment is placed.
 */
package com.evmebex.android.rebindgames.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evmebex.android.R;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.mvpbase.BaseFragmentActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.rebindgames.entity.BindGameTagInfo;
import com.evmebex.android.rebindgames.fragment.BindRoleFragment;
import com.evmebex.android.rebindgames.fragment.ChooseGameFragment;
import com.evmebex.android.reyard.contract.YardAllContract;

public class BindGameActivity extends BaseFragmentActivity<MvpView, MvpPresenter<YardAllContract.View>> {

    public final static String TAG = BindGameActivity.class.getSimpleName();
    public final static String KEY_INTENT_FRAGMENT = "key_intent_fragment";
    public final static int INTENT_CHOOSE_GAME = 0;
    public final static int INTENT_BIND_ROLE = 2;

    private int mIntentFragment = 0;
    private TitleBar mTitleBar;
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
        // The title bar lives in the container layout returned by getResourceId and is registered
        // with the base class before a fragment is added.
        mTitleBar = (TitleBar) findViewById(R.id.fragment_container_TB);
        super.setTitleBar(mTitleBar);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // A missing extra falls back to 0, the value of INTENT_CHOOSE_GAME, so game selection is
        // the default; any value other than 0 or 2 places no fragment.
        mIntentFragment = intent.getIntExtra(KEY_INTENT_FRAGMENT, INTENT_CHOOSE_GAME);
        switch (mIntentFragment) {
            case INTENT_CHOOSE_GAME:
                goToChooseGameFragment(intent);
                break;
            case INTENT_BIND_ROLE:
                goToBindRoleFragment(intent);
                break;
        }

    }


    /**
     * 去选择游戏
     * @param intent
     */
    private void goToChooseGameFragment(Intent intent) {
        // Both extras default to 0 when absent.
        int whereComeFrom = intent.getIntExtra("whereFrom", 0);
        int platform = intent.getIntExtra("platform", 0);
        replaceFragment(ChooseGameFragment.newInstance(whereComeFrom, platform));
    }


    /**
     * 去绑定角色
     * @param intent
     */
    private void goToBindRoleFragment(Intent intent) {
        // Missing int extras default to 0; a missing tag info or userBindId arrives as null. This
        // fragment is placed without a transition animation, unlike the game chooser.
        BindGameTagInfo bindGameTagInfo = intent.getParcelableExtra("bind_game_tagInfo");
        int whereComeFrom = intent.getIntExtra("whereFrom", 0);
        int platform = intent.getIntExtra("platform", 0);
        String userBindId = intent.getStringExtra("userBindId");
        replaceFragmentNoAnim(BindRoleFragment.newInstance(bindGameTagInfo, whereComeFrom, platform, userBindId));
    }

}
