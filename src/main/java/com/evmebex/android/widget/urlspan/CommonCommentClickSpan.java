/*
 * Clickable text span that, when tapped inside a CommentDialogueActivity, asks that activity to
 * switch to the comment at its stored position; in any other host the click does nothing. Its text
 * is drawn in a fixed resource colour with no underline.
 */
package com.evmebex.android.widget.urlspan;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evmebex.android.R;
import com.evmebex.android.reyard.activity.CommentDialogueActivity;

public class CommonCommentClickSpan extends ClickableSpan {

	private Activity activity;
	private int position;

	public CommonCommentClickSpan(Activity activity, int position) {
		this.activity = activity;
		this.position = position;

	}
	
	/**
	 * Replaces both the host and the position, so the next click reports the new values.
	 */
	public void updatePosition(Activity activity,int position){
		this.activity=activity;
		this.position=position;
	}

	@Override
	public void onClick(View widget) {
		if (activity !=null && activity instanceof CommentDialogueActivity) {
				((CommentDialogueActivity) activity).changeComment(position);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(activity.getResources().getColor(R.color.lyg_font_color_2));
		ds.setUnderlineText(false);
	}

}
