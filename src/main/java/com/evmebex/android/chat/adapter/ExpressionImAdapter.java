/*
 * Supplies emoji cells for a grid that uses the row_im_expression layout, one square ImageView per
 * string item. Items containing "delete_expression" show the delete button; any other item is
 * mapped from its first Unicode code point to an emoji drawable through SmileUtils.
 */
package com.evmebex.android.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.evmebex.android.R;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SysUtils;

import java.util.List;

public class ExpressionImAdapter extends ArrayAdapter<String> {
	/**
	 * Starting value only; the constructor always replaces it.
	 */
	int size = 32;

	@SuppressWarnings("deprecation")
	public ExpressionImAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
		int sizeByHeight = context.getResources().getDimensionPixelSize(R.dimen.comment_bottom_emoji_height) / 3;
		int sizeByWidth = SysUtils.getScreen_width() / 7;
		// Smaller of a third of the panel height and a seventh of the screen width; a 600 px panel
		// and a 1080 px screen give 154 px.
		this.size = sizeByHeight > sizeByWidth ? sizeByWidth : sizeByHeight;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.row_im_expression, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
			AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(
					new AbsListView.LayoutParams(size, size));
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			holder.imageView.setLayoutParams(localLayoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String filename = getItem(position);
		int resId;
		// This is a substring test, so any item whose text includes the delete name shows the
		// delete button, not only an exact match.
		if (filename.contains("delete_expression")) { // 删除钮
			resId = R.drawable.delete_expression;
		} else { // 正常的表情
			// The first code point is read across a surrogate pair when one is present; items must
			// be non-empty or this call throws.
			int unicode = Character.codePointAt(filename, 0);
			resId = SmileUtils.getEmojiResource(MyApplication.getInstance().getApplicationContext(), unicode);
		}
		holder.imageView.setImageResource(resId);
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
	}
}
