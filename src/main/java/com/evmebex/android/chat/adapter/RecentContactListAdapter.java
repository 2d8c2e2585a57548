/*
 * Fills the rows of a recent-contacts list, one TagWithState item per row, through the
 * BaseLYGAdapter hooks. initViewHolder inflates a row and keeps its holder as the view tag, and
 * fillViewHolder binds an item into that holder. The first row also shows the recent-data tip.
 * Each row shows the tag's name and its picture or, when it has none, a default icon chosen by tag
 * type.
 */
package com.evmebex.android.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseLYGAdapter;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.CircleImageView;

import java.util.ArrayList;

public class RecentContactListAdapter extends BaseLYGAdapter {
	private Context mContext;
	/**
	 * The same list object that is passed to the base adapter.
	 */
	private ArrayList<TagWithState> mData;
	private int font_color_5;

	public RecentContactListAdapter(Context cxt, ListView listView, ArrayList data) {
		super(cxt, listView, data);
		this.mContext=cxt;
		this.mData=data;
		// The colour is read once from resources when the adapter is built.
		font_color_5=mContext.getResources().getColor(R.color.lyg_font_color_5);
	}

	@Override
	protected View initViewHolder() {
		View contentView = pInflater.inflate(R.layout.row_recent_tag_item, null);
		ViewHolder vh = new ViewHolder();
		vh.layout_tag_content = (RelativeLayout) contentView.findViewById(R.id.layout_tag_content);
		vh.iv_tag_icon = (CircleImageView) contentView.findViewById(R.id.iv_tag_icon);
		vh.txt_tag_title = (TextView) contentView.findViewById(R.id.txt_tag_title);
		vh.recently_data_tip = (TextView) contentView.findViewById(R.id.recently_data_tip);
		vh.txt_desc = (TextView) contentView.findViewById(R.id.txt_desc);
		// The holder stored here is the object that fillViewHolder receives and casts back.
		contentView.setTag(vh);
		return contentView;
	}

	@Override
	protected void fillViewHolder(Object viewHold,
			Object itemData, int position, ViewGroup rootContent) {
		ViewHolder vh=(ViewHolder) viewHold;
		TagWithState data=(TagWithState) itemData;
		
		// Visibility is set for every position, so only the row at position 0 ever shows the tip.
		if(position==0){
			vh.recently_data_tip.setVisibility(View.VISIBLE);
		}else{
			vh.recently_data_tip.setVisibility(View.GONE);
		}
		
		
		// The description line is hidden on every row.
		vh.txt_desc.setVisibility(View.GONE);
		// Each item must carry non-null tag info, since its picture and name are read without a
		// check.
		if(!StringUtils.isEmptyOrNull(data.getTaginfo().getPic())){
			// A non-empty picture address is loaded through the image loader, with the default tag
			// icon passed for both drawable arguments.
			ImageLoaderUtils.getInstance().loadPicture(data.getTaginfo().getPic(), vh.iv_tag_icon, R.drawable.icon_tag_default, R.drawable.icon_tag_default, true);
		}else{
			// Without a picture, FRIENDS and STRANGER tags get the default avatar, SELF_GROUP tags
			// the group default, and every other tag type the default tag icon.
			if((data.getTagType()==TagType.FRIENDS)||(data.getTagType()==TagType.STRANGER)){
				vh.iv_tag_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_default_avatar));
			}else if(data.getTagType()==TagType.SELF_GROUP){
				vh.iv_tag_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_qun_default));
			}else{
				vh.iv_tag_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_tag_default));
			}
		}
		vh.txt_tag_title.setText(data.getTaginfo().getName());
	}

	private class ViewHolder{
		RelativeLayout layout_tag_content;
		CircleImageView iv_tag_icon;
		TextView txt_tag_title,recently_data_tip,txt_desc;
	}

}
