/*
 * Renders feed rows of type "2", a post with text and pictures, in a multi-type list adapter, for
 * either the nearby feed or the followed feed. convert first fills the author header from the
 * item's user info: chat button, name, avatar, badge, gender colour and game icons. It then fills
 * the post body from the feed info: a clickable summary that opens the detail screen, the title
 * with tips, location, counts and a picture block. A single picture goes through oneImageShow,
 * which sizes the view from the picture's height-to-width ratio. Two or more pictures fill up to
 * three thumbnail frames through setLongPicTag, and each picture shown gets a listener that opens
 * the full-screen viewer. The header and row click listeners are bound last, whether or not user
 * or feed info was present.
 */
package com.evmebex.android.reyard.itemdelegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.reyard.bean.FeedInfoBean;
import com.evmebex.android.reyard.bean.FeedInfoTipsBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.listener.OnItemYardClickListener;
import com.evmebex.android.utils.GameSmallIconUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.SpanUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;

import java.util.ArrayList;

/**
 * 附近和关注列表的图文帖子
 *
 */
public class NearFriPicPostItemDelagate implements ItemViewDelegate<YardItemBean> {
    //是否来自于我的关注， true我的附近  false我的关注
    private boolean isNearFeed;
    /**
     * Height-to-width ratio that marks a single picture as long in oneImageShow. A ratio of 2.5,
     * for example, passes every band there and reaches the long branch; setLongPicTag uses a
     * literal 2 for the same cut.
     */
    private final float LONG_IMAGE_HW_PERCENT = 2f;
    private final float LONG_IMAGE_MIN_H = SysUtils.getScreen_height();

    /**
     * Screen width, read once at construction. setLongPicTag requests thumbnails at a third of it,
     * so a 1080-pixel screen gives 360.
     */
    private int screenWidth;

    /**
     * isNearFeed true renders the nearby list, false the followed list; it picks the chat icon and the
     * detail screen's yard_moment_from extra.
     */
    public NearFriPicPostItemDelagate(boolean isNearFeed) {
        screenWidth = SysUtils.getScreen_width();
        this.isNearFeed = isNearFeed;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_yard_nearandfriend_pic;
    }

    @Override
    public boolean isForViewType(YardItemBean item, int position) {
        // The type string is filled in on demand: when it is null or empty, the item computes it
        // through setYardItemType before the comparison.
        if (StringUtils.isEmptyOrNull(item.getYardType()))
            item.setYardItemType(item);
        // This delegate claims only rows whose type is "2"; the other delegates in the adapter
        // match other values.
        return item.getYardType().equals("2");
    }

