/*
 * Shows a list of users, each with an avatar, a name coloured by gender, a signature, an optional
 * location and small game icons. The set, add and clear methods each create the backing list when
 * needed and then refresh the view. getView reuses row views through a ViewHolder kept in the view
 * tag and hands the binding to fillViewHolder.
 */
package com.evmebex.android.reyard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.utils.GameSmallIconUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class YardLikesListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<V2UserInfoModel> likesList;
	private Context mContext;

	public YardLikesListAdapter(final Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the caller's list object itself, so later changes the caller makes appear after the
	 * next refresh.
	 */
	public void setLikesList(List<V2UserInfoModel> likesList) {
		this.likesList = likesList;
		notifyDataSetChanged();
	}

	/**
	 * 加载数据
	 *
	 * @param likesList
	 */
	public void addLikesList(List<V2UserInfoModel> likesList) {
		// The list is created on demand so appending works before any setLikesList call.
		if (this.likesList == null) {
			this.likesList = new ArrayList<>();
		}
		this.likesList.addAll(likesList);
		notifyDataSetChanged();
	}

	/**
	 * Clears the list and notifies the view.
	 */
	public void clearLikesList() {
		if (this.likesList == null) {
			this.likesList = new ArrayList<>();
		}
		this.likesList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return likesList == null ? 0 : likesList.size();
	}

	@Override
	public Object getItem(int position) {
		// Relies on a list having been set; getCount reports 0 while it is null.
		return likesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted before a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A fresh view is inflated only when none is recycled, so view lookups run once per row
		// view; recycled views bring their holder back through the tag.
		if (convertView == null) {

			holder = new ViewHolder();
			// Inflated without a parent, so layout parameters declared on the layout's root are
			// not applied.
			convertView = mInflater.inflate(R.layout.adapter_yard_likes_list,
					null);
			holder.ly_content = (RelativeLayout) convertView
					.findViewById(R.id.ly_content);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.avatar);
			holder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.layout_game_icons = (LinearLayout) convertView
					.findViewById(R.id.layout_game_icons);
			holder.gender_icon = (ImageView) convertView
					.findViewById(R.id.gender_icon);
			holder.signature_textview = (TextView) convertView
					.findViewById(R.id.signature_textview);
			holder.user_location = (TextView) convertView
					.findViewById(R.id.user_location);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final V2UserInfoModel userInfo = (V2UserInfoModel) getItem(position);
		fillViewHolder(holder, userInfo);

		return convertView;
	}

	private void fillViewHolder(ViewHolder vh, final V2UserInfoModel info) {
		ImageLoaderUtils.getInstance().loadUHeadT(vh.avatar,
				info.getUser_id(), info.getUpdate_time(),
				R.drawable.img_default_avatar, R.drawable.img_default_avatar);
		vh.user_name.setText(info.getUsername());
		// Gender 2 picks the female name colour; every other value, including unknown, picks the
		// male colour.
		if (info.getGender() == 2) {
			vh.user_name.setTextColor(mContext.getResources().getColor(
					R.color.comment_name_f_color));
		} else {
			vh.user_name.setTextColor(mContext.getResources().getColor(
					R.color.comment_name_m_color));
		}
		vh.ly_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info != null) {
					UserInfoUtils.gotoUserActivity(mContext,
							info.getUser_id(), false);
				}
			}
		});

		if (!StringUtils.isEmptyOrNull(info.getSignature())) {
			vh.signature_textview.setText(info.getSignature());
		} else {
			// A space is set instead of leaving the field alone, so a recycled row never keeps the
			// previous user's signature.
			vh.signature_textview.setText(" ");
		}

		// The location shows only when privacy equals "0" (ignoring case) and a position exists.
		// INVISIBLE rather than GONE keeps its space so rows stay aligned.
		if (!StringUtils.isEmptyOrNull(info.getPrivacy())
				&& "0".equalsIgnoreCase(info.getPrivacy())
				&& !StringUtils.isEmptyOrNull(info.getPosition())) {
			vh.user_location.setVisibility(View.VISIBLE);
			vh.user_location.setText(info.getPosition());
		} else {
			vh.user_location.setVisibility(View.INVISIBLE);
		}

		GameSmallIconUtils.showGameSmallIcons(mContext,
				vh.layout_game_icons, info.getGame_icons());
	}

	class ViewHolder {
		RelativeLayout ly_content;
		ImageView avatar;
		TextView user_name;
		LinearLayout layout_game_icons;
		ImageView gender_icon;
		TextView user_location;
		TextView signature_textview;
	}

}
