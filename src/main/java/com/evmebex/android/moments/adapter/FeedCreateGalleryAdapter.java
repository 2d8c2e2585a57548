package com.evmebex.android.moments.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * Grid adapter for images picked while composing a feed; items are either local file paths or
 * remote paths.
 */
public class FeedCreateGalleryAdapter extends BaseAdapter {

	private ArrayList<String> mItems;

	private Context context;

	private LayoutInflater		mLayoutInflater;

	/**
	 * Read once per adapter; local-path checks below compare against this prefix.
	 */
	private final String localPath = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * 华为特殊处理
	 */
	private final String mHuaWeiSpecial = "/system/media";

	private final String cachePath;

	public FeedCreateGalleryAdapter(Context context) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);

		cachePath = context.getCacheDir().getAbsolutePath();
	}

	public void setData(ArrayList<String> data) {
		mItems = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Throws if setData has not been called, although getCount reports zero in that case.
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View itemView, ViewGroup parent) {
		String path = mItems.get(pos);
		ViewHolder holder;

		if (itemView != null) {
			holder = (ViewHolder) itemView.getTag();
		} else {

			holder = new ViewHolder();

			itemView = mLayoutInflater.inflate(R.layout.local_image_vew_item,
					null);
			holder.image_view = (ImageView) itemView
					.findViewById(R.id.image_view);
			itemView.setTag(holder);
		}
		// An empty path leaves the recycled view showing whatever image it held before.
		if (!StringUtils.isEmptyOrNull(path)) {
			// Only GIFs under 1 MB take the thumbnail route here; larger GIFs fall through to the
			// prefix checks.
			if (path.endsWith(".gif") && ImageUtil.isImageSizeSmallForMB(path, 1)) {
                ImageLoaderUtils.getInstance().loadOfThumbnail(path, holder.image_view);
            } else {
				// && binds tighter than ||, so this reads as (external storage match) or (cache
				// dir match).
				if (!StringUtils.isEmptyOrNull(localPath) && path.startsWith(localPath) || !StringUtils.isEmptyOrNull(cachePath) && path.startsWith(cachePath)) {
					ImageLoaderUtils.getInstance().loadOfThumbnail(path, holder.image_view);
				} else if (path.startsWith(mHuaWeiSpecial)) {
					ImageLoaderUtils.getInstance().loadOfThumbnail(path, holder.image_view);
				} else {
					// Anything not matching a local prefix is treated as remote and resolved
					// through getOriginalImageUrl, with the same placeholder for loading and
					// error.
					ImageLoaderUtils.getInstance().load(ImageLoaderUtils.getOriginalImageUrl(path), holder.image_view, R.drawable.img_ketai_default, R.drawable.img_ketai_default);
				}
            }
		}
		return itemView;
	}





	private class ViewHolder {
		private ImageView image_view;
	}




}
