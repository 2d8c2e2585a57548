/*
 * Backs an endless banner pager: with more than one banner the page count is Integer.MAX_VALUE,
 * and positions wrap onto the data by modulo. Page views are recycled through a cache that
 * destroyItem fills and instantiateItem draws from. The current page loads its image at once,
 * while other pages load theirs after a short delay. A delayed load is skipped if the view has
 * been rebound to another URL in the meantime.
 */
package com.evmebex.android.gamearea.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmebex.android.R;
import com.evmebex.android.gamearea.entity.BannerEntity;
import com.evmebex.android.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TopBannerAdapter extends android.support.v4.view.PagerAdapter {
    private static final String TAG = TopBannerAdapter.class.getName();
    private LinkedList<View> mViewCache = new LinkedList<View>();
    private Context mContext;
    private LayoutInflater mInflater;
    private List<BannerEntity> dataList = new ArrayList<>();
    private ViewPager viewPager;
    private PageViewClickListener mPageViewClickListener;
    private Handler handler = new Handler();

    public TopBannerAdapter(Context context, ViewPager viewpager) {
        this.mContext = context;
        this.viewPager = viewpager;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Clears the data and notifies, then fills it and notifies again. A null or empty list leaves
     * the pager with no pages.
     */
    public void setDatas(List<BannerEntity> list) {
        dataList.clear();
        notifyDataSetChanged();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<BannerEntity> getDataList() {
        return dataList;
    }

    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Maps a pager position onto the data by modulo, e.g. position 7 with 3 banners gives index 1.
     * Returns null when there are no banners.
     */
    public BannerEntity getDataItem(int position) {
        int count = getItemCount();
        if (count == 0) {
            return null;
        }
        int current = position % count;
        return dataList.get(current);
    }

    @Override
    public int getCount() {
        int count = getItemCount();
        // Zero banners give no pages and one banner gives a single page; two or more switch to the
        // wrapping count.
        if (count > 1) {
            count = Integer.MAX_VALUE;
        }
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ViewHolder viewHolder;
        View contentView = null;
        // Reuses a cached view when one exists. Its image is reset to the gray placeholder so the
        // old banner does not show while the new one loads.
        if (mViewCache.size() == 0) {
            viewHolder = new ViewHolder();
            contentView = mInflater.inflate(R.layout.game_area_top_banner_adapter, null);
            viewHolder.bannerImage = (ImageView) contentView.findViewById(R.id.banner_image);
            contentView.setTag(viewHolder);
        } else {
            contentView = mViewCache.removeFirst();
            viewHolder = (ViewHolder) contentView.getTag();
            viewHolder.bannerImage.setImageResource(R.drawable.shape_rectangle_bg_gray);
        }
        final BannerEntity data = getDataItem(position);
        bindView(viewHolder, data, position);
        // The -1 values are MATCH_PARENT for both width and height.
        container.addView(contentView, -1, -1);
        return contentView;
    }

    private void bindView(final ViewHolder viewholder, final BannerEntity data, final int position) {
        if (getItemCount() > 0 || viewPager != null) {
            final ImageView imageView = viewholder.bannerImage;
            // The image view's tag under this fixed key holds the URL last bound to it. The
            // placeholder is set only for an empty or changed URL, so rebinding the same banner
            // keeps its picture.
            String oldUrl = (String) imageView.getTag(167772163);
            final String uri = data.getPic_url();
            if (uri.equals("") || !uri.equals(oldUrl)) {
                imageView.setImageResource(R.drawable.shape_rectangle_bg_gray);
            }
            imageView.setTag(167772163, uri);
            // Only the page currently shown loads right away; the others wait 50 ms. The delayed
            // task checks the tag first, so a view recycled to a different URL in the meantime
            // does not receive the old picture.
            if (viewPager.getCurrentItem() == position) {
                ImageLoaderUtils.getInstance().loadPicture(uri, imageView, R.drawable.shape_rectangle_bg_gray, R.drawable.shape_rectangle_bg_gray);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(imageView.getTag(167772163))) {
                            ImageLoaderUtils.getInstance().loadPicture(uri, imageView, R.drawable.shape_rectangle_bg_gray, R.drawable.shape_rectangle_bg_gray);
                        }
                    }
                }, 50);
            }
        }

        // The listener is replaced on every bind, so a click reports the banner the view shows
        // now.
        viewholder.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPageViewClickListener != null) {
                    mPageViewClickListener.onPageViewClickListenner(data);
                }
            }
        });

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int count = getItemCount();
        // With exactly one banner the view stays in the container and is not cached. Otherwise it
        // is detached and queued for reuse.
        if (count != 1) {
            View contentView = (View) object;
            container.removeView(contentView);
            mViewCache.add(contentView);
        }
    }

    public interface PageViewClickListener {
        void onPageViewClickListenner(BannerEntity data);
    }

    /**
     * A null listener is ignored and does not clear one set earlier.
     */
    public void setOnPageViewClickListenner(PageViewClickListener listener) {
        if (listener != null) {
            mPageViewClickListener = listener;
        }
    }


    class ViewHolder {
        ImageView bannerImage;
    }
}
