/*
 * Lists recommended yards as icon-and-name cells followed by one footer cell that has a fixed add
 * icon and label. The count is always one more than the data size. getItemViewType marks as the
 * footer the position equal to the data size, or every position when the list is null. Every cell,
 * footer included, forwards taps to the listener with its position and the matching item.
 */
package com.evmebex.android.reyard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.listener.OnItemClickListener;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.RoundAngleImageView;

import java.util.ArrayList;

/**
 * 分院列表-分院推荐Header
 */
public class YardRecommendHeaderAdapter extends RecyclerView.Adapter<YardRecommendHeaderAdapter.Holder>{
    private Context mContext;
    private OnItemClickListener<MyFocusonYardBean> mOnItemClickListener;
    private ArrayList<MyFocusonYardBean> dataList;
    /**
     * Both types share one layout; they differ only in what onBindViewHolder puts into it.
     */
    public static final int TYPE_NORMAL=1;
    public static final int TYPE_FOOTER=2;
    public YardRecommendHeaderAdapter(Context context,  ArrayList<MyFocusonYardBean> dataList) {
        this.dataList=dataList;
        this.mContext = context;
    }

    public void notifyDataSetChangedAdapter(ArrayList<MyFocusonYardBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener<MyFocusonYardBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    @Override
    public YardRecommendHeaderAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.re_recycler_header_item_yard_recommend, parent, false);
        return new YardRecommendHeaderAdapter.Holder(item);
    }

    @Override
    public void onBindViewHolder(final YardRecommendHeaderAdapter.Holder holder, final int position) {

        // Example: with three yards the count is 4, so positions 0 to 2 are normal and position 3
        // is the footer.
        if (getItemViewType(position) == TYPE_FOOTER) {
            holder.headerIV.setImageResource(R.drawable.icon_add_group_avatar);
            holder.headerTV.setText(mContext.getString(R.string.a_1528));
        } else {
            if (dataList != null && position < dataList.size()) {
                final MyFocusonYardBean data = dataList.get(position);

                // Names longer than 12 characters are cut to their first 12 plus "..."; a
                // 15-character name shows 12 characters and the ellipsis.
                if(data.getYard_name().length()>12){
                    holder.headerTV.setText(data.getYard_name().substring(0,12)+"...");
                }else {
                    holder.headerTV.setText(data.getYard_name());
                }



                ImageLoaderUtils.getInstance().loadPicture(data.getYard_icon(), holder.headerIV, 0,0, true);

            }
        }


        if (mOnItemClickListener != null) {
            holder.headerLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyFocusonYardBean data = null;
                    // For the footer the position equals the data size, so data stays null and the
                    // listener receives null along with the footer's position.
                    if (dataList != null && position < dataList.size()) {
                        data = dataList.get(position);
                    }
                    mOnItemClickListener.onItemClick(position,data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so a null list still shows the footer on its own.
        return dataList == null ? 1 : dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return dataList != null ? (position != dataList.size() ? TYPE_NORMAL:TYPE_FOOTER):TYPE_FOOTER;
    }

    public class Holder  extends RecyclerView.ViewHolder{
        RoundAngleImageView headerIV;

        TextView headerTV;
        LinearLayout headerLL;
        public Holder(View itemView) {
            super(itemView);
            headerIV = (RoundAngleImageView)itemView.findViewById(R.id.header_item_yard_recommend_IV);
            headerTV = (TextView)itemView.findViewById(R.id.header_item_yard_recommend_TV);
            headerLL = (LinearLayout) itemView.findViewById(R.id.header_item_yard_recommend_LL);
        }
    }

}
