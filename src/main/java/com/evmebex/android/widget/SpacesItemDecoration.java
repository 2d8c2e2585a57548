package com.evmebex.android.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Even gaps between the cells of a grid, set per view type. Cells whose type has no entry get no
 * gaps.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final SparseArray<ItemDecorationProps> mPropMap;

    public SpacesItemDecoration(SparseArray<ItemDecorationProps> propMap) {
        mPropMap = propMap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null) {
            return;
        }
        ItemDecorationProps props = mPropMap.get(parent.getAdapter().getItemViewType(position));
        if (props == null) {
            return;
        }
        int spanCount = 1;
        int column = 0;
        int row = position;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            spanCount = manager.getSpanCount();
            column = manager.getSpanSizeLookup().getSpanIndex(position, spanCount);
            row = manager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
        }
        // Each column gives up the same width in total, so all cells stay the same size.
        if (props.hasHorizontalEdge) {
            outRect.left = props.spacing - column * props.spacing / spanCount;
            outRect.right = (column + 1) * props.spacing / spanCount;
        } else {
            outRect.left = column * props.spacing / spanCount;
            outRect.right = props.spacing - (column + 1) * props.spacing / spanCount;
        }
        if (props.hasVerticalEdge) {
            outRect.top = row == 0 ? props.verticalSpacing : 0;
        } else if (row > 0) {
            outRect.top = props.verticalSpacing;
        }
        if (props.hasVerticalEdge) {
            outRect.bottom = props.verticalSpacing;
        }
    }

    /**
     * Gaps of one view type: between columns, between rows, and whether the outer top/bottom and
     * left/right edges get a gap too.
     */
    public static class ItemDecorationProps {
        public int spacing;
        public int verticalSpacing;
        public boolean hasVerticalEdge;
        public boolean hasHorizontalEdge;

        public ItemDecorationProps(int horizontalSpacing, int verticalSpacing, boolean hasVerticalEdge, boolean hasHorizontalEdge) {
            this.spacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
            this.hasVerticalEdge = hasVerticalEdge;
            this.hasHorizontalEdge = hasHorizontalEdge;
        }
    }
}
