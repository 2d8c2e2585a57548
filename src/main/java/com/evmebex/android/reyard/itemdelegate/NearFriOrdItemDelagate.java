/*
 * Builds rows for items whose computed yard type is "6": a user header above a game record card
 * with a background image, subtitle, hero status tips, title and game type. convert fills the
 * header first, using the same chat-button rules as the comment delegate keyed on isNearFeed, then
 * fills the card from getMilitary_exploits, then sets the click listeners. When user info or card
 * data is null, the matching views are cleared or hidden, so a recycled row does not keep the
 * previous item's values.
 */
package com.evmebex.android.reyard.itemdelegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.base.ItemViewDelegate;
import com.evmebex.android.base.MultiItemTypeAdapter;
import com.evmebex.android.base.ViewHolder;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.reyard.bean.FeedInfoTipsBean;
import com.evmebex.android.reyard.bean.MilitaryExploitsBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.listener.OnItemYardClickListener;
import com.evmebex.android.utils.GameSmallIconUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.SpanUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;

import java.util.ArrayList;

/**
 * 附近和好友界面 带有头像、用户昵称、图片、游戏区服、游戏平台和战功信息 UI
 */
public class NearFriOrdItemDelagate implements ItemViewDelegate<YardItemBean> {

    /**
     * Selects near-list or friend-list chat button rules; it is set once in the constructor.
     */
    private boolean isNearFeed;

    public NearFriOrdItemDelagate(boolean isNearFeed) {
        this.isNearFeed = isNearFeed;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_yard_nearandfriend_friord;
    }

    @Override
    public boolean isForViewType(YardItemBean item, int position) {
        // When the yard type is empty, setYardItemType stores a computed type on the bean itself
        // before the comparison.
        if (StringUtils.isEmptyOrNull(item.getYardType())) {
            item.setYardItemType(item);
        }
        return item.getYardType().equals("6");
    }

    @Override
    public void convert(ViewHolder holder, YardItemBean yardItemBean, int i, Context mContext, MultiItemTypeAdapter gameMultiItemTypeAdapter) {
        V2UserInfoModel userInfoModel = yardItemBean.getUserinfo();
        TextView yard_user_name = (TextView) holder.getView(R.id.yard_user_name);
        if (userInfoModel != null) {
            holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);

            if (isNearFeed) {
                // In the near list, friend_type "1" hides the button. Otherwise it is hidden when
                // the local user store's isExit finds the id or the id is the signed-in user's,
                // and shown with the near icon when neither holds or the id is empty.
                if (!TextUtils.isEmpty(yardItemBean.getFriend_type()) && "1".equals(yardItemBean.getFriend_type())) {
                    holder.getView(R.id.yard_chat).setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(userInfoModel.getUser_id())) {
                        if (DaoUtils.getUserManager().isExit(userInfoModel.getUser_id()) || userInfoModel.getUser_id().equals(UserInfoUtils.getUserId())) {
                            holder.getView(R.id.yard_chat).setVisibility(View.GONE);
                        } else {
                            holder.setImageResource(R.id.yard_chat, R.drawable.icon_yard_near_know);
                            holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.setImageResource(R.id.yard_chat, R.drawable.icon_yard_near_know);
                        holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // An empty user id in this mode keeps the chat button shown.
                if (!TextUtils.isEmpty(userInfoModel.getUser_id()) && userInfoModel.getUser_id().equals(UserInfoUtils.getUserId())) {
                    holder.getView(R.id.yard_chat).setVisibility(View.GONE);
                } else {
                    holder.setImageResource(R.id.yard_chat, R.drawable.icon_yard_friend_chat);
                    holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);
                }

            }
            // An empty or null username falls back to a fixed string resource.
            yard_user_name.setText(StringUtils.isEmptyOrNull(userInfoModel.getUsername()) ? mContext.getResources().getString(R.string.a_0127) : userInfoModel.getUsername());
            holder.setYardCircleImageDrawable(R.id.yard_avatar,
                    ImageLoaderUtils.getInstance().getUHeadUrlT(userInfoModel.getUser_id(), userInfoModel.getUpdate_time()));
            /**
             * 设置添加用户标签
             */
            if (!TextUtils.isEmpty(userInfoModel.getMark_pic())) {
                holder.setImageDrawable(R.id.yard_user_tag, userInfoModel.getMark_pic());
                holder.getView(R.id.yard_user_tag).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.yard_user_tag).setVisibility(View.GONE);
            }
            int showGender = userInfoModel.getGender();
            // Gender 2 gets the f colour; any other value gets the m colour.
            if (showGender == 2) {
                yard_user_name.setTextColor(mContext.getResources().getColor(R.color.comment_name_f_color));
            } else {
                yard_user_name.setTextColor(mContext.getResources().getColor(R.color.comment_name_m_color));
            }
            // Made visible again because the null-user branch below hides it on recycled rows.
            holder.getView(R.id.yard_game_tag).setVisibility(View.VISIBLE);
            GameSmallIconUtils.showGameIcons(holder.getView(R.id.yard_game_tag), userInfoModel.getGame_icons(), mContext);
        } else {
            // With no user info, the name, avatar, tag, chat button and game icons are all cleared
            // or hidden.
            yard_user_name.setText("");
            ((CircleImageView) holder.getView(R.id.yard_avatar)).setImageDrawable(null);
            holder.getView(R.id.yard_user_tag).setVisibility(View.GONE);
            holder.getView(R.id.yard_chat).setVisibility(View.GONE);
            holder.getView(R.id.yard_game_tag).setVisibility(View.GONE);
        }

