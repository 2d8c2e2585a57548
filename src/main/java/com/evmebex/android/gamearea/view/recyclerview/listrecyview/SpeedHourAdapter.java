/*
 * Binds a list of RecommendedUserEntity items to round avatar items with a coloured tag label, and
 * reports taps through an OnItemClickListener. setList swaps the backing list and redraws every
 * item. getItemCount and getItemData read that same list, so a null list means zero items and null
 * lookups. Binding takes one of two branches depending on whether the user tag is empty.
 */
package com.evmebex.android.gamearea.view.recyclerview.listrecyview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.gamearea.entity.RecommendedUserEntity;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.CircleImageView;

import java.util.List;

public class SpeedHourAdapter extends RecyclerView.Adapter<SpeedHourAdapter.SpeedHourHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing list; it may be null, which getItemCount reports as zero items.
     */
    private  List<RecommendedUserEntity> userList;
    //点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public OnItemClickListener mOnItemClickListener;
    
    class SpeedHourHolder extends RecyclerView.ViewHolder {
        LinearLayout speedView;
        CircleImageView speedImage;
        TextView speedName;

        public SpeedHourHolder(View itemView) {
            super(itemView);
            speedView = (LinearLayout) itemView.findViewById(R.id.game_area_speed_menu_item_circle_bg);
            speedImage = (CircleImageView) itemView.findViewById(R.id.speed_image);
            speedName = (TextView) itemView.findViewById(R.id.speed_name);
            // Stores the holder on its view, so code that has only the item view can get the
            // holder back.
            itemView.setTag(this);
        }
    }

    public SpeedHourAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setList(List<RecommendedUserEntity> list) {
        // When a different list replaces the current one, the old list is cleared first, so a
        // caller still holding it from getDatas sees it empty afterwards; passing the same list
        // again skips the clear.
        if(userList !=null && userList != list){
            userList.clear();
            userList = null;
        }
        userList = list;
        notifyDataSetChanged();
    }

    public List<RecommendedUserEntity> getDatas(){
        return  userList;

    }
    public RecommendedUserEntity getItemData(int position){
        // Any position outside 0..size-1, and every position while the list is null, gives null;
        // for example, with 3 items, positions -1 and 3 both return null.
        return position>=0&&position < getItemCount()? userList.get(position):null;

    }


    @Override
    public SpeedHourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.game_area_item_speedhour_layout, parent, false);
        return new SpeedHourHolder(view);
    }

    @Override
    public void onBindViewHolder(final SpeedHourHolder holder, final int position) {
        // Needs a non-null list and a non-null user tag, because the tag is compared with equals
        // directly.
        RecommendedUserEntity bean = userList.get(position);
        // Items with an empty tag get the default avatar, no text and no click listener.
        if (!bean.getUser_tag().equals("")) {
            holder.speedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtils.getInstance().loadUHeadT(holder.speedImage, bean.getUser_id(), bean.getUpdate_time(), R.drawable.img_default_avatar, R.drawable.img_default_avatar);
            // The tag colour must be a form Color.parseColor accepts, such as #RRGGBB, #AARRGGBB
            // or a named colour, or this line throws IllegalArgumentException.
            holder.speedName.setTextColor(Color.parseColor(bean.getTag_color()));
            holder.speedName.setText(bean.getUser_tag());
            holder.speedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener!=null){
                        // The position is the one captured at bind time; setList rebinds every
                        // item through notifyDataSetChanged, so it matches the list after each
                        // update.
                        mOnItemClickListener.onItemClick(holder.speedView,position);
                    }
                }
            });
        } else {
            holder.speedImage.setImageResource(R.drawable.img_default_avatar);
            holder.speedName.setText("");
            // Holders are recycled, so without clearing the listener an empty-tag item would keep
            // one from an earlier non-empty binding and still report taps.
            holder.speedView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return userList == null ? 0 : userList.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickListener = mOnItemClickLitener;
    }
}
