/*
 * Renders feed rows of type "4", shared content, for either the nearby feed or the followed feed.
 * convert builds the same author header as the picture-post row. It then fills a share card with a
 * picture and title from the share info, and fills location, forum title, time and counts from the
 * feed info. When feed info is present, it hides the game name, source label and dot. Click
 * listeners for the row, chat, name, avatar, game name and share card are bound last, with or
 * without user info.
 */
package com.evmebex.android.reyard.itemdelegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.base.ItemViewDelegate;
import com.evmebex.android.base.MultiItemTypeAdapter;
import com.evmebex.android.base.ViewHolder;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.reyard.bean.FeedInfoBean;
import com.evmebex.android.reyard.bean.ShareInfoBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.listener.OnItemYardClickListener;
import com.evmebex.android.utils.GameSmallIconUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;

/**
 * 分享类型
 */
public class NearFriShareItemDelagate implements ItemViewDelegate<YardItemBean> {
    /**
     * Set only in the constructor. It picks the chat icon rule and is passed on to the chat click
     * listener.
     */
    private boolean isNearFeed;

    /**
     * The isNearFeed value decides which list this delegate renders for: true nearby, false followed.
     */
    public NearFriShareItemDelagate(boolean isNearFeed) {
        this.isNearFeed = isNearFeed;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_yard_nearandfriend_share;
    }

    @Override
    public boolean isForViewType(YardItemBean item, int position) {
        // When the type string is null or empty, the item computes it before the comparison.
        if (StringUtils.isEmptyOrNull(item.getYardType()))
            item.setYardItemType(item);
        // Only rows of type "4" belong to this delegate.
        return item.getYardType().equals("4");
    }