    @Override
    public void convert(ViewHolder holder, final YardItemBean yardItemBean, int position, final Context context, MultiItemTypeAdapter gameMultiItemTypeAdapter) {
        V2UserInfoModel userInfoModel = yardItemBean.getUserinfo();
        final TextView userName = (TextView) holder.getView(R.id.yard_user_name);
        // With no user info the header is cleared, but the click listeners below are still bound
        // with a null user.
        if (userInfoModel != null) {
            // The chat button starts visible, and each branch below then hides it or picks its
            // icon, because a recycled row still carries the previous item's state.
            holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);

            if (isNearFeed) {//true我的附近
                // In the nearby feed, a friend_type of "1" hides the chat button without looking
                // at the user id.
                if (!TextUtils.isEmpty(yardItemBean.getFriend_type()) && "1".equals(yardItemBean.getFriend_type())) {
                    holder.getView(R.id.yard_chat).setVisibility(View.GONE);
                } else {
                    // A known contact or the signed-in user hides the chat button; any other
                    // author shows the nearby icon.
                    if (!TextUtils.isEmpty(userInfoModel.getUser_id()) && (DaoUtils.getUserManager().isExit(userInfoModel.getUser_id()) || userInfoModel.getUser_id().equals(UserInfoUtils.getUserId()))) {
                        holder.getView(R.id.yard_chat).setVisibility(View.GONE);
                    } else {
                        holder.setImageResource(R.id.yard_chat, R.drawable.icon_yard_near_know);
                        holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);
                    }
                }

            } else {//false我的关注
                // In the followed feed, only the signed-in user's own post hides chat, and every
                // other author gets the friend chat icon.
                if (!TextUtils.isEmpty(userInfoModel.getUser_id()) && userInfoModel.getUser_id().equals(UserInfoUtils.getUserId())) {
                    holder.getView(R.id.yard_chat).setVisibility(View.GONE);
                } else {
                    holder.setImageResource(R.id.yard_chat, R.drawable.icon_yard_friend_chat);
                    holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);
                }
            }

            // A null or empty username falls back to a string resource.
            userName.setText(StringUtils.isEmptyOrNull(userInfoModel.getUsername()) ? context.getResources().getString(R.string.a_0127) : userInfoModel.getUsername());
            // The avatar URL is built from the user id together with update_time.
            holder.setYardCircleImageDrawable(R.id.yard_avatar, ImageLoaderUtils.getInstance().getUHeadUrlT(userInfoModel.getUser_id(), userInfoModel.getUpdate_time()));
            if (!TextUtils.isEmpty(userInfoModel.getMark_pic())) {
                holder.setImageDrawable(R.id.yard_user_tag, userInfoModel.getMark_pic());
                holder.getView(R.id.yard_user_tag).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.yard_user_tag).setVisibility(View.GONE);

            }
            int sex = userInfoModel.getGender();
            // Gender 2 takes the f name colour, and any other value, 0 included, takes the m
            // colour.
            if (sex == 2) {
                userName.setTextColor(context.getResources().getColor(R.color.comment_name_f_color));
            } else {
                userName.setTextColor(context.getResources().getColor(R.color.comment_name_m_color));
            }
            GameSmallIconUtils.showGameIcons(holder.getView(R.id.yard_game_tag), userInfoModel.getGame_icons(), context);

        } else {
            // With no user info, every header view is blanked so that a recycled row shows nothing
            // of its previous author.
            holder.getView(R.id.yard_chat).setVisibility(View.GONE);
            holder.getView(R.id.yard_user_tag).setVisibility(View.GONE);
            userName.setText("");
            ((ImageView) holder.getView(R.id.yard_avatar)).setImageDrawable(null);
            holder.getView(R.id.yard_game_tag).setVisibility(View.GONE);
        }
        // The time comes from the item first; a non-null show_time in the feed info overwrites it
        // further down.
        holder.setText(R.id.yard_time, yardItemBean.getShow_time());

        FeedInfoBean model = yardItemBean.getFeedinfo();
        // The dot separator is forced visible on every bind of this row type.
        holder.getView(R.id.yard_dian).setVisibility(View.VISIBLE);

        if (model != null) {

            // The cast requires that the adapter was built with an Activity context, since
            // SpanUtils takes the Activity to lay out the summary.
            Activity activity = (Activity) context;

            TextView yard_text_summary = (TextView) holder.getView(R.id.yard_pic_summary);
            if (!StringUtils.isEmptyOrNull(model.getContent())) {

                // Tapping the summary opens YardMomentDetailActivity. It passes the feed id when
                // one is present, the source flag and the whole item as extras.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (yardItemBean != null) {
                            Intent mIntent = new Intent(context, YardMomentDetailActivity.class);
                            if (yardItemBean.getFeedinfo() != null && !TextUtils.isEmpty(yardItemBean.getFeedinfo().getFeed_id()))
                                mIntent.putExtra("yard_moment_id", yardItemBean.getFeedinfo().getFeed_id());
                            // yard_moment_from is the inverse of isNearFeed: false from the nearby list,
                            // true from the followed list.
                            if (isNearFeed) {
                                mIntent.putExtra("yard_moment_from", false);
                            } else {
                                mIntent.putExtra("yard_moment_from", true);
                            }
                            mIntent.putExtra("yardItemBean", yardItemBean);
                            context.startActivity(mIntent);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The linked summary text keeps a fixed font colour and no underline
                        // instead of the default link look.
                        ds.setColor(context.getResources().getColor(R.color.lyg_font_color_2));
                        ds.setUnderlineText(false);
                    }
                };
                yard_text_summary.setVisibility(View.VISIBLE);
                // SpanUtils sets the content with a two-line cap and attaches the span to it.
                SpanUtils.setYardContentMaxLine2(activity, yard_text_summary, model.getContent(), clickableSpan);
            } else {
                // Empty content clears and hides the summary so that old text from a recycled row
                // does not remain.
                yard_text_summary.setText("");
                yard_text_summary.setVisibility(View.GONE);
            }

            String title = model.getForum_title();
            TextView titleTextView = (TextView) holder.getView(R.id.yard_pic_title);
            ArrayList<FeedInfoTipsBean> tipsBeen = model.getTips();
            // Title and tips are styled together by SpanUtils, and the final argument is passed as
            // null.
            SpanUtils.convertLYGYardTitleSpanable(context, titleTextView, title, tipsBeen, null);

            if (!TextUtils.isEmpty(model.getPosition())) {
                holder.getView(R.id.yard_user_location).setVisibility(View.VISIBLE);
                holder.setText(R.id.yard_user_location, model.getPosition());
            } else {
                // INVISIBLE rather than GONE keeps the space of the location slot when there is no
                // position.
                holder.getView(R.id.yard_user_location).setVisibility(View.INVISIBLE);
            }
            holder.setText(R.id.yard_game_name, model.getYard_name());
            // A missing show_time keeps the item's own show time.
            if (model.getShow_time() != null)
                holder.setText(R.id.yard_time, model.getShow_time() + "");
            holder.setText(R.id.comment_like, model.getLikes_count_view());
            holder.setText(R.id.comment_number, model.getComments_count_view());

            LinearLayout subLinearLayout = (LinearLayout) holder.getView(R.id.yard_pic_iameg_fl1_ll);
            FrameLayout oneframe = (FrameLayout) holder.getView(R.id.yard_pic_one_iameg_fl);
            ArrayList<String> images = model.getImages();
            Log.d("getImages", "getImages: " + images);
            // A null or empty picture list hides both the single-picture frame and the thumbnail
            // row.
            if (images != null && !images.isEmpty()) {
                int size = images.size();
                // Exactly one picture uses the large single-picture layout, and two or more switch
                // to the row of three frames.
                if (size == 1) {
                    oneframe.setVisibility(View.VISIBLE);
                    subLinearLayout.setVisibility(View.GONE);
                    oneImageShow(context, holder, images);

                } else {
                    oneframe.setVisibility(View.GONE);
                    subLinearLayout.setVisibility(View.VISIBLE);

                    FrameLayout mFrame1 = (FrameLayout) holder.getView(R.id.yard_pic_iameg_fl1);
                    FrameLayout mFrame2 = (FrameLayout) holder.getView(R.id.yard_pic_iameg_fl2);
                    FrameLayout mFrame3 = (FrameLayout) holder.getView(R.id.yard_pic_iameg_fl3);

                    // All three frames are reset before the loop. With two pictures, frames 1 and
                    // 2 turn visible and frame 3 stays invisible but keeps its space.
                    mFrame1.setVisibility(View.INVISIBLE);
                    mFrame2.setVisibility(View.INVISIBLE);
                    mFrame3.setVisibility(View.INVISIBLE);
                    // Only indexes 0 to 2 are drawn, and the break at index 2 ends the loop. With
                    // 5 pictures, three thumbnails show and the third carries the count tag.
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            mFrame1.setVisibility(View.VISIBLE);
                            String imageOne = images.get(i);
                            float ratio1_hw = ImageLoaderUtils.getImagerUrlHWRatio(imageOne);
                            TextView one_image_gif_tag = (TextView) holder.getView(R.id.yard_image1_gif_tag);
                            // The tag and the image load are handled by setLongPicTag, which
                            // requests a width of a third of the screen.
                            setLongPicTag(context, holder, one_image_gif_tag, ratio1_hw, R.id.yard_image1, imageOne);
                            ImageView image = (ImageView) holder.getView(R.id.yard_image1);
                            setImagesOnClickListener(context, image, images, 0);
                        } else if (i == 1) {
                            mFrame2.setVisibility(View.VISIBLE);
                            String imageOne = images.get(i);
                            float ratio1_hw = ImageLoaderUtils.getImagerUrlHWRatio(imageOne);
                            TextView two_image_gif_tag = (TextView) holder.getView(R.id.yard_image2_gif_tag);

                            ImageView image = (ImageView) holder.getView(R.id.yard_image2);
                            setImagesOnClickListener(context, image, images, 1);
                            setLongPicTag(context, holder, two_image_gif_tag, ratio1_hw, R.id.yard_image2, imageOne);
                        } else if (i == 2) {
                            mFrame3.setVisibility(View.VISIBLE);
                            String imageOne = images.get(i);
                            float ratio1_hw = ImageLoaderUtils.getImagerUrlHWRatio(imageOne);
                            TextView two_image_gif_tag = (TextView) holder.getView(R.id.yard_image3_gif_tag);
                            setLongPicTag(context, holder, two_image_gif_tag, ratio1_hw, R.id.yard_image3, imageOne);
                            TextView total_tag = (TextView) holder.getView(R.id.yard_img_total_tag);
                            ImageView image = (ImageView) holder.getView(R.id.yard_image3);
                            setImagesOnClickListener(context, image, images, 2);
                            // More than three pictures shows the total on the third thumbnail
                            // through a formatted string, so 7 pictures passes "7"; exactly three
                            // hides the tag.
                            if (size > 3) {

                                total_tag.setText(context.getResources().getString(R.string.a_1413, size + ""));
                                total_tag.setVisibility(View.VISIBLE);
                            } else {
                                total_tag.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                }
            } else {
                oneframe.setVisibility(View.GONE);
                subLinearLayout.setVisibility(View.GONE);
            }
        }
        CircleImageView headView = (CircleImageView) holder.getView(R.id.yard_avatar);
        // The constructor overload chosen decides the action: the whole row with its position,
        // chat with the feed flag, name and avatar with the user, and the game name with the item.
        holder.setOnClickListener(R.id.mLin_all, new OnItemYardClickListener(context, yardItemBean, position));
        holder.setOnClickListener(R.id.yard_chat, new OnItemYardClickListener(context, isNearFeed, yardItemBean));
        userName.setOnClickListener(new OnItemYardClickListener(context, userInfoModel));
        headView.setOnClickListener(new OnItemYardClickListener(context, userInfoModel));

        holder.setOnClickListener(R.id.yard_game_name, new OnItemYardClickListener(context, yardItemBean));
    }

    /**
     * 只有一张图的情况显示
     */
    public void oneImageShow(final Context context, ViewHolder holder, final ArrayList<String> images) {
        // Sizes the picture view in one of four bands of the height-to-width ratio, then loads the
        // picture. w is the decode width requested, and isLongPic marks the tall case.
        boolean isLongPic = false;
        int w = SysUtils.getScreen_width();
        String imageOne = images.get(0);
        float ratio1_hw = ImageLoaderUtils.getImagerUrlHWRatio(imageOne);
        TextView one_image_gif_tag = (TextView) holder.getView(R.id.yard_one_image_gif_tag);
        // Clears any long-image background that a recycled row left on the tag.
        one_image_gif_tag.setBackgroundResource(0);
        ImageView one_image = (ImageView) holder.getView(R.id.yard_one_image);
        one_image.setAdjustViewBounds(true);
        // The listener receives the original list, before the URL is rewritten below.
        setImagesOnClickListener(context, one_image, images, 0);
        // A GIF URL is requested with ".gif" replaced by ".jpg". The GIF tag checks below read
        // images.get(0), not this rewritten string.
        if (imageOne.endsWith(".gif")) {
            imageOne = imageOne.replace(".gif", ".jpg");
        }


        // Pictures with a ratio in (0.23, 1.2] take the screen width minus 30, with height from
        // the ratio. For example, a width of 1050 at ratio 0.75 gives a height of 787.
        if (ratio1_hw <= 1.2 && ratio1_hw > 0.23) {
            isLongPic = false;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = SysUtils.getScreen_width() - 30;
            layoutParams.height = (int) (layoutParams.width * ratio1_hw);
            one_image.setLayoutParams(layoutParams);
            one_image.setAdjustViewBounds(false);
            if (images.get(0).endsWith(".gif")) {
                one_image_gif_tag.setVisibility(View.VISIBLE);
                one_image_gif_tag.setText("GIF");
            } else {
                one_image_gif_tag.setVisibility(View.GONE);
            }
        } else if (ratio1_hw < 0.23) {
            // Very wide pictures, with a ratio below 0.23 (0 or negative included), are capped at
            // a height of 0.23 times the width and centre-cropped. A 1050 width gives a height of
            // 241.
            isLongPic = false;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = SysUtils.getScreen_width() - 30;
            layoutParams.height = (int) (layoutParams.width * 0.23f);
            one_image.setLayoutParams(layoutParams);
            one_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (images.get(0).endsWith(".gif")) {
                one_image_gif_tag.setVisibility(View.VISIBLE);
                one_image_gif_tag.setText("GIF");
            } else {
                one_image_gif_tag.setVisibility(View.GONE);
            }
        } else if (ratio1_hw <= LONG_IMAGE_HW_PERCENT && ratio1_hw > 1.2) {
            // Pictures with a ratio in (1.2, 2] take 70% of the screen width, with height from the
            // ratio. A 1080 screen gives 756 wide, and ratio 1.5 then gives 1134 high.
            isLongPic = false;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = (int) (SysUtils.getScreen_width() * 0.7);
            layoutParams.height = (int) (layoutParams.width * ratio1_hw);
            one_image.setLayoutParams(layoutParams);
            one_image.setAdjustViewBounds(false);
            one_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (images.get(0).endsWith(".gif")) {
                one_image_gif_tag.setVisibility(View.VISIBLE);
                one_image_gif_tag.setText("GIF");
            } else {
                one_image_gif_tag.setVisibility(View.GONE);
            }
        } else {
            // Every ratio the three bands above miss ends here, mainly ratios above 2. A GIF keeps
            // its text tag, and any other picture gets the long-image drawable.
            if (images.get(0).endsWith(".gif")) {
                one_image_gif_tag.setText("GIF");
            } else {
                // A long non-GIF picture uses the long-image drawable as the tag's background, with
                // no text.
                one_image_gif_tag.setText("");
                one_image_gif_tag.setBackgroundResource(R.drawable.icon_long_img);
            }
            one_image_gif_tag.setVisibility(View.VISIBLE);
            isLongPic = true;
            one_image.setAdjustViewBounds(false);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Long pictures get a fixed box 46% of the screen wide and twice that tall, so a 1080
            // screen gives 496 by 992.
            layoutParams.width = (int) (SysUtils.getScreen_width() * 0.46f);
            layoutParams.height = layoutParams.width * 2;

            // The decode width drops to half the box width, which is 248 in that example, and
            // isLongPic is passed to the loader as true.
            w = layoutParams.width / 2;
            one_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            one_image.setLayoutParams(layoutParams);
        }
        // w is still the full screen width unless the long branch lowered it.
        holder.setImageDrawable(R.id.yard_one_image, imageOne, w, isLongPic);
    }


    /**
     * Tags and loads one thumbnail. The GIF check comes first, so a tall GIF gets the "GIF" text
     * with isLongPic false. Only a non-GIF picture with a ratio above 2 gets the long-image
     * drawable.
     */
    public void setLongPicTag(Context context, ViewHolder holder, TextView one_image_gif_tag, float ratio1_hw, int viewId, String imageOne) {
        boolean isLongPic = false;
        if (imageOne.endsWith(".gif")) {
            // The background is cleared because the same tag view shows the long-image drawable
            // when another picture is bound to it.
            one_image_gif_tag.setBackgroundResource(0);
            one_image_gif_tag.setVisibility(View.VISIBLE);
            one_image_gif_tag.setText("GIF");
            imageOne = imageOne.replace(".gif", ".jpg");
        } else if (ratio1_hw > 2) {
            one_image_gif_tag.setText("");
            one_image_gif_tag.setBackgroundResource(R.drawable.icon_long_img);
            one_image_gif_tag.setVisibility(View.VISIBLE);
            isLongPic = true;
        } else {
            one_image_gif_tag.setVisibility(View.GONE);
        }
        // Every thumbnail is requested at a third of the screen width, whatever its shape.
        holder.setImageDrawable(viewId, imageOne, screenWidth / 3, isLongPic);
    }

    /**
     * Opens ShowSwitchBigImage with the whole URL list and the tapped index, so the viewer starts
     * at that picture. Nothing is bound when the view or the list is null or empty.
     */
    private void setImagesOnClickListener(Context context, ImageView image, ArrayList imageList, int position) {
        if (image != null && imageList != null && !imageList.isEmpty()) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> imageUrls = imageList;
                    if (imageUrls != null && imageUrls.size() > 0) {
                        Intent intent = new Intent(context, ShowSwitchBigImage.class);
                        // The index is 0 for the single-picture layout and 0 to 2 for the
                        // thumbnails, and it counts into the full list.
                        intent.putExtra("position", position);
                        intent.putExtra("messageurls", imageUrls);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
