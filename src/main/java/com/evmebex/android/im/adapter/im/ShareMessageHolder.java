/*
 * Shows a shared-content card in a chat row, with a title, smiley-rendered content and an icon
 * read from the message's ext values. It first runs the base row binding and then fills the card
 * from the ext keys. A long press opens the chat menu. A tap routes on click_type using share_ext
 * as the target id or URL. Sent rows also show the send status.
 */
package com.evmebex.android.im.adapter.im;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.im.activity.IMChatActivity;
import com.evmebex.android.news.activity.NewsDetailActivity;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.util.IMUtil;

public class ShareMessageHolder extends MessageViewHolder{

	public ShareMessageHolder(Activity activity, IMMessageAdapter adapter) {
		super(activity, adapter);
	}
	
	@Override
	protected View createSendView() {
		View v = LayoutInflater.from(activity).inflate(R.layout.row_sent_share, null);
		return v;
	}

	@Override
	protected View createReceiveView() {
		View v = LayoutInflater.from(activity).inflate(R.layout.row_received_share, null);
		return v;
	}
	
	@Override
	public void display(final int position) {
		super.display(position);
		// Missing ext keys fall back to the given defaults, so a message without click_type gets
		// type 0, which has no click action.
		final int clickType = IMUtil.parseInt(this.message.getExtValue("click_type", "0"));
		final String shareExt = this.message.getExtValue("share_ext", "");
		final String shareTitle = this.message.getExtValue("share_title", "");
		final String shareContent = this.message.getExtValue("share_content", "");
		final String shareImageUrl = this.message.getExtValue("share_imageurl", "");
		
		View shareLayout = this.getChildView(R.id.share_layout, View.class);
		TextView layoutContent = this.getChildView(R.id.share_content, TextView.class);
		ImageView iconImageView = this.getChildView(R.id.share_icon, ImageView.class);
		if (StringUtils.isEmptyOrNull(shareTitle)) {
			this.setChildVisibility(R.id.share_title, View.GONE);
		} else {
			this.setChildVisibility(R.id.share_title, View.VISIBLE);
			this.setChildText(R.id.share_title, shareTitle);
		}
		if(layoutContent != null) {
			if (!StringUtils.isEmptyOrNull(shareContent)) {
				Spannable span = SmileUtils.getSmiledText(activity, shareContent);
				layoutContent.setText(span, TextView.BufferType.SPANNABLE);
			} else {
				layoutContent.setText("");
			}
		}
		if(iconImageView != null) {
			// The icon stays visible in both branches. With no image URL it shows a fixed no-image
			// picture, and with a URL it loads that image with a default placeholder.
			if (!StringUtils.isEmptyOrNull(shareImageUrl)) {
				iconImageView.setVisibility(View.VISIBLE);
				ImageLoaderUtils.getInstance().load(shareImageUrl, iconImageView, R.drawable.img_default_chat_share, R.drawable.img_default_chat_share);
			} else {
				iconImageView.setVisibility(View.VISIBLE);
				iconImageView.setImageResource(R.drawable.img_noimg_chat_share);
			}
		}
		if (shareLayout != null) {
			shareLayout.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(activity instanceof IMChatActivity){
						IMChatActivity chatActivity = (IMChatActivity)activity;
						chatActivity.showMenu(position, 6, messageDirect == ChatContentMessage.ChatMessageDirect.Send);
					}
					// Returning true consumes the long press, so it does not also trigger the
					// click listener. The value 6 is passed to showMenu as given.
					return true;
				}
			});
			// The click listener is set only when there is a target. Because the view is reused, a
			// listener from an earlier bind is cleared on rows that have no target.
			if (!StringUtils.isEmptyOrNull(shareExt)) {
				shareLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent;
						// Types 1 and 5 open detail screens with share_ext as the id, and 2 only
						// shows a toast. Type 3 opens a web view only when isWebUrl accepts
						// share_ext. Any other value does nothing.
						switch (clickType) {
						case 1:
							intent = new Intent(activity, YardMomentDetailActivity.class);
							intent.putExtra("yard_moment_id", shareExt);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
							break;
						case 2:
							ToastUtil.show(activity.getString(R.string.a_1440));
							break;
						case 3:
							if (!isWebUrl(shareExt)) {
								break;
							}
							intent = new Intent(activity, BaseGreenWebViewActivity.class);
							intent.putExtra("webview_url", shareExt);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
							break;
						case 5:
							intent = new Intent(activity, NewsDetailActivity.class);
							intent.putExtra("new_id", shareExt);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
							break;
						default:
							break;
						}
					}
				});
			} else {
				shareLayout.setOnClickListener(null);
			}
		}
	}
	
	@Override
	protected void displaySend(int position) {
		// The base binding runs first, then the status indicators that only sent rows have.
		super.displaySend(position);
		showStatus();
	}

	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url.trim()).getScheme();
		return scheme == null || "http".equalsIgnoreCase(scheme)
				|| "https".equalsIgnoreCase(scheme);
	}

	
}
