/*
 * Debug screen for pointing the app at another server branch. The user types a branch name and
 * sees it echoed beside the app-server label. After the user confirms in a dialog, the name is
 * spliced into both default host strings. The resulting H5 and app addresses are written to
 * settings and pushed into the application object, the branch name itself is stored under
 * "X-Branch", and the screen closes. The separate H5 input is hidden, so one entry sets both
 * addresses.
 */
package com.evmebex.android.main.secret;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.widget.CommonDialog;

public class SwitchEnvironmentActivity extends BaseActivity {

    /**
     * Its length marks where the host name starts in the default addresses.
     */
    private static final String URLHead = "https://";

    private EditText input_server;
    private EditText input_server_h5;
    private TextView confirm_btn;
    private TextView curr_h5_server;
    private TextView curr_app_server;
    private TextView change_h5_server;
    private TextView change_app_server;


    /**
     * Kept in a field so that the dialog's own button listeners can dismiss it.
     */
    private CommonDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_environment);
    }

    @Override
    protected void initHeader() {
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(getResources().getString(R.string.a_0398));
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_left);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        input_server = (EditText)findViewById(R.id.input_server);
        input_server_h5 = (EditText)findViewById(R.id.input_server_h5);
        // Because the H5 field is hidden, its watcher below gets no typed input, and the H5
        // preview label keeps its layout text.
        input_server_h5.setVisibility(View.GONE);
        confirm_btn = (TextView)findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);

        curr_h5_server = (TextView)findViewById(R.id.curr_h5_server);
        curr_app_server = (TextView)findViewById(R.id.curr_app_server);
        change_h5_server = (TextView)findViewById(R.id.change_h5_server);
        change_app_server = (TextView)findViewById(R.id.change_app_server);

        // The current-server labels show the fixed default hosts, not the values saved in
        // settings.
        curr_h5_server.setText("https://h5v2.service.example");
        curr_app_server.setText("https://appv2.service.example");

        input_server.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped, so deleting the input leaves the last non-empty value in
                // the preview.
                if (s != null && !StringUtils.isEmptyOrNull(s.toString())){
                    change_app_server.setText(s.toString());
                }

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        input_server_h5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && !StringUtils.isEmptyOrNull(s.toString())){
                    change_h5_server.setText(s.toString());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.confirm_btn:
                // An empty entry shows a toast and returns before any dialog is built.
                if (input_server.getText() == null || StringUtils.isEmptyOrNull(input_server.getText().toString())){
                    ToastUtil.show(this,getResources().getString(R.string.a_0402));
                    return;
                }
                dialog = new CommonDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.a_0400))
                        .setLeftButtonInterface(getResources().getString(R.string.a_0399), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                //cancel
                            }
                        })
                        .setRightButtonInterface(getResources().getString(R.string.a_0401), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //ok
                                dialog.dismiss();
                                // The same entered text is passed for both the H5 address and the
                                // app address.
                                saveAdd(input_server.getText().toString(),input_server.getText().toString());
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    // Builds new server addresses from the entered branch name plus the part of the default host after the first '-'
    private void saveAdd(String newh5v2Addr,String appv2New) {
        // Because subStart plus size equals dashIndex, the kept suffix starts at the first '-'
        // itself. The dash therefore stays between the branch name and the rest of the host.
        if (!StringUtils.isEmptyOrNull(newh5v2Addr)){
            String oldH5Addr = "https://h5v2.service.example";
            int subStart = URLHead.length();
            int dashIndex = oldH5Addr.indexOf("-");
            int size = dashIndex - subStart;
            String newH5V2addR = URLHead + newh5v2Addr + oldH5Addr.substring(size + subStart);
            SettingUtil.write(this, "h5_server_address", newH5V2addR);
            MyApplication.getInstance().setH5ServiceAddr(newH5V2addR);
        }
        // The app address is built by the same splice on its own default host and is saved under
        // "server_address".
        if (!StringUtils.isEmptyOrNull(appv2New)){
            String oldAppv2Addr = "https://appv2.service.example";
            int subStart = URLHead.length();
            int dashIndex = oldAppv2Addr.indexOf("-");
            int size = dashIndex - subStart;
            String newAPPV2addR = URLHead + appv2New + oldAppv2Addr.substring(size + subStart);
            SettingUtil.write(this, "server_address", newAPPV2addR);
            MyApplication.getInstance().setServiceAddr(newAPPV2addR);
        }
        // The branch name is stored even when it is empty, after whichever address updates ran.
        SettingUtil.write(this, "X-Branch", newh5v2Addr);
        Toast.makeText(this, getResources().getString(R.string.a_0063), Toast.LENGTH_LONG).show();
        // Finishing here returns to the previous screen. The long toast stays visible after this
        // screen closes.
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
