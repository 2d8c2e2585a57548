/*
 * Shows short toasts from anywhere in the app. One shared Toast is kept in a static field, and
 * every show call cancels it before making a new one, so only the latest message stays on screen.
 * The plain-text variants work on the calling thread, while the Activity variants post the work to
 * the UI thread. Any message whose lowercase form contains "exception", "java" or "json" is
 * swapped for the a_0005 string. The icon variants inflate a custom view once, keep it and its
 * image, text and info children in static fields, and refill them on every call.
 */
package com.evmebex.android.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.utils.ResourcesId;

public class ToastUtil {

	/**
	 * The toast currently on screen. It is null before the first show and after cancel(), and
	 * every show path cancels and clears it before making a new one.
	 */
	private static Toast mToast = null;

	// -- >>支持显示类别的时候，window窗口资源引用
	private static Resources mRes = null;
	private static String mPackageName = null;
	/**
	 * Custom toast view shared by all the icon variants. Once it is non-null it is never inflated
	 * again, so changes to its children (text size, info visibility, icon) carry over from one
	 * call to the next.
	 */
	private static View toastView;
	private static ImageView toastImage;
	private static TextView toastText;
	private static TextView toastInfo;

	// --<<支持显示类别的时候，window窗口资源引用

	public synchronized static void show(int toastmsg) {
		// Resolves the text through the application context, so no Activity is needed. The toast
		// is skipped when StringUtils.isEmptyOrNull reports the text as empty or null.
		String msg = MyApplication.getInstance().getApplicationContext()
				.getString(toastmsg);
		if (!StringUtils.isEmptyOrNull(msg)) {
			show(msg);
		}
	}

