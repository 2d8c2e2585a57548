/*
 * Lists search history in a ListView, with one extra row before the entries and one after them.
 * getCount and getItem shift positions by one, so entry i sits at position i + 1. getView styles
 * each row as header, entry or footer from its position and text. setData swaps the list and
 * refreshes the view.
 */
package com.evmebex.android.main.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater pInflater;
	private ArrayList<String> dataList;

	public SearchHistoryAdapter(Context cxt) {
		mContext = cxt;
		pInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list appear on the next refresh.
	 */
	public void setData(ArrayList<String> data) {
		dataList = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null or empty data gives 0 rows, so neither header nor footer shows; otherwise 3 entries
		// give 5 rows.
		return (null == dataList || dataList.size() == 0) ? 0 : dataList.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 and the last position are the header and footer and return null. Other
		// positions map back by one: with 3 entries, positions 1 to 3 return entries 0 to 2.
		return (position == 0 || position == (getCount() - 1) || null == dataList || position > dataList.size()) ? null
				: dataList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = pInflater.inflate(R.layout.row_simple_text_item, parent, false);
			holder.txtHistory = (TextView) convertView.findViewById(R.id.txt_history);
			holder.dividerLine = (TextView) convertView.findViewById(R.id.divider_line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Null here marks the header or footer, which the branches below tell apart by position.
		String history = (String) getItem(position);
		if (!StringUtils.isEmptyOrNull(history)) {
			// Entry rows indent the divider by 15dp; the footer resets it to 0.
			holder.dividerLine.setPadding(SysUtils.dip2px(mContext, 15), 0, 0, 0);
			holder.txtHistory.setTextColor(mContext.getResources().getColor(R.color.lyg_font_color_2));
			holder.txtHistory.setGravity(Gravity.CENTER_VERTICAL);
			holder.txtHistory.setText(history);
		} else if (position == 0) {
			holder.txtHistory.setTextColor(mContext.getResources().getColor(R.color.lyg_font_color_3));
			holder.txtHistory.setGravity(Gravity.CENTER_VERTICAL);
			holder.txtHistory.setText(mContext.getResources().getString(R.string.a_0386));
		} else if (position == getCount() - 1) {
			holder.txtHistory.setTextColor(mContext.getResources().getColor(R.color.lyg_font_color_3));
			holder.dividerLine.setPadding(0, 0, 0, 0);
			// Footer text is centred, unlike the header and entries, which are only vertically
			// centred.
			holder.txtHistory.setGravity(Gravity.CENTER);
			holder.txtHistory.setText(mContext.getResources().getString(R.string.a_0387));
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView txtHistory;
		public TextView dividerLine;
	}
}
