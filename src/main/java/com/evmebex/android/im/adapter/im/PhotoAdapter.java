package com.evmebex.android.im.adapter.im;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evmebex.android.R;
import com.evmebex.android.common.entity.PhotoImageItem;
import com.evmebex.android.core.cache.CacheData;
import com.evmebex.android.core.cache.CacheManager;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天输入框上方最近照片的横条：点一张照片选中或取消，最多maxCount张。
 * 选中的照片按图片id存在缓存"select_album_cache_key"里，和相册选择共用，发送时从缓存取。
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    public interface IImgSelectCallback {
        void onImgSelectCb(HashMap<String, PhotoImageItem> chooseMap);
    }

    private static final String SELECT_CACHE_KEY = "select_album_cache_key";

    private Activity mActivity;
    private ArrayList<PhotoImageItem> mPhotoList;
    private HashMap<String, PhotoImageItem> mChooseMap = new HashMap<>();
    private int mMaxCount;
    private IImgSelectCallback mCallback;
    private int mItemSize;

    public PhotoAdapter(Activity activity, ArrayList<PhotoImageItem> photoList, int maxCount, IImgSelectCallback callback) {
        mActivity = activity;
        mPhotoList = photoList != null ? photoList : new ArrayList<PhotoImageItem>();
        mMaxCount = maxCount;
        mCallback = callback;
        mItemSize = SysUtils.dip2px(activity, 90);
    }

    public void setData(ArrayList<PhotoImageItem> photoList) {
        mPhotoList = photoList != null ? photoList : new ArrayList<PhotoImageItem>();
        notifyDataSetChanged();
    }

    public void setChooseMap(HashMap<String, PhotoImageItem> chooseMap) {
        mChooseMap = chooseMap != null ? chooseMap : new HashMap<String, PhotoImageItem>();
        notifyDataSetChanged();
    }

    public HashMap<String, PhotoImageItem> getChooseMap() {
        return mChooseMap;
    }

    /**
     * 取消全部选中，缓存里的也删掉
     */
    public void clearImgSelected() {
        mChooseMap = new HashMap<>();
        CacheManager.getInstance().deleteCache(SELECT_CACHE_KEY);
        notifyDataSetChanged();
    }

    public void clear() {
        mPhotoList.clear();
        mChooseMap.clear();
        mCallback = null;
        mActivity = null;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout itemView = new FrameLayout(parent.getContext());
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(mItemSize, mItemSize);
        int margin = SysUtils.dip2px(parent.getContext(), 2);
        lp.setMargins(margin, margin, margin, margin);
        itemView.setLayoutParams(lp);
        ImageView photo = new ImageView(parent.getContext());
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView check = new ImageView(parent.getContext());
        int checkSize = SysUtils.dip2px(parent.getContext(), 24);
        itemView.addView(check, new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.END));
        return new PhotoViewHolder(itemView, photo, check);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        final PhotoImageItem item = mPhotoList.get(position);
        ImageLoaderUtils.getInstance().loadOfThumbnail(item.getImagePath(), holder.photo);
        holder.check.setImageResource(mChooseMap.containsKey(item.getImageId()) ? R.drawable.icon_selected : R.drawable.icon_no_selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item);
            }
        });
    }

    private void toggle(PhotoImageItem item) {
        if (mChooseMap.containsKey(item.getImageId())) {
            mChooseMap.remove(item.getImageId());
        } else if (mChooseMap.size() >= mMaxCount) {
            // 超过允许最大数，提示用户
            if (mActivity != null) {
                ToastUtil.show(mActivity, String.format(mActivity.getString(R.string.a_0953), mMaxCount));
            }
            return;
        } else {
            mChooseMap.put(item.getImageId(), item);
        }
        CacheManager.getInstance().addCache(new CacheData<>(SELECT_CACHE_KEY, mChooseMap));
        notifyDataSetChanged();
        if (mCallback != null) {
            mCallback.onImgSelectCb(mChooseMap);
        }
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        ImageView check;

        PhotoViewHolder(View itemView, ImageView photo, ImageView check) {
            super(itemView);
            this.photo = photo;
            this.check = check;
        }
    }
}
