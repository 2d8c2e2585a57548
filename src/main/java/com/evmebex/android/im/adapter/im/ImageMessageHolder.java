/*
 * Renders image chat messages in the message list, inflating separate sent and received layouts.
 * display wires a long press to the chat menu and a tap to a full-screen viewer, then sizes the
 * picture from the stored image dimensions. displaySend prefers the local file and falls back to
 * the thumbnail URL. displayReceive always loads the thumbnail URL along with its progress views.
 * showStatus switches the progress bar, percentage and failure icon according to send status.
 */
package com.evmebex.android.im.adapter.im;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.img.activity.ShowSwitchBigImage;
import com.evmebex.android.common.img.imageload.ImageLoaderManager;
import com.evmebex.android.common.img.imageload.ImageLoaderOptions;
import com.evmebex.android.im.activity.IMChatActivity;
import com.evmebex.android.im.entity.ImageMessageContent;
import com.evmebex.android.im.entity.MessageImageUrls;
import com.evmebex.im.sdk.bean.ChatContentMessage;

import java.io.File;

public class ImageMessageHolder extends MessageViewHolder {
	public ImageMessageHolder(Activity activity, IMMessageAdapter adapter) {
		super(activity, adapter);
	}

	@Override
	protected View createSendView() {
		return LayoutInflater.from(activity).inflate(R.layout.row_sent_picture, null);
	}

	@Override
	protected View createReceiveView() {
		return LayoutInflater.from(activity).inflate(R.layout.row_received_picture, null);
	}

