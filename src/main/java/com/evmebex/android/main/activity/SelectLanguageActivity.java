/*
 * Lets the user pick English, Traditional Chinese or German through three mutually exclusive check
 * boxes, starting from the saved "language" setting or, when none is saved, the device locale.
 * Choosing a row or a box records the code in mType and enables the save text only when it differs
 * from the starting value. Saving applies the locale to the app resources, stores the code, and
 * rebuilds the activity stack around a fresh MainActivity.
 */
package com.evmebex.android.main.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;

import java.util.Locale;

public class SelectLanguageActivity extends BaseActivity {
    private CheckBox english_check, complex_check,german_check;
    private String mType = "";
    private String DE_KEY= "de";
    /**
     * Codes compared against the stored setting; "de" has no country part, unlike the other two.
     */
    private String ZH_rTW= "zh-TW";
    private String EN_KEY= "en-US";
    private TextView txtRight;
    /**
     * The language active when the screen opened, which selectLanguage compares each choice
     * against.
     */
    private String mLanguage=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_language);
    }

    @Override
    public void initHeader() {
        ((TextView)findViewById(R.id.txt_title)).setText(R.string.a_1036);
        findViewById(R.id.iv_title_left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txtRight = (TextView) findViewById(R.id.txt_title_right);
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setTextColor(getResources().getColor(R.color.button_text_unavaiable));
        txtRight.setText(R.string.a_0089);
        txtRight.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call has to come after it to keep
        // save disabled until a different language is chosen.
        txtRight.setClickable(false);
    }

    @Override
    public void initViews() {
        findViewById(R.id.mRel_english_item).setOnClickListener(this);
        findViewById(R.id.mRel_complex_item).setOnClickListener(this);
        findViewById(R.id.mRel_german_item).setOnClickListener(this);

        english_check = (CheckBox) findViewById(R.id.english_check);
        complex_check = (CheckBox) findViewById(R.id.complex_check);
        german_check= (CheckBox) findViewById(R.id.german_check);
        // The order here must match checkListeners so that resetOtherCheckBoxs can restore each
        // box's own listener by index.
        checkBoxes = new CheckBox[]{english_check, german_check, complex_check};

        
        mLanguage = SettingUtil.readString(SelectLanguageActivity.this, "language", "");
        if(StringUtils.isEmptyOrNull(mLanguage)){
            Locale locale;
            if(Build.VERSION.SDK_INT >= 24){
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
            // Built in language-country form, so a device set to US English yields "en-US".
            mLanguage = locale.getLanguage() + "-" + locale.getCountry();
        }
        // The initial check is set before any listener is attached, so it neither calls
        // selectLanguage nor enables save. Matching ignores case but is otherwise exact, and any
        // other code, for example "fr-FR", checks English.
        if(mLanguage.equalsIgnoreCase(EN_KEY)){
            english_check.setChecked(true);
        }else if(mLanguage.equalsIgnoreCase(ZH_rTW)){
            complex_check.setChecked(true);
        }else if(mLanguage.equalsIgnoreCase(DE_KEY)){
            german_check.setChecked(true);
        }else{
            english_check.setChecked(true);
        }

        CompoundButton.OnCheckedChangeListener englishCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only a box becoming checked counts; unchecking done by resetOtherCheckBoxs is
                // ignored.
                if (isChecked) {
                    resetOtherCheckBoxs(compoundButton);
                    mType=EN_KEY;
                    selectLanguage(mType);
                }
            }
        };
        english_check.setOnCheckedChangeListener(englishCheckListener);

        CompoundButton.OnCheckedChangeListener complexCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    resetOtherCheckBoxs(compoundButton);
                    mType=ZH_rTW;
                    selectLanguage(mType);
                }
            }
        };
        complex_check.setOnCheckedChangeListener(complexCheckListener);

        CompoundButton.OnCheckedChangeListener germanCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    resetOtherCheckBoxs(compoundButton);
                    mType=DE_KEY;
                    selectLanguage(mType);
                }
            }
        };
        german_check.setOnCheckedChangeListener(germanCheckListener);

        checkListeners = new CompoundButton.OnCheckedChangeListener[]{
                englishCheckListener, germanCheckListener, complexCheckListener
        };
    }

    private void selectLanguage(String type) {
        if (!StringUtils.isEmptyOrNull(mLanguage)) {
            // The comparison is case-sensitive: starting from "en-US", choosing German ("de")
            // enables save and choosing English again disables it.
            if (!mLanguage.equals(type)) {
                txtRight.setClickable(true);
                txtRight.setTextColor(getResources().getColor(R.color.lyg_white));

            } else {
                txtRight.setTextColor(getResources().getColor(R.color.button_text_unavaiable));
                txtRight.setClickable(false);
            }
        }
    }

    private CheckBox[] checkBoxes;
    private CompoundButton.OnCheckedChangeListener[] checkListeners;
    private void resetOtherCheckBoxs(CompoundButton currentCheckBox) {
        for(int i = 0, count = checkBoxes.length; i < count; i++) {
            if (checkBoxes[i] != currentCheckBox) {
                // The listener is detached while unchecking so the change does not run that box's
                // listener, and then the listener at the same index is put back.
                checkBoxes[i].setOnCheckedChangeListener(null);
                checkBoxes[i].setChecked(false);
                checkBoxes[i].setOnCheckedChangeListener(checkListeners[i]);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mRel_english_item:
                // If the box was unchecked, its listener has already run these same steps, and
                // repeating them leaves the same state.
                english_check.setChecked(true);
                mType=EN_KEY;
                selectLanguage(mType);
                break;
            case R.id.mRel_german_item:
                german_check.setChecked(true);
                mType=DE_KEY;
                selectLanguage(mType);
                break;
            case R.id.mRel_complex_item:
                complex_check.setChecked(true);
                mType=ZH_rTW;
                selectLanguage(mType);
                break;
            case R.id.txt_title_right:
                // The locale is applied before MainActivity is started again, so the new screen
                // loads its resources with it.
                switchLanguage(mType);
                AppManager.getAppManager()
                        .finishActivity(MainActivity.class);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                // After the new MainActivity is started, AppManager is asked to finish the
                // activities other than MainActivity.
                AppManager.getAppManager().finishActivitysExceptAssign(
                        MainActivity.class);
                break;

            default:
                break;
        }
    }


    private void switchLanguage(String language) {
        Resources resources = getResources();
        if(resources != null) {
            Configuration config = resources.getConfiguration();
            if(config != null) {
                // With no language given, the device locale is used, in the same language-country
                // form as in initViews.
                if (StringUtils.isEmptyOrNull(language) && config.locale != null) {
                    Locale locale;
                    if(Build.VERSION.SDK_INT >= 24){
                        locale = LocaleList.getDefault().get(0);
                    } else {
                        locale = Locale.getDefault();
                    }
                    language = locale.getLanguage() + "-" + locale.getCountry();
                }

                DisplayMetrics dm = resources.getDisplayMetrics();

                // "en-US" maps to English, "zh-CN" to Simplified Chinese, and "zh-TW" or "zh-HK"
                // to Taiwan with app language "zh-Hant"; any other code falls back to English.
                if (language.equals("en-US")) {
                    config.locale = Locale.ENGLISH;
                    MyApplication.getInstance().setCurr_language("en-US");
                } else if (language.equals("zh-CN")) {
                    config.locale = Locale.SIMPLIFIED_CHINESE;
                    MyApplication.getInstance().setCurr_language("zh-CN");
                } else if (language.equals("zh-TW") || language.equals("zh-HK")) {
                    config.locale = Locale.TAIWAN;
                    MyApplication.getInstance().setCurr_language("zh-Hant");
                } else {
                    config.locale = Locale.ENGLISH;
                    MyApplication.getInstance().setCurr_language("en-US");
                }

                // updateConfiguration changes this Resources object in place, and the stored code
                // is the argument as given, which initViews reads back on the next visit.
                resources.updateConfiguration(config, dm);
                //保存语言选择项
                SettingUtil.write(SelectLanguageActivity.this, "language", language);
            }
        }
    }
}
