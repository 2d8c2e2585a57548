/*
 * Binds IMemberInfo items to friend-list rows with letter headers. A row shows the header letter
 * when it is the first row of its section, a top divider otherwise, and a bottom divider when it
 * is the last row. The avatar URL and default image depend on whether the member is a friend or a
 * public account. Up to three game icons are shown, each either a full URL or a value looked up
 * through GameIconUtils. Section lookups and the last-row check read dataList, while getCount
 * comes from the base class, so both must hold the same list.
 */
package com.evmebex.android.friends.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseLYGAdapter;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.friends.inter.IMemberInfo;
import com.evmebex.android.greendao.model.GameIconsString;
import com.evmebex.android.greendao.utils.GameIconUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.im.sdk.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend-list adapter with letter section headers. A section is the integer value of the
 * upper-cased first char of getName_cn(), or 0 for an empty name.
 */
public class FriendListAdapter<T extends IMemberInfo> extends BaseLYGAdapter implements SectionIndexer{

	private Context context;
	/**
	 * Typed view of the rows, used for sections and the last-row check; setDataDataSetChanged
	 * keeps it in step with the base class.
	 */
	private ArrayList<T> dataList;
	
	@SuppressWarnings("unchecked")
	public FriendListAdapter(Context context, ListView listView,
			@SuppressWarnings("rawtypes") ArrayList data) {
		super(context, listView, data);
		this.context = context;
		// Stores the same list object passed to the base class, so the two start out identical.
		this.dataList = data;
	}
	
	/**
	 * Replaces the list this adapter uses for sections and the last-row check, and the rows the
	 * base class shows, so both read the same list.
	 */
	public void setDataDataSetChanged(ArrayList<T> data){
		this.dataList = data;
		setData(data);
	}

	@Override
	protected View initViewHolder() {
		View convertView = pInflater.inflate(R.layout.row_friend_item, null);
		ViewHolder vh = new ViewHolder();
		vh.userName = (TextView) convertView.findViewById(R.id.user_name);
		vh.tvHeader = (TextView) convertView.findViewById(R.id.header);
		vh.tvBottom = (TextView) convertView.findViewById(R.id.bottom_divider);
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
		if (itemData == null) {
			L.e("FriendListAdapter", "数据集里有null的值:" + position);
		} else {
			IMemberInfo info = (IMemberInfo) itemData;
			// Example: names "Anna", "alex", "Bob" give sections 65, 65, 66;
			// getPositionForSection(65) returns 0, so row 0 shows header "A", row 1 shows a
			// divider, and row 2 shows "B".
			int section = getSectionForPosition(position);
			String header = info.getName_cn();
			if (position == getPositionForSection(section)) {
				// A row with an empty name is first in section 0 but shows no header; its top
				// divider is still hidden below.
				if (StringUtils.isEmptyOrNull(header)) {
					vh.tvHeader.setVisibility(View.GONE);
				} else {
					vh.tvHeader.setVisibility(View.VISIBLE);
					// The header letter is upper-cased, as the section is.
					vh.tvHeader.setText(header.substring(0,1).toUpperCase());
				}
				vh.dividerView.setVisibility(View.GONE);
			} else {
				vh.dividerView.setVisibility(View.VISIBLE);
				vh.tvHeader.setVisibility(View.GONE);
			}
			// Only the last index of dataList shows the bottom divider; all other rows hide it.
			if(position == dataList.size()-1){
				vh.tvBottom.setVisibility(View.VISIBLE);
			} else {
				vh.tvBottom.setVisibility(View.GONE);
			}
			// 填充头像
			String iconUrl = "";
			// FRIEND and PUBLIC members use different URL builders; any other type keeps the empty
			// URL and ends up with the default avatar.
			if(info.getMemberType()==IMemberInfo.EMemberType.FRIEND){
				iconUrl = ImageLoaderUtils.getInstance().getUHeadUrlT(info.getUser_id(), info.getUpdate_time());
			}else if(info.getMemberType()==IMemberInfo.EMemberType.PUBLIC){
				iconUrl = ImageLoaderUtils.getInstance().getPHeadUrlT(info.getUser_id(), info.getUpdate_time());
			}
			// Public accounts get icon_msg_secretary as placeholder and error image instead of the
			// default avatar.
			if(info.getMemberType()==IMemberInfo.EMemberType.PUBLIC){
				ImageLoaderUtils.getInstance().load(
						iconUrl,
						vh.avatar,
						R.drawable.icon_msg_secretary,
						R.drawable.icon_msg_secretary);
			}else{
				ImageLoaderUtils.getInstance().load(
						iconUrl,
						vh.avatar,
						R.drawable.img_default_avatar,
						R.drawable.img_default_avatar);
			}
			vh.userName.setText(info.getUsername());
			// 显示游戏头像集合
			showGameIcons(vh.gameIconContent,info.getGame_ids());
		}
	}
	
	private void showGameIcons(LinearLayout gameIconContent, List<GameIconsString> game_icons){
		if (gameIconContent != null) {
			gameIconContent.removeAllViews();
			ImageView imageView;
			if (game_icons == null || game_icons.isEmpty()) {
				gameIconContent.setVisibility(View.GONE);
			} else {
				gameIconContent.setVisibility(View.VISIBLE);
				// At most three icons are shown: five entries show the first three, and two
				// entries show both.
				int mSize=3;
				if(game_icons.size()<=3){
					mSize=game_icons.size();
				}
				for (int j = 0; j < mSize; j++) {
					imageView = new ImageView(context);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.width=SysUtils.dip2px(context, 11);
					layoutParams.height=SysUtils.dip2px(context, 11);
					layoutParams.leftMargin=SysUtils.dip2px(context, 5);
					layoutParams.gravity=Gravity.CENTER_VERTICAL;
					imageView.setLayoutParams(layoutParams);
					String gameIconUrl=null;
					// A value starting with "http" is used as the address. Otherwise the value is
					// looked up; an empty lookup leaves gameIconUrl null, and that null is still
					// passed to load.
					if(game_icons.get(j).getVal().startsWith("http")){
						gameIconUrl=game_icons.get(j).getVal();
					}else{
						if(!TextUtils.isEmpty(GameIconUtils.findGameIconFriendListUrl(game_icons.get(j).getVal()))){
							gameIconUrl=GameIconUtils.findGameIconFriendListUrl(game_icons.get(j).getVal());
						}
					}
					ImageLoaderUtils.getInstance().load(gameIconUrl, imageView,0,0);
					gameIconContent.addView(imageView);
				}
			}
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans rows from the top and returns the first index whose upper-cased first character
		// equals the section. It returns -1 if no row matches and 0 when the list is empty.
		if(dataList.size()>0){
			for (int i = 0; i < getCount(); i++) {
				String sortStr = dataList.get(i).getName_cn();
				// An empty name counts as section 0.
				char firstChar = StringUtils.isEmptyOrNull(sortStr) ? 0 : sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}else{
			return 0;
		}
	}

	@Override
	public int getSectionForPosition(int position) {
		// An empty list returns 0 without indexing into it.
		if(dataList.size()>0){
			// An empty name gives section 0; letters are upper-cased.
			String name = dataList.get(position).getName_cn();
			return StringUtils.isEmptyOrNull(name) ? 0 : (int) name.toUpperCase().charAt(0);
		}else{
			return 0;
		}
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied; only the two position mappings above carry section
		// data.
		return null;
	}
	
	private class ViewHolder {
		public CircleImageView avatar;
		public TextView userName;
		public TextView dividerView;
		public TextView tvHeader;
		public TextView tvBottom;
		public LinearLayout gameIconContent;
	}
}
