/*
 * Lets the user pick a year, month and day on three wheel views and returns the chosen date to the
 * caller as text. The starting date comes from the launching intent's extras as a string parsed
 * into the date array, with 2000-1-1 used when it is missing or unreadable. Each wheel change
 * updates mYear, mMonth or mDay and posts MSG_NOTIFY_DATE so the handler rewrites the zero-padded
 * label, and saving returns that label's text. A date later than today is refused with a toast and
 * the wheels are re-initialised to today. Leaving after the date has changed first asks through a
 * dialog whether to save.
 */
package com.evmebex.android.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.android.widget.time.OnWheelChangedListener;
import com.evmebex.android.widget.time.ScreenInfo;
import com.evmebex.android.widget.time.WheelMain;
import com.evmebex.android.widget.time.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Implements OnWheelChangedListener so the year, month and day wheels all report to onChanged,
 * which tells them apart by view id.
 */
public class SetDateActivity extends BaseActivity implements
		OnWheelChangedListener {

	public static final String TYPE_KEY = "type";// 待设置类型
	public static final String TITLE_KEY = "set_title"; // 标题
	public static final String CURR_DATE = "curr_date";// 当前设置date
	public static final String RETURN_DATE = "return_date"; // 返回

	public static final int TYPE_SET_BIRTHDAY = 1; // 设置生日

	private WheelMain mWheelMain; // 日期获取类

	private TextView mTitleView; // 标题，such as "设置生日"
	private TextView mDateTV; // 当前日期显示控件
	private RelativeLayout mRelativeView; // 时间选择控件

	// Wheel view
	private WheelView mViewYear;
	private WheelView mViewMonth;
	private WheelView mViewDay;

	// 初始化内容
	private int[] date;// 当前日期(数组：0-2 : 年月日)

	private final int MSG_TOAST = 1;
	private final int MSG_NOTIFY_DATE = 2;
	/**
	 * These are static and shared with WheelMain through its static setters; initViews replaces
	 * END_YEAR with the current year, and wheel index 0 on the year wheel stands for START_YEAR.
	 */
	private static int START_YEAR = 1920;
	private static int END_YEAR = 2015;

	/**
	 * Date currently picked on the wheels, with the month 1-based; onChanged converts wheel
	 * indexes into these values.
	 */
	private int mYear = 1900;
	private int mMonth = 1;
	private int mDay = 1;

	/**
	 * Today's date, filled in initViews; saveBirthModify compares the pick against it to refuse
	 * future dates.
	 */
	private int mCurrYear = 1900;
	private int mCurrMonth = 1;
	private int mCurrDay = 1;

	// 大月、小月
	String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
	String[] months_little = { "4", "6", "9", "11" };
	final List<String> list_big = Arrays.asList(months_big);
	final List<String> list_little = Arrays.asList(months_little);

	/**
	 * Kept in a field so a second dialog replaces the first and onDestroy can dismiss whatever is
	 * still showing.
	 */
	private CommonDialog commonDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setdate);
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
		mDateTV = (TextView) this.findViewById(R.id.set_date_item_info);

		Calendar calendar = Calendar.getInstance();
		mCurrYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 makes January 1 and December 12, matching
		// mMonth.
		mCurrMonth = calendar.get(Calendar.MONTH) + 1;
		mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);
		END_YEAR = mCurrYear;

		Intent intent = getIntent();
		Bundle extra = intent.getExtras();
		// Without extras the screen closes and date stays null, which later makes both back
		// handlers skip the confirmation dialog.
		if (extra == null) {
			finish();
		} else {
			String title = extra.getString(TITLE_KEY);
			mTitleView.setText(title);

			String curr_date = extra.getString(CURR_DATE);
			// An empty or null string is replaced before parsing, so the picker always has a
			// starting value.
			if (StringUtils.isEmptyOrNull(curr_date)) {
				curr_date = "2000-1-1";
			}
			date = StringUtils.getStringYearMonthDay(curr_date);
			// A null result means the string could not be split into three numbers, so the same
			// fallback date is built by hand.
			if (date == null) { // 为空 ： 界面展示：2000-1-1
				date = new int[3];
				date[0] = 2000;
				date[1] = 1;
				date[2] = 1;
			}
			mYear = date[0];
			mMonth = date[1];
			mDay = date[2];

			ScreenInfo screenInfo = new ScreenInfo(this);
			WheelMain.setSTART_YEAR(START_YEAR);
			WheelMain.setEND_YEAR(END_YEAR);

			View timepickerview = LayoutInflater.from(this).inflate(
					R.layout.timepicker, null);
			mWheelMain = new WheelMain(this, timepickerview, false);

			mWheelMain.screenheight = screenInfo.getHeight();
			// WheelMain takes a zero-based month, so the fallback becomes the arguments 2000, 0
			// and 1.
			mWheelMain.initDateTimePicker(mYear, mMonth - 1, mDay);

			mRelativeView = (RelativeLayout) findViewById(R.id.set_date_time_layout);
			mRelativeView.addView(timepickerview);
			mViewYear = (WheelView) timepickerview.findViewById(R.id.year);
			mViewYear.addChangingListener(this);
			mViewMonth = (WheelView) timepickerview.findViewById(R.id.month);
			mViewMonth.addChangingListener(this);
			mViewDay = (WheelView) timepickerview.findViewById(R.id.day);
			mViewDay.addChangingListener(this);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			timepickerview.setLayoutParams(params);

			// Posting the message makes the label show the starting date as soon as the handler
			// runs on the main looper.
			mHandler.obtainMessage(MSG_NOTIFY_DATE).sendToTarget();
		}
	}

	/**
	 * Created with the no-argument constructor during construction, so it runs on the main
	 * thread's looper and may touch the views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case MSG_TOAST: {
				if (msg.obj != null) {
					ToastUtil.show(SetDateActivity.this, msg.obj.toString());
				}
				break;
			}
			case MSG_NOTIFY_DATE: {
				String monthStr,dayStr;
				// Pads single digits so the label reads like yyyy-MM-dd, for example month 3 and
				// day 7 become "03" and "07"; the year is not padded.
				if (mMonth < 10) {
					monthStr = "0" + mMonth;
				} else {
					monthStr = "" + mMonth;
				}
				if (mDay < 10) {
					dayStr= "0" + mDay;
				} else {
					dayStr = "" + mDay;
				}
				mDateTV.setText(mYear + "-" + monthStr + "-" + dayStr);
				break;
			}
			default: {
				break;
			}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (commonDialog != null) {
			commonDialog.dismiss();
			commonDialog = null;
		}
		// Zeroing the fields; nothing else reads them after destroy.
		mDay = 0;
		mYear = 0;
		mMonth = 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_title_right: {
			saveBirthModify();
			break;
		}
		case R.id.iv_title_left: {
			// The dialog appears only when the wheels differ from the starting date; an unchanged
			// date or a missing date array simply cancels.
			if (date != null
					&& (date[0] != mYear || date[1] != mMonth || date[2] != mDay)) {
				// Cancels a dialog still held from an earlier tap before building a new one.
				if (commonDialog != null) {
					commonDialog.cancel();
					commonDialog = null;
				}
				commonDialog = new CommonDialog.Builder(SetDateActivity.this)
						.setTitle(getResources().getString(R.string.a_0956))
						.setContent(
								getResources().getString(R.string.a_0957))
						.setRightButtonInterface(getResources().getString(R.string.a_0089),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The right button saves, which may still be refused as a
										// future date; the left button leaves with
										// RESULT_CANCELED.
										commonDialog.dismiss();
										saveBirthModify();
									}
								})
						.setLeftButtonInterface(getResources().getString(R.string.a_0160),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										commonDialog.dismiss();
										setResult(RESULT_CANCELED);
										finish();
									}
								}).show();
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}

			break;
		}
		default: {
			break;
		}
		}
	}

	// 时间选择错误，重新设置为系统当前日期
	private void unUsedDate() {
		// After the toast the wheels return to today, again passing a zero-based month.
		mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0958)).sendToTarget();
		mWheelMain.initDateTimePicker(mCurrYear, mCurrMonth - 1, mCurrDay);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.year: {
			// Converts the wheel index into a year, for example index 80 with a start of 1920
			// gives 2000.
			mYear = WheelMain.getSTART_YEAR() + newValue;
			mHandler.obtainMessage(MSG_NOTIFY_DATE).sendToTarget();
			break;
		}
		case R.id.month: {
			// Wheel indexes start at 0, so index 0 becomes month 1 and index 11 becomes month 12;
			// days are shifted the same way.
			mMonth = newValue + 1;
			mHandler.obtainMessage(MSG_NOTIFY_DATE).sendToTarget();
			break;
		}
		case R.id.day: {
			mDay = newValue + 1;
			mHandler.obtainMessage(MSG_NOTIFY_DATE).sendToTarget();
			break;
		}
		default: {
			break;
		}
		}
	}

	private void saveBirthModify() {
		// The result is taken from the label, so the caller receives the padded text written by
		// MSG_NOTIFY_DATE rather than the raw fields.
		String ret_date = mDateTV.getText().toString();

		// Compares year, then month, then day; with today on month 6 day 10 of the current year,
		// month 6 day 11 is refused while month 5 day 30 is accepted.
		if (mCurrYear < mYear) {
			unUsedDate();
		} else if (mCurrYear == mYear) {
			if (mCurrMonth < mMonth) {
				unUsedDate();
			} else if (mCurrMonth == mMonth) {
				if (mCurrDay < mDay) {
					unUsedDate();
					return;
				}
				// The same day as today is accepted.
				Intent return_intent = new Intent();
				return_intent.putExtra(RETURN_DATE, ret_date);
				setResult(RESULT_OK, return_intent);
				finish();
			} else {
				Intent return_intent = new Intent();
				return_intent.putExtra(RETURN_DATE, ret_date);
				setResult(RESULT_OK, return_intent);
				finish();
			}
		} else {
			Intent return_intent = new Intent();
			return_intent.putExtra(RETURN_DATE, ret_date);
			setResult(RESULT_OK, return_intent);
			finish();
		}
	}

	 /**
	  * Mirrors the back arrow in onClick and never calls super, so the system back key cannot
	  * close the screen without the same change check.
	  */
	 @Override
	 public void onBackPressed() {
		 if (date != null
					&& (date[0] != mYear || date[1] != mMonth || date[2] != mDay)) {
				if (commonDialog != null) {
					commonDialog.cancel();
					commonDialog = null;
				}
				commonDialog = new CommonDialog.Builder(SetDateActivity.this)
						.setTitle(getResources().getString(R.string.a_0956))
						.setContent(
								getResources().getString(R.string.a_0957))
						.setRightButtonInterface(getResources().getString(R.string.a_0089),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										commonDialog.dismiss();
										saveBirthModify();
									}
								})
						.setLeftButtonInterface(getResources().getString(R.string.a_0160),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										commonDialog.dismiss();
										setResult(RESULT_CANCELED);
										finish();
									}
								}).show();
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
	 }
}