	/**
	 * 显示消息
	 */
	@Override
	public void display(final int position) {
		super.display(position);

		ViewGroup msg_content = (ViewGroup) getChildView(R.id.msg_content, ViewGroup.class);
		ImageView imageView = (ImageView) getChildView(R.id.iv_sendPicture, ImageView.class);

		// Opens the chat menu for this position with type code 3 and a flag for sent messages;
		// returning true consumes the long press.
		View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (activity instanceof IMChatActivity) {
					((IMChatActivity) activity)
						.showMenu(position, 3,
							messageDirect== ChatContentMessage.ChatMessageDirect.Send);
				}
				return true;
			}
		};

		if (null != msg_content) {
			msg_content.setOnLongClickListener(longClickListener);
		}
		if (null != imageView) {
			imageView.setOnLongClickListener(longClickListener);
			// Gathers the image URLs and types tied to this message from the adapter, then opens
			// ShowSwitchBigImage at this image's index among them.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (adapter != null) {
						MessageImageUrls messageImageUrls = adapter.getAllImageUrls(message.getId());

						Intent intent = new Intent(activity, ShowSwitchBigImage.class);
						intent.putExtra("position", adapter.getImagePos(messageImageUrls));
						intent.putExtra("messageurls", adapter.getAllImageUrlList(messageImageUrls));
						intent.putExtra("mimetype", adapter.getAllImageTypeList(messageImageUrls));
						activity.startActivity(intent);
					}
				}
			});
		}

		ImageMessageContent imageContent = message.getContentObject(ImageMessageContent.class);
		if (null != imageContent) {
			// The GIF badge shows only when the mime type equals "gif", ignoring case.
			setChildVisibility(R.id.gif_icon, "gif".equalsIgnoreCase(imageContent.getMimeType()) ? View.VISIBLE : View.GONE);

			int width = imageContent.getWidth();
			int height = imageContent.getHeight();
			// Skipped when either stored dimension is 0 or negative. Wide images fill maxWidth,
			// for example 800x400 (ratio 2) with maxWidth 400 gives 400x200. Ratios from 0.5 to 1
			// fill maxHeight, for example 300x400 (ratio 0.75) with maxHeight 400 gives 300x400.
			// Narrower images are clamped to maxHeight by half that width. The view's maxWidth and
			// maxHeight must be set, because ImageView otherwise reports Integer.MAX_VALUE.
			if (imageView != null && width > 0 && height > 0) {
				int maxWidth = imageView.getMaxWidth();
				int maxHeight = imageView.getMaxHeight();
				float ratio = (float) width / (float) height;
				if(ratio > 1.0f) {
					width = maxWidth;
					height = (int)(maxWidth / ratio);
				} else if(ratio <= 1.0f && ratio >= 0.5f) {
					height = maxHeight;
					width = (int)(ratio * maxHeight);
				} else {
					height = maxHeight;
					width = height / 2;
				}
				imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
			}
		}
	}

	@Override
	protected void displaySend(final int position) {
		System.currentTimeMillis();

		super.displaySend(position);
		// Status widgets are updated before the image starts loading.
		showStatus();

		final ImageView imageView = (ImageView) getChildView(R.id.iv_sendPicture, ImageView.class);
		ImageMessageContent imageContent = message.getContentObject(ImageMessageContent.class);
		if (null != imageView && null != imageContent) {
			String localPath = imageContent.getLocalUrl();
			File file = localPath == null ? null : new File(localPath);
			// A readable local file avoids a network fetch; it is loaded at the stored width and
			// height.
			if (file != null && file.exists() && file.isFile()) {
				ImageLoaderOptions options = new ImageLoaderOptions.Builder(imageView, file).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.SOURCE).isFitCenter(true).error(com.evmebex.android.R.drawable.imagedownloadfail)
						.placeholder(com.evmebex.android.R.drawable.imagedownloadfail).override(imageContent.getWidth(), imageContent.getHeight()).build();
				ImageLoaderManager.getInstance().showImage(options);
			} else {
				// 本地没有找到，从网络加载缩略图
				ImageLoaderOptions options = new ImageLoaderOptions.Builder(imageView, imageContent.getThumbnailUrl()).isFitCenter(true).error(com.evmebex.android.R.drawable.imagedownloadfail).
						diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.SOURCE).override(imageContent.getWidth(), imageContent.getHeight()).build();
				ImageLoaderManager.getInstance().showImage(options);

			}
		}
	}

	/**
	 * 显示接收的消息
	 */
	@Override
	protected void displayReceive(int position) {
		super.displayReceive(position);
		ImageView imageView = (ImageView) getChildView(R.id.iv_sendPicture, ImageView.class);
		TextView percentageView = (TextView) getChildView(R.id.percentage, TextView.class);
		ProgressBar progressBar = (ProgressBar) getChildView(R.id.progressBar, ProgressBar.class);
		ImageMessageContent imageContent = message.getContentObject(ImageMessageContent.class);

		if (null != imageView && imageContent != null) {
			if (null != percentageView) {
				// 标识消息位置
				percentageView.setTag(String.valueOf(position));
				percentageView.setVisibility(View.GONE);
			}
			// Both progress views start hidden; the loader overload below receives them along with
			// the image.
			progressBar.setVisibility(View.GONE);

			showRemoteImage(imageView, imageContent, percentageView, progressBar);
		}
	}

	private void showRemoteImage(final ImageView imageView, ImageMessageContent imageContent, final TextView percentageView, final ProgressBar progressBar) {
		ImageLoaderOptions options = new ImageLoaderOptions.Builder(imageView, imageContent.getThumbnailUrl()).placeholder(com.evmebex.android.R.drawable.imagedownloadfail).error(com.evmebex.android.R.drawable.imagedownloadfail)
				.override(imageContent.getWidth(), imageContent.getHeight()).build();
		ImageLoaderManager.getInstance().showImage(options, percentageView, progressBar);

	}

	@Override
	protected void showStatus() {
		ImageMessageContent imageContent = message.getContentObject(ImageMessageContent.class);
		// Statuses other than the three below leave the status widgets as they are.
		switch (message.getStatus()) {
			// 设置当前状态sendSuccess,隐藏progressBar
			case SendSuccess:
				setChildVisibility(R.id.progressBar, View.GONE);
				setChildVisibility(R.id.percentage, View.GONE);
				setChildVisibility(R.id.msg_status, View.GONE);
				break;
			// 当前状态sendFail,隐藏progressBar
			case SendFail:
				setChildVisibility(R.id.progressBar, View.GONE);
				setChildVisibility(R.id.percentage, View.GONE);
				setChildVisibility(R.id.msg_status, View.VISIBLE);
				break;
			// 当前状态sending,显示progressbar
			case Sending:
				setChildVisibility(R.id.progressBar, View.VISIBLE);
				setChildVisibility(R.id.percentage, View.GONE);
				setChildVisibility(R.id.msg_status, View.GONE);
				if (imageContent != null) {
					// The percentage text is refreshed even though the view was just hidden.
					setChildText(R.id.percentage, imageContent.getUploadPercent() + "%");
				}
				break;
			default:
				break;
		}
	}
}
