/*
 * A ViewPager adapter that shows one full-screen image page per item. Each page is inflated once
 * and kept in a sparse array keyed by position, so the pager reuses it when it returns to that
 * position. setData replaces the list and empties that array; the pager then asks getItemPosition,
 * which marks every view no longer cached as POSITION_NONE so it is rebuilt. Each page picks a GIF
 * view or a large-image view for its path, closes the host activity when tapped, and loads through
 * ImageLoaderUtils. The placeholder depends on whether the path is a local one.
 */
package com.evmebex.android.common.img.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmebex.android.R;
import com.evmebex.android.common.img.inter.IImgPath;
import com.evmebex.android.core.utils.FileType;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.bigimage.LargeImageView;
import com.evmebex.android.widget.ringprogressbar.RingProgressBar;

import java.util.ArrayList;

public class LocalSelectMultiBigImageAdapter<T extends IImgPath> extends PagerAdapter {
    private LayoutInflater mLayoutInflater;
    private ArrayList<T> mItems;
    private SparseArray<View> cacheView;
    private Context context;

    public LocalSelectMultiBigImageAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        cacheView = new SparseArray<>();
        // The field initializer sets cachePath to "" before the constructor body runs, so this
        // assignment is the value isLocalPic actually compares against.
        cachePath = context.getCacheDir().getAbsolutePath();
    }

    /**
     * Emptying the page cache before notifyDataSetChanged is what makes getItemPosition return
     * POSITION_NONE for every old page, so the pager rebuilds them from the new list.
     */
    public void setData(ArrayList<T> data) {
        mItems = data;
        if (cacheView != null) {
            cacheView.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Call clear() only after the pager stops requesting pages, because instantiateItem and
     * destroyItem use the cache and the list without null checks.
     */
    public void clear() {
        if (mItems != null) {
            mItems.clear();
            mItems = null;
        }
        if (cacheView != null) {
            cacheView.clear();
            cacheView = null;
        }
    }

    /**
     * With no data this returns null, but a position outside a non-null list throws
     * IndexOutOfBoundsException.
     */
    public T getItem(int position) {
        return mItems != null ? mItems.get(position) : null;
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * Read once when the adapter is built; a path counts as local only if it starts with this
     * prefix or with one of the two prefixes below.
     */
    private final String localPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private String cachePath = "";
    private String mHuaWeiSpecial = "/system/media";

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // On a cache hit the existing view is re-added as it is, without reloading its image.
        View view = cacheView.get(position);
        if (view == null) {
            // The view is inflated without a parent; its size comes from the MATCH_PARENT params
            // given to addView below.
            view = mLayoutInflater.inflate(R.layout.row_photoview, null);
            LargeImageView largeimgView = (LargeImageView) view.findViewById(R.id.large_view);
            RingProgressBar pb = (RingProgressBar) view.findViewById(R.id.pb_load_local);
            ImageView gifView = (ImageView)view.findViewById(R.id.gif_view);
            pb.setVisibility(View.GONE);
            final String item = mItems.get(position).getPath();
            boolean isGif = ImageUtil.isGif(item);
            largeimgView.setVisibility(isGif ? View.GONE : View.VISIBLE);
            gifView.setVisibility(isGif ? View.VISIBLE : View.GONE);
            // The listener and the loader target whichever view was just made visible, so the
            // other view stays empty.
            final ImageView imageView = isGif ? gifView : largeimgView;
            imageView.setOnClickListener(new View.OnClickListener()  {
                @Override public void onClick(View v)  {
                    if (LocalSelectMultiBigImageAdapter.this.context == null)  {
                        return;
                    }
                    // A non-Activity context, such as an application context, makes the tap do
                    // nothing.
                    if (!(LocalSelectMultiBigImageAdapter.this.context instanceof Activity))  {
                        return;
                    }
                    ((Activity) LocalSelectMultiBigImageAdapter.this.context).finish();
                }
            });
            // With an empty path the page is still cached and shown, just with no image requested.
            if (!StringUtils.isEmptyOrNull(item)) {
                // Example: if localPath is "/storage/emulated/0", then
                // "/storage/emulated/0/DCIM/a.jpg" is local and gets R.drawable.empty_photo as
                // placeholder and error image; a remote URL gets R.drawable.img_ketai_default.
                boolean isLocalPic = (!StringUtils.isEmptyOrNull(localPath) && item.startsWith(localPath)) ||
                        (!StringUtils.isEmptyOrNull(cachePath) && item.startsWith(cachePath)) ||
                        (item.startsWith(mHuaWeiSpecial));
                // This loader choice uses FileType's result and does not depend on
                // ImageUtil.isGif, which only picked the visible view.
                String fileType = FileType.getFileType(item);
                if (!StringUtils.isEmptyOrNull(fileType) && fileType.equalsIgnoreCase("gif")) {
                    ImageLoaderUtils.getInstance().loadGif(item, imageView,
                            isLocalPic ? R.drawable.empty_photo : R.drawable.img_ketai_default,
                            isLocalPic ? R.drawable.empty_photo : R.drawable.img_ketai_default);
                } else {
                    ImageLoaderUtils.getInstance().load(item, imageView,
                            isLocalPic ? R.drawable.empty_photo : R.drawable.img_ketai_default,
                            isLocalPic ? R.drawable.empty_photo : R.drawable.img_ketai_default);
                }
            }
            cacheView.put(position, view);
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // A view is dropped only while more than 10 are cached. For example, with 11 cached,
        // destroying position 3 removes it and leaves 10; below that, destroyed views stay cached
        // for reuse.
        if (cacheView.size() > 10) {
            cacheView.remove(position);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Only pages whose view setData dropped from the cache are rebuilt.
        return cacheView == null || cacheView.indexOfValue((View) object) < 0 ? POSITION_NONE : POSITION_UNCHANGED;
    }

    /**
     * Asks the VM to collect garbage, then builds decode options. An inSampleSize of 2 decodes at
     * half width and half height, which is a quarter of the pixels.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    private static final int MAX_CACHE_SIZE = 10;
}
