package com.evmebex.android.gamearea.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a RecyclerView adapter and adds one "load more" row after its items. The row shows only
 * while a page loads (type 1); when it comes into view in the idle state (type 0) it asks the
 * listener for the next page, once each time. Type 2 means everything is loaded: the row stays
 * hidden and asks nothing.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    @SuppressWarnings("rawtypes")
    private RecyclerView.Adapter mInnerAdapter;
    private int mLoadMoreLayoutId;
    private int mMoreLoadType = 0;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Load-more rows attached to the window: a change of the row's state swaps in a new holder
     * while the old one still animates, so only the first of them means the row came into view.
     */
    private int mLoadMoreRowsAttached = 0;

    @SuppressWarnings("rawtypes")
    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    private boolean isLoadMorePos(int position) {
        return mLoadMoreLayoutId != 0 && position >= mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePos(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLoadMoreLayoutId, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePos(position)) {
            View view = holder.itemView;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (mMoreLoadType == 1) {
                view.setVisibility(View.VISIBLE);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                view.setVisibility(View.GONE);
                params.height = 0;
            }
            view.setLayoutParams(params);
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == ITEM_TYPE_LOAD_MORE && mLoadMoreRowsAttached++ == 0
                && mMoreLoadType == 0 && mOnLoadMoreListener != null) {
            // Posted: the listener changes the row again, which is not allowed during layout.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (mMoreLoadType == 0 && mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == ITEM_TYPE_LOAD_MORE) {
            mLoadMoreRowsAttached--;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (mLoadMoreLayoutId != 0 ? 1 : 0);
    }

    /**
     * 0 idle, 1 loading (the row shows), 2 no more data.
     */
    public void setMoreLoadType(int moreLoadType) {
        mMoreLoadType = moreLoadType;
        if (mLoadMoreLayoutId != 0) {
            notifyItemChanged(mInnerAdapter.getItemCount());
        }
    }

    public LoadMoreWrapper setLoadMoreView(int layoutId) {
        mLoadMoreLayoutId = layoutId;
        return this;
    }

    public LoadMoreWrapper setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
        return this;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
