/*
 * Binds feed items whose yard type is "4" into the share row, taking author details from userinfo,
 * the share picture from shareinfo, and the title, location, time and counts from feedinfo. Each
 * part is skipped or cleared when its bean is null. falg only decides whether the time view shows;
 * the dot, source and game-name views end up hidden in every case. Tapping the row opens the
 * detail screen with just the feed id.
 */
package com.evmebex.android.reyard.itemdelegate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.base.ItemViewDelegate;
import com.evmebex.android.base.MultiItemTypeAdapter;
import com.evmebex.android.base.ViewHolder;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.reyard.bean.FeedInfoBean;
import com.evmebex.android.reyard.bean.ShareInfoBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.listener.OnItemYardClickListener;
import com.evmebex.android.utils.GameSmallIconUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.CircleImageView;

public class RecShareItemDelagate implements ItemViewDelegate<YardItemBean> {
    /**
     * When true, the feed's show time is displayed. The source and dot views that this branch also
     * shows are hidden again near the end of convert.
     */
    private boolean falg;

    public RecShareItemDelagate(boolean falg) {
        this.falg = falg;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_yard_share;
    }

    @Override
    public boolean isForViewType(YardItemBean model, int position) {
        if (StringUtils.isEmptyOrNull(model.getYardType())) {
            model.setYardType(model);
        }
        // Unlike the picture delegate, this reads the stored type, so the type is worked out only
        // while it is empty.
        return model.getYardType().equals("4");
    }

    @Override
    public void convert(ViewHolder holder, final YardItemBean yardItemBean, int position, final Context context, MultiItemTypeAdapter gameMultiItemTypeAdapter) {
        V2UserInfoModel userInfoModel = yardItemBean.getUserinfo();
        TextView userName = null;
        if (userInfoModel != null) {
            userName = (TextView) holder.getView(R.id.yard_user_name);
            userName.setText(StringUtils.isEmptyOrNull(userInfoModel.getUsername()) ? context.getResources().getString(R.string.a_0127) : userInfoModel.getUsername());
            holder.setYardCircleImageDrawable(R.id.yard_avatar, ImageLoaderUtils.getInstance().getUHeadUrlT(userInfoModel.getUser_id(), userInfoModel.getUpdate_time()));
            if (!TextUtils.isEmpty(userInfoModel.getMark_pic())) {
                holder.setImageDrawable(R.id.yard_user_tag, userInfoModel.getMark_pic());
                holder.getView(R.id.yard_user_tag).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.yard_user_tag).setVisibility(View.GONE);
            }
            // Gender 2 takes the f colour; any other value takes the m colour.
            if (userInfoModel.getGender() == 2) {
                userName.setTextColor(context.getResources().getColor(R.color.comment_name_f_color));
            } else {
                userName.setTextColor(context.getResources().getColor(R.color.comment_name_m_color));
            }

            // 显示game Tag
            GameSmallIconUtils.showGameIcons(holder.getView(R.id.yard_game_tag), userInfoModel.getGame_icons(), context);
        }

        ShareInfoBean model = yardItemBean.getShareinfo();
        if (model != null) {
            // The share picture is set only when shareinfo exists; without it, the picture and
            // title views are left untouched.
            holder.setImageDrawable(R.id.yard_share_pic, model.getPic());
            // The title comes from feedinfo, not shareinfo. Without feedinfo the title is cleared.
            if (yardItemBean.getFeedinfo() != null) {
                holder.setText(R.id.yard_share_title, yardItemBean.getFeedinfo().getForum_title());
            } else {
                holder.setText(R.id.yard_share_title, "");
            }
        }
        FeedInfoBean feedInfoBean = yardItemBean.getFeedinfo();
        if (feedInfoBean != null) {
            if (!TextUtils.isEmpty(feedInfoBean.getPosition())) {
                holder.getView(R.id.yard_user_location).setVisibility(View.VISIBLE);
                holder.setText(R.id.yard_user_location, feedInfoBean.getPosition());
            } else {
                // INVISIBLE keeps the location's space in the row.
                holder.getView(R.id.yard_user_location).setVisibility(View.INVISIBLE);
            }
            if (falg) {
                holder.getView(R.id.yard_time).setVisibility(View.VISIBLE);
                holder.getView(R.id.form_yard).setVisibility(View.VISIBLE);
                holder.getView(R.id.yard_dian).setVisibility(View.VISIBLE);
                holder.setText(R.id.yard_time, feedInfoBean.getShow_time());
            } else {
                holder.getView(R.id.yard_time).setVisibility(View.GONE);
                holder.getView(R.id.form_yard).setVisibility(View.VISIBLE);
            }
            holder.setText(R.id.comment_like, feedInfoBean.getLikes_count_view());
            holder.setText(R.id.comment_number, feedInfoBean.getComments_count_view());
        } else {
            // Without feedinfo, the location, time and counts are cleared so the row shows none of
            // them.
            holder.getView(R.id.yard_user_location).setVisibility(View.INVISIBLE);
            holder.getView(R.id.yard_time).setVisibility(View.GONE);
            holder.setText(R.id.comment_like, "");
            holder.setText(R.id.comment_number, "");
        }
        // These run after both branches, so yard_dian and form_yard end up GONE whatever falg is,
        // and the game name is always hidden.
        holder.getView(R.id.yard_dian).setVisibility(View.GONE);
        holder.getView(R.id.form_yard).setVisibility(View.GONE);
        holder.getView(R.id.yard_game_name).setVisibility(View.GONE);


        CircleImageView headView = (CircleImageView) holder.getView(R.id.yard_avatar);
        // The same userinfo-based listener serves the name, when it was filled, and the avatar.
        OnItemYardClickListener clickListener = new OnItemYardClickListener(context, userInfoModel);
        if (userName != null) {
            userName.setOnClickListener(clickListener);
        }
        headView.setOnClickListener(clickListener);
        // A row tap does nothing when feedinfo is null. Otherwise it sends only yard_moment_id,
        // with no item, position or source flag as the picture row sends.
        holder.setOnClickListener(R.id.mLin_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, YardMomentDetailActivity.class);
                if (yardItemBean.getFeedinfo() != null) {
                    mIntent.putExtra("yard_moment_id", yardItemBean.getFeedinfo().getFeed_id());
                    context.startActivity(mIntent);
                }
            }
        });
    }
}
