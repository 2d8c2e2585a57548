/*
 * Shows group members in a RecyclerView and supplies section headers for them through the
 * StickyHeaderAdapter contract. onBindViewHolder fills each row from dataList with a role label,
 * avatar, gender-colored name with fallbacks, up to three game icons and an optional click
 * handler. Headers are keyed by each member's name_cn: getHeaderId returns it (or "N"), and
 * getPositionForSection finds the first member with a given key. onBindHeaderViewHolder prints the
 * key, or for the keys "%" and "$" a combined role title with the count memberAdminSize set by
 * setData. All list changes go through the shared dataList reference; setData, addData and the
 * notify overloads refresh the view, while addItem and clearData do not.
 */
package com.evmebex.android.regroup.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.greendao.utils.GameIconUtils;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMemberBean;
import com.evmebex.android.reyard.listener.OnItemClickListener;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.ResUtil;
import com.evmebex.android.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员列表
 */
public class GroupMemberListAdapter extends RecyclerView.Adapter<GroupMemberListAdapter.Holder> implements StickyHeaderAdapter<GroupMemberListAdapter.HeaderHolder> {

    private Context mContext;

    /**
     * The caller's list is held by reference; getMembersData returns this same object, and
     * addData, addItem and clearData modify it in place.
     */
    private List<DBGroupMemberBean> dataList;

    private static final int UI_TYPE_COMMON = 0;
    private static final int UI_TYPE_OWNER = 1;
    private static final int UI_TYPE_ADMIN = 2;
    private static final int UI_TYPE_JOIN = 3;

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    /**
     * Pixel values of 5 dp and 11 dp: the left margin and side length of each game icon.
     */
    private int size5, size11;

    private OnItemClickListener<DBGroupMemberBean> mOnItemClickListener;

    private String groupId;
    private LayoutInflater mInflater;
    /**
     * Count shown in the combined role header; it stays 0 until setData passes a value, and 0
     * omits the count.
     */
    private int memberAdminSize = 0;

