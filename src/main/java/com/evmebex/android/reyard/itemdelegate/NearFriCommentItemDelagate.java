/*
 * Builds one row of the near and friend yard lists for items whose computed yard type is "5". The
 * row shows a feed post, a comment or an information item, chosen by getType() "2", "3" or "4",
 * with a user header on top. convert first fills the content views for that subtype, then runs a
 * shared user block that sets the chat/follow button, name, location, avatar, tag, name colour and
 * game icons. The isNearFeed flag, fixed at construction, picks which rule governs the chat button
 * and is also handed to that button's click listener. Click listeners for the row, chat button,
 * detail area, name and avatar are set on every bind.
 */
package com.evmebex.android.reyard.itemdelegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.base.ItemViewDelegate;
import com.evmebex.android.base.MultiItemTypeAdapter;
import com.evmebex.android.base.ViewHolder;
import com.evmebex.android.common.img.activity.ShowSwitchBigImage;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.reyard.bean.FeedCommentInfoBean;
import com.evmebex.android.reyard.bean.FeedInfoBean;
import com.evmebex.android.reyard.bean.FeedInfoTipsBean;
import com.evmebex.android.reyard.bean.InforMationInfoBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.listener.OnItemYardClickListener;
import com.evmebex.android.utils.GameSmallIconUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.SpanUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;

import java.util.ArrayList;

/**
 * 附近和好友界面 带有头像关注、用户名、图片、标题的评论详情 UI
 */
public class NearFriCommentItemDelagate implements ItemViewDelegate<YardItemBean> {

    /**
     * Selects near-list (true) or friend-list (false) rules for the chat button; it never changes
     * after the constructor.
     */
    private boolean isNearFeed;

    public NearFriCommentItemDelagate(boolean isNearFeed) {
        this.isNearFeed = isNearFeed;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_yard_nearandfriend_comment;
    }

    @Override
    public boolean isForViewType(YardItemBean item, int position) {
        // The yard type is filled lazily: when empty, setYardItemType(item) computes it and stores
        // it on the bean itself, so type matching mutates the item and later checks reuse the
        // stored value.
        if (StringUtils.isEmptyOrNull(item.getYardType())) {
            item.setYardItemType(item);
        }
        // Only items typed "5" use this delegate; the sibling delegate in this package claims "6".
        return item.getYardType().equals("5");
    }

    /**
     * Height-to-width ratio that a background image must exceed to count as a long image; it is
     * used together with LONG_IMAGE_MIN_H.
     */
    private final float LONG_IMAGE_HW_PERCENT = 2.0f;
    /**
     * Pixel height threshold for long images, read from the screen height once when the delegate
     * is created.
     */
    private final float LONG_IMAGE_MIN_H = SysUtils.getScreen_height();

