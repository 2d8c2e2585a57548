/*
 * Shows a list of friends with checkboxes so the user can pick members, grouped under letter
 * headers taken from each name's first character. Rows are inflated once with a cached holder,
 * then filled for each position. Filling sets the checked state from the shared set of selected
 * ids. Both a row click and a checkbox click toggle an id in that set and pass the whole set to an
 * optional listener. Ids in the old-member list are shown as already in and cannot be toggled.
 * Header placement relies on getSectionForPosition and getPositionForSection, which both read the
 * same user list.
 */
package com.evmebex.android.regroup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseLYGAdapter;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.friends.inter.IMemberInfo;
import com.evmebex.android.greendao.model.GameIconsString;
import com.evmebex.android.greendao.utils.GameIconUtils;
import com.evmebex.android.regroup.listener.OnSelectChangeListener;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The section of a row is the integer code of its name's upper-cased first character. getSections
 * supplies no labels.
 */
public class FriendSelectAdapter extends BaseLYGAdapter implements SectionIndexer {

    /**
     * Optional. It is called after each toggle and receives the adapter's own selection list.
     */
    private OnSelectChangeListener mListener;
    /**
     * Caches a row's child views. The row view itself is kept so fillViewHolder can attach or
     * clear the row's click listener.
     */
    private class ViewHolder{
        public TextView alreadyInView;
        public CheckBox checkBox;
        public TextView name;
        public CircleImageView avatar;
        public TextView tvHeader;
        public TextView dividerView;
        public View convertView;
        public View gameIconContent;
    }
    private Context mContext;
    /**
     * Never null after construction. It is the list that section lookups index into.
     */
    private ArrayList<FriendsEntity> mUserList;
    /**
     * The ids picked in this adapter. It starts empty and survives setDataChanged.
     */
    private ArrayList<String> mSelectMembers;
    /**
     * Ids that are already members. Their rows show the already-in label instead of a usable
     * checkbox.
     */
    private ArrayList<String> mOldMembers;
    /**
     * The given lists are kept as the same objects, not copied, so later clearing also empties the
     * caller's lists. Null arguments are replaced by empty lists here, but the base class still
     * receives userList as passed.
     */
    public FriendSelectAdapter(Context cxt, ListView listView,
                               ArrayList<FriendsEntity> userList, ArrayList<String> members) {
        super(cxt, listView, userList);
        this.mContext = cxt;
        if (members != null) {
            mOldMembers = members;
        } else {
            mOldMembers = new ArrayList<String>();
        }
        if (userList != null) {
            mUserList = userList;
        } else {
            mUserList = new ArrayList<FriendsEntity>();
        }
        // The field has no initializer, so this branch always runs and the selection starts empty.
        if (mSelectMembers == null) {
            mSelectMembers = new ArrayList<String>();
        }
    }

    /**
     * Both lists are swapped in as given, with no null replacement, and the user list also becomes
     * the rows the base class shows. The current selection is kept across the change.
     */
    public void setDataChanged(ArrayList<FriendsEntity> dataList,ArrayList<String> members){
        this.mUserList = dataList;
        this.mOldMembers = members;
        setData(dataList);
    }

