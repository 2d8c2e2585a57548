/*
 * URL span that opens its URL in BaseGreenWebViewActivity as the "webview_url" extra. The click is
 * ignored while the host activity's context_menu_content view exists and is visible. Text is drawn
 * in a fixed colour without underline.
 */
package com.evmebex.android.widget.urlspan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.common.MyApplication;

public class CommonUrlSpan extends URLSpan {

	private Activity context;
	public CommonUrlSpan(Activity context,String url) {
		super(url);
		this.context=context;
	}
	
	@Override
	public void onClick(View widget) {
		View menu = context.findViewById(R.id.context_menu_content);
		if(menu==null || menu.getVisibility()!=View.VISIBLE){
	        Intent intent=new Intent(MyApplication.getInstance().getApplicationContext(), BaseGreenWebViewActivity.class);
	        // The activity is started from the application context rather than an Activity, which
	        // Android only permits with FLAG_ACTIVITY_NEW_TASK.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.putExtra("webview_url", getURL());
	        MyApplication.getInstance().getApplicationContext().startActivity(intent);
		}
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(MyApplication.getInstance().getResources().getColor(R.color.lyg_font_color_9));
		ds.setUnderlineText(false);
	}
}