    /**
     * 根据图片类型设置播放/分享图标
     */
    private void setPlayIcon(String imageType, ImageView yard_play, Context mContext) {
        // A null or empty type, or any value other than "1", "2" or "3", leaves yard_play
        // untouched, so it keeps whatever visibility an earlier step or bind gave it.
        if (!TextUtils.isEmpty(imageType)) {
            if ("1".equals(imageType)) {
                yard_play.setVisibility(View.GONE);
            } else if ("2".equals(imageType)) {//视频
                yard_play.setVisibility(View.VISIBLE);
                yard_play.setImageResource(R.drawable.me_join_video_icon);
            } else if ("3".equals(imageType)) {//分享
                yard_play.setVisibility(View.VISIBLE);
                yard_play.setImageResource(R.drawable.me_join_share_icon);
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, YardItemBean yardItemBean, int i, Context mContext, MultiItemTypeAdapter gameMultiItemTypeAdapter) {
        V2UserInfoModel userInfoModel = yardItemBean.getUserinfo();
        ImageView yard_play = (ImageView) holder.getView(R.id.yard_play);
        TextView yard_user_name = (TextView) holder.getView(R.id.yard_user_name);
        TextView yard_State = (TextView) holder.getView(R.id.yard_state);
        TextView yard_title = (TextView) holder.getView(R.id.yard_title);
        TextView yard_com_title = (TextView) holder.getView(R.id.yard_com_title);
        TextView yard_introduction = (TextView) holder.getView(R.id.yard_introduction);
        // Cleared at the start of every bind, so a recycled row whose subtype branch never sets
        // the introduction text cannot show the previous item's text.
        yard_introduction.setText("");
        // With an empty type, every content branch is skipped and those views keep their state
        // from the previous bind; only the user block and the listeners below still run.
        if (!TextUtils.isEmpty(yardItemBean.getType())) {
            //动态
            if (yardItemBean.getType().equals("2")) {
                yard_State.setText(mContext.getResources().getString(R.string.a_1418));
                // A null feed info skips this whole block, leaving the play icon, images, title
                // and forum title as the previous bind left them.
                FeedInfoBean mFeedInfoBean = yardItemBean.getFeedinfo();
                if (mFeedInfoBean != null) {
                    setPlayIcon(mFeedInfoBean.getImage_type(), yard_play, mContext);
                    if (!TextUtils.isEmpty(mFeedInfoBean.getBg_image())) {
                        // A gif background is loaded as a jpg. String.replace swaps every ".gif"
                        // in the URL, not only the suffix, so "a.gif/b.gif" becomes "a.jpg/b.jpg".
                        String one = mFeedInfoBean.getBg_image();
                        if (mFeedInfoBean.getBg_image().endsWith(".gif")) {
                            one = one.replace(".gif", ".jpg");
                        }
                        float ratio1_hw = ImageLoaderUtils.getImagerUrlHWRatio(one);
                        // Shown here with a background image, except for image type "1", which
                        // setPlayIcon hid above.
                        if (!"1".equals(mFeedInfoBean.getImage_type())) {
                            yard_play.setVisibility(View.VISIBLE);
                        }
                        holder.getView(R.id.yard_h5_url).setVisibility(View.VISIBLE);
                        // The last argument flags a long image. For example, if
                        // getImagerUrlHWRatio gives 2.5 and getImageUrlH gives a height above the
                        // screen height, the flag is true; a ratio of 1.5 gives false whatever the
                        // height. The width argument is 40dp converted to pixels.
                        holder.setImageDrawable(R.id.yard_h5_url, one, SysUtils.dip2px(mContext, 40)
                                ,ratio1_hw > LONG_IMAGE_HW_PERCENT && ImageLoaderUtils.getImageUrlH(one) > LONG_IMAGE_MIN_H ? true : false);
                    } else {
                        // With no background image, both the image and its overlay icon are
                        // hidden, whatever setPlayIcon chose just above.
                        holder.getView(R.id.yard_h5_url).setVisibility(View.GONE);
                        yard_play.setVisibility(View.GONE);
                    }
                    // Feed rows never show yard_title; only the comment and information branches
                    // put text there.
                    yard_title.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mFeedInfoBean.getContent())) {
                        yard_introduction.setVisibility(View.VISIBLE);
                        // The context is cast to Activity for the span converter, so this adapter
                        // must be bound with an Activity context or the cast throws.
                        yard_introduction.setText(SpanUtils.convertLYGWebSpanable((Activity) mContext, mFeedInfoBean.getContent(), null), TextView.BufferType.SPANNABLE);
                    } else {
                        yard_introduction.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(mFeedInfoBean.getForum_title())) {
                        ArrayList<FeedInfoTipsBean> tipsBeen = mFeedInfoBean.getTips();
                        yard_com_title.setVisibility(View.VISIBLE);
                        // The forum title and its tips are turned into spans and written straight
                        // into yard_com_title by the helper, instead of being returned.
                        SpanUtils.convertLYGYardTitleSpanable(mContext, yard_com_title, mFeedInfoBean.getForum_title(), tipsBeen, null);
                    } else {
                        yard_com_title.setVisibility(View.GONE);
                    }
                }

            } else if (yardItemBean.getType().equals("3")) {//评论
                // A comment row shows the comment's text in yard_title and its images in
                // yard_image, then also renders the parent feed's background image, forum title
                // and content below it.
                yard_State.setText(mContext.getResources().getString(R.string.a_1419));
                FeedCommentInfoBean mFeedCommentInfoBean = yardItemBean.getComment_info();
                if (mFeedCommentInfoBean != null) {
                    if (!TextUtils.isEmpty(mFeedCommentInfoBean.getContent())) {
                        yard_title.setText(SpanUtils.convertLYGWebSpanable((Activity) mContext, mFeedCommentInfoBean.getContent(), null), TextView.BufferType.SPANNABLE);
                        yard_title.setVisibility(View.VISIBLE);
                    } else {
                        yard_title.setVisibility(View.GONE);
                    }
                    if (mFeedCommentInfoBean.getImages() != null && mFeedCommentInfoBean.getImages().size() > 0) {
                        // This visibility can be overridden by the feed block that follows. For
                        // example, if the comment has images but the feed has no background image,
                        // the else branch after it hides yard_play again.
                        yard_play.setVisibility(View.VISIBLE);
                        holder.getView(R.id.yard_image).setVisibility(View.VISIBLE);
                        // The whole image list goes to the viewer, opening at index 0.
                        setImagesOnClickListener(mContext, holder.getView(R.id.yard_image), mFeedCommentInfoBean.getImages(), 0);
                    } else {
                        yard_play.setVisibility(View.GONE);
                        holder.getView(R.id.yard_image).setVisibility(View.GONE);
                    }

                }
                // This runs even when the comment info is null, so a comment row can still show
                // its parent feed.
                FeedInfoBean mFeedInfoBean = yardItemBean.getFeedinfo();
                if (mFeedInfoBean != null) {
                    setPlayIcon(mFeedInfoBean.getImage_type(), yard_play, mContext);
                    if (!TextUtils.isEmpty(mFeedInfoBean.getBg_image())) {
                        String one = mFeedInfoBean.getBg_image();
                        if (mFeedInfoBean.getBg_image().endsWith(".gif")) {
                            one = one.replace(".gif", ".jpg");
                        }
                        float ratio1_hw = ImageLoaderUtils.getImagerUrlHWRatio(one);
                        if (!"1".equals(mFeedInfoBean.getImage_type())) {
                            yard_play.setVisibility(View.VISIBLE);
                        }
                        holder.getView(R.id.yard_h5_url).setVisibility(View.VISIBLE);
                        holder.setImageDrawable(R.id.yard_h5_url, one, SysUtils.dip2px(mContext, 40),
                                ratio1_hw > LONG_IMAGE_HW_PERCENT && ImageLoaderUtils.getImageUrlH(one) > LONG_IMAGE_MIN_H ? true : false);
                    } else {
                        yard_play.setVisibility(View.GONE);
                        holder.getView(R.id.yard_h5_url).setVisibility(View.GONE);
                    }
                    // As in the feed branch, an empty forum title hides yard_com_title here.
                    if (!TextUtils.isEmpty(mFeedInfoBean.getForum_title())) {
                        ArrayList<FeedInfoTipsBean> tipsBeen = mFeedInfoBean.getTips();
                        yard_com_title.setVisibility(View.VISIBLE);
                        SpanUtils.convertLYGYardTitleSpanable(mContext, yard_com_title, mFeedInfoBean.getForum_title(), tipsBeen, null);
                    } else {
                        yard_com_title.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(mFeedInfoBean.getContent())) {
                        yard_introduction.setVisibility(View.VISIBLE);
                        yard_introduction.setText(SpanUtils.convertLYGWebSpanable((Activity) mContext, mFeedInfoBean.getContent(), null), TextView.BufferType.SPANNABLE);
                    } else {
                        yard_introduction.setVisibility(View.GONE);
                    }
                }
            } else if (yardItemBean.getType().equals("4")) {//资讯
                if (yard_State != null) {
                    yard_State.setText(mContext.getResources().getString(R.string.a_1420));
                }
                // Information rows reuse the comment rendering for yard_title and yard_image, but
                // take the forum title and thumbnail from getInformationinfo instead of the feed
                // info.
                FeedCommentInfoBean mFeedCommentInfoBean = yardItemBean.getComment_info();
                if (mFeedCommentInfoBean != null) {
                    if (!TextUtils.isEmpty(mFeedCommentInfoBean.getContent())) {
                        yard_title.setText(SpanUtils.convertLYGWebSpanable((Activity) mContext, mFeedCommentInfoBean.getContent(), null), TextView.BufferType.SPANNABLE);
                        yard_title.setVisibility(View.VISIBLE);
                    } else {
                        yard_title.setVisibility(View.GONE);
                    }
                    if (mFeedCommentInfoBean.getImages() != null && mFeedCommentInfoBean.getImages().size() > 0) {
                        yard_play.setVisibility(View.VISIBLE);
                        holder.getView(R.id.yard_image).setVisibility(View.VISIBLE);
                        setImagesOnClickListener(mContext, holder.getView(R.id.yard_image), mFeedCommentInfoBean.getImages(), 0);
                    } else {
                        yard_play.setVisibility(View.GONE);
                        holder.getView(R.id.yard_image).setVisibility(View.GONE);
                    }
                }
                // Information rows always hide the introduction, whatever the data holds.
                yard_introduction.setVisibility(View.GONE);
                InforMationInfoBean mInforMationInfoBean = yardItemBean.getInformationinfo();
                if (mInforMationInfoBean != null && !TextUtils.isEmpty(mInforMationInfoBean.getForum_title())) {
                    // Here the forum title goes through the web span converter without tips,
                    // unlike the feed branches, which build it from the title and its tips.
                    yard_com_title.setText(SpanUtils.convertLYGWebSpanable((Activity) mContext, mInforMationInfoBean.getForum_title(), null), TextView.BufferType.SPANNABLE);
                    yard_com_title.setVisibility(View.VISIBLE);
                } else {
                    yard_com_title.setVisibility(View.GONE);
                }
                if (mInforMationInfoBean != null && !TextUtils.isEmpty(mInforMationInfoBean.getThumb_img())) {
                    holder.getView(R.id.yard_h5_url).setVisibility(View.VISIBLE);
                    // The thumbnail uses the two-argument setImageDrawable, with no size or
                    // long-image flag.
                    holder.setImageDrawable(R.id.yard_h5_url, mInforMationInfoBean.getThumb_img());
                } else {
                    holder.getView(R.id.yard_h5_url).setVisibility(View.GONE);
                }
            }
        }
        // With null user info, none of the header views below are reset, so they keep the previous
        // item's name, avatar, location and chat button.
        if (userInfoModel != null) {
            // Shown by default; each rule below then hides it or sets its icon.
            holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);
            if (isNearFeed) {
                // In the near list, an item whose friend_type is "1" never shows the button.
                if (!TextUtils.isEmpty(yardItemBean.getFriend_type()) && "1".equals(yardItemBean.getFriend_type())) {
                    holder.getView(R.id.yard_chat).setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(userInfoModel.getUser_id())) {
                        // The button is hidden when the user id is found by the local user store's
                        // isExit or matches the signed-in user's id; otherwise it shows the near
                        // icon.
                        if (DaoUtils.getUserManager().isExit(userInfoModel.getUser_id()) || userInfoModel.getUser_id().equals(UserInfoUtils.getUserId())) {
                            holder.getView(R.id.yard_chat).setVisibility(View.GONE);
                        } else {
                            holder.setImageResource(R.id.yard_chat, R.drawable.icon_yard_near_know);
                            holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty user id cannot be looked up, so the button is shown with the
                        // near icon.
                        holder.setImageResource(R.id.yard_chat, R.drawable.icon_yard_near_know);
                        holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);
                    }

                }
            } else {
                // In friend mode an empty user id is not treated as the signed-in user.
                if (!TextUtils.isEmpty(userInfoModel.getUser_id()) && userInfoModel.getUser_id().equals(UserInfoUtils.getUserId())) {
                    holder.getView(R.id.yard_chat).setVisibility(View.GONE);
                } else {
                    holder.setImageResource(R.id.yard_chat, R.drawable.icon_yard_friend_chat);
                    holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);
                }

            }

            // An empty or null username falls back to a fixed string resource.
            yard_user_name.setText(StringUtils.isEmptyOrNull(userInfoModel.getUsername()) ? mContext.getResources().getString(R.string.a_0127) : userInfoModel.getUsername());
            /**
             * 设置用户位置
             */
            if (!TextUtils.isEmpty(userInfoModel.getPosition())) {
                holder.getView(R.id.yard_user_location).setVisibility(View.VISIBLE);
                holder.setText(R.id.yard_user_location, userInfoModel.getPosition());
            } else {
                // INVISIBLE rather than GONE keeps the location's space, so the header layout does
                // not shift between rows with and without a location.
                holder.getView(R.id.yard_user_location).setVisibility(View.INVISIBLE);
            }
            // The avatar URL is built from the user id and update time, so a changed update time
            // yields a different URL.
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
            // Only gender 2 gets the f name colour; every other value, including 0 or unset, gets
            // the m colour.
            if (showGender == 2) {
                yard_user_name.setTextColor(mContext.getResources().getColor(R.color.comment_name_f_color));
            } else {
                yard_user_name.setTextColor(mContext.getResources().getColor(R.color.comment_name_m_color));
            }
            // The game icons are drawn into yard_game_tag without changing its visibility, unlike
            // the row delegate in the next file.
            GameSmallIconUtils.showGameIcons(holder.getView(R.id.yard_game_tag), userInfoModel.getGame_icons(), mContext);
        }

        // The time is set even when user info is null.
        holder.setText(R.id.yard_time, yardItemBean.getShow_time());
        // The listeners use different OnItemYardClickListener overloads: position for the whole
        // row, isNearFeed for the chat button, the subtype for the detail area, and the user info
        // for name and avatar. The user info may be null when passed.
        CircleImageView headView = (CircleImageView) holder.getView(R.id.yard_avatar);
        //点击整页
        holder.setOnClickListener(R.id.mLin_all, new OnItemYardClickListener(mContext, yardItemBean, i));
        //点击关注
        holder.setOnClickListener(R.id.yard_chat, new OnItemYardClickListener(mContext, isNearFeed, yardItemBean));

        //点击内容
        holder.setOnClickListener(R.id.yard_liner_deatil, new OnItemYardClickListener(mContext, yardItemBean.getType(), yardItemBean));
        //点击名称
        yard_user_name.setOnClickListener(new OnItemYardClickListener(mContext, userInfoModel));
        //点击头像
        headView.setOnClickListener(new OnItemYardClickListener(mContext, userInfoModel));
    }

    /**
     * 设置图片（多张，则为图片列表）点击监听
     *
     * @param mContext
     * @param image
     * @param imageList 图片列表
     * @param position  显示图片在图片列表中的位置
     */
    private void setImagesOnClickListener(Context mContext, View image, ArrayList imageList, int position) {
        // A null view or a null or empty list returns without setting a listener, so a listener
        // from an earlier bind on the same view stays attached.
        if (image == null || imageList == null || imageList.isEmpty())
            return;
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageList != null && imageList.size() > 0) {
                    Intent intent = new Intent(mContext, ShowSwitchBigImage.class);
                    // The viewer gets the start index under "position" and the URL list under
                    // "messageurls". The raw list is cast to ArrayList<String> unchecked, so its
                    // elements must be strings.
                    intent.putExtra("position", position);
                    intent.putExtra("messageurls", (ArrayList<String>) imageList);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
