package com.evmebex.android.reyard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.reyard.bean.YardGameBean;
import com.evmebex.android.reyard.listener.OnItemClickListener;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.ArrayList;

/**
 * Left column of the all-yards page: one row per game (row 0 is the user's followed yards). The
 * selected row is highlighted; a game marked "2" shows a red dot until its mark time has been
 * seen (stored under userId_gameId when the row is tapped).
 */
public class YardTypeAdapter extends RecyclerView.Adapter<YardTypeAdapter.Holder> {

    private Context mContext;
    private ArrayList<YardGameBean> dataList;
    private OnItemClickListener<YardGameBean> mOnItemClickListener;
    private int mSelectedPosition = 0;

    public YardTypeAdapter(Context context, ArrayList<YardGameBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener<YardGameBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * New data; resetSelection moves the highlight back to row 0, otherwise it stays where the
     * last tap put it.
     */
    public void notifyDataSetChangedAdapter(boolean resetSelection, ArrayList<YardGameBean> dataList) {
        this.dataList = dataList;
        if (resetSelection) {
            mSelectedPosition = 0;
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChangedAdapter(ArrayList<YardGameBean> dataList) {
        notifyDataSetChangedAdapter(true, dataList);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        item.setPadding((int) (12 * density), 0, (int) (8 * density), 0);
        TextView name = new TextView(mContext);
        name.setTextSize(14);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        item.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        View dot = new View(mContext);
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(Color.RED);
        dot.setBackground(dotShape);
        int dotSize = (int) (6 * density);
        item.addView(dot, new LinearLayout.LayoutParams(dotSize, dotSize));
        return new Holder(item, name, dot);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final YardGameBean data = dataList.get(position);
        holder.gameName.setText(data.getGame_name());
        boolean selected = position == mSelectedPosition;
        holder.itemView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#f4f5f7"));
        holder.gameName.setTextColor(selected ? Color.parseColor("#3399ff") : Color.parseColor("#333333"));
        holder.newDot.setVisibility(hasNewMark(data) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectedPosition = clicked;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(clicked, dataList.get(clicked));
                }
            }
        });
    }

    private boolean hasNewMark(YardGameBean data) {
        if (!"2".equals(data.getGame_mark()) || TextUtils.isEmpty(data.getGame_mark_time())) {
            return false;
        }
        String seen = SettingUtil.readString(mContext, UserInfoUtils.getUserId() + "_" + data.getGame_id(), "");
        return !data.getGame_mark_time().equals(seen);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView gameName;
        View newDot;

        Holder(View itemView, TextView gameName, View newDot) {
            super(itemView);
            this.gameName = gameName;
            this.newDot = newDot;
        }
    }
}