    public GroupMemberListAdapter(Activity context, String groupId) {
        mContext = context;
        this.groupId = groupId;
        size5 = SysUtils.dip2px(context, 5);
        size11 = SysUtils.dip2px(context, 11);
        // Used for header views; row views are inflated from the parent's context instead.
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps in the given list reference and refreshes; both overloads store the list the same way.
     */
    public void notifyDataSetChangedAdapter(boolean falg, List<DBGroupMemberBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void notifyDataSetChangedAdapter(ArrayList<DBGroupMemberBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<DBGroupMemberBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public GroupMemberListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout; attachToRoot false lets the RecyclerView
        // attach the row itself while the parent still supplies layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_group_member_item, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final GroupMemberListAdapter.Holder holder, final int position) {
        DBGroupMemberBean memberInfo = null;
        // Positions outside the list leave the recycled row unchanged.
        if (null != dataList && (position < dataList.size())) {
            memberInfo = dataList.get(position);

            if (memberInfo != null) {
                // Null-checked because findViewById yields null when the layout has no such view;
                // role 2 shows a_0824, role 1 shows a_0213, and any other role hides the label so
                // recycled rows are reset.
                if (holder.tvItemGroupMemberJob != null) {
                    if (memberInfo.getRole() == 2) {
                        holder.tvItemGroupMemberJob.setVisibility(View.VISIBLE);
                        holder.tvItemGroupMemberJob.setText(mContext.getString(R.string.a_0824));
                    } else if (memberInfo.getRole() == 1) {
                        holder.tvItemGroupMemberJob.setVisibility(View.VISIBLE);
                        holder.tvItemGroupMemberJob.setText(mContext.getString(R.string.a_0213));
                    } else {
                        holder.tvItemGroupMemberJob.setVisibility(View.GONE);
                    }
                }
                ImageLoaderUtils.getInstance().loadUHeadT(holder.member_avatar, memberInfo.getUser_id(), "", R.drawable.img_default_avatar, R.drawable.img_default_avatar);


                // Gender 2 uses the female name color; 1 and any other value use the male color,
                // so every bind resets the color.
                int sex = memberInfo.getGender();

                if (sex == 1) {
                    holder.member_name.setTextColor(ResUtil
                            .getColor(R.color.comment_name_m_color));
                } else if (sex == 2) {
                    holder.member_name.setTextColor(ResUtil
                            .getColor(R.color.comment_name_f_color));
                } else {
                    holder.member_name.setTextColor(ResUtil
                            .getColor(R.color.comment_name_m_color));
                }

                // The name falls back from alias to username to the fixed string a_0127 when both
                // are null or empty.
                if (!StringUtils.isEmptyOrNull(memberInfo.getAlias())) {
                    holder.member_name.setText(memberInfo.getAlias());
                } else {
                    //获取userName
                    if (!StringUtils.isEmptyOrNull(memberInfo.getUsername())) {
                        holder.member_name.setText(memberInfo.getUsername());
                    } else {
                        holder.member_name.setText(mContext.getString(R.string.a_0127));
                    }

                }

                List<String> gameIds = memberInfo.getGame_ids();
                if (gameIds != null && gameIds.size() > 0) {
                	// Clears icons left by the member previously bound to this recycled row.
                	holder.member_game_icons.removeAllViews();
                    holder.member_game_icons.setVisibility(View.VISIBLE);
                    int mSize = 0;
                    // A single LayoutParams instance is shared by all icons in the row.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = size11;
                    layoutParams.height = size11;
                    layoutParams.leftMargin = size5;
                    // Capped at three: for five game ids only ids 0 to 2 are looked up, and those
                    // without an icon URL add no view.
                    mSize = gameIds.size();
                    if (mSize > 3) {
                        mSize = 3;
                    }
                    for (int i = 0; i < mSize; i++) {
                        ImageView imageView = new ImageView(mContext);
                        imageView.setLayoutParams(layoutParams);
                        String gameIconUrl = GameIconUtils
                                .findGameIconFriendListUrl(gameIds
                                        .get(i));
                        if (!StringUtils.isEmptyOrNull(gameIconUrl)) {

                            ImageLoaderUtils.getInstance().load(gameIconUrl, imageView, 0, 0);
                            holder.member_game_icons.addView(imageView);
                        }
                    }
                } else {
                    holder.member_game_icons.setVisibility(View.GONE);
                }


                // The handler is installed only when a listener exists; binding with no listener
                // does not remove a handler set on this row by an earlier bind.
                if (mOnItemClickListener != null) {
                    holder.group_member_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item is re-read at click time using the position captured at
                            // bind time. Example: a row bound at position 5 whose list has since
                            // shrunk to 4 items calls onItemClick(5, null).
                            DBGroupMemberBean mDBGroupMemberBean = null;
                            if (null != dataList && (position < dataList.size())) {
                                mDBGroupMemberBean = dataList.get(position);
                            }
                            mOnItemClickListener.onItemClick(position, mDBGroupMemberBean);

                        }
                    });
                }

            }
        }

    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when items move.
        return position;
    }

    @Override
    public int getItemCount() {
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any index other than dataList.size() is TYPE_NORMAL; with no list set every index is
        // TYPE_FOOTER.
        return (null != dataList && (position != dataList.size())) ? TYPE_NORMAL : TYPE_FOOTER;
    }


    /**
     * 快速导航
     *
     * @param section
     * @return
     */
    public int getPositionForSection(String section) {
        // A linear scan returns the first index whose name_cn equals section, or -1. For keys
        // ["%", "A", "A", "B"] and section "B" the result is 3. A null section throws on equals.
        if (dataList == null || dataList.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < dataList.size(); i++) {
            String sortStr = dataList.get(i).getName_cn();
            if (section.equals(sortStr)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public String getHeaderId(int position) {
        // "N" is returned for an empty list, an out-of-range position, a null member or an empty
        // name_cn, so all such members share one header key.
        String headerId = "N";

        if (dataList == null || dataList.isEmpty() || position >= dataList.size() ||
                dataList.get(position) == null ||
                StringUtils.isEmptyOrNull(dataList.get(position).getName_cn())) {
            return headerId;
        }
        headerId = dataList.get(position).getName_cn();
        return headerId;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // HeaderHolder casts the inflated root to TextView, so the root view of item_decoration
        // must be a TextView.
        View view = mInflater.inflate(R.layout.item_decoration, parent,false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {

        // Out-of-range positions return without setting text, so the reused header keeps its
        // previous label.
        if (dataList == null || dataList.isEmpty() || position >= dataList.size()) {
            return ;
        }

        // The keys "%" and "$" both get the combined label built from a_0824 and a_0213 joined by
        // "、". With memberAdminSize 3 the count 3 follows in parentheses with a fixed suffix, and
        // with 0 no count is shown. Any other key is shown as is.
        if ("%".equals(dataList.get(position).getName_cn()) || "$".equals(dataList.get(position).getName_cn())) {
            if(memberAdminSize > 0){
                viewholder.header.setText(mContext.getString(R.string.a_0824) + "、" + mContext.getString(R.string.a_0213) + "("+ memberAdminSize + "人)");
            } else {
                viewholder.header.setText(mContext.getString(R.string.a_0824) + "、" + mContext.getString(R.string.a_0213));
            }
        } else {
            viewholder.header.setText(dataList.get(position).getName_cn());
        }

    }

    public class Holder extends RecyclerView.ViewHolder {
        public RelativeLayout group_member_item;
        public CircleImageView member_avatar;
        public RelativeLayout member_name_layout;
        public RelativeLayout game_ability_layout;
        public TextView member_name;
        public TextView member_position;
        public TextView member_desc;
        public TextView game_ability_tip;
        public LinearLayout member_game_icons;
        public LinearLayout member_tags;
        public LinearLayout game_ability_rating;
        public TextView tvItemGroupMemberJob;

        public Holder(View itemView) {
            super(itemView);
            // The view that receives the click handler in onBindViewHolder.
            group_member_item = (RelativeLayout) itemView.findViewById(R.id.group_member_item);
            member_avatar = (CircleImageView) itemView.findViewById(R.id.member_avatar);
            member_name_layout = (RelativeLayout) itemView.findViewById(R.id.member_name_layout);
            game_ability_layout = (RelativeLayout) itemView.findViewById(R.id.game_ability_layout);
            member_name = (TextView) itemView.findViewById(R.id.member_name);
            member_position = (TextView) itemView.findViewById(R.id.member_position);
            // Hidden once at creation; onBindViewHolder never changes it.
            member_position.setVisibility(View.GONE);
            member_desc = (TextView) itemView.findViewById(R.id.member_desc);
            game_ability_tip = (TextView) itemView.findViewById(R.id.game_ability_tip);
            member_game_icons = (LinearLayout) itemView.findViewById(R.id.member_game_icons);
            member_tags = (LinearLayout) itemView.findViewById(R.id.member_tags);
            game_ability_rating = (LinearLayout) itemView.findViewById(R.id.game_ability_rating);
            tvItemGroupMemberJob = (TextView) itemView.findViewById(R.id.tvItemGroupMemberJob);

        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public  HeaderHolder(View itemView) {
            super(itemView);
            // The header layout's root view itself is the text view.
            header = (TextView) itemView;
        }
    }

    /**
     * Replaces the list and the header count together before one refresh.
     */
    public void setData(List<DBGroupMemberBean> list, int memberAdminSize) {
        this.dataList = list;
        this.memberAdminSize = memberAdminSize;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it are not shown until a refresh.
     */
    public List<DBGroupMemberBean> getMembersData() {
        return this.dataList;
    }

    public void addData(List<DBGroupMemberBean> list) {
        // Null or empty input returns without refreshing; otherwise the list is created on first
        // use, then the items are appended and the view refreshes.
        if (null == list || list.isEmpty()) {
            return;
        }

        if (null == this.dataList) {
            this.dataList = new ArrayList<DBGroupMemberBean>();
        }
        this.dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears in place without refreshing; call notifyDataSetChanged afterward.
     */
    public void clearData() {
        if (null != dataList) {
            dataList.clear();
        }
    }

    /**
     * Appends without refreshing; the new row shows only after a notify call.
     */
    public void addItem(DBGroupMemberBean value) {

        if (null == this.dataList) {
            this.dataList = new ArrayList<DBGroupMemberBean>();
        }
        this.dataList.add(value);
    }
}
