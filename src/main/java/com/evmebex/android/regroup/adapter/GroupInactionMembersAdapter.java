/*
 * Shows a group's members in sections, each section headed by a title row. refreshData turns each
 * incoming section into one synthetic title entry followed by that section's member entries. The
 * title entry carries the section title in its user id and TITLE_MARK in its gender.
 * getItemViewType spots that gender value to choose the title layout, so the flat list, the view
 * type and the bound holder stay in step. Tapping a member row posts an
 * EventGroupInactionMembersClick on the default EventBus rather than calling back into a listener.
 */
package com.evmebex.android.regroup.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.parse.entity.base.V2GroupMemberInfo;
import com.evmebex.android.core.services.entitys.GroupInactionMembersEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.events.group.EventGroupInactionMembersClick;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.greendao.utils.GameIconUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.ResUtil;
import com.evmebex.android.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupInactionMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_TITLE = 1;
    /**
     * Sentinel gender value that marks a synthetic title entry; it cannot collide with the real
     * gender codes 1 and 2 handled in onBindViewHolder.
     */
    private final int TITLE_MARK = 10000;

    private Context mContext;
    /**
     * Flat list that mixes title entries and member entries in display order; refreshData replaces
     * it with a new list.
     */
    private List<V2GroupMemberInfo> data;
    /**
     * Pixel sizes converted once from 5dp and 11dp; they are used as the game icon margin and the
     * icon side length.
     */
    private int size5;
    private int size11;

    public GroupInactionMembersAdapter(Context context) {
        this.mContext = context;
        this.data = new ArrayList<>();
        this.size5 = SysUtils.dip2px(context, 5);
        this.size11 = SysUtils.dip2px(context, 11);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry, or one with no user info, falls back to the normal layout; only an entry
        // whose gender equals TITLE_MARK gets the title layout.
        return (data.get(position) != null && data.get(position).getUserinfo() != null) ? (data.get(position).getUserinfo().getGender() == TITLE_MARK ? TYPE_TITLE : TYPE_NORMAL) : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_NORMAL inflates the title row, so only the two codes above
        // are expected here.
        return viewType == TYPE_NORMAL ? new NormalHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group_inaction_members, parent, false)) :
                new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group_inaction_members_title, parent, false));
    }


    /**
     * Fills either holder kind from the same entry; an entry that is null binds nothing, and a
     * null user info skips both branches.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        if (data.get(position) != null) {
            V2UserInfoModel info = data.get(position).getUserinfo();
            if (vh instanceof NormalHolder && info != null) {
                ImageLoaderUtils.getInstance().loadUHeadT(((NormalHolder) vh).memberAvatar, info.getUser_id(), info.getUpdate_time(), R.drawable.img_default_avatar, R.drawable.img_default_avatar);
                // Gender 1 shows the man icon, 2 shows the lady icon, and any other value hides
                // the icon.
                int gender = info.getGender();
                if (gender == 1) {
                    ((NormalHolder) vh).memberSex.setVisibility(View.VISIBLE);
                    ((NormalHolder) vh).memberSex.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_list_man));

                } else if (gender == 2) {
                    ((NormalHolder) vh).memberSex.setVisibility(View.VISIBLE);
                    ((NormalHolder) vh).memberSex.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_list_lady));
                } else {
                    ((NormalHolder) vh).memberSex.setVisibility(View.GONE);
                }
                String name_hl = info.getName_hl();
                if (!StringUtils.isEmptyOrNull(name_hl)) {
                    // The highlighted name uses lyg-hl tags; these are rewritten to font color
                    // tags so that Html.fromHtml colours the matched part. When there is no
                    // highlighted name, the plain username is shown instead.
                    name_hl = info.getName_hl().replace("<lyg-hl>", "<font color=\"#209E89\">").replace("</lyg-hl>", "</font>");
                    ((NormalHolder) vh).memberName.setText(Html.fromHtml(name_hl));
                } else {
                    ((NormalHolder) vh).memberName.setText(info.getUsername());
                }
                ((NormalHolder) vh).memberPosition.setVisibility(View.GONE);
                // The description row collapses when the signature is empty or null, so no blank
                // line is left in the item.
                if(!StringUtils.isEmptyOrNull(info.getSignature())){
                    ((NormalHolder) vh).memberDesc.setVisibility(View.VISIBLE);
                    ((NormalHolder) vh).memberDesc.setText(info.getSignature());
                } else {
                    ((NormalHolder) vh).memberDesc.setVisibility(View.GONE);
                }
                ((NormalHolder) vh).rlGroupMemberInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user info captured here is the one bound at this position and is
                        // sent to any EventBus subscriber.
                        EventBus.getDefault().post(new EventGroupInactionMembersClick(info));
                    }
                });
                List<String> gameIds = info.getGame_ids();
                // The old icons are removed first because holders are recycled. Without this,
                // icons from a previously bound member would pile up.
                if (gameIds != null && gameIds.size() > 0) {
                    ((NormalHolder) vh).member_game_icons.removeAllViews();
                    ((NormalHolder) vh).member_game_icons.setVisibility(View.VISIBLE);
                    // One LayoutParams object, size11 square with a size5 left margin, is shared
                    // by every icon in this row.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = size11;
                    layoutParams.height = size11;
                    layoutParams.leftMargin = size5;
                    int mSize = gameIds.size();
                    // At most three icons are shown. For example, five game ids give three loop
                    // passes and two ids give two.
                    mSize = mSize > 3 ? 3 : mSize;
                    for (int i = 0; i < mSize; i++) {
                        ImageView imageView = new ImageView(mContext);
                        imageView.setLayoutParams(layoutParams);
                        String gameIconUrl = GameIconUtils.findGameIconFriendListUrl(gameIds.get(i));
                        // An id with no icon URL adds no view, so a row can show fewer icons than
                        // ids, or none while the container stays visible.
                        if(!StringUtils.isEmptyOrNull(gameIconUrl)){
                            ImageLoaderUtils.getInstance().load(gameIconUrl, imageView, 0, 0);
                            ((NormalHolder) vh).member_game_icons.addView(imageView);
                        }
                    }
                } else {
                    ((NormalHolder) vh).member_game_icons.setVisibility(View.GONE);
                }
                V2GroupMemberInfo v2GroupMemberInfo = data.get(position);
                // Role type 2 and role type 1 each show their own label string, and any other role
                // hides the label.
                if (v2GroupMemberInfo.getRole_type() == 2) {
                    ((NormalHolder) vh).tvItemGroupMemberJob.setVisibility(View.VISIBLE);
                    ((NormalHolder) vh).tvItemGroupMemberJob.setText(mContext.getString(R.string.a_0824));
                } else if (v2GroupMemberInfo.getRole_type() == 1) {
                    ((NormalHolder) vh).tvItemGroupMemberJob.setVisibility(View.VISIBLE);
                    ((NormalHolder) vh).tvItemGroupMemberJob.setText(mContext.getString(R.string.a_0213));
                } else {
                    ((NormalHolder) vh).tvItemGroupMemberJob.setVisibility(View.GONE);
                }
            }
            // For a title entry, the user id field holds the section title set by refreshData.
            if (vh instanceof TitleHolder && info != null) {
                ((TitleHolder) vh).tvItemGroupInactionMembersTitle.setText(info.getUser_id());
            }
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class NormalHolder extends RecyclerView.ViewHolder {

        private CircleImageView memberAvatar;
        private ImageView memberSex;
        private TextView memberName;
        private TextView memberPosition;
        private TextView memberDesc;
        private RelativeLayout rlGroupMemberInfo;
        private LinearLayout member_game_icons;
        private TextView tvItemGroupMemberJob;

        public NormalHolder(View itemView) {
            super(itemView);
            memberAvatar = itemView.findViewById(R.id.member_avatar);
            memberSex = itemView.findViewById(R.id.member_sex);
            memberName = itemView.findViewById(R.id.member_name);
            memberPosition = itemView.findViewById(R.id.member_position);
            memberDesc = itemView.findViewById(R.id.member_desc);
            rlGroupMemberInfo = itemView.findViewById(R.id.rlGroupMemberInfo);
            member_game_icons = itemView.findViewById(R.id.member_game_icons);
            tvItemGroupMemberJob = itemView.findViewById(R.id.tvItemGroupMemberJob);
        }
    }


    public static class TitleHolder extends RecyclerView.ViewHolder {
        private TextView tvItemGroupInactionMembersTitle;

        public TitleHolder(View itemView) {
            super(itemView);
            tvItemGroupInactionMembersTitle = itemView.findViewById(R.id.tvItemGroupInactionMembersTitle);
        }
    }

    /**
     * A null or empty input leaves the current data unchanged and triggers no refresh. For
     * example, sections with 2 and 3 members produce 7 rows, with titles at positions 0 and 3.
     */
    public void refreshData(List<GroupInactionMembersEntity> inactionMembers) {
        if (inactionMembers != null && !inactionMembers.isEmpty()) {
            data = new ArrayList<>();
            for (GroupInactionMembersEntity entity : inactionMembers) {
                V2GroupMemberInfo memberInfo = new V2GroupMemberInfo();
                V2UserInfoModel userInfoTemp = new V2UserInfoModel();
                userInfoTemp.setUser_id(entity.getTitle());
                // This is what makes getItemViewType return TYPE_TITLE for this entry.
                userInfoTemp.setGender(TITLE_MARK);
                memberInfo.setUserinfo(userInfoTemp);
                data.add(memberInfo);
                // The section's member entries are appended right after their title, keeping the
                // order used for display.
                data.addAll(entity.getItems());
            }
            notifyDataSetChanged();
        }
    }
}
