/*
 * Binds group member records to rows of a ListView through the base adapter's view-holder hooks.
 * initViewHolder inflates a row and caches its child views in a ViewHolder stored as the row's
 * tag. fillViewHolder fills that row from one DBGroupMemberBean: avatar, gender icon, display name
 * and up to three game icons. The adapter keeps its own dataList, which getCount and getItem read
 * instead of the list passed to the superclass constructor. setData and the
 * notifyDataSetChangedAdapter overloads swap that list and refresh, and addData appends and
 * refreshes. addItem and clearData change the list without refreshing, so a notifyDataSetChanged
 * call must follow them.
 */
package com.evmebex.android.regroup.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseLYGAdapter;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.greendao.utils.GameIconUtils;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMemberBean;
import com.evmebex.android.reyard.listener.OnItemClickListener;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.ResUtil;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.im.sdk.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员选择列表(ListView)
 */
public class GroupMemberInfoAdapter extends BaseLYGAdapter {

    private Context mContext;

    /**
     * Held by reference, not copied: setData and the notify overloads store the caller's list, so
     * addData, addItem and clearData modify that same list object.
     */
    private List<DBGroupMemberBean> dataList;

    private static final int UI_TYPE_COMMON = 0;
    private static final int UI_TYPE_OWNER = 1;
    private static final int UI_TYPE_ADMIN = 2;
    private static final int UI_TYPE_JOIN = 3;

    /**
     * Values returned by getItemViewType; any position other than dataList.size() is TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    private int ownerSize;
    private int adminSize;
    /**
     * Pixel sizes converted from 5 dp and 11 dp; size11 is the width and height of each game icon
     * and size5 its left margin.
     */
    private int size5, size11;

    private OnItemClickListener<DBGroupMemberBean> mOnItemClickListener;

    public GroupMemberInfoAdapter(Activity context, ListView listView, ArrayList<DBGroupMemberBean> data) {
        super(context, listView, data);
        mContext = context;
        // Converted once here because every bound row reuses these values for its game icons.
        size5 = SysUtils.dip2px(context, 5);
        size11 = SysUtils.dip2px(context, 11);
        initViewData();
    }

