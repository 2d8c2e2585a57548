/*
 * Shows a side-scrolling strip of related feed posts, each with a title and an image, and opens a
 * post's detail screen when it is tapped. Every constructor runs initView. initView inflates the
 * strip layout into this FrameLayout, gives its RecyclerView a horizontal LinearLayoutManager and
 * attaches the inner adapter. Callers supply the posts through setLinkFeed, which passes them to
 * the adapter. The adapter then reads the list back when it binds a row and when a row is clicked.
 */
package com.evmebex.android.reyard.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.reyard.bean.FeedInfoBean;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区详情 动态 相关矩阵
 */

public class YardMomentRecView extends FrameLayout {
    /**
     * Kept for the adapter's inflater, the Activity cast of the title and the Intent that opens
     * the detail screen.
     */
    private Context mContext;
    private RecyclerView hRecyclerView;
    private YardMomentRecAdapter recAdapter;

    public YardMomentRecView(Context context) {
        this(context, null);
    }

    public YardMomentRecView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once whether the view is
     * built in code or from XML.
     */
    public YardMomentRecView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // With attachToRoot true, inflate adds the layout as a child of this FrameLayout and
        // returns this view, so findViewById searches the new children for the strip.
        hRecyclerView = (RecyclerView) LayoutInflater.from(context)
                .inflate(R.layout.view_yard_moment_rec, this, true)
                .findViewById(R.id.recyclerview_h);

        // Horizontal orientation lays the items out in one row that scrolls sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hRecyclerView.setLayoutManager(linearLayoutManager);

        recAdapter = new YardMomentRecAdapter(mContext);
        hRecyclerView.setAdapter(recAdapter);
    }

    /**
     * Passing null empties the strip, because the adapter then stores null and reports zero items.
     */
    public void setLinkFeed(List<FeedInfoBean> data) {
        recAdapter.setData(data);
    }

    class YardMomentRecAdapter extends RecyclerView.Adapter<YardMomentRecAdapter.RecViewHolder> {
        private LayoutInflater mInflater;
        private List<FeedInfoBean> mData;

        public YardMomentRecAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public List getData() {
            return mData;
        }

        /**
         * The adapter keeps its own copy of the list, so emptying the previous copy here never
         * touches a caller's list, and passing the same list again shows its items again.
         */
        public void setData(List<FeedInfoBean> data) {
            if (mData != null) {
                mData.clear();
            }
            mData = data == null ? null : new ArrayList<>(data);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the strip can be laid out before setLinkFeed is
            // ever called.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.adapter_yard_moment_rec, parent, false);
            return new RecViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecViewHolder holder, final int position) {
            // RecyclerView binds only positions below getItemCount, so mData is non-null here
            // whenever a row exists.
            final FeedInfoBean data = mData.get(position);

            // The cast requires this view's context to be an Activity. SpanUtils turns the raw
            // title into a spannable, and the SPANNABLE buffer type keeps its spans.
            holder.momentTitle.setText(SpanUtils.convertLYGSpanable((Activity) mContext, data.getFeed_title()), TextView.BufferType.SPANNABLE);
            // The gray rectangle shape serves as both the placeholder and the error image.
            ImageLoaderUtils.getInstance().load(data.getFeed_img(), holder.momentImage, R.drawable.shape_rectangle_bg_gray, R.drawable.shape_rectangle_bg_gray);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setGameareaRelated(mContext, position + 1);
                    // Sends the post id under the key yard_moment_id, the same key the search
                    // adapter uses when it opens a feed result.
                    Intent intent = new Intent(mContext, YardMomentDetailActivity.class);
                    intent.putExtra("yard_moment_id", data.getFeed_id());
                    mContext.startActivity(intent);
                }
            });
        }

        private void setGameareaRelated(Context mContext, int position) {
        }

        /**
         * Looks the two child views up once per holder, so binding a recycled row needs no
         * findViewById calls.
         */
        class RecViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView momentImage;
            TextView momentTitle;

            public RecViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                momentImage = (ImageView) itemView.findViewById(R.id.rec_moment_image);
                momentTitle = (TextView) itemView.findViewById(R.id.rec_moment_title);
            }
        }
    }
}