	public synchronized static void show(final Activity activity,
			final String toastmsg) {

		// The old toast is cancelled here on the caller's thread, but the new one is only created
		// later inside the posted Runnable.
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		if (toastmsg != null) {
			// This lowercased copy is used only for the filter; the original text is what gets
			// shown. For example, "Failed to parse JSON" becomes "failed to parse json", which
			// matches "json", so the user sees a_0005 instead.
			final String lowerMsg = toastmsg.toLowerCase();
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (mToast != null) {
						mToast.cancel();
					}
					if (lowerMsg.indexOf("exception") != -1
							|| lowerMsg.indexOf("java") != -1
							|| lowerMsg.indexOf("json") != -1) {
						mToast = Toast.makeText(MyApplication.getInstance()
								.getApplicationContext(), activity
								.getApplication().getString(R.string.a_0005),
								Toast.LENGTH_SHORT);
					} else {
						mToast = Toast.makeText(MyApplication.getInstance()
								.getApplicationContext(), toastmsg,
								Toast.LENGTH_SHORT);
					}

					mToast.show();
				}
			});
		}

	}

	/**
	 * Applies the same filter as the Activity variant, but builds and shows the toast directly on
	 * the calling thread.
	 */
	public synchronized static void show(String toastmsg) {

		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		if (toastmsg != null) {
			String lowerMsg = toastmsg.toLowerCase();
			if (lowerMsg.indexOf("exception") != -1 || lowerMsg.indexOf("java") != -1
					|| lowerMsg.indexOf("json") != -1) {
				mToast = Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), MyApplication.getInstance()
						.getApplicationContext().getString(R.string.a_0005),
						Toast.LENGTH_SHORT);
			} else {
				mToast = Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), toastmsg, Toast.LENGTH_SHORT);
			}

			mToast.show();
		}

	}

	/**
	 * Clears the field even when it was already null, so the next show starts with no toast.
	 */
	public synchronized static void cancel() {

		if (mToast != null) {
			mToast.cancel();
		}
		mToast = null;
	}

	/**
	 * 在toast中增加图标，新增参数：int 的图标id
	 * 
	 * @param activity
	 * @param toastmsg
	 */
	public synchronized static void show(final Activity activity,
			final int imgResourceId, final String toastmsg) {

		// Because cancelling comes before the null check, a call with a null activity or message
		// still removes the current toast.
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		if (activity == null || toastmsg == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
                // Created with empty text only as a holder, since its content is replaced by the
                // cached custom view below.
                mToast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), "", Toast.LENGTH_SHORT);
                // The resources and package name are fetched once and kept for all later calls.
                if (mRes == null) {
                    mRes = MyApplication.getInstance().getApplicationContext().getResources();
                    mPackageName = MyApplication.getInstance().getApplicationContext().getPackageName();             
                }
                if (toastView == null) {
                    int id_layout_toast_custom_view = mRes.getIdentifier("toast_custom_view", "layout", mPackageName);
                    toastView = LayoutInflater.from(
                            MyApplication.getInstance().getApplicationContext()).inflate(
                            id_layout_toast_custom_view, null);

                    int id_toast_img = mRes.getIdentifier("toast_img", "id", mPackageName);
                    toastImage = (ImageView) toastView.findViewById(id_toast_img);
                    
                    int id_toast_txt = mRes.getIdentifier("toast_txt", "id", mPackageName);
                    toastText = (TextView) toastView.findViewById(id_toast_txt);
                    
                    int id_toast_info = mRes.getIdentifier("toast_info", "id", mPackageName);
                    toastInfo = (TextView) toastView.findViewById(id_toast_info);
                    Context context = MyApplication.getInstance().getApplicationContext();
                    // The layout is inflated a second time here through ResourcesId, and all three
                    // child fields are reassigned, so the views found just above are replaced by
                    // these.
                    toastView = LayoutInflater.from(
                            context).inflate(
                            ResourcesId.getResourcesId(context, "layout",
                                    "toast_custom_view"), null);

                    toastImage = (ImageView) toastView
                            .findViewById(ResourcesId.getResourcesId(context, "id",
                                    "toast_img"));
                    toastText = (TextView) toastView
                            .findViewById(ResourcesId.getResourcesId(context, "id",
                                    "toast_txt"));
                    toastInfo = (TextView) toastView
                            .findViewById(ResourcesId.getResourcesId(context, "id",
                                    "toast_info"));
                }
                
                String lowerMsg = toastmsg.toLowerCase();
                if (toastText != null) {
                    if (lowerMsg.indexOf("exception") != -1 || lowerMsg.indexOf("java") != -1
                            || lowerMsg.indexOf("json") != -1) {
                        toastText.setText(activity.getApplication().getString(R.string.a_0005));
                    } else {
                        toastText.setText(toastmsg);
                    }
                    
                    if (toastInfo != null) {
                        // This variant never shows the info line. It hides the line in case the
                        // six-argument variant left it visible on the shared view.
                        toastInfo.setVisibility(View.GONE);
                    }

                    // The toast is shown only when the image child was found. Otherwise mToast
                    // stays set but nothing appears.
                    if (toastImage != null) {
                        toastImage.setBackgroundResource(imgResourceId);
                        mToast.setView(toastView);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                    }
                }
            }
		});
	}



	public synchronized static void show(final Activity activity,
			final int imgResourceId, final String toastmsg, final String toastinfoStr) {
		// Passing zero for both sizes means the text and info lines keep whatever size the cached
		// views already have.
		show(activity, imgResourceId, toastmsg, 0, toastinfoStr, 0);
	}

	public synchronized static void show(final Activity activity,
			final int imgResourceId, final String toastmsg, final int toastSize,
			final String toastinfoStr, final int infoSize) {

		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}

		// Returns without a toast when the activity or its getApplication() is null or the message
		// is null.
		if (activity == null || activity.getApplication() == null || toastmsg == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Clears the icon left by the previous call before the shared view is refilled.
				if (toastImage != null) {
					toastImage.setBackgroundResource(0);
				}
				mToast = Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), "", Toast.LENGTH_SHORT);
				if (mRes == null) {
					mRes = MyApplication.getInstance()
							.getApplicationContext().getResources();
					mPackageName = MyApplication.getInstance().getApplicationContext()
							.getPackageName();
				}
				if (toastView == null) {
					Context context = MyApplication.getInstance().getApplicationContext();
					toastView = LayoutInflater.from(context).inflate(
							ResourcesId.getResourcesId(context, "layout",
									"toast_custom_view"), null);

					toastImage = (ImageView) toastView
							.findViewById(ResourcesId.getResourcesId(context, "id",
									"toast_img"));
					toastText = (TextView) toastView
							.findViewById(ResourcesId.getResourcesId(context, "id",
									"toast_txt"));
					toastInfo = (TextView) toastView
							.findViewById(ResourcesId.getResourcesId(context, "id",
									"toast_info"));
				}
				String lowerMsg = toastmsg.toLowerCase();
				if (toastText != null) {
					if (lowerMsg.indexOf("exception") != -1 || lowerMsg.indexOf("java") != -1
							|| lowerMsg.indexOf("json") != -1) {
						toastText.setText(activity.getApplication().getString(R.string.a_0005));
					} else {
						toastText.setText(toastmsg);
						// The size applies only to an unfiltered message. For example, toastSize
						// 16 sets the text to 16sp, while 0 leaves the size unchanged, and that
						// size may have been set by an earlier call because the view is shared.
						if (toastSize > 0) {
							toastText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									toastSize);
						}
					}
					// A toast appears here only when both the info and image children exist; if
					// either is missing, nothing is shown.
					if (toastInfo != null) {
						toastInfo.setVisibility(View.VISIBLE);
						toastInfo.setText(toastinfoStr);
						if (infoSize > 0) {
							toastInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									infoSize);
						}
						if (toastImage != null) {
							toastImage.setBackgroundResource(imgResourceId);
							mToast.setView(toastView);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
						}
					}
				}

			}
		});

	}
	
	/**
	 * Unlike the other variants, this one is not synchronized and applies no message filter. It
	 * inflates a fresh toast_hint layout each time with the given context instead of using the
	 * cached view.
	 */
	public static void show(Context _context, String _msg) {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		 mToast = new Toast(_context);  
         // This local view is separate from the static cached toastView.
         View toastView = LayoutInflater.from(_context).inflate(R.layout.toast_hint, null);
         TextView toastHintTipTV = (TextView) toastView.findViewById(R.id.toast_hint_tip_TV);
         toastHintTipTV.setText(_msg);
         mToast.setView(toastView);
         mToast.setGravity(Gravity.CENTER, 0, 0);
         mToast.setDuration(Toast.LENGTH_SHORT);
         mToast.show();
	}

}
