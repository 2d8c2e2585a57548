/*
 * Shows three mutually exclusive privacy choices as checkboxes and returns the chosen one to the
 * caller. The current value arrives as a string extra and checks the matching box. Checking a box,
 * either directly or by tapping its row, records an analytics action, clears the other boxes and
 * finishes with RESULT_OK and the new value. The title arrow closes without setting a result.
 */
package com.evmebex.android.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.clickaction.flurryaction.MyPrivacyDetermineAction;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.core.utils.StringUtils;

/**
 * 隐私设置页面。
 *
 */
public class SetPrivancyActivity extends BaseActivity {
    private View default_item;
    private CheckBox default_check;
    private View only_friend_item;
    private CheckBox only_friend_check;
    private View only_self_item;
    private CheckBox only_self_check;

    /**
     * Extra key used both to read the starting value and to return the chosen one: "0"
     * unrestricted, "1" friends only, "2" self only.
     */
    public static final String CURR_PRIVANCY_KEY = "curr_privancy";
    private String curr_privancy;

    private CompoundButton.OnCheckedChangeListener[] checkListeners;
    private CheckBox[] checkBoxes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent != null) {
            curr_privancy = intent.getStringExtra(CURR_PRIVANCY_KEY);
        }
        // A missing or empty extra is treated as "0", so the default box is checked.
        if (StringUtils.isEmptyOrNull(curr_privancy)) {
            curr_privancy = "0";
        }
        setContentView(R.layout.activity_set_privancy);
    }

    @Override
    protected void initHeader() {
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(getResources().getString(R.string.a_0516));
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_left);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        default_item = (View) findViewById(R.id.default_item);
        default_item.setOnClickListener(this);
        only_friend_item = (View) findViewById(R.id.only_friend_item);
        only_friend_item.setOnClickListener(this);
        only_self_item = (View) findViewById(R.id.only_self_item);
        only_self_item.setOnClickListener(this);

        default_check = (CheckBox) findViewById(R.id.default_check);
        only_friend_check = (CheckBox) findViewById(R.id.only_friend_check);
        only_self_check = (CheckBox) findViewById(R.id.only_self_check);

        // checkBoxes and checkListeners share indexes, which resetOtherCheckBoxs relies on to
        // restore the right listener.
        checkBoxes = new CheckBox[] {
                default_check, only_friend_check, only_self_check
        };

        // The starting state is set before any listener is attached, so it does not trigger the
        // finish logic. Any value other than "0" or "1", e.g. "5", checks the self-only box.
        if (!StringUtils.isEmptyOrNull(curr_privancy)) {
            if (curr_privancy.equalsIgnoreCase("0")) {
                default_check.setChecked(true);
            } else if (curr_privancy.equalsIgnoreCase("1")) {
                only_friend_check.setChecked(true);
            } else {
                only_self_check.setChecked(true);
            }
        } else {
            default_check.setChecked(true);
        }

        CompoundButton.OnCheckedChangeListener defaultCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Only the checked transition acts; unchecking is ignored.
                if (isChecked) {
                    MyPrivacyDetermineAction action = new MyPrivacyDetermineAction(
                            SetPrivancyActivity.this);
                    // The analytics parameter counts from 1, while the returned value counts from
                    // 0: this box records "1" and returns "0".
                    action.setParams("1"); // 无限制
                    action.onRecord();
                    resetOtherCheckBoxs(buttonView);
                    Intent intent = new Intent();
                    intent.putExtra(CURR_PRIVANCY_KEY, "0");
                    setResult(Activity.RESULT_OK, intent);
                    SetPrivancyActivity.this.finish();
                }
            }
        };
        default_check.setOnCheckedChangeListener(defaultCheckListener);
        CompoundButton.OnCheckedChangeListener onlyFriendCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    MyPrivacyDetermineAction action = new MyPrivacyDetermineAction(
                            SetPrivancyActivity.this);
                    action.setParams("2"); // 仅限好友
                    action.onRecord();
                    resetOtherCheckBoxs(buttonView);
                    Intent intent = new Intent();
                    intent.putExtra(CURR_PRIVANCY_KEY, "1");
                    setResult(Activity.RESULT_OK, intent);
                    SetPrivancyActivity.this.finish();
                }
            }
        };
        only_friend_check.setOnCheckedChangeListener(onlyFriendCheckListener);

        CompoundButton.OnCheckedChangeListener onlySelfCheckListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    MyPrivacyDetermineAction action = new MyPrivacyDetermineAction(
                            SetPrivancyActivity.this);
                    action.setParams("3"); // 仅限自己
                    action.onRecord();
                    resetOtherCheckBoxs(buttonView);
                    Intent intent = new Intent();
                    intent.putExtra(CURR_PRIVANCY_KEY, "2");
                    setResult(Activity.RESULT_OK, intent);
                    SetPrivancyActivity.this.finish();
                }

            }
        };
        only_self_check.setOnCheckedChangeListener(onlySelfCheckListener);

        checkListeners = new CompoundButton.OnCheckedChangeListener[] {
                defaultCheckListener, onlyFriendCheckListener, onlySelfCheckListener
        };
    }

    /**
     * 重置其它的checkbox的状态
     */
    private void resetOtherCheckBoxs(CompoundButton currentCheckBox) {
        int checkBoxCount = checkBoxes.length;
        // Each other box has its listener detached while it is unchecked and then restored from
        // the same index, so clearing it does not call any listener.
        for (int i = 0; i < checkBoxCount; i++) {
            if (checkBoxes[i] != currentCheckBox) {
                checkBoxes[i].setOnCheckedChangeListener(null);
                checkBoxes[i].setChecked(false);
                checkBoxes[i].setOnCheckedChangeListener(checkListeners[i]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping a row checks its box, which fires that box's listener. On a box that is already
        // checked, setChecked(true) changes nothing and fires no listener, so the page stays open.
        switch (v.getId()) {
            case R.id.default_item:
                default_check.setChecked(true);
                break;
            case R.id.only_friend_item:
                only_friend_check.setChecked(true);
                break;
            case R.id.only_self_item:
                only_self_check.setChecked(true);
                break;
            case R.id.iv_title_left:
                // Closes without calling setResult, so the caller receives RESULT_CANCELED.
                finish();
                break;
        }
    }

}
