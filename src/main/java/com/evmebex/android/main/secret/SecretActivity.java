/*
 * Debug screen that dumps local data into a scrollable text view. One button lists the stored tag
 * states, another prints the current user's cached profile, and a third only clears the text. Each
 * of these buttons empties the view before filling it. A further button opens the environment
 * switcher, but that button is set to GONE when the screen is created.
 */
package com.evmebex.android.main.secret;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

public class SecretActivity extends Activity implements View.OnClickListener {

    private TextView txtShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret);
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.iv_title_left).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_taglist).setOnClickListener(this);
        findViewById(R.id.btn_mine).setOnClickListener(this);
        findViewById(R.id.change_btn).setVisibility(View.GONE);
        findViewById(R.id.btn_rolelist).setOnClickListener(this);
        findViewById(R.id.btn_log).setOnClickListener(this);
        findViewById(R.id.change_btn).setOnClickListener(this);
        txtShow = (TextView) findViewById(R.id.txt_show_data);
        // ScrollingMovementMethod lets long dumps scroll inside the TextView itself.
        txtShow.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.btn_taglist:
                txtShow.setText("");
                // If the list is null, the view stays empty. Otherwise each tag's toString goes on
                // its own line, with a newline after the last one as well.
                List<TagWithState> tags = DaoUtils.getTagWithStateModelManagerInstance().getTagWithStates();
                if(tags != null){
                    StringBuilder sb = new StringBuilder();
                    for(int i =0 ; i < tags.size();i++){
                        sb.append(tags.get(i).toString() + '\n');
                    }
                    txtShow.setText(sb.toString());
                }
                break;
            case R.id.btn_mine:
                txtShow.setText("");
                // Reads the cached profile for the current user id and shows its toString
                // unchanged.
                V2UserInfoModel selfInfo = UserInfoAndGameInfoUtils.getInstance().getUserInfoInCache(UserInfoUtils.getUserId());
                txtShow.setText(selfInfo.toString());
                break;
            case R.id.btn_log:
                txtShow.setText("");
                break;
            // The switch button gets this listener, but onCreate sets it to GONE.
            case R.id.change_btn:
                Intent intent = new Intent(this, SwitchEnvironmentActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
