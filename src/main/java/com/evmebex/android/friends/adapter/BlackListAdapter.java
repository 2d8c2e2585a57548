/*
 * Binds BlankEntity items to blacklist rows. Each row shows an avatar, the user's name, a top
 * divider on every row but the first, and a strip of small icons from the entity's game_ids list.
 * initViewHolder inflates a row and stores its ViewHolder as the view tag. fillViewHolder then
 * fills one item into that holder.
 */
package com.evmebex.android.friends.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseLYGAdapter;
import com.evmebex.android.core.services.entitys.BlankEntity;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.greendao.model.val.StringBlackUserGameIcon;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.im.sdk.util.L;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends BaseLYGAdapter{

	/**
	 * Kept for creating icon ImageViews and for converting dp to pixels in showGameIcons.
	 */
	private Context context;
	
	public BlackListAdapter(Context context, ListView listView,
			ArrayList<BlankEntity> data) {
		super(context, listView, data);
		this.context = context;
	}
	
	private class ViewHolder {
		public CircleImageView avatar;
		public TextView userName;
		public TextView dividerView;
		public LinearLayout gameIconContent;
	}


	@Override
	protected View initViewHolder() {
		View convertView = pInflater.inflate(R.layout.row_black_item, null);
		ViewHolder vh = new ViewHolder();
		vh.userName = (TextView) convertView.findViewById(R.id.user_name);
		vh.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
		vh.dividerView = (TextView) convertView.findViewById(R.id.top_divider);
		vh.gameIconContent = (LinearLayout) convertView.findViewById(R.id.layout_game_icons);
		convertView.setTag(vh);
		return convertView;
	}

	@Override
	protected void fillViewHolder(Object viewHold, Object itemData,
			int position, ViewGroup rootContent) {
		ViewHolder vh = (ViewHolder) viewHold;
		// A null item only logs its position; the row's views are not touched.
		if (itemData == null) {
			L.e("FriendListAdapter", "数据集里有null的值:" + position);
		} else {
			BlankEntity info = (BlankEntity) itemData;
			// Row 0 hides the top divider so the list does not open with a line; every later row
			// shows one.
			if (position == 0) {
				vh.dividerView.setVisibility(View.GONE);
			} else {
				vh.dividerView.setVisibility(View.VISIBLE);
			}
			// 填充头像
			ImageLoaderUtils.getInstance().load(
					ImageLoaderUtils.getInstance().getUHeadUrlT(info.getUser_id(), info.getUpdate_time()),
					vh.avatar,
					R.drawable.img_default_avatar,
					R.drawable.img_default_avatar);
			// The avatar URL above is built from the user id and update time; the default avatar
			// is used both as the placeholder and on error.
			vh.userName.setText(info.getUsername());
			// 显示游戏头像集合
			vh.gameIconContent.setVisibility(View.VISIBLE);
			// Icons go into this row's own layout_game_icons.
			showGameIcons(vh.gameIconContent,info.getGame_ids());
		}
	}
	
	/**
	 * Receives the row's layout_game_icons view itself; findViewById on a view returns that view
	 * when its own id matches, so linearLayout is that same layout. One icon is added for every
	 * entry, with no limit on the count.
	 */
	private void showGameIcons(View gameIconContent, List<StringBlackUserGameIcon> game_icons){
		LinearLayout linearLayout = (LinearLayout) gameIconContent.findViewById(R.id.layout_game_icons);
		if (linearLayout != null) {
			// Old icons are removed first because a row view is reused for other items and would
			// otherwise keep its previous icons.
			linearLayout.removeAllViews();
			ImageView imageView;
			StringBlackUserGameIcon game_icon;
			if (game_icons == null || game_icons.isEmpty()) {
				linearLayout.setVisibility(View.GONE);
			} else {
				linearLayout.setVisibility(View.VISIBLE);
				for (int j = 0; j < game_icons.size(); j++) {
					game_icon = game_icons.get(j);
					imageView = new ImageView(context);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// Each icon is an 11dp square with a 5dp left gap, centred vertically in the
					// strip.
					layoutParams.width=SysUtils.dip2px(context, 11);
					layoutParams.height=SysUtils.dip2px(context, 11);
					layoutParams.leftMargin=SysUtils.dip2px(context, 5);
					layoutParams.gravity=Gravity.CENTER_VERTICAL;
					imageView.setLayoutParams(layoutParams);
					// getVal() is passed directly as the image address, with 0 for both drawable
					// arguments.
					ImageLoaderUtils.getInstance().load(game_icon.getVal(), imageView,0,0);
					linearLayout.addView(imageView);
				}
			}
		}
	}

}
