/*
 * Binds a list of yard entries to a RecyclerView in one of two row layouts, chosen for the whole
 * list from the origin code and game id rather than per row. onCreateViewHolder inflates the
 * layout that matches the type. onBindViewHolder fills the name and icon for every row and, for
 * the fuller layout, the follower count, description, new badge and an add button with its
 * progress spinner. Taps on the row and on the add button go to the listener set through
 * setOnItemClickListener, and notifyDataSetChangedAdapter swaps the game id and list together
 * before refreshing.
 */
package com.evmebex.android.reyard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.listener.OnItemAllYardClickListener;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.RoundAngleImageView;

import java.util.ArrayList;

public class YardInfoListAdapter extends RecyclerView.Adapter<YardInfoListAdapter.Holder> {
    private ArrayList<MyFocusonYardBean> dataList;
    private Context mContext;
    private OnItemAllYardClickListener<MyFocusonYardBean> mOnItemClickListener;
    /**
     * Game id; the value "0" selects the compact layout (unless the origin is 1) and hides the add
     * button.
     */
    private String mGameid;
    /**
     * Origin code; values 1 and 2 hide the add button, and 1 also forces the fuller layout.
     */
    private int mIsFrom;
    /**
     * Only the ordinals are used: ITEM1 is view type 0 and ITEM2 is view type 1, matching the case
     * labels in onBindViewHolder.
     */
    public enum ITEM_TYPE {
        ITEM1, ITEM2;
    }


    public YardInfoListAdapter(Context context, ArrayList<MyFocusonYardBean> dataList, String gameid, int isFrom) {
        this.mContext = context;
        this.mIsFrom = isFrom;
        this.mGameid = gameid;
        this.dataList = dataList;
    }


