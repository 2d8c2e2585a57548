/*
 * Previews one image file whose path arrives in the "url" extra and, when the user taps select,
 * returns that path under the same "url" key with RESULT_OK. A missing or empty path makes
 * onCreate finish without setting a layout, and the return button just finishes.
 */
package com.evmebex.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.core.utils.ImageUtil;

public class ShowSelectImage extends BaseActivity {
    private TextView btnBack;
    private TextView btnSelect;
    private ImageView mScaleImage;
    private String mUrl;

    @Override
    protected void initHeader() {
    }

    @Override
    protected void initViews() {
        btnBack = (TextView) findViewById(R.id.menu_return);
        btnBack.setOnClickListener(this);
        btnSelect = (TextView) findViewById(R.id.menu_select);
        btnSelect.setOnClickListener(this);
        mScaleImage = (ImageView) findViewById(R.id.scale_image);

        // The bitmap is decoded from mUrl, so the path must already have been read from the extras
        // in onCreate.
        mScaleImage.setImageBitmap(ImageUtil.getBitmapFromFile(mUrl));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_return:
                finish();
                break;
            case R.id.menu_select:
                // Select returns RESULT_CANCELED instead when the path is null or empty; both
                // branches then finish the screen.
                if (mUrl != null && !mUrl.equalsIgnoreCase("")) {
                    Intent in = new Intent();
                    in.putExtra("url", mUrl);
                    setResult(RESULT_OK, in);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        if(extra != null){
            mUrl = extra.getString("url");
        }

        if (mUrl != null && !mUrl.equalsIgnoreCase("")) {
            setContentView(R.layout.activity_choose_image);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The path is cleared only after the base class has run its own teardown.
        mUrl = null;
    }
}
