package com.evmebex.android.base;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are drawn by delegates chosen per item, with optional header
 * views above the data rows. Subclasses set mContext, mDatas and mItemViewDelegateManager.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /** Header view types count up from here, so they never meet a delegate's type. */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private int mNextHeaderType = BASE_ITEM_TYPE_HEADER;

    protected Context mContext;
    protected List<T> mDatas;
    protected ItemViewDelegateManager<T> mItemViewDelegateManager;
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();

    public MultiItemTypeAdapter() {
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return mHeaderViews.keyAt(position);
        }
        int dataPosition = position - getHeadersCount();
        if (mItemViewDelegateManager.getItemViewDelegateCount() <= 0) {
            return super.getItemViewType(position);
        }
        return mItemViewDelegateManager.getItemViewType(mDatas.get(dataPosition), dataPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View header = mHeaderViews.get(viewType);
        if (header != null) {
            return ViewHolder.createViewHolder(parent.getContext(), header);
        }
        ItemViewDelegate<T> delegate = mItemViewDelegateManager.getItemViewDelegate(viewType);
        return ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            return;
        }
        int dataPosition = position - getHeadersCount();
        mItemViewDelegateManager.convert(holder, mDatas.get(dataPosition), dataPosition);
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + (mDatas == null ? 0 : mDatas.size());
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate, int viewType) {
        mItemViewDelegateManager.addDelegate(itemViewDelegate, viewType);
        return this;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Shows the given list from now on and redraws.
     */
    public void setData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list; the caller notifies the list view.
     */
    public void addDatas(List<T> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public void clearData() {
        if (mDatas != null) {
            mDatas.clear();
        }
    }

    public void addHeaderView(View view) {
        // Keys only grow, and the array is sorted by key, so headers show in the order added.
        mHeaderViews.put(mNextHeaderType++, view);
    }

    public void removeHeaderView(View view) {
        int index = mHeaderViews.indexOfValue(view);
        if (index >= 0) {
            mHeaderViews.removeAt(index);
        }
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeadersCount();
    }
}