    /**
     * The holder is stored as the row's tag, so the child views are looked up only once per
     * inflated row.
     */
    protected View initViewHolder() {
        View convertView = pInflater.inflate(
                R.layout.row_invitation_friend_item, null);
        ViewHolder vh = new ViewHolder();
        vh.checkBox = (CheckBox) convertView.findViewById(R.id.friend_check);
        vh.name = (TextView) convertView.findViewById(R.id.friend_name);
        vh.avatar = (CircleImageView) convertView.findViewById(R.id.friend_avatar);
        vh.alreadyInView = (TextView)convertView.findViewById(R.id.friend_already_in);
        vh.tvHeader = (TextView)convertView.findViewById(R.id.header);
        vh.dividerView = (TextView)convertView.findViewById(R.id.top_divider);
        // This is the layout_game_icons view itself. showGameIcons searches it for that same id,
        // and findViewById matches the view on which it is called.
        vh.gameIconContent = convertView.findViewById(R.id.layout_game_icons);
        vh.convertView = convertView;
        convertView.setTag(vh);
        return convertView;
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setSelectChangeListener(OnSelectChangeListener mListener) {
        this.mListener = mListener;
    }

    /** 显示游戏图标 */
    private void showGameIcons(View gameIconContent, List<GameIconsString> game_icons) {
        LinearLayout linearLayout = (LinearLayout) gameIconContent.findViewById(R.id.layout_game_icons);
        // A null or empty icon list hides the strip without removing the icons left from an
        // earlier fill.
        if (game_icons == null || game_icons.isEmpty()) {
            linearLayout.setVisibility(View.GONE);
        } else {
            if (linearLayout != null) {
                // Rows are reused, so the previous user's icons are removed before new ones are
                // added.
                linearLayout.removeAllViews();
                if (game_icons == null || game_icons.isEmpty()) {
                    linearLayout.setVisibility(View.GONE);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                    for (GameIconsString game_icon : game_icons) {
                        ImageView imageView = new ImageView(mContext);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // dip2px converts dp to pixels for the current screen density.
                        layoutParams.width = SysUtils.dip2px(mContext, 11);
                        layoutParams.height = SysUtils.dip2px(mContext, 11);
                        layoutParams.leftMargin = SysUtils.dip2px(mContext, 5);
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        imageView.setLayoutParams(layoutParams);
                        String gameIconUrl = null;
                        if (game_icon.getVal().startsWith("http")) {
                            gameIconUrl = game_icon.getVal();
                        } else {
                            if (!TextUtils.isEmpty(GameIconUtils.findGameIconFriendListUrl(game_icon.getVal()))) {
                                gameIconUrl = GameIconUtils.findGameIconFriendListUrl(game_icon.getVal());
                            }
                        }
                        ImageLoaderUtils.getInstance().load(gameIconUrl, imageView, 0, 0);
                        linearLayout.addView(imageView);
                    }
                }
            }
        }
    }

    /**
     * Because rows are reused, every call resets the checkbox to visible and enabled and hides the
     * already-in label before applying this user's state. A null rowData leaves the row as it was.
     */
    protected void fillViewHolder(Object viewHold, Object rowData, int pPos,
                                  ViewGroup parentview) {
        ViewHolder vh = (ViewHolder) viewHold;
        if (rowData != null) {
            final FriendsEntity info = (FriendsEntity) rowData;
            vh.checkBox.setVisibility(View.VISIBLE);
            vh.checkBox.setEnabled(true);
            vh.alreadyInView.setVisibility(View.GONE);
            // The checked state is taken from the selection on every fill, so a recycled row never
            // shows another user's check.
            if (this.mSelectMembers.contains(info.getUser_id())) {
                vh.checkBox.setChecked(true);
            } else {
                vh.checkBox.setChecked(false);
            }
            // Example: for names "amy", "Alan", "Bob" the sections are 65, 65 and 66.
            // getPositionForSection(65) is 0, so row 0 shows "A" and row 1 shows only a divider.
            // Row 2 is the first with 66, so it shows "B".
            final int section = getSectionForPosition(pPos);
            String header = info.getName_cn();
            if (pPos == getPositionForSection(section)) {
                // Rows with an empty name share section 0. The first of them shows neither a
                // header nor a divider.
                if (!"".equals(header) && null != header) {
                    vh.tvHeader.setVisibility(View.VISIBLE);
                    vh.tvHeader.setText(header.substring(0, 1).toUpperCase());
                } else {
                    vh.tvHeader.setVisibility(View.GONE);
                }
                vh.dividerView.setVisibility(View.GONE);
            } else {
                vh.dividerView.setVisibility(View.VISIBLE);
                vh.tvHeader.setVisibility(View.GONE);
            }
            String iconUrl = "";
            // Only the FRIEND and PUBLIC member types build a head URL. The default avatar
            // drawable is passed for both image placeholders.
            if (info.getMemberType() == IMemberInfo.EMemberType.FRIEND) {
                iconUrl = ImageLoaderUtils.getInstance().getUHeadUrlT(info.getUser_id(), info.getUpdate_time());
            } else if (info.getMemberType() == IMemberInfo.EMemberType.PUBLIC) {
                iconUrl = ImageLoaderUtils.getInstance().getPHeadUrlT(info.getUser_id(), info.getUpdate_time());
            }
            ImageLoaderUtils.getInstance().load(iconUrl, vh.avatar,
                            R.drawable.img_default_avatar, R.drawable.img_default_avatar);
            vh.name.setText(info.getUsername());
            // The strip is made visible first; showGameIcons may hide it again when the user has
            // no icons.
            vh.gameIconContent.setVisibility(View.VISIBLE);
            showGameIcons(vh.gameIconContent, info.getGame_ids());
            // The avatar has its own click listener, so tapping it opens the user page and does
            // not toggle the selection.
            vh.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoUtils.gotoUserActivity(mContext, info.getUser_id(), false);
                }
            });
            // Toggle listeners are attached when this user is not in the old-member list.
            {
                // The row's click listener is cleared because a reused row may still carry a
                // toggle listener from an earlier user. The checkbox keeps any old listener, but
                // while disabled it receives no clicks.
                if (mOldMembers != null && mOldMembers.contains(info.getUser_id())) {
                    vh.convertView.setOnClickListener(null);
                    vh.checkBox.setVisibility(View.INVISIBLE);
                    vh.checkBox.setEnabled(false);
                    vh.alreadyInView.setVisibility(View.VISIBLE);
                } else {
                    // The toggle removes the id if present and adds it otherwise. It then sets the
                    // checkbox to match and reports the selection.
                    vh.convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mSelectMembers == null) {
                                mSelectMembers = new ArrayList<String>();
                            }
                            if (mSelectMembers.contains(info.getUser_id())) {
                                mSelectMembers.remove(info.getUser_id());
                                vh.checkBox.setChecked(false);
                            } else {
                                mSelectMembers.add(info.getUser_id());
                                vh.checkBox.setChecked(true);
                            }
                            if (mListener != null) {
                                // The listener gets the live list, not a copy, so any change it
                                // makes alters the adapter's selection.
                                mListener.onSelectChanges(mSelectMembers);
                            }

                        }
                    });
                    // CheckBox flips its own state before calling onClick. Setting it explicitly
                    // here makes the final state follow the selection list.
                    vh.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mSelectMembers == null) {
                                mSelectMembers = new ArrayList<String>();
                            }
                            if (mSelectMembers.contains(info.getUser_id())) {
                                mSelectMembers.remove(info.getUser_id());
                                vh.checkBox.setChecked(false);
                            } else {
                                mSelectMembers.add(info.getUser_id());
                                vh.checkBox.setChecked(true);
                            }
                            if (mListener != null) {
                                mListener.onSelectChanges(mSelectMembers);
                            }

                        }
                    });
                }
            }
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first row whose upper-cased first character equals the section code. It
        // returns 0 for an empty list and -1 when no row matches. An empty name counts as
        // section 0.
        if(mUserList.size()>0){
            // Reads mUserList for indexes up to the base class's getCount(), so that count must
            // not exceed this list's size.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = mUserList.get(i).getName_cn();
                char firstChar = TextUtils.isEmpty(sortStr) ? 0 : sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }else{
            return 0;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the code of the name's upper-cased first character, e.g. 'a' gives 65.
        // The first row of an empty list, or an empty name, gives 0.
        return mUserList.size()>0&&!TextUtils.isEmpty(mUserList.get(position).getName_cn())?(int)mUserList.get(position).getName_cn().toUpperCase().charAt(0):0;
    }

    /**
     * No section label objects are supplied, only the integer codes used above.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Empties the list in place, which also empties the list the caller passed in. No refresh is
     * requested here.
     */
    public void clearUserData() {
        if (mUserList != null && !mUserList.isEmpty()) {
            mUserList.clear();
        }
    }

    /**
     * After clearing, every user's row becomes selectable on its next fill. The caller's list is
     * emptied as well.
     */
    public void cleanOldMembers(){
        if (mOldMembers != null && !mOldMembers.isEmpty()) {
            mOldMembers.clear();
        }
    }
}
