/*
 * Offers three gender choices, and a tap on any of them returns its int constant immediately under
 * RETURN_GENDER_KEY with RESULT_OK and closes the screen. A tap on the surrounding layout closes
 * without a result, and the back key reports RESULT_CANCELED. The header and view hooks are empty
 * because onCreate does all the setup.
 */
package com.evmebex.android.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evmebex.android.R;

public class SetGenderActivity extends BaseActivity {

	public static final String RETURN_GENDER_KEY = "return_gender";
	public static final String CURR_GENDER_KEY = "set_gender";
	public static final int TYPE_MALE = 1;
	public static final int TYPE_FEMALE = 2;
	public static final int TYPE_UNKNOWN = 3;

	private View mFemaleView, mMaleView, mUnknownView, mGenderLayout;
	private int mCurrGender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setgender);

		Intent intent = getIntent();
		Bundle extra = intent.getExtras();
		if (extra == null) {
			finish();
		} else {
			// Bundle.getInt returns 0 when the key is absent, which matches none of the three type
			// constants.
			mCurrGender = extra.getInt(CURR_GENDER_KEY);
			mFemaleView = findViewById(R.id.set_female_layout);
			mMaleView = findViewById(R.id.set_male_layout);
			mUnknownView = findViewById(R.id.set_unknown_layout);
			mGenderLayout = findViewById(R.id.set_gender_layout);

			// All four views send taps to onClick, which tells them apart by view id.
			mFemaleView.setOnClickListener(this);
			mMaleView.setOnClickListener(this);
			mUnknownView.setOnClickListener(this);
			mGenderLayout.setOnClickListener(this);
		}
	}

	@Override
	protected void initHeader() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_male_layout:
			// The choice is stored and returned at once; there is no separate save step.
			mCurrGender = TYPE_MALE;

			Intent intent = new Intent();
			intent.putExtra(RETURN_GENDER_KEY, mCurrGender);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.set_female_layout:
			mCurrGender = TYPE_FEMALE;
			Intent femaleIntent = new Intent();
			femaleIntent.putExtra(RETURN_GENDER_KEY, mCurrGender);
			setResult(RESULT_OK, femaleIntent);
			finish();
			break;

		case R.id.set_unknown_layout:
			mCurrGender = TYPE_UNKNOWN;
			Intent unknownIntent = new Intent();
			unknownIntent.putExtra(RETURN_GENDER_KEY, mCurrGender);
			setResult(RESULT_OK, unknownIntent);
			finish();
			break;

		// Closes without calling setResult.
		case R.id.set_gender_layout:
			finish();
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before super so it is in place when the default back handling finishes
		// the activity.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
