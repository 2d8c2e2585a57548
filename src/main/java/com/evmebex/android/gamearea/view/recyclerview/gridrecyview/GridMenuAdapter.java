/*
 * RecyclerView adapter that shows each MenuEntity as a cell with its name and a circular image
 * loaded by ImageLoaderUtils. setList swaps the whole list reference and refreshes every cell;
 * taps go to the single OnItemClickListener with the cell's view and position.
 */
package com.evmebex.android.gamearea.view.recyclerview.gridrecyview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.gamearea.entity.MenuEntity;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.CircleImageView;

import java.util.List;

public class GridMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext = null;
    private LayoutInflater mInflater;
    /**
     * May be null, in which case getItemCount reports 0.
     */
    private List<MenuEntity> menuList;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public OnItemClickListener mOnItemClickListener;

    public GridMenuAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list object itself, so later edits to it show only after another notify.
     */
    public void setList(List<MenuEntity> list) {
        menuList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickListener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.game_area_grid_menu_item_adapter, parent, false);
        return new MenuItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A null entry leaves the holder untouched, so a recycled cell keeps the text, image and
        // click handler from its previous binding.
        final MenuEntity bean = menuList.get(position);
        MenuItemHolder menuHolder = (MenuItemHolder) holder;

        if (bean != null) {
            menuHolder.tv_menu.setText(bean.getMenu_name());
            ImageLoaderUtils.getInstance().loadPicture(bean.getMenu_pic(), menuHolder.iv_menu, R.drawable.game_area_circle_default
                    ,R.drawable.game_area_circle_default, true);
            // The position is fixed when the cell is bound; if no listener is set at tap time the
            // tap does nothing.
            menuHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return menuList == null ? 0 : menuList.size();
    }



    class MenuItemHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private CircleImageView iv_menu;
        private TextView tv_menu;

        public MenuItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_menu = itemView.findViewById(R.id.iv_menu);
            tv_menu = itemView.findViewById(R.id.tv_menu);
            itemView.setTag(this);
        }

    }
}