        holder.setText(R.id.yard_time, yardItemBean.getShow_time());

        MilitaryExploitsBean mMilitaryExploitsBean = yardItemBean.getMilitary_exploits();
        // With no exploits data, the image, titles and hero tips of the recycled row are cleared.
        if (mMilitaryExploitsBean != null) {
            // The background image uses the two-argument setImageDrawable, with no long-image
            // check here.
            holder.setImageDrawable(R.id.yard_h5_url, mMilitaryExploitsBean.getBg_image());
            holder.setText(R.id.yard_sub_title, mMilitaryExploitsBean.getSub_title());

            TextView tvPic = (TextView) holder.getView(R.id.yard_pic);
            ArrayList<FeedInfoTipsBean> tipsBeen = mMilitaryExploitsBean.getHero_status();
            // The hero tips line is shown only when the list is non-null and non-empty.
            if(tipsBeen!=null&&tipsBeen.size()>0){
                tvPic.setVisibility(View.VISIBLE);
                // An empty title is passed, so the spans in yard_pic come from the hero tips
                // alone.
                SpanUtils.convertLYGYardTitleSpanable(mContext, tvPic, "", tipsBeen, null);
            }else {
                tvPic.setVisibility(View.GONE);
            }
            holder.setText(R.id.yard_title, mMilitaryExploitsBean.getTitle());
            holder.setText(R.id.yard_game_type, mMilitaryExploitsBean.getGame_type());
        } else {
            ((ImageView) holder.getView(R.id.yard_h5_url)).setImageDrawable(null);
            holder.setText(R.id.yard_sub_title, "");
            holder.getView(R.id.yard_pic).setVisibility(View.GONE);
            holder.setText(R.id.yard_title, "");
            holder.setText(R.id.yard_game_type, "");
        }
        // The user info passed to the name and avatar listeners may be null when the header was
        // cleared above.
        CircleImageView headView = (CircleImageView) holder.getView(R.id.yard_avatar);
        //点击整页
        holder.setOnClickListener(R.id.mLin_all, new OnItemYardClickListener(mContext, yardItemBean, i));
        //点击关注
        holder.setOnClickListener(R.id.yard_chat, new OnItemYardClickListener(mContext, isNearFeed, yardItemBean));
        //点击名称
        yard_user_name.setOnClickListener(new OnItemYardClickListener(mContext, userInfoModel));
        //点击头像
        headView.setOnClickListener(new OnItemYardClickListener(mContext, userInfoModel));

    }
}