    /**
     * Both values are replaced before a single full refresh, so no row is bound with a game id
     * that belongs to the previous list.
     */
    public void notifyDataSetChangedAdapter(String gameid,ArrayList<MyFocusonYardBean> dataList) {
        this.mGameid = gameid;
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemAllYardClickListener<MyFocusonYardBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = null;
        // Any type other than ITEM1's ordinal gets the compact layout.
        if(viewType == ITEM_TYPE.ITEM1.ordinal()){
            item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.re_recycler_item_allyard_info_list, parent, false);
        }else {
            item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.re_recycler_item_allyard_info_list1, parent, false);
        }
        return new Holder(item);

    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        int viewType = getItemViewType(position);
        // A position past the end leaves the row's views unbound, but the row click listener
        // further down is still attached.
        if (dataList != null && position < dataList.size()) {
            final MyFocusonYardBean mMyFocusonYardBean = dataList.get(position);
            holder.yardGamename.setText(mMyFocusonYardBean.getYard_name());
            ImageLoaderUtils.getInstance().loadPicture(mMyFocusonYardBean.getYard_icon(), holder.yardPhoto, R.color.color_bind_game_unselect, R.color.color_bind_game_unselect, true);
            switch (viewType) {
                case 0:
                    holder.yardFocusonnum.setText(mMyFocusonYardBean.getYard_num());
                    holder.yardIntroduction.setText(mMyFocusonYardBean.getYard_description());

                    // Marks 0 and 1 hide the new badge; any other value shows it.
                    if (mMyFocusonYardBean.getYard_mark() == 1 || mMyFocusonYardBean.getYard_mark() == 0) {
                        holder.yardNew.setVisibility(View.GONE);
                    } else {
                        holder.yardNew.setVisibility(View.VISIBLE);
                    }


                    // This first pass chooses the add icon and hides the spinner. A loaded flag of
                    // "1" or a link type of 1 gives the already-added icon; anything else gives
                    // the plain add icon.
                    if (!TextUtils.isEmpty(mGameid) && mGameid.equals("0")) {
                        holder.yardAdd.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(mMyFocusonYardBean.getYard_loading()) && "1".equals(mMyFocusonYardBean.getYard_loading())) {
                            holder.yard_progressBar.setVisibility(View.GONE);
                            holder.yardAdd.setVisibility(View.VISIBLE);
                            holder.yardAdd.setImageResource(R.drawable.icon_yard_already_add);
                        }else  {
                            holder.yard_progressBar.setVisibility(View.GONE);
                            if (mMyFocusonYardBean.getLink_yard_type() == 1) {
                                holder.yardAdd.setVisibility(View.VISIBLE);
                                holder.yardAdd.setImageResource(R.drawable.icon_yard_already_add);
                            } else {
                                holder.yardAdd.setVisibility(View.VISIBLE);
                                holder.yardAdd.setImageResource(R.drawable.icon_yard_yard_add);
                            }
                        }
                    }
                    // This second pass sets the button's final visibility and overrides the first
                    // pass. Origins 1 and 2, game id "0" and yard type "1" each hide it. For
                    // example, origin 0, game id "5" and yard type "2" leave it visible with the
                    // icon the first pass chose.
                    if (mIsFrom == 1 || mIsFrom == 2) {
                        holder.yardAdd.setVisibility(View.GONE);
                    }else {
                        if (!TextUtils.isEmpty(mGameid) && mGameid.equals("0")) {
                            holder.yardAdd.setVisibility(View.GONE);
                        } else {
                            if (!TextUtils.isEmpty(mMyFocusonYardBean.getYard_type()) && mMyFocusonYardBean.getYard_type().equals("1")) {
                                holder.yardAdd.setVisibility(View.GONE);
                            } else {
                                holder.yardAdd.setVisibility(View.VISIBLE);
                            }
                        }
                    }


                    holder.yardAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item is read again at click time because the list may have been
                            // replaced since this row was bound.
                            MyFocusonYardBean mMyFocusonYardBean = null;
                            if (dataList != null && position < dataList.size()) {
                                mMyFocusonYardBean = dataList.get(position);
                            }
                            if (mMyFocusonYardBean == null) {
                                return;
                            }
                            // Link type 1 only shows a toast; the listener is not called.
                            if (mMyFocusonYardBean.getLink_yard_type() == 1) {
                                ToastUtil.show(mContext.getResources().getString(R.string.a_1403));
                            } else {
                                if (!SysUtils.isNetWorkConnected()) {
                                    ToastUtil.show(mContext.getResources().getString(R.string.a_0210));
                                } else {
                                    // Outside origins 1 and 2, the button is hidden at once. If
                                    // the yard type is empty, it comes back with a background icon
                                    // and a visible spinner, and stays that way until the row is
                                    // bound again.
                                    if (mIsFrom != 1 && mIsFrom != 2) {
                                        holder.yardAdd.setVisibility(View.GONE);
                                        if (TextUtils.isEmpty(mMyFocusonYardBean.getYard_type())) {
                                            holder.yardAdd.setVisibility(View.VISIBLE);
                                            holder.yardAdd.setImageResource(R.drawable.icon_yard_bg);
                                            holder.yard_progressBar.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // The add button uses the three-argument callback that carries
                                    // the game id; a tap on the row uses the two-argument form.
                                    mOnItemClickListener.onItemClick(position, mGameid, mMyFocusonYardBean);
                                }
                            }

                        }
                    });

                    break;
                case 1:
                    // Besides name and icon, the compact layout shows only the message text.
                    holder.yard_num.setText(mMyFocusonYardBean.getYard_msg());
                    break;
            }
        }


        // With no listener set, rows get no click handler at all.
        if (mOnItemClickListener != null) {
            holder.itemYard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SysUtils.isNetWorkConnected()) {
                        ToastUtil.show(mContext.getResources().getString(R.string.a_0210));
                    } else {
                        MyFocusonYardBean mMyFocusonYardBean = null;
                        // A position past the end leaves the item null, and the listener receives
                        // that null.
                        if (dataList != null && position < dataList.size()) {
                            mMyFocusonYardBean = dataList.get(position);
                        }

                        mOnItemClickListener.onItemClick(position, mMyFocusonYardBean);
                    }

                }
            });
        }


    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }


    @Override
    public int getItemViewType(int position) {

        // Every position gets the same type, because only adapter-wide fields are consulted. For
        // example, origin 1 with game id "0" still yields ITEM1, while origin 0 with game id "0"
        // yields ITEM2.
        if (mIsFrom == 1) {
            return ITEM_TYPE.ITEM1.ordinal();

        } else {
            if ("0".equals(mGameid)) {
                return ITEM_TYPE.ITEM2.ordinal();
            } else {
                return ITEM_TYPE.ITEM1.ordinal();
            }

        }

    }


    /**
     * Holds view references from both layouts. findViewById returns null for an id the inflated
     * layout lacks, so each type's binding touches only the fields present in its own layout.
     */
    public class Holder extends RecyclerView.ViewHolder {

        RoundAngleImageView yardPhoto;

        ImageView yardAdd;

        ImageView yardNew;

        TextView yardGamename;

        TextView yardFocusonnum;

        TextView yardIntroduction;

        TextView yard_num;
        RelativeLayout itemYard;
        ProgressBar yard_progressBar;

        public Holder(View itemView) {
            super(itemView);
            yardPhoto = (RoundAngleImageView) itemView.findViewById(R.id.yard_photo);
            yardAdd = (ImageView) itemView.findViewById(R.id.yard_add);
            yardNew = (ImageView) itemView.findViewById(R.id.yard_new);
            yardGamename = (TextView) itemView.findViewById(R.id.yard_gamename);
            yardFocusonnum = (TextView) itemView.findViewById(R.id.yard_focusonnum);
            yardIntroduction = (TextView) itemView.findViewById(R.id.yard_introduction);
            yard_num = (TextView) itemView.findViewById(R.id.yard_num);
            itemYard = (RelativeLayout) itemView.findViewById(R.id.item_yard);
            yard_progressBar = (ProgressBar) itemView.findViewById(R.id.yard_progressBar);
        }
    }

}
