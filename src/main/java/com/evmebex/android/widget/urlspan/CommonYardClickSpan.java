/*
 * Clickable span bound to one YardItemBean that opens YardMomentDetailActivity with the item's
 * feed id as the "yard_moment_id" extra. It does so only when the host's context_menu_content view
 * is absent or not visible, and the item has feed info with a non-empty feed id. Otherwise the
 * click does nothing. Text is drawn in a fixed colour with no underline.
 */
package com.evmebex.android.widget.urlspan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.reyard.bean.YardItemBean;

public class CommonYardClickSpan extends ClickableSpan {

	private YardItemBean momentItem;
	private Activity activity;
	private View menuView;

	public CommonYardClickSpan(YardItemBean momentItem,Activity activity) {
		this.momentItem = momentItem;
		this.activity=activity;
	}

	@Override
	public void onClick(View widget) {
		// The menu view is looked up on each click, so its visibility at the moment of the tap
		// decides whether navigation happens.
		menuView = activity
				.findViewById(R.id.context_menu_content);
		if (menuView == null
				|| menuView.getVisibility() != View.VISIBLE) {
			if (null != momentItem) {
				if (null != momentItem && null!=momentItem.getFeedinfo()
						&& !StringUtils.isEmptyOrNull(momentItem
								.getFeedinfo().getFeed_id())) {
					Intent intent = new Intent(activity,
							YardMomentDetailActivity.class);
					intent.putExtra("yard_moment_id",
							momentItem.getFeedinfo().getFeed_id());
					activity.startActivity(intent);
				}
			}
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(activity.getResources()
				.getColor(R.color.lyg_font_color_2));
		ds.setUnderlineText(false);
	}

}
