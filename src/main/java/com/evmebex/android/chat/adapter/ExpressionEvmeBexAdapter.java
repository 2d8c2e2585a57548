/*
 * Supplies the cells of a grid of built-in expression images, one square ImageView per string
 * item. Each item is used directly as a drawable resource name, and the id that ResourcesId finds
 * is set on the cell.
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

public class ExpressionEvmeBexAdapter extends ArrayAdapter<String> {
	/**
	 * Starting value only; the constructor always replaces it.
	 */
	int size = 32;

	@SuppressWarnings("deprecation")
	public ExpressionEvmeBexAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
		int sizeByHeight = context.getResources().getDimensionPixelSize(R.dimen.comment_bottom_emoji_height) / 3;
		int sizeByWidth = SysUtils.getScreen_width() / 7;
		// Same rule as the emoji grid: the smaller of panel height / 3 and screen width / 7, so a
		// 600 px panel on a 1080 px screen gives 154 px.
		this.size = sizeByHeight > sizeByWidth ? sizeByWidth : sizeByHeight;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// New cells only: the holder and the square layout params are built once and kept with
			// the view through its tag.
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
		// There is no special delete entry here; every item, a delete icon included, is looked up
		// by name among the drawables.
		int resId = ResourcesId.getResourcesId(getContext(), "drawable", filename);
		holder.imageView.setImageResource(resId);
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
	}
}
