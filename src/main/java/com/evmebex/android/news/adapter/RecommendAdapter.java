/*
 * Shows recommended users and groups in a RecyclerView, with every row using one layout whose
 * parts are shown or hidden by item type. Type 1 is a user with up to three game icons, and type 2
 * is a group with a member count and game name. Tapping the icon or the row body opens the user's
 * page or the group card, while the option button reports to an OnItemClickListener supplied by
 * the caller. The list is replaced through setData or either notifyDataSetChangedAdapter overload
 * and grown through addData or addItem, and these redraw the whole list when they change it.
 */
package com.evmebex.android.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.greendao.utils.GameIconUtils;
import com.evmebex.android.news.bean.DBRecommend;
import com.evmebex.android.regroup.activity.GroupCardActivity;
import com.evmebex.android.regroup.listener.OnItemClickListener;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.Holder> {
    public static final int TYPE_FOOTER = 2;  //说明是带有Footer的
    public static final int TYPE_NORMAL = 1;  //说明是不带有header和footer的
    private List<DBRecommend> dataList;
    private Context mContext;
    /**
     * Pixel sizes of 5dp and 11dp, computed once in the constructor: each game icon is 11dp square
     * with a 5dp left margin.
     */
    private int size5;
    private int size11;
    private OnItemClickListener<DBRecommend> mOnItemClickListener;
    private String ownerGroupTitle;
    private String joinGroupTitle;
    private int ownerSize = 0;
    private int adminSize = 0;
    private int joinSize = 0;
    boolean falg = false;
    private String adminGroupTitle;

    private static final int UI_TYPE_COMMON = 0;
    private static final int UI_TYPE_OWNER = 1;
    private static final int UI_TYPE_ADMIN = 2;
    private static final int UI_TYPE_JOIN = 3;

    public RecommendAdapter(Context mContext) {
        this.mContext = mContext;
        size5 = SysUtils.dip2px(this.mContext, 5);
        size11 = SysUtils.dip2px(this.mContext, 11);
    }

    /**
     * Replaces the list and stores the flag, then redraws. The list is kept as given, and a null
     * list makes getItemCount return 0.
     */
    public void notifyDataSetChangedAdapter(boolean falg, List<DBRecommend> dataList) {
        this.dataList = dataList;
        this.falg = falg;
        notifyDataSetChanged();
    }

    public void notifyDataSetChangedAdapter(ArrayList<DBRecommend> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<DBRecommend> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recommend_item, parent, false);
        return new Holder(v);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        if (dataList != null && position < dataList.size()) {
            DBRecommend recommend = dataList.get(position);
            if (recommend != null) {
                if (recommend.getType() == 1) {
                    holder.groupTheme.setVisibility(View.GONE);
                    ImageLoaderUtils.getInstance().loadUHeadT(holder.itemIcon, recommend.getUser_id(), "", R.drawable.img_default_avatar, R.drawable.img_default_avatar);
                    holder.title.setText(recommend.getUsername());
                    List<String> gameIds = recommend.getGame_ids();
                    if (gameIds != null && !gameIds.isEmpty()) {
                        // Old icons are removed first because a recycled holder still holds the
                        // previous row's views. At most three ids are used, and an id without an
                        // icon URL adds no view, so five ids where the second has no URL give two
                        // icons. All the icons share one LayoutParams instance.
                        holder.gameIcons.removeAllViews();
                        holder.gameIcons.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.width = size11;
                        layoutParams.height = size11;
                        layoutParams.leftMargin = size5;

                        int mSize = gameIds.size();
                        if (mSize > 3) {
                            mSize = 3;
                        }
                        for (int i = 0; i < mSize; i++) {
                            ImageView imageView = new ImageView(mContext);
                            imageView.setLayoutParams(layoutParams);
                            String mGameIcon = GameIconUtils.findGameIconFriendListUrl(gameIds.get(i));
                            if (!StringUtils.isEmptyOrNull(mGameIcon)) {
                                ImageLoaderUtils.getInstance().load(mGameIcon, imageView, 0, 0);
                                holder.gameIcons.addView(imageView);
                            }
                        }
                    } else {
                        holder.gameIcons.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmptyOrNull(recommend.getReason())) {
                        holder.txtDesc.setVisibility(View.VISIBLE);
                        holder.txtDesc.setText(recommend.getReason());
                    } else {
                        holder.txtDesc.setVisibility(View.GONE);
                    }
                    // Status 0 picks the first label and any other status the second; users and
                    // groups have different first labels but share the second.
                    if (recommend.getStatus() == 0) {
                        holder.btnOption.setText(mContext.getString(R.string.a_2007));
                    } else {
                        holder.btnOption.setText(mContext.getString(R.string.a_1603));
                    }
                } else if (recommend.getType() == 2) {
                    holder.groupTheme.setVisibility(View.VISIBLE);
                    holder.gameIcons.setVisibility(View.GONE);
                    ImageLoaderUtils.getInstance().loadGHeadT(holder.itemIcon, recommend.getGroup_id(), "", R.drawable.img_qun_default, R.drawable.img_qun_default);
                    holder.title.setText(recommend.getTitle());
                    if (recommend.getMember_num() > 0) {
                        holder.memberNumLayout.setVisibility(View.VISIBLE);
                        // Concatenating with "" turns the count into text; a count of zero or less
                        // hides the whole count layout instead.
                        holder.memberNum.setText("" + recommend.getMember_num());
                    } else {
                        holder.memberNumLayout.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmptyOrNull(recommend.getGame_name())) {
                        holder.gameName.setVisibility(View.VISIBLE);
                        holder.gameName.setText(recommend.getGame_name());
                    } else {
                        holder.gameName.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmptyOrNull(recommend.getReason())) {
                        holder.txtDesc.setVisibility(View.VISIBLE);
                        holder.txtDesc.setText(recommend.getReason());
                    } else {
                        holder.txtDesc.setVisibility(View.GONE);
                    }
                    if (recommend.getStatus() == 0) {
                        holder.btnOption.setText(mContext.getString(R.string.a_2009));
                    } else {
                        holder.btnOption.setText(mContext.getString(R.string.a_1603));
                    }
                }
            }
        }
        // The position is fixed when the row is bound; onClickRecommend checks it against the
        // current list size before reading the item.
        holder.itemIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRecommend(position);
            }
        });
        holder.layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRecommend(position);
            }
        });
        // The button gets a listener only if one was already set when this row was bound, so
        // setOnItemClickListener has to be called before rows are bound. The listener receives
        // null when the position is no longer inside the list.
        if (mOnItemClickListener != null) {
            holder.btnOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DBRecommend mRecommend = null;
                    if (dataList != null && position < dataList.size()) {
                        mRecommend = dataList.get(position);
                    }
                    mOnItemClickListener.onItemClick(position, mRecommend);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Every position below the list size gives TYPE_NORMAL. TYPE_FOOTER comes back only for a
     * position equal to the size, or when the list is null.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList != null && position != dataList.size()) return TYPE_NORMAL;
        return TYPE_FOOTER;
    }

    /**
     * Type 1 opens the user page for the user id. Type 2 starts GroupCardActivity with the group
     * id and title in the "group_id" and "group_title" extras. Other types, null items and
     * out-of-range positions do nothing.
     */
    private void onClickRecommend(int position) {
        if (dataList != null && position < dataList.size()) {
            DBRecommend mRecommend = dataList.get(position);
            if (mRecommend != null) {
                if (mRecommend.getType() == 1) {
                    UserInfoUtils.gotoUserActivity(mContext, mRecommend.getUser_id(),false);
                } else if (mRecommend.getType() == 2) {
                    Intent intent = new Intent(mContext, GroupCardActivity.class);
                    intent.putExtra("group_id", mRecommend.getGroup_id());
                    intent.putExtra("group_title", mRecommend.getTitle());
                    mContext.startActivity(intent);
                }
            }
        }
    }

    public void setData(List<DBRecommend> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * A null backing list is replaced by an empty one before the argument is checked. A null or
     * empty argument then returns without redrawing; otherwise the items are appended at the end.
     */
    public void addData(List<DBRecommend> list) {
        if (dataList == null) dataList = new ArrayList<>();
        if (list == null || list.isEmpty()) return;
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place without notifying, so the caller must redraw afterwards. Because
     * the list object is shared, this also empties any list the caller passed to setData.
     */
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    /**
     * Appends one item, creating the list if needed, and redraws; a null value is ignored without
     * a redraw.
     */
    public void addItem(DBRecommend value) {
        if (value == null) return;
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.add(value);
        notifyDataSetChanged();
    }

    /**
     * Finds each child view of row_recommend_item once, so that binding only sets text, images,
     * visibility and listeners.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public CircleImageView itemIcon;
        public TextView title;
        public LinearLayout gameIcons;
        public Button btnOption;
        public LinearLayout groupTheme;
        public LinearLayout memberNumLayout;
        public TextView memberNum;
        public TextView gameName;
        public TextView txtDesc;
        public RelativeLayout layoutContent;

        public Holder(View itemView) {
            super(itemView);
            itemIcon = (CircleImageView) itemView.findViewById(R.id.item_icon);
            title = (TextView) itemView.findViewById(R.id.txt_title);
            gameIcons = (LinearLayout) itemView.findViewById(R.id.game_icons);
            btnOption = (Button) itemView.findViewById(R.id.btn_option);
            groupTheme = (LinearLayout) itemView.findViewById(R.id.group_theme);
            memberNumLayout = (LinearLayout) itemView.findViewById(R.id.layout_group_member_num);
            memberNum = (TextView) itemView.findViewById(R.id.group_member_number);
            gameName = (TextView) itemView.findViewById(R.id.txt_group_game);
            txtDesc = (TextView) itemView.findViewById(R.id.txt_desc);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.layout_content);
        }
    }
}