    @Override
    public void convert(ViewHolder holder, YardItemBean yardItemBean, int position, Context context, MultiItemTypeAdapter gameMultiItemTypeAdapter) {
        V2UserInfoModel userInfoModel = yardItemBean.getUserinfo();
        TextView userName = (TextView) holder.getView(R.id.yard_user_name);
        if (userInfoModel != null) {
            // Reset to visible first; the branches below hide it or set its icon for the current
            // author.
            holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);


            if (isNearFeed) {//true我的附近
                // In the nearby feed, a friend_type of "1" hides chat outright.
                if (!TextUtils.isEmpty(yardItemBean.getFriend_type()) && "1".equals(yardItemBean.getFriend_type())) {
                    holder.getView(R.id.yard_chat).setVisibility(View.GONE);
                } else {
                    // A non-empty user id that is a known friend or the current user hides the
                    // icon; otherwise the nearby icon is shown.
                    if (!TextUtils.isEmpty(userInfoModel.getUser_id())
                            && (DaoUtils.getUserManager().isExit(userInfoModel.getUser_id()) || userInfoModel.getUser_id().equals(UserInfoUtils.getUserId()))) {
                        holder.getView(R.id.yard_chat).setVisibility(View.GONE);
                    } else {
                        holder.setImageResource(R.id.yard_chat, R.drawable.icon_yard_near_know);
                        holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);
                    }
                }

            } else {//false我的关注
                // In the followed feed, only the signed-in user's own share hides chat.
                if (!TextUtils.isEmpty(userInfoModel.getUser_id()) && userInfoModel.getUser_id().equals(UserInfoUtils.getUserId())) {
                    holder.getView(R.id.yard_chat).setVisibility(View.GONE);
                } else {
                    holder.setImageResource(R.id.yard_chat, R.drawable.icon_yard_friend_chat);
                    holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);
                }
            }

            userName.setText(StringUtils.isEmptyOrNull(userInfoModel.getUsername()) ? context.getResources().getString(R.string.a_0127) : userInfoModel.getUsername());
            holder.setYardCircleImageDrawable(R.id.yard_avatar, ImageLoaderUtils.getInstance().getUHeadUrlT(userInfoModel.getUser_id(), userInfoModel.getUpdate_time()));
            if (!TextUtils.isEmpty(userInfoModel.getMark_pic())) {
                holder.setImageDrawable(R.id.yard_user_tag, userInfoModel.getMark_pic());
                holder.getView(R.id.yard_user_tag).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.yard_user_tag).setVisibility(View.GONE);

            }
            // The dot is shown here, but it is hidden again below whenever feed info is present.
            holder.getView(R.id.yard_dian).setVisibility(View.VISIBLE);
            int sex = userInfoModel.getGender();
            // Gender 2 takes the f colour, and any other value takes the m colour.
            if (sex == 2) {
                userName.setTextColor(context.getResources().getColor(R.color.comment_name_f_color));
            } else {
                userName.setTextColor(context.getResources().getColor(R.color.comment_name_m_color));

            }
            GameSmallIconUtils.showGameIcons(holder.getView(R.id.yard_game_tag), userInfoModel.getGame_icons(), context);
        } else {
            // With no user info, the header is blanked so a recycled row keeps nothing of its
            // previous author.
            holder.getView(R.id.yard_chat).setVisibility(View.GONE);
            holder.getView(R.id.yard_user_tag).setVisibility(View.GONE);
            userName.setText("");
            ((CircleImageView) holder.getView(R.id.yard_avatar)).setImageDrawable(null);
            holder.getView(R.id.yard_game_tag).setVisibility(View.GONE);
        }
        // Item time plus a " · " separator; when feed info exists, its show_time replaces this
        // without the separator.
        holder.setText(R.id.yard_time, yardItemBean.getShow_time() + " · ");

        ShareInfoBean model = yardItemBean.getShareinfo();
        if (model != null) {
            // The card picture and title come only from the share info.
            holder.setImageDrawable(R.id.yard_share_pic, model.getPic());
            holder.setText(R.id.yard_share_title, model.getTitle());
        }

        FeedInfoBean feedInfoBean = yardItemBean.getFeedinfo();
        if (feedInfoBean != null) {

            if (!TextUtils.isEmpty(feedInfoBean.getPosition())) {
                holder.getView(R.id.yard_user_location).setVisibility(View.VISIBLE);
                holder.setText(R.id.yard_user_location, feedInfoBean.getPosition());
            } else {
                holder.getView(R.id.yard_user_location).setVisibility(View.INVISIBLE);
            }
            // Share rows with feed info hide the game name, source label and dot. The game-name
            // listener is still bound below.
            holder.getView(R.id.yard_game_name).setVisibility(View.GONE);
            holder.getView(R.id.form_yard).setVisibility(View.GONE);
            holder.getView(R.id.yard_dian).setVisibility(View.GONE);

            // The forum title goes into the yard_share text, not a title view.
            holder.setText(R.id.yard_share, feedInfoBean.getForum_title());
            holder.setText(R.id.yard_time, feedInfoBean.getShow_time());
            holder.setText(R.id.comment_like, feedInfoBean.getLikes_count_view());
            holder.setText(R.id.comment_number, feedInfoBean.getComments_count_view());


        } else {
            // Without feed info, the location slot keeps its space, and the share text and both
            // counts are blanked.
            holder.getView(R.id.yard_user_location).setVisibility(View.INVISIBLE);
            holder.setText(R.id.yard_share, "");
            holder.setText(R.id.comment_like, "");
            holder.setText(R.id.comment_number, "");
        }
        CircleImageView headView = (CircleImageView) holder.getView(R.id.yard_avatar);
        // The row, chat, name, avatar and game-name listeners match the picture-post row, with the
        // same constructor overloads.
        holder.setOnClickListener(R.id.mLin_all, new OnItemYardClickListener(context, yardItemBean, position));
        holder.setOnClickListener(R.id.yard_chat, new OnItemYardClickListener(context, isNearFeed, yardItemBean));
        userName.setOnClickListener(new OnItemYardClickListener(context, userInfoModel));
        headView.setOnClickListener(new OnItemYardClickListener(context, userInfoModel));
        holder.setOnClickListener(R.id.yard_game_name, new OnItemYardClickListener(context, yardItemBean));
        // The share card uses the same single-item listener overload as the game name.
        holder.setOnClickListener(R.id.myard_share, new OnItemYardClickListener(context, yardItemBean));

    }
}
