/*
 * Activity whose only behavior is recording an OpenVideoAction when it is created; its header,
 * view setup and click handling are empty.
 */
package com.evmebex.android.video;

import android.os.Bundle;
import android.view.View;

import com.evmebex.android.clickaction.flurryaction.OpenVideoAction;
import com.evmebex.android.common.BaseActivity;

public class VideoActivity extends BaseActivity {
    @Override
    protected void initHeader() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate on every creation, including each time the activity is
        // recreated, so the action is recorded once per instance.
        OpenVideoAction action = new OpenVideoAction(this);
        action.onRecord();
    }

    @Override
    public void onClick(View v) {

    }
}
