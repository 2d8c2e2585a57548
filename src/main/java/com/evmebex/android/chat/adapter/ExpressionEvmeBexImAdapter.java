/*
 * Works like the other name-based expression grid, but with larger cells and the row_im_expression
 * layout. Each string item is a drawable resource name resolved through ResourcesId and shown in a
 * square ImageView.
 */
package com.evmebex.android.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.utils.ResourcesId;

import java.util.List;

public class ExpressionEvmeBexImAdapter extends ArrayAdapter<String> {
	/**
	 * Starting value only; the constructor always replaces it.
	 */
	int size = 64;

	@SuppressWarnings("deprecation")
	public ExpressionEvmeBexImAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
		int sizeByHeight = context.getResources().getDimensionPixelSize(R.dimen.comment_bottom_emoji_height) / 2;
		int sizeByWidth = SysUtils.getScreen_width() / 4;
		// Cells are sized for fewer per row: the smaller of half the panel height and a quarter of
		// the screen width; a 600 px panel on a 1080 px screen gives min(300, 270) = 270 px.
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
			// Built only for a newly inflated cell; reused cells keep the size they were first
			// given.
			AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(
					new AbsListView.LayoutParams(size, size));
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			holder.imageView.setLayoutParams(localLayoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String filename = getItem(position);
		// The item string is passed unchanged as the resource name.
		int resId= ResourcesId.getResourcesId(getContext(), "drawable", filename);
		holder.imageView.setImageResource(resId);
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
	}
}
