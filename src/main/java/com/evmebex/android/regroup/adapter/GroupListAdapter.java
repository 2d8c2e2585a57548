/*
 * Lists groups under up to three headed sections (owner, admin, join) in one RecyclerView using a
 * single row layout. Every row carries an optional header TextView. getHeaderType decides from
 * ownerSize and adminSize which row starts a section, so the list passed to setData or addData
 * must already be ordered owner, then admin, then join. The header labels come from one of two
 * string sets, picked by initView from whether queryId is empty. Row taps go to an
 * OnItemClickListener set beforehand.
 */
package com.evmebex.android.regroup.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.reyard.listener.OnItemClickListener;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.Holder> {
    /**
     * View-type codes from getItemViewType; both are bound with the same Holder and layout.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    private OnItemClickListener<DBGroupBean> mOnItemClickListener;
    private String ownerGroupTitle;
    private String adminGroupTitle;
    private String joinGroupTitle;
    /**
     * Header kinds returned by getHeaderType; UI_TYPE_COMMON means the row shows no header.
     */
    private static final int UI_TYPE_COMMON = 0;
    private static final int UI_TYPE_OWNER = 1;
    private static final int UI_TYPE_ADMIN = 2;
    private static final int UI_TYPE_JOIN = 3;

    private Context mContext;
    private List<DBGroupBean> dataList;
    private String queryId;
    /**
     * Section lengths supplied by setData or addData; they locate the section starts and appear in
     * the header text as a count.
     */
    private int ownerSize = 0;
    private int adminSize = 0;
    private int joinSize = 0;
    boolean falg = false;

    public GroupListAdapter(Context mContext, String queryId) {
        this.mContext = mContext;
        this.queryId = queryId;
        initView();
    }

    /**
     * Picks one of two sets of header labels: one set when queryId is empty or null, the other set
     * otherwise.
     */
    private void initView() {
        if (StringUtils.isEmptyOrNull(queryId)) {
            ownerGroupTitle = mContext.getResources().getString(R.string.a_0250);
            adminGroupTitle = mContext.getResources().getString(R.string.a_0251);
            joinGroupTitle = mContext.getResources().getString(R.string.a_0252);
        } else {
            ownerGroupTitle = mContext.getResources().getString(R.string.a_0613);
            adminGroupTitle = mContext.getResources().getString(R.string.a_0614);
            joinGroupTitle = mContext.getResources().getString(R.string.a_0615);
        }
    }

    /**
     * Swaps in the caller's list as is and redraws, without changing the section sizes used for
     * headers.
     */
    public void notifyDataSetChangedAdapter(boolean falg, List<DBGroupBean> dataList) {
        this.dataList = dataList;
        this.falg = falg;
        notifyDataSetChanged();
    }

    /**
     * Same as the overload above but leaves the flag unchanged.
     */
    public void notifyDataSetChangedAdapter(ArrayList<DBGroupBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }


    public class Holder extends RecyclerView.ViewHolder {
        public TextView header;
        public CircleImageView avatar;
        public TextView groupName;
        // 群成员数量
        public LinearLayout group_number_Layout;
        public TextView group_member_number;
        // 群主题
        public TextView group_theme;
        // 辅助主题
        public TextView group_ancillary_theme;
        public LinearLayout itemGroup;

        public TextView divider;

        public Holder(View itemView) {
            super(itemView);
            itemGroup = itemView.findViewById(R.id.layout_item_group);
            groupName = itemView.findViewById(R.id.group_name);
            divider = itemView.findViewById(R.id.divider);
            avatar = itemView.findViewById(R.id.avatar);
            header = itemView.findViewById(R.id.header);
            group_number_Layout = itemView.findViewById(R.id.group_number_Layout);
            group_member_number = itemView.findViewById(R.id.group_member_number);
            group_theme = itemView.findViewById(R.id.group_theme);
            group_ancillary_theme = itemView.findViewById(R.id.group_ancillary_theme);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<DBGroupBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public GroupListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_group_item, parent, false);
        return new GroupListAdapter.Holder(item);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(final GroupListAdapter.Holder holder, int position) {
        // A position at or past the list end binds no content, although the click listener below
        // is still attached.
        if (null != dataList && position < dataList.size()) {
            final DBGroupBean group = dataList.get(position);
            // The header text is the section label followed by its count in brackets. For example,
            // with ownerSize 4 the first row reads the owner label followed by "(4)".
            switch (getHeaderType(position)) {
                case UI_TYPE_COMMON:
                    holder.header.setVisibility(View.GONE);
                    break;
                case UI_TYPE_OWNER:
                    holder.header.setVisibility(View.VISIBLE);
                    holder.header.setText(ownerGroupTitle + "(" + ownerSize + ")");
                    break;
                case UI_TYPE_ADMIN:
                    holder.header.setVisibility(View.VISIBLE);
                    holder.header.setText(adminGroupTitle + "(" + adminSize + ")");
                    break;
                case UI_TYPE_JOIN:
                    holder.header.setVisibility(View.VISIBLE);
                    holder.header.setText(joinGroupTitle + "(" + joinSize + ")");
                    break;
                default:
                    holder.header.setVisibility(View.GONE);
                    break;
            }
            // Loads the group avatar keyed by group id and update time, with the default group
            // image as placeholder and error image.
            ImageLoaderUtils.getInstance().loadGHeadT(holder.avatar, group.getGroup_id(), group.getUpdate_time(), R.drawable.img_qun_default, R.drawable.img_qun_default);

            holder.groupName.setText(group.getTitle());
            // 群成员数量
            if (group.getMember_num() > 0) {
                holder.group_number_Layout.setVisibility(View.VISIBLE);
                holder.group_member_number.setText(String.valueOf(group.getMember_num()));
            } else {
                holder.group_number_Layout.setVisibility(View.GONE);
            }

            // 群主题
            if (!StringUtils.isEmptyOrNull(group.getGame_name())) {
                holder.group_theme.setVisibility(View.VISIBLE);
                holder.group_theme.setText(group.getGame_name());
            } else {
                holder.group_theme.setVisibility(View.GONE);
            }
            // 辅助主题
            holder.group_ancillary_theme.setVisibility(View.GONE);

            // Every row except the first shows a divider above its content.
            if (position != 0) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }

        }
        // The listener is only attached if one was set before binding. The entry is read again at
        // click time, so a position beyond the current list passes null to the listener.
        if (null != mOnItemClickListener) {
            holder.itemGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DBGroupBean mDBGroupBean = null;
                    if (null != dataList && position < dataList.size()) {
                        mDBGroupBean = dataList.get(position);
                    }
                    mOnItemClickListener.onItemClick(position, mDBGroupBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Checks run from the last section to the first, so a later section wins when indexes
     * coincide. With owner 2 and admin 3, position 0 is owner, 2 is admin and 5 is join. With
     * owner 0 and admin 3, position 0 is admin. With both at 0, position 0 is join.
     */
    public int getHeaderType(int pos) {
        if (pos == ownerSize + adminSize) {
            return UI_TYPE_JOIN;
        }
        if (pos == ownerSize) {
            return UI_TYPE_ADMIN;
        }
        if (pos == 0) {
            return UI_TYPE_OWNER;
        }
        return UI_TYPE_COMMON;
    }


    @Override
    public int getItemViewType(int position) {
        // Any position other than the list size is TYPE_NORMAL, and a null list gives TYPE_FOOTER.
        return dataList != null && position != dataList.size() ? TYPE_NORMAL : TYPE_FOOTER;
    }

    /**
     * Replaces the list and section sizes together and redraws; a null or empty list is ignored
     * and the previous state is kept.
     */
    public void setData(List<DBGroupBean> list, int ownerSize, int adminSize, int joinSize) {
        if (list != null && !list.isEmpty()) {
            initView();
            this.dataList = list;
            this.ownerSize = ownerSize;
            this.adminSize = adminSize;
            this.joinSize = joinSize;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Appends rows but replaces the three sizes, so the caller passes totals covering the combined
     * list, not counts for the new rows.
     */
    public void addData(List<DBGroupBean> list, int ownerSize, int adminSize, int joinSize) {
        if (list != null && !list.isEmpty()) {
            initView();
            this.ownerSize = ownerSize;
            this.adminSize = adminSize;
            this.joinSize = joinSize;
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            dataList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Empties the list in place without notifying, so the caller must trigger a notify for the
     * view to update.
     */
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    /**
     * Appends one row without notifying and without changing the section sizes, so the headers
     * keep their previous positions.
     */
    public void addItem(DBGroupBean value) {
        initView();
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.add(value);
    }
}
