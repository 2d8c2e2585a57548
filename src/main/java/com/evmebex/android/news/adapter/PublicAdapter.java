/*
 * Binds a list of public-account messages to list rows in one of two layouts: a single article
 * with a large image, or a lead article followed by a stack of smaller article rows. getView
 * builds a row only when no recycled view is given. It does this through initViewHolder, which
 * inflates the layout for the row's view type and stores a ViewHolder as the view's tag.
 * fillViewHolder then reads that tag and passes the row to the single- or multi-article filler
 * chosen by getItemViewType. Both fillers size the lead image from the screen width, and tapping
 * an article opens its link through WebViewUtils.filterUrl.
 */
package com.evmebex.android.news.adapter;

import android.app.Activity;
import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.img.imageload.ImageLoaderManager;
import com.evmebex.android.common.img.imageload.ImageLoaderOptions;
import com.evmebex.android.core.parse.entity.base.PublicMsgEntity;
import com.evmebex.android.core.utils.DateUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.news.presenter.PublicMsgPresent;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PublicAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<PublicMsgEntity> mData;
    /**
     * These are the values getItemViewType returns; ListView needs them to lie between 0 and
     * getViewTypeCount() minus one.
     */
    private static final int UI_TYPE_ONE_NEWS = 0;
    private static final int UI_TYPE_MORE_NEWS = 1;

    /**
     * Height-to-width ratio of the lead image: the height is the width times this value, rounded
     * up.
     */
    private static final double scale = 0.563;
    /**
     * Pixel size of 50dp, subtracted from the screen width to get the lead image width; both
     * fillers recompute it if it is not positive.
     */
    private int padding50;

    /**
     * A null list is replaced by an empty one so that later code can rely on a non-null list;
     * otherwise the given list object itself becomes the backing store.
     */
    public PublicAdapter(Activity cxt, List<PublicMsgEntity> data) {
        this.mContext = cxt;
        this.mData = data;
        padding50 = SysUtils.dip2px(mContext, 50);
        if (mContext != null) {
            mInflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        }
        if (null == mData) {
            mData = new ArrayList<>();
        }
    }

    /**
     * New items go in front of the existing ones and keep their own order, so adding [c, d] to [a,
     * b] gives [c, d, a, b]. A null argument changes nothing and does not redraw.
     */
    public void addData(List data) {
        if (data == null) return;
        if (mData != null) {
            mData.addAll(0, data);
        } else {
            mData = data;
        }
        notifyDataSetChanged();
    }

    public void setData(ArrayList data) {
        this.mData = data;
        if (null == mData) {
            mData = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * A message whose CTT equals the single-message constant gets the one-article layout, and one
     * matching the multi-message constant gets the multi-article layout. Any other value, or a
     * null item, falls back to the one-article layout.
     */
    @Override
    public int getItemViewType(int position) {
        PublicMsgEntity entity = (PublicMsgEntity) getItem(position);
        if (entity != null) {
            if (entity.getCTT() == PublicMsgPresent.CTT_SINGLE_MSG) {
                return UI_TYPE_ONE_NEWS;
            }
            if (entity.getCTT() == PublicMsgPresent.CTT_MULTI_MSG) {
                return UI_TYPE_MORE_NEWS;
            }
        }
        return UI_TYPE_ONE_NEWS;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView hands back only recycled views of the same getItemViewType, so a non-null
     * convertView already has the right holder and only its content is rebound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        View view = convertView;
        if (view == null) {
            view = initViewHolder(item, position);
        }
        fillViewHolder(view.getTag(), item, position, parent);
        return view;
    }

    /**
     * A null item returns before touching any view. The switch uses the same type that
     * initViewHolder used, so the holder fields it reads are the ones that were assigned.
     */
    private void fillViewHolder(Object holder, Object itemData, int position, ViewGroup convertView) {
        ViewHolder vh = (ViewHolder) holder;
        final PublicMsgEntity data = (PublicMsgEntity) itemData;
        if (data == null) return;
        switch (getItemViewType(position)) {
            case UI_TYPE_ONE_NEWS:
                fillOneNewsViewHolder(vh, data, position);
                break;
            case UI_TYPE_MORE_NEWS:
                fillMoreNewsViewHolder(vh, data, position);
                break;
        }
    }

    private void fillOneNewsViewHolder(ViewHolder vh, PublicMsgEntity data, int position) {
        // Only the first ext entry is shown. With no usable entry, the row is cleared so a
        // recycled view shows nothing from its last binding.
        if (data == null || data.getExtList()==null || data.getExtList().isEmpty() || data.getExtList().get(0) == null) {
            vh.split_time.setVisibility(View.INVISIBLE);
            vh.news_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_default_news));
            vh.new_subtitle.setText(null);
            vh.news_title.setText(null);
            vh.news_content.setVisibility(View.GONE);
            vh.news_information_layout.setOnClickListener(null);
            return;
        }
        final PublicMsgEntity.Ext newsInformation = data.getExtList().get(0);
        // The time string must parse as a long for Long.valueOf. With no time, the label is hidden
        // but keeps its space (INVISIBLE, not GONE).
        if (!StringUtils.isEmptyOrNull(data.getTime())) {
            vh.split_time.setVisibility(View.VISIBLE);
            vh.split_time.setText(DateUtil.getDateString(Long.valueOf(data.getTime()), 3).trim());
        } else {
            vh.split_time.setVisibility(View.INVISIBLE);
        }
        // The cast requires the image's parent in one_news_item to be a LinearLayout; new params
        // are made only when the image has none.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.news_image.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (padding50 <= 0) {
            padding50 = SysUtils.dip2px(mContext, 50);
        }
        // On a 1080px-wide screen with padding50 of 150, the width is 930 and the height is
        // ceil(930 × 0.563) = ceil(523.59) = 524. The same size goes to the loader as its
        // override.
        layoutParams.width = SysUtils.getScreen_width() - padding50;
        layoutParams.height = (int) Math.ceil(layoutParams.width * scale);
        vh.news_image.setLayoutParams(layoutParams);
        // With no image URL, the default drawable is set directly, which also replaces an image
        // left over from a recycled row.
        if (!StringUtils.isEmptyOrNull(newsInformation.getImg())) {
            String url = newsInformation.getImg();
            ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(vh.news_image, url)
                    .placeholder(R.drawable.img_default_news)
                    .override(layoutParams.width, layoutParams.height)
                    .error(R.drawable.img_default_news)
                    .build());
        } else {
            vh.news_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_default_news));
        }
        vh.new_subtitle.setText(newsInformation.getSubtitle());
        vh.news_title.setText(newsInformation.getTitle());
        if (!StringUtils.isEmptyOrNull(newsInformation.getDigest())) {
            vh.news_content.setVisibility(View.VISIBLE);
            vh.news_content.setText(newsInformation.getDigest());
        } else {
            vh.news_content.setVisibility(View.GONE);
        }
        // Each bind sets a new listener that replaces the previous message's one; it captures this
        // binding's first entry and does nothing when that entry has no link.
        vh.news_information_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null && !StringUtils.isEmptyOrNull(newsInformation.getHref())) {
                    WebViewUtils.filterUrl(mContext, newsInformation.getHref());
                }
            }
        });
    }

    /**
     * Entry 0 fills the lead area, and every later non-null entry adds one row to
     * other_news_container; null entries are skipped.
     */
    private void fillMoreNewsViewHolder(ViewHolder vh, final PublicMsgEntity data, int position) {
        if (data == null) return;
        // The container is emptied first so that a recycled row never keeps child rows from its
        // previous message. With a null or empty list, the lead area is reset and the method
        // stops.
        vh.other_news_container.removeAllViews();
        if (data.getExtList() == null || data.getExtList().isEmpty()) {
            vh.split_time.setVisibility(View.INVISIBLE);
            vh.first_news_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_default_news));
            vh.first_news_title.setText(null);
            vh.first_news_layout.setOnClickListener(null);
            return;
        }
        if (!StringUtils.isEmptyOrNull(data.getTime())) {
            vh.split_time.setVisibility(View.VISIBLE);
            vh.split_time.setText(DateUtil.getDateString(Long.valueOf(data.getTime()), 3).trim());
        } else {
            vh.split_time.setVisibility(View.INVISIBLE);
        }
        vh.other_news_container.removeAllViews();
        int size = data.getExtList().size();
        for (int i = 0; i < size; i++) {
            final PublicMsgEntity.Ext newsInformation = data.getExtList().get(i);
            if (newsInformation == null) {
                continue;
            }
            if (i == 0) {
                // The sizing matches the single-article layout, but this cast requires
                // first_news_image to sit inside a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.first_news_image.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                if (padding50 <= 0) {
                    padding50 = SysUtils.dip2px(mContext, 50);
                }
                layoutParams.width = SysUtils.getScreen_width() - padding50;
                layoutParams.height = (int) Math.ceil(layoutParams.width * scale);
                vh.first_news_image.setLayoutParams(layoutParams);
                if (!StringUtils.isEmptyOrNull(newsInformation.getImg())) {
                    // Every ".webp" in the lead image URL is replaced with ".jpg"; the smaller
                    // rows in fillData load their URL unchanged.
                    String url = newsInformation.getImg().replace(".webp", ".jpg");
                    ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(vh.first_news_image, url)
                            .placeholder(R.drawable.img_default_news)
                            .override(layoutParams.width, layoutParams.height)
                            .error(R.drawable.img_default_news)
                            .build());
                } else {
                    vh.first_news_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_default_news));
                }
                vh.first_news_title.setText(newsInformation.getTitle());
                vh.first_news_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (newsInformation != null && !StringUtils.isEmptyOrNull(newsInformation.getHref())) {
                            WebViewUtils.filterUrl(mContext, newsInformation.getHref());
                        }
                    }
                });
            } else {
                fillData(vh.other_news_container, newsInformation);
            }
        }
    }

    /**
     * Inflates one small article row with no parent and loads its image, using the default
     * drawable as both placeholder and error image, then appends the row to the container. It
     * relies on mInflater, which is only set when the adapter was built with a non-null Activity.
     */
    private void fillData(LinearLayout linearLayout, final PublicMsgEntity.Ext information) {
        View view = mInflater.inflate(R.layout.row_tag_more_news_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.other_news_image);
        TextView textView = (TextView) view.findViewById(R.id.other_news_content);
        if (!StringUtils.isEmptyOrNull(information.getImg())) {
            String url = information.getImg();
            ImageLoaderUtils.getInstance().loadPicture(url, imageView, R.drawable.img_default_news, R.drawable.img_default_news, true);
        } else {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_default_news));
        }
        textView.setText(information.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (information != null && !StringUtils.isEmptyOrNull(information.getHref())) {
                    WebViewUtils.filterUrl(mContext, information.getHref());
                }
            }
        });
        linearLayout.addView(view);
    }

    /**
     * Inflates the layout for this row's type and caches its child views in a new ViewHolder,
     * which is set as the tag. Only that layout's fields are assigned and the rest stay null. A
     * null item returns null.
     */
    private View initViewHolder(Object itemData, int pos) {
        PublicMsgEntity data = (PublicMsgEntity) itemData;
        if (data == null) return null;
        ViewHolder vh = new ViewHolder();
        View contentView = null;
        switch (getItemViewType(pos)) {
            case UI_TYPE_ONE_NEWS:
                contentView = mInflater.inflate(R.layout.one_news_item, null);
                vh.split_time = (TextView) contentView.findViewById(R.id.split_time);
                vh.news_information_layout = (LinearLayout) contentView.findViewById(R.id.news_information_layout);
                vh.news_image = (ImageView) contentView.findViewById(R.id.news_image);
                vh.news_title = (TextView) contentView.findViewById(R.id.news_title);
                vh.new_subtitle = (TextView) contentView.findViewById(R.id.news_subtitle);
                vh.news_content = (TextView) contentView.findViewById(R.id.news_content);
                break;
            case UI_TYPE_MORE_NEWS:
                contentView = mInflater.inflate(R.layout.more_news_item, null);
                vh.split_time = (TextView) contentView.findViewById(R.id.split_time);
                vh.first_news_layout = (RelativeLayout) contentView.findViewById(R.id.first_news_layout);
                vh.first_news_image = (ImageView) contentView.findViewById(R.id.first_news_image);
                vh.first_news_title = (TextView) contentView.findViewById(R.id.first_news_title);
                vh.other_news_container = (LinearLayout) contentView.findViewById(R.id.other_news_container);
                break;
        }
        contentView.setTag(vh);
        return contentView;
    }


    /**
     * Holds the child views of both layouts, but any one instance has only the set filled that
     * matches the view type it was built for.
     */
    private class ViewHolder {
        private TextView split_time;
        private LinearLayout news_information_layout;
        private ImageView news_image;
        private TextView news_title;
        private TextView new_subtitle;
        private TextView news_content;
        private RelativeLayout first_news_layout;
        private ImageView first_news_image;
        private TextView first_news_title;
        private LinearLayout other_news_container;
    }
}
