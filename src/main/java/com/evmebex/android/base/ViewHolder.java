package com.evmebex.android.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.utils.ImageLoaderUtils;

/**
 * RecyclerView holder that caches the views it has looked up and fills them by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Loads a picture from its url, showing the feed placeholder until it arrives.
     */
    public ViewHolder setImageDrawable(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoaderUtils.getInstance().load(url, view, R.drawable.image_feed_default, R.drawable.image_feed_default);
        return this;
    }

    /**
     * Loads a picture shown w pixels wide, telling the loader whether it is a long picture.
     */
    public ViewHolder setImageDrawable(int viewId, String url, int w, boolean isLongPic) {
        ImageView view = getView(viewId);
        ImageLoaderUtils.getInstance().load(url, view, R.drawable.image_feed_default, R.drawable.image_feed_default, isLongPic, w);
        return this;
    }

    /**
     * Loads an avatar into a round image view.
     */
    public ViewHolder setCircleImageDrawable(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoaderUtils.getInstance().load(url, view, R.drawable.img_default_avatar, R.drawable.img_default_avatar);
        return this;
    }

    /**
     * Loads a yard author's avatar.
     */
    public ViewHolder setYardCircleImageDrawable(int viewId, String url) {
        return setCircleImageDrawable(viewId, url);
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
