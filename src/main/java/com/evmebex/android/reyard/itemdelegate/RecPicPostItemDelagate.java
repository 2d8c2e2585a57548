/*
 * Binds feed items whose yard type is "2" into the picture-post row, filling author details,
 * location, summary, title, like and comment counts, and up to three images. convert reads the
 * item's userinfo and feedinfo, and skips each block when its part is null. A single image goes
 * through oneImageShow, which sizes the view from the image's height-to-width ratio. Two or more
 * images go through setLongPicTag, one slot at a time, each a third of the screen wide. The falg
 * given at construction decides whether the time and dot views show, and it is passed on,
 * inverted, to the detail screen.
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
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.reyard.bean.FeedInfoBean;
import com.evmebex.android.reyard.bean.FeedInfoTipsBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.listener.OnItemYardClickListener;
import com.evmebex.android.utils.GameSmallIconUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.SpanUtils;
import com.evmebex.android.widget.CircleImageView;

import java.util.ArrayList;

public class RecPicPostItemDelagate implements ItemViewDelegate<YardItemBean> {

    /**
     * When true, convert shows the time, source and dot views, and the summary link sends
     * yard_moment_from as false. When false, the time is hidden and the link sends true.
     */
    private boolean falg;
    /**
     * Height-to-width ratio above which an image counts as long; a ratio of exactly 2 is not long.
     * In oneImageShow, 2 falls in the tall band. In setLongPicTag, 2 gets no long tag.
     */
    public static final float LONG_IMAGE_HW_PERCENT = 2F;//海报再平台上的长图判断比率
    /**
     * Static, so it is read once from SysUtils when the class loads.
     */
    public static final float LONG_IMAGE_MIN_H = SysUtils.getScreen_height();//长图的高度

    public RecPicPostItemDelagate(boolean falg) {
        this.falg = falg;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_yard_pic;
    }

    @Override
    public boolean isForViewType(YardItemBean model, int position) {
        // Fills the yard type when it is empty. The return line calls setYardType again and compares what
        // it returns, so the type is worked out on every check, not only the first.
        if (StringUtils.isEmptyOrNull(model.getYardType())) {
            model.setYardType(model);
        }
        return model.setYardType(model).equals("2");
    }

    @Override
    public void convert(ViewHolder holder, final YardItemBean yardItemBean, final int position, final Context context, MultiItemTypeAdapter gameMultiItemTypeAdapter) {
        // Rows are recycled, so each branch below sets visibility both ways. userName stays null
        // when the item has no userinfo, and then only the avatar gets the profile listener at the
        // end.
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
            // Only gender 2 takes the f colour; every other value, 0 included, takes the m colour.
            int sex = userInfoModel.getGender();
            // 2：女
            if (sex == 2) {
                userName.setTextColor(context.getResources().getColor(R.color.comment_name_f_color));
            } else {
                userName.setTextColor(context.getResources().getColor(R.color.comment_name_m_color));
            }

            // 显示game Tag
            GameSmallIconUtils.showGameIcons(holder.getView(R.id.yard_game_tag), userInfoModel.getGame_icons(), context);
        }
        // When feedinfo is null this whole block is skipped, and only the click listeners at the
        // end are set.
        final FeedInfoBean model = yardItemBean.getFeedinfo();
        if (model != null) {
            if (!TextUtils.isEmpty(model.getPosition())) {
                holder.getView(R.id.yard_user_location).setVisibility(View.VISIBLE);
                holder.setText(R.id.yard_user_location, model.getPosition());
            } else {
                // INVISIBLE rather than GONE keeps the location's space in the row when there is
                // no position.
                holder.getView(R.id.yard_user_location).setVisibility(View.INVISIBLE);
            }
            holder.setText(R.id.yard_game_name, model.getYard_name());
            TextView yard_text_summary = (TextView) holder.getView(R.id.yard_pic_summary);
            if (!StringUtils.isEmptyOrNull(model.getContent())) {
                // The cast requires context to be an Activity; any other Context throws
                // ClassCastException before the summary is set.
                Activity activity = (Activity) context;
                // Tapping the summary opens the detail screen with the feed id (only when it is
                // non-empty), the inverted falg, the whole item and its adapter position.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (yardItemBean != null) {
                            Intent mIntent = new Intent(context, YardMomentDetailActivity.class);
                            if (yardItemBean.getFeedinfo() != null && !TextUtils.isEmpty(yardItemBean.getFeedinfo().getFeed_id())) {
                                mIntent.putExtra("yard_moment_id", yardItemBean.getFeedinfo().getFeed_id());
                            }
                            if (falg) {
                                mIntent.putExtra("yard_moment_from", false);
                            } else {
                                mIntent.putExtra("yard_moment_from", true);
                            }
                            mIntent.putExtra("yardItemBean", yardItemBean);
                            mIntent.putExtra("position", position);
                            context.startActivity(mIntent);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.lyg_font_color_2));
                        ds.setUnderlineText(false);
                    }
                };
                yard_text_summary.setVisibility(View.VISIBLE);
                SpanUtils.setYardContentMaxLine2(activity, yard_text_summary, model.getContent(), clickableSpan);
            } else {
                // The text is cleared as well as hidden, so a recycled view does not keep the
                // previous item's summary.
                yard_text_summary.setText("");
                yard_text_summary.setVisibility(View.GONE);
            }

            String title = model.getForum_title();
            TextView titleTextView = (TextView) holder.getView(R.id.yard_pic_title);
            ArrayList<FeedInfoTipsBean> tipsBeen = model.getTips();
            SpanUtils.convertLYGYardTitleSpanable(context, titleTextView, title, tipsBeen, null);

            if (falg) {
                holder.getView(R.id.yard_time).setVisibility(View.VISIBLE);
                holder.getView(R.id.form_yard).setVisibility(View.VISIBLE);
                holder.getView(R.id.yard_dian).setVisibility(View.VISIBLE);
                holder.setText(R.id.yard_time, model.getShow_time());
            } else {
                holder.getView(R.id.yard_time).setVisibility(View.GONE);
                holder.getView(R.id.form_yard).setVisibility(View.VISIBLE);
            }
            holder.setText(R.id.yard_game_name, model.getYard_name());
            holder.setText(R.id.comment_like, model.getLikes_count_view());
            holder.setText(R.id.comment_number, model.getComments_count_view());
            LinearLayout subLinearLayout = (LinearLayout) holder.getView(R.id.yard_pic_iameg_fl1_ll);
            FrameLayout oneframe = (FrameLayout) holder.getView(R.id.yard_pic_one_iameg_fl);
            ArrayList<String> images = model.getImages();
            // w starts as the full screen width for the single-image path and is cut to a third
            // for the grid; for example, 1080 becomes 360.
            int w = SysUtils.getScreen_width();
            if (images != null && !images.isEmpty()) {
                int size = images.size();
                if (size == 1) {
                    oneframe.setVisibility(View.VISIBLE);
                    subLinearLayout.setVisibility(View.GONE);
                    oneImageShow(context, holder, images, w);
                } else {
                    w = (w / 3);
                    oneframe.setVisibility(View.GONE);
                    subLinearLayout.setVisibility(View.VISIBLE);
                    FrameLayout mFrame1 = (FrameLayout) holder.getView(R.id.yard_pic_iameg_fl1);
                    FrameLayout mFrame2 = (FrameLayout) holder.getView(R.id.yard_pic_iameg_fl2);
                    FrameLayout mFrame3 = (FrameLayout) holder.getView(R.id.yard_pic_iameg_fl3);
                    // All three slots are hidden first, so a recycled row that showed three images
                    // does not keep a stale third one when this item has only two.
                    mFrame1.setVisibility(View.INVISIBLE);
                    mFrame2.setVisibility(View.INVISIBLE);
                    mFrame3.setVisibility(View.INVISIBLE);
                    TextView totalNum;
                    ImageView imageView;
                    // Only indexes 0 to 2 are filled, and the break at index 2 ends the loop, so a
                    // list of nine images still shows three slots.
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {

                            String imageOne = images.get(i);
                            // The ratio is read from each URL separately. It decides only that
                            // slot's long tag, since every grid slot uses the same w and
                            // CENTER_CROP.
                            float ratio1_hw = ImageLoaderUtils.getImagerUrlHWRatio(imageOne);
                            TextView textView = (TextView) holder.getView(R.id.yard_image1_gif_tag);
                            setLongPicTag(context, holder, textView, ratio1_hw, R.id.yard_image1, imageOne, w);
                            imageView = (ImageView) holder.getView(R.id.yard_image1);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            setImagesOnClickListener(context, imageView, images, 0);
                            mFrame1.setVisibility(View.VISIBLE);
                        } else if (i == 1) {
                            String imageOne = images.get(i);
                            float ratio1_hw = ImageLoaderUtils.getImagerUrlHWRatio(imageOne);
                            TextView textView = (TextView) holder.getView(R.id.yard_image2_gif_tag);
                            imageView = (ImageView) holder.getView(R.id.yard_image2);
                            setImagesOnClickListener(context, imageView, images, 1);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            setLongPicTag(context, holder, textView, ratio1_hw, R.id.yard_image2, imageOne, w);
                            mFrame2.setVisibility(View.VISIBLE);

                        } else if (i == 2) {
                            String imageOne = images.get(i);
                            float ratio1_hw = ImageLoaderUtils.getImagerUrlHWRatio(imageOne);
                            TextView textView = (TextView) holder.getView(R.id.yard_image3_gif_tag);
                            setLongPicTag(context, holder, textView, ratio1_hw, R.id.yard_image3, imageOne, w);
                            totalNum = (TextView) holder.getView(R.id.yard_img_total_tag);
                            imageView = (ImageView) holder.getView(R.id.yard_image3);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            setImagesOnClickListener(context, imageView, images, 2);

                            mFrame3.setVisibility(View.VISIBLE);
                            // With more than three images the third slot shows a count tag built
                            // from a_1413 and the total; for example, five images pass "5".
                            if (size > 3) {
                                totalNum.setText(context.getResources().getString(R.string.a_1413, size + "") + "");
                                totalNum.setVisibility(View.VISIBLE);
                            } else {
                                totalNum.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }

                }
            } else {
                // With a null or empty list, both the single frame and the grid are hidden.
                oneframe.setVisibility(View.GONE);
                subLinearLayout.setVisibility(View.GONE);
            }
        }
        CircleImageView headView = (CircleImageView) holder.getView(R.id.yard_avatar);
        // One listener built from the userinfo, which may be null, serves both the name and the
        // avatar; the name only gets it when userinfo existed.
        OnItemYardClickListener clickListener = new OnItemYardClickListener(context, userInfoModel);
        if (userName != null) {
            userName.setOnClickListener(clickListener);
        }
        headView.setOnClickListener(clickListener);
        // The whole-row listener gets the item, falg and position, while the game-name listener
        // gets only the item.
        holder.setOnClickListener(R.id.mLin_all, new OnItemYardClickListener(context, yardItemBean, falg, position));
        holder.setOnClickListener(R.id.yard_game_name, new OnItemYardClickListener(context, yardItemBean));
    }

    /**
     * Sizes the single image view from the height-to-width ratio taken from the URL, then loads
     * it. Above 0.23 up to 1.2 it uses the screen width minus 30 at that ratio. Below 0.23 it uses
     * the same width at a fixed 0.23. Above 1.2 up to 2 it uses 70% of the width at that ratio.
     * Anything else, exactly 0.23 included, gets the long box. images must hold at least one
     * entry.
     */
    public void oneImageShow(Context context, ViewHolder holder, ArrayList<String> images, int w) {
        String imageOne = images.get(0);
        Log.e("oneImageShow", "oneImageShow    ===   "+imageOne);
        float ratio1_hw = ImageLoaderUtils.getImagerUrlHWRatio(imageOne);
        Log.e("oneImageShow", "ratio1_hw    ===   "+imageOne);
        TextView textView = (TextView) holder.getView(R.id.yard_one_image_gif_tag);
        textView.setBackgroundResource(0);
        ImageView imageView = (ImageView) holder.getView(R.id.yard_one_image);
        imageView.setAdjustViewBounds(true);
        setImagesOnClickListener(context, imageView, images, 0);
        boolean isLongPic;
        // Only the URL to load is switched to .jpg, and replace changes every ".gif" in it. The
        // GIF checks below read images.get(0), so the tag still shows.
        if (imageOne.endsWith(".gif")) {
            imageOne = imageOne.replace(".gif", ".jpg");
        }
        if (ratio1_hw <= 1.2 && ratio1_hw > 0.23) {
            //中图
            isLongPic = false;
            // On a 1080-wide screen, a ratio of 1.0 gives a view of 1050 by 1050.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = SysUtils.getScreen_width() - 30;
            layoutParams.height = (int) (layoutParams.width * ratio1_hw);
            imageView.setLayoutParams(layoutParams);
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (images.get(0).endsWith(".gif")) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("GIF");
            } else {
                textView.setVisibility(View.GONE);
            }
        } else if (ratio1_hw < 0.23) {
            //短图65/280
            isLongPic = false;
            // A ratio of 0.1 gives 1050 wide by 241 high (1050 × 0.23, truncated). A ratio of 0 or
            // below also lands here. This band leaves adjustViewBounds as set above.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = SysUtils.getScreen_width() - 30;
            layoutParams.height = (int) (layoutParams.width * 0.23f);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (images.get(0).endsWith(".gif")) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("GIF");
            } else {
                textView.setVisibility(View.GONE);
            }

        } else if (ratio1_hw <= LONG_IMAGE_HW_PERCENT && ratio1_hw > 1.2) {
            //中图大图
            isLongPic = false;
            // A ratio of 1.5 on a 1080 screen gives a width of 756 and a height of 1134.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = (int) (SysUtils.getScreen_width() * 0.7);
            layoutParams.height = (int) (layoutParams.width * ratio1_hw);
            imageView.setLayoutParams(layoutParams);
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (images.get(0).endsWith(".gif")) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("GIF");
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            //全部长图的大小
            if (images.get(0).endsWith(".gif")) {
                textView.setText("GIF");
            } else {
                // The background is cleared at the top of this method before each bind.
                textView.setText("");
                textView.setBackgroundResource(R.drawable.icon_long_img);

            }
            textView.setVisibility(View.VISIBLE);
            isLongPic = true;
            imageView.setAdjustViewBounds(false);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // On a 1080 screen this gives 496 by 992 for any ratio, and w becomes 248, which is
            // passed to the loader in place of the full width.
            layoutParams.width = (int) (SysUtils.getScreen_width() * 0.46F);
            layoutParams.height = layoutParams.width * 2;
            w = layoutParams.width / 2;//宽度缩放倍数为1/2
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(layoutParams);
        }
        //设置图片
        holder.setImageDrawable(R.id.yard_one_image, imageOne, w, isLongPic);
    }

    /**
     * 设置长图和动图标签
     */
    public void setLongPicTag(Context context, ViewHolder holder, TextView textView, float ratio1_hw, int viewId, String imagerUrl, int w) {
        // Sets one grid slot's tag and loads its image. A .gif URL gets "GIF", loads as .jpg and
        // is never flagged long. Otherwise a ratio above 2 gets the long background (2.5 does, 2.0
        // does not). The flag and w both go to the holder's loader.
        boolean isLongPic;
        // Reset first, so a slot reused from a long image loses that background when this image is
        // a GIF or a normal one.
        textView.setBackgroundResource(0);
        if (imagerUrl.endsWith(".gif")) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("GIF");
            imagerUrl = imagerUrl.replace(".gif", ".jpg");  //gif 不用加长图标签
            isLongPic = false;
        } else {
            if (ratio1_hw > LONG_IMAGE_HW_PERCENT) {
                textView.setText("");
                textView.setBackgroundResource(R.drawable.icon_long_img);
                textView.setVisibility(View.VISIBLE);
                isLongPic = true;
            } else {
                textView.setVisibility(View.GONE);
                isLongPic = false;
            }
        }
        holder.setImageDrawable(viewId, imagerUrl, w, isLongPic);
    }


    /**
     * 点击图片列表
     */
    private void setImagesOnClickListener(final Context context, ImageView image, final ArrayList imageList, final int position) {
        // The listener is attached only when the view and the list are present and the list is not
        // empty. On a tap the viewer gets the tapped index and the whole list converted by
        // getOriginalImageUrlList, so it can page through every image from there.
        if (image != null && imageList != null && !imageList.isEmpty()) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> imageUrls = imageList;
                    if (imageUrls != null && imageUrls.size() > 0) {
                        Intent intent = new Intent(context, ShowSwitchBigImage.class);
                        intent.putExtra("position", position);
                        intent.putExtra("messageurls", ImageLoaderUtils.getOriginalImageUrlList(imageUrls));
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

}
