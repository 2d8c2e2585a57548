/*
 * Two-option selector whose title and starting value come from intent extras, with a tick image
 * marking the current choice. Tapping the male or female rows only moves mCurrSex and swaps which
 * tick is visible. Nothing is returned until the header's right text is tapped, which sends
 * mCurrSex back with RESULT_OK; the back arrow returns RESULT_CANCELED.
 */
package com.evmebex.android.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;

public class SetSexActivity extends BaseActivity {

	public static final String TITLE_KEY = "set_title";
	public static final String RETURN_SEX_KEY = "return_sex";
	public static final String CURR_SEX_KEY = "set_sex";
	public static final int TYPE_MALE = 1;
	public static final int TYPE_FEMALE = 2;

	private TextView mTitleView;
	private View mFemaleView, mMaleView;
	private ImageView mFemaleChooseView, mMaleChooseView;
	private int mCurrSex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setsex);
		// Must run before the title is set, because it is the method that assigns mTitleView.
		initHeader();

		Intent intent = getIntent();
		Bundle extra = intent.getExtras();
		if (extra == null) {
			finish();
		} else {
			String title = extra.getString(TITLE_KEY);
			mTitleView.setText(title);
			// A missing key gives 0, not TYPE_MALE, so the check below then shows the female tick.
			mCurrSex = extra.getInt(CURR_SEX_KEY);

			mFemaleChooseView = (ImageView) findViewById(R.id.female_choose_imageview);
			mMaleChooseView = (ImageView) findViewById(R.id.male_choose_imageview);
			mFemaleView = findViewById(R.id.sex_female_layout);
			mMaleView = findViewById(R.id.sex_male_layout);
			mFemaleView.setOnClickListener(this);
			mMaleView.setOnClickListener(this);

			// Any value other than TYPE_MALE, including 0, marks the female row.
			if (mCurrSex == TYPE_MALE) {
				mFemaleChooseView.setVisibility(View.INVISIBLE);
				mMaleChooseView.setVisibility(View.VISIBLE);
			} else {
				mFemaleChooseView.setVisibility(View.VISIBLE);
				mMaleChooseView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void initHeader() {
		mTitleView = (TextView) findViewById(R.id.txt_title);

		ImageView leftIV = (ImageView) findViewById(R.id.iv_title_left);
		leftIV.setVisibility(View.VISIBLE);
		leftIV.setImageResource(R.drawable.back);
		leftIV.setOnClickListener(this);

		TextView txtRight = (TextView) findViewById(R.id.txt_title_right);
		txtRight.setText(getString(R.string.a_0161));
		txtRight.setVisibility(View.VISIBLE);
		txtRight.setOnClickListener(this);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sex_male_layout: // 男
			mCurrSex = TYPE_MALE;
			mMaleChooseView.setVisibility(View.VISIBLE);
			mFemaleChooseView.setVisibility(View.INVISIBLE);
			break;

		case R.id.sex_female_layout: // 女
			mCurrSex = TYPE_FEMALE;
			mFemaleChooseView.setVisibility(View.VISIBLE);
			mMaleChooseView.setVisibility(View.INVISIBLE);
			break;

		case R.id.txt_title_right: { // 保存
			Intent return_intent = new Intent();
			// Returns whatever mCurrSex holds, so saving without a tap sends back the incoming
			// value unchanged.
			return_intent.putExtra(RETURN_SEX_KEY, mCurrSex);

			setResult(RESULT_OK, return_intent);
			finish();
			break;
		}

		// Cancels even if a row was tapped; the choice is dropped.
		case R.id.iv_title_left: {
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