    private void initViewData() {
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

    /**
     * The first test wins over the second: with ownerSize 2 and adminSize 1, position 3 gives
     * UI_TYPE_JOIN and position 0 gives UI_TYPE_ADMIN, but when the sum is 0, position 0 matches
     * the first test and gives UI_TYPE_JOIN. Every other position gives UI_TYPE_COMMON.
     */
    public int getHeaderType(int pos) {
        int type = UI_TYPE_COMMON;

        if (pos == ownerSize + adminSize) {
            type = UI_TYPE_JOIN;
        } else if (pos == 0) {
            type = UI_TYPE_ADMIN;
        }

        return type;
    }

    @Override
    protected View initViewHolder() {
        // Inflated with a null parent, so the row is not attached here; the ViewHolder is stored
        // as the view's tag so the lookups below run once per inflated row.
        View convertView = pInflater.inflate(R.layout.row_group_select_member_item, null);

        ViewHolder holder = new ViewHolder();

        holder.member_avatar = (CircleImageView) convertView.findViewById(R.id.member_avatar);
        holder.member_sex = (ImageView) convertView.findViewById(R.id.member_sex);
        holder.member_name_layout = (RelativeLayout) convertView.findViewById(R.id.member_name_layout);
        holder.game_ability_layout = (RelativeLayout) convertView.findViewById(R.id.game_ability_layout);
        holder.member_name = (TextView) convertView.findViewById(R.id.member_name);
        holder.member_position = (TextView) convertView.findViewById(R.id.member_position);
        holder.member_desc = (TextView) convertView.findViewById(R.id.member_desc);
        holder.game_ability_tip = (TextView) convertView.findViewById(R.id.game_ability_tip);
        holder.divider_line = (TextView) convertView.findViewById(R.id.divider_line);

        holder.member_game_icons = (LinearLayout) convertView.findViewById(R.id.member_game_icons);
        holder.member_tags = (LinearLayout) convertView.findViewById(R.id.member_tags);
        holder.game_ability_rating = (LinearLayout) convertView.findViewById(R.id.game_ability_rating);
        holder.tvItemGroupMemberJob = (TextView) convertView.findViewById(R.id.tvItemGroupMemberJob);

        convertView.setTag(holder);
        return convertView;
    }

    @Override
    protected void fillViewHolder(Object viewHold, Object itemData, int position, ViewGroup rootContent) {
        ViewHolder holder = (ViewHolder) viewHold;
        DBGroupMemberBean memberInfo = null;
        // A null or non-DBGroupMemberBean item leaves the row's views as they were and only logs
        // the position.
        if (null != itemData && itemData instanceof DBGroupMemberBean) {
            memberInfo = (DBGroupMemberBean) itemData;

            if (memberInfo != null) {
                ImageLoaderUtils.getInstance().loadUHeadT(holder.member_avatar, memberInfo.getUser_id(), "", R.drawable.img_default_avatar, R.drawable.img_default_avatar);

                // Gender 1 shows the man icon and 2 the lady icon; any other value hides the icon,
                // so a recycled row never keeps the previous member's icon.
                int sex = memberInfo.getGender();
                if (sex == 1) {
                    holder.member_sex.setVisibility(View.VISIBLE);
                    holder.member_sex.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_list_man));
                } else if (sex == 2) {
                    holder.member_sex.setVisibility(View.VISIBLE);
                    holder.member_sex.setImageDrawable(ResUtil
                            .getDrawable(R.drawable.icon_list_lady));
                } else {
                    holder.member_sex.setVisibility(View.GONE);
                }
                // The display name falls back from alias to username to the fixed string a_0127
                // when both are null or empty.
                String alias = memberInfo.getAlias();
                if (!StringUtils.isEmptyOrNull(alias)) {
                    holder.member_name.setText(alias);
                } else {
                    //获取username
                    if (!StringUtils.isEmptyOrNull(memberInfo.getUsername())) {
                        holder.member_name.setText(memberInfo.getUsername());
                    } else {
                        holder.member_name.setText(mContext.getString(R.string.a_0127));
                    }

                }
                List<String> gameIds = memberInfo.getGame_ids();
                if (gameIds != null && gameIds.size() > 0) {
                    // Recycled rows still hold the previous member's icons, so they are cleared
                    // before new ones are added.
                    holder.member_game_icons.removeAllViews();
                    holder.member_game_icons.setVisibility(View.VISIBLE);
                    int mSize = 0;
                    // One LayoutParams object is shared by every icon in this row: a size11 square
                    // with a size5 left margin.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = size11;
                    layoutParams.height = size11;
                    layoutParams.leftMargin = size5;
                    // At most three icons are shown: with five game ids only the first three are
                    // looked up.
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
                        // Ids with no icon URL add no view, so a row with three ids may show fewer
                        // icons, or a visible but empty container.
                        if (!StringUtils.isEmptyOrNull(gameIconUrl)) {


                            ImageLoaderUtils.getInstance().load(gameIconUrl, imageView, 0, 0);
                            holder.member_game_icons.addView(imageView);
                        }
                    }
                } else {
                    // Hidden, not just emptied, when the member has no game ids.
                    holder.member_game_icons.setVisibility(View.GONE);
                }
            }
        } else {
            L.e("FriendListAdapter", "数据集里有null的值:" + position);
        }
    }

    /**
     * Cache of child views found once in initViewHolder and read back from the row's tag in
     * fillViewHolder.
     */
    private class ViewHolder {
        public CircleImageView member_avatar;
        public ImageView member_sex;
        public RelativeLayout member_name_layout;
        public RelativeLayout game_ability_layout;
        public TextView member_name;
        public TextView member_position;
        public TextView member_desc;
        public TextView game_ability_tip;
        public TextView divider_line;

        public LinearLayout member_game_icons;
        public LinearLayout member_tags;
        public LinearLayout game_ability_rating;
        public TextView     tvItemGroupMemberJob;
    }


    @Override
    public int getCount() {
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list is set; with a list set, an out-of-range position throws
        // from List.get.
        return (null == dataList ? null : dataList.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With a list of four items, positions 0 to 3 give TYPE_NORMAL and position 4 gives
        // TYPE_FOOTER; with no list every position gives TYPE_FOOTER.
        return (null != dataList && (position != dataList.size())) ? TYPE_NORMAL : TYPE_FOOTER;
    }

    public void setData(List<DBGroupMemberBean> list) {
        initViewData();
        this.dataList = list;
        notifyDataSetChanged();

    }

    public void addData(List<DBGroupMemberBean> list) {
        initViewData();
        // A null or empty list returns early without refreshing; otherwise the backing list is
        // created on first use and the items are appended.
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
     * Empties the list in place, which also empties the caller's list if it came from setData, and
     * does not refresh the view.
     */
    public void clearData() {
        if (null != dataList) {
            dataList.clear();
        }
    }

    /**
     * Appends without refreshing; the caller must call notifyDataSetChanged for the row to appear.
     */
    public void addItem(DBGroupMemberBean value) {
        initViewData();
        if (null == this.dataList) {
            this.dataList = new ArrayList<DBGroupMemberBean>();
        }
        this.dataList.add(value);
    }

}
