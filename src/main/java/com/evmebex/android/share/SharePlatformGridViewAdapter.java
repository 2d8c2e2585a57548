/*
 * Supplies one tile view per SharePlatformInfo to the share dialog's grid and treats a null list
 * as empty. getView reuses recycled views through a ViewHolder stored as the view's tag. It then
 * fills in the label and an icon and attaches the platform's click listener to the tile content.
 */
package com.evmebex.android.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class SharePlatformGridViewAdapter extends BaseAdapter{
	Context context;
	ArrayList<SharePlatformInfo> platformInfos;
	
	public SharePlatformGridViewAdapter(Context context,
			ArrayList<SharePlatformInfo> platformInfos) {
		super();
		this.context = context;
		this.platformInfos = platformInfos;
	}

	@Override
	public int getCount() {
		return platformInfos != null ? platformInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end of the list returns null instead of throwing, and getView
		// then leaves the tile unfilled.
		return platformInfos != null && position < platformInfos.size()? platformInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh view is inflated and its children are looked up once; recycled views get their
		// holder back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.share_item, null);
			holder.share_item_content = (RelativeLayout) convertView.findViewById(R.id.share_item_content);
			holder.share_item_iv = (ImageView) convertView.findViewById(R.id.share_item_iv);
			holder.share_item_text = (TextView) convertView.findViewById(R.id.share_item_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(getItem(position)!=null){
			SharePlatformInfo platform = (SharePlatformInfo) getItem(position);
			if(!StringUtils.isEmptyOrNull(platform.getLabel())){
				holder.share_item_text.setText(platform.getLabel());
			}
			// Icon choice order: a non-zero drawable resource id comes first, then a non-empty URL
			// loaded through ImageLoaderUtils, and otherwise the app launcher icon.
			if(platform.getLogo() != 0){
				holder.share_item_iv.setImageDrawable(context.getResources().getDrawable(platform.getLogo()));
			}else if(!StringUtils.isEmptyOrNull(platform.getEnableLogoUrl())){
				ImageLoaderUtils.getInstance().load(platform.getEnableLogoUrl(), holder.share_item_iv, 0, 0);
			}else {
				holder.share_item_iv.setImageResource(R.drawable.ic_launcher);
			}
			// The listener is set on every bind, so a tile reused for another position fires that
			// position's platform action.
			holder.share_item_content.setOnClickListener(platform.getListener());
		}
		return convertView;
	}


	/**
	 * Caches the tile's three child views so that rebinding a recycled view skips findViewById.
	 */
	class ViewHolder{
		RelativeLayout share_item_content;
		ImageView share_item_iv;
		TextView share_item_text;
	}
	
}
