/*
 * Supplies the cells of an emoji grid, one square ImageView per string item. Each item is either
 * the name "delete_expression", shown as the delete button, or text whose first Unicode code point
 * SmileUtils maps to an emoji drawable.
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

public class ExpressionAdapter extends ArrayAdapter<String> {
	/**
	 * Starting value only; the constructor always replaces it.
	 */
	int size = 32;

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
		int sizeByHeight = context.getResources().getDimensionPixelSize(R.dimen.comment_bottom_emoji_height) / 3;
		int sizeByWidth = SysUtils.getScreen_width() / 7;
		// Cell side is the smaller of a third of the emoji panel height and a seventh of the
		// screen width; for example a 600 px panel and a 1080 px screen give min(200, 154) = 154
		// px.
		this.size = sizeByHeight > sizeByWidth ? sizeByWidth : sizeByHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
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
		// Only an exact match is treated as the delete button.
		if (filename.equals("delete_expression")) { // 删除钮
			resId = R.drawable.delete_expression;
		} else { // 正常的表情
			// codePointAt reads a full surrogate pair, so emoji outside the basic plane resolve to
			// one code point; an empty item would throw here.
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
