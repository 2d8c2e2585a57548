/*
 * A detail-page view that renders one courtyard feed item (a YardItemBean): body text, and then
 * either a share card or up to four stacked images. Calling setYardItemBean stores the bean and
 * runs initFeedData, which toggles the text, share and image sections. For ordinary posts,
 * fillImages shows one slot per image, and notifyImage sizes each slot from its height-to-width
 * ratio. Click listeners built here start other activities through the hosting Context: the linked
 * post, web page or news item for a share card, and the big-image viewer for a tapped image.
 */
package com.evmebex.android.reyard.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.common.img.activity.ShowSwitchBigImage;
import com.evmebex.android.common.img.imageload.ImageLoaderManager;
import com.evmebex.android.common.img.imageload.ImageLoaderOptions;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.news.activity.NewsDetailActivity;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.reyard.bean.FeedInfoBean;
import com.evmebex.android.reyard.bean.FeedInfoTipsBean;
import com.evmebex.android.reyard.bean.ShareInfoBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.SpanUtils;
import com.evmebex.android.widget.LinkMovementClickMethod;

import java.util.ArrayList;

/**
 * A FrameLayout that inflates its own children and is filled only through setYardItemBean; the
 * constructors take no data.
 */
public class MomentDetailContentViewOld extends FrameLayout {
    private Context mContext;

    /**
     * inflate with attachToRoot true returns the root it attached to, so this is this view itself,
     * not the layout's top element.
     */
    private View rootView;
    /**
     * 标题
     */
    private TextView txt_feed_title;
    /**
     * 内容
     */
    private TextView txt_feed_content;

    /**
     * Parent of the four image slots. It is hidden for share items, for empty image lists and for
     * a null bean.
     */
    private LinearLayout ly_images;
    /**
     * 图片1
     */
    private ImageView iv_img_1, icon_img_type_1;
    /**
     * 图片2
     */
    private ImageView iv_img_2, icon_img_type_2;
    /**
     * 图片3
     */
    private ImageView iv_img_3, icon_img_type_3;
    /**
     * 图片4
     */
    private ImageView iv_img_4, icon_img_type_4;

    /**
     * Wrappers whose visibility decides how many slots show; the inner ImageViews are only
     * resized, never hidden.
     */
    private RelativeLayout iv_img_layout1;
    private RelativeLayout iv_img_layout2;
    private RelativeLayout iv_img_layout3;
    private RelativeLayout iv_img_layout4;

    /**
     * Share card, shown instead of the image strip when item_type is 4.
     */
    private LinearLayout share_layout;
    private ImageView share_icon;
    private TextView share_info;

    /**
     * 长图宽，高比例大于2
     */
    private final float LONG_IMAGE_HW_PERCENT = 2.0f;
    /**
     * Long-image badge needs a reported height above this as well as a height-to-width ratio above
     * LONG_IMAGE_HW_PERCENT.
     */
    private final float LONG_IMAGE_MIN_H = 399f;

    /**
     * Last bound item; each call to setYardItemBean replaces it and rebinds every section.
     */
    private YardItemBean yardItemBean;

    public MomentDetailContentViewOld(Context context) {
        this(context, null);
    }

    public MomentDetailContentViewOld(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so init runs exactly once however the view is
     * created.
     */
    public MomentDetailContentViewOld(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        // Must run before any findViewById below, since the ids live in this inflated layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_moment_detail_content_old, this, true);

        txt_feed_title = (TextView) rootView.findViewById(R.id.txt_feed_title);
        // The title starts hidden, and initFeedData fills it without ever making it visible.
        txt_feed_title.setVisibility(View.GONE);
        txt_feed_content = (TextView) rootView.findViewById(R.id.txt_feed_content);
        // Selectable text is combined with the link movement method set later, so links stay
        // tappable while copying works.
        txt_feed_content.setTextIsSelectable(true);
        ly_images = (LinearLayout) rootView.findViewById(R.id.ly_images);

        // 图片1
        iv_img_1 = (ImageView) rootView.findViewById(R.id.iv_img_1);
        icon_img_type_1 = (ImageView) rootView.findViewById(R.id.icon_img_type_1);
        // 图片2
        iv_img_2 = (ImageView) rootView.findViewById(R.id.iv_img_2);
        icon_img_type_2 = (ImageView) rootView.findViewById(R.id.icon_img_type_2);
        // 图片3
        iv_img_3 = (ImageView) rootView.findViewById(R.id.iv_img_3);
        icon_img_type_3 = (ImageView) rootView.findViewById(R.id.icon_img_type_3);
        // 图片4
        iv_img_4 = (ImageView) rootView.findViewById(R.id.iv_img_4);
        icon_img_type_4 = (ImageView) rootView.findViewById(R.id.icon_img_type_4);

        iv_img_layout1 = (RelativeLayout) rootView.findViewById(R.id.iv_img_layout1);
        iv_img_layout2 = (RelativeLayout) rootView.findViewById(R.id.iv_img_layout2);
        iv_img_layout3 = (RelativeLayout) rootView.findViewById(R.id.iv_img_layout3);
        iv_img_layout4 = (RelativeLayout) rootView.findViewById(R.id.iv_img_layout4);

        share_layout = (LinearLayout) rootView.findViewById(R.id.share_layout);
        share_icon = (ImageView) rootView.findViewById(R.id.share_icon);
        share_info = (TextView) rootView.findViewById(R.id.share_info);

    }

    /**
     * The only public entry point; it may be called again to rebind the view for a different item.
     */
    public void setYardItemBean(YardItemBean yardItemBean) {
        this.yardItemBean = yardItemBean;
        initFeedData();
    }

    /**
     * A null bean hides only the image strip; the text and share views keep whatever they showed
     * before.
     */
    private void initFeedData() {
        if (yardItemBean != null) {
            // Captured as final so the share click listener reads the share info from the time of
            // binding, not a later one.
            final ShareInfoBean shareInfo = yardItemBean.getShareinfo();
            FeedInfoBean feedInfoBean = yardItemBean.getFeedinfo();
            //封面标题
            String forumTitle = feedInfoBean.getForum_title();
            ArrayList<FeedInfoTipsBean> tipsBeen = feedInfoBean.getTips();
            // The span conversion receives the title's tips list along with the title text.
            SpanUtils.convertLYGYardTitleSpanable(mContext, txt_feed_title, forumTitle, tipsBeen, null);

            if (!StringUtils.isEmptyOrNull(feedInfoBean.getContent())) {
                txt_feed_content.setVisibility(View.VISIBLE);
                //文本内容
                Spannable spannable = SpanUtils.convertLYGWebSpanable((Activity) mContext, feedInfoBean.getContent(), null);
                txt_feed_content.setText(spannable, TextView.BufferType.SPANNABLE);
                // Without a link movement method, clickable spans in the converted text would not
                // respond to taps.
                txt_feed_content.setMovementMethod(LinkMovementClickMethod.getInstance());
            } else {
                txt_feed_content.setVisibility(View.GONE);
            }

            // item_type 4：分享
            if (feedInfoBean.getItem_type() == 4) {
                // Share items never show images, even when the feed info carries an image list.
                ly_images.setVisibility(GONE);
                share_layout.setVisibility(View.VISIBLE);

                if (shareInfo != null) {
                    Spannable span = SmileUtils.getSmiledText(mContext,
                            StringUtils.isEmptyOrNull(shareInfo.getContent()) ? shareInfo.getTitle() : shareInfo.getContent());
                    // When the share info has non-empty content, that content is shown, passed
                    // through the emoticon conversion; otherwise the title is used.
                    share_info.setText(span, TextView.BufferType.SPANNABLE);

                    ImageLoaderUtils.getInstance().load(shareInfo.getPic(),
                            share_icon,
                            R.drawable.img_default_yuanzi_share, R.drawable.img_default_yuanzi_share);

                }
                // The listener is attached even when shareInfo is null, in which case a tap does
                // nothing.
                share_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shareInfo != null) {
                            // An empty or null ext, which carries the target id or URL, makes the
                            // tap do nothing for every click type.
                            if (!StringUtils.isEmptyOrNull(shareInfo.getExt())) {
                                {//新闻 5  风采 1
                                    // Click type 1 opens a moment detail and 3 opens ext as a web
                                    // URL. For example, click_type 3 with ext set to a page
                                    // address starts the web view activity with that address.
                                    if (shareInfo.getClick_type() == 1) {
                                        Intent intent = new Intent(mContext, YardMomentDetailActivity.class);
                                        intent.putExtra("yard_moment_from", false);
                                        intent.putExtra("yard_moment_id", shareInfo.getExt());
                                        mContext.startActivity(intent);
                                    } else if (shareInfo.getClick_type() == 3) {
                                        //html
                                        Intent intent = new Intent(mContext, BaseGreenWebViewActivity.class);
                                        intent.putExtra("webview_url", shareInfo.getExt());
                                        mContext.startActivity(intent);
                                    } else if (shareInfo.getClick_type() == 5) {
                                        Intent intent = new Intent(mContext, NewsDetailActivity.class);
                                        intent.putExtra("new_id", shareInfo.getExt());
                                        mContext.startActivity(intent);
                                    } else {
                                        // Any click type other than 1, 3 or 5 shows a toast
                                        // instead of navigating.
                                        ToastUtil.show(mContext.getString(R.string.a_1440));
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                // The strip is made visible before fillImages, which may hide it again when the
                // list is empty.
                ly_images.setVisibility(VISIBLE);
                fillImages(feedInfoBean.getImages());
                share_layout.setVisibility(View.GONE);
            }
        } else {
            // The share layout is left untouched in this branch.
            ly_images.setVisibility(GONE);
        }
    }

    /**
     * Shows at most the first four URLs; any beyond index 3 get no slot. An empty or null list
     * hides the whole image strip, so no slot from an earlier call stays showing.
     */
    private void fillImages(ArrayList<String> images) {
        // Returning here skips the slot reset below; hiding the parent strip is enough.
        if (images == null || images.isEmpty()) {
            ly_images.setVisibility(GONE);
            return;
        }
        // Clearing every slot first means that binding two images after four leaves slots 3 and 4
        // hidden.
        iv_img_layout1.setVisibility(GONE);
        iv_img_layout2.setVisibility(GONE);
        iv_img_layout3.setVisibility(GONE);
        iv_img_layout4.setVisibility(GONE);

        // Each count check below adds one more slot, so 1 to 4 images show that many, and 6 images
        // still show 4.
        int count = images.size();

        float ratio1_hw = 0f;
        float ratio2_hw = 0f;
        float ratio3_hw = 0f;
        float ratio4_hw = 0f;
        String bigImage;
        if (count > 0) {
            iv_img_layout1.setVisibility(VISIBLE);
            String imageUrl1 = images.get(0);
            // The listener gets the whole list, including any URLs past the fourth that have no
            // slot, plus this slot's index.
            setImagesOnClickListener(iv_img_1, images, 0);
            // The ratio is read from the thumbnail URL, while the main request loads the big-image
            // URL derived from it, with the thumbnail passed as its thumbnail.
            ratio1_hw = ImageLoaderUtils.getImagerUrlHWRatio(imageUrl1);
            bigImage = ImageLoaderUtils.getBigImage(imageUrl1);
            ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv_img_1, bigImage)
                    .thumbnail(new ImageLoaderOptions.Thumbnail(imageUrl1))
                    .placeholder(R.drawable.image_feed_default)
                    .error(R.drawable.image_feed_default).build());
            // A GIF badge takes precedence over the long badge. The ".gif" test is a
            // case-sensitive suffix match on the whole URL. A non-GIF with ratio 2.5 and reported
            // height 1200 gets the long badge, while ratio 2.5 with height 300 gets none.
            if (images.get(0).endsWith(".gif")) {//gif图片显示gif标示
                icon_img_type_1.setVisibility(VISIBLE);
                icon_img_type_1.setImageResource(R.drawable.icon_gif);
            } else if (ratio1_hw > LONG_IMAGE_HW_PERCENT && ImageLoaderUtils.getImageUrlH(imageUrl1) > LONG_IMAGE_MIN_H) {
                icon_img_type_1.setVisibility(VISIBLE);
                icon_img_type_1.setImageResource(R.drawable.icon_long_img);
            } else {
                icon_img_type_1.setVisibility(GONE);
            }
            // Sizing runs after the badge choice but uses the same ratio, so both long tests agree
            // on ratio above 2.
            notifyImage(iv_img_1, ratio1_hw);
        }
        // Slots 2 to 4 repeat slot 1's steps with their own index and views.
        if (count > 1) {
            iv_img_layout2.setVisibility(VISIBLE);
            String imageUrl2 = images.get(1);
            setImagesOnClickListener(iv_img_2, images, 1);
            ratio2_hw = ImageLoaderUtils.getImagerUrlHWRatio(imageUrl2);
            bigImage = ImageLoaderUtils.getBigImage(imageUrl2);
            ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv_img_2, bigImage)
                    .thumbnail(new ImageLoaderOptions.Thumbnail(imageUrl2))
                    .placeholder(R.drawable.image_feed_default)
                    .error(R.drawable.image_feed_default).build());
            if (images.get(1).endsWith(".gif")) {//gif图片显示gif标示
                icon_img_type_2.setVisibility(VISIBLE);
                icon_img_type_2.setImageResource(R.drawable.icon_gif);
            } else if (ratio2_hw > LONG_IMAGE_HW_PERCENT && ImageLoaderUtils.getImageUrlH(imageUrl2) > LONG_IMAGE_MIN_H) {
                icon_img_type_2.setVisibility(VISIBLE);
                icon_img_type_2.setImageResource(R.drawable.icon_long_img);
            } else {
                icon_img_type_2.setVisibility(GONE);
            }
            notifyImage(iv_img_2, ratio2_hw);
        }
        if (count > 2) {
            iv_img_layout3.setVisibility(VISIBLE);
            String imageUrl3 = images.get(2);
            setImagesOnClickListener(iv_img_3, images, 2);
            ratio3_hw = ImageLoaderUtils.getImagerUrlHWRatio(imageUrl3);
            bigImage = ImageLoaderUtils.getBigImage(imageUrl3);
            ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv_img_3, bigImage)
                    .thumbnail(new ImageLoaderOptions.Thumbnail(imageUrl3))
                    .placeholder(R.drawable.image_feed_default)
                    .error(R.drawable.image_feed_default).build());
            if (images.get(2).endsWith(".gif")) {//gif图片显示gif标示
                icon_img_type_3.setVisibility(VISIBLE);
                icon_img_type_3.setImageResource(R.drawable.icon_gif);
            } else if (ratio3_hw > LONG_IMAGE_HW_PERCENT && ImageLoaderUtils.getImageUrlH(imageUrl3) > LONG_IMAGE_MIN_H) {
                icon_img_type_3.setVisibility(VISIBLE);
                icon_img_type_3.setImageResource(R.drawable.icon_long_img);
            } else {
                icon_img_type_3.setVisibility(GONE);
            }
            notifyImage(iv_img_3, ratio3_hw);
        }
        // Unlike the other slots, the ratio is read here before the click listener is set; neither
        // call depends on the other, so the order has no effect.
        if (count > 3) {
            iv_img_layout4.setVisibility(VISIBLE);
            String imageUrl4 = images.get(3);
            ratio4_hw = ImageLoaderUtils.getImagerUrlHWRatio(imageUrl4);
            setImagesOnClickListener(iv_img_4, images, 3);
            bigImage = ImageLoaderUtils.getBigImage(imageUrl4);
            ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv_img_4, bigImage)
                    .thumbnail(new ImageLoaderOptions.Thumbnail(imageUrl4))
                    .placeholder(R.drawable.image_feed_default)
                    .error(R.drawable.image_feed_default).build());
            if (images.get(3).endsWith(".gif")) {//gif图片显示gif标示
                icon_img_type_4.setVisibility(VISIBLE);
                icon_img_type_4.setImageResource(R.drawable.icon_gif);
            } else if (ratio4_hw > LONG_IMAGE_HW_PERCENT && ImageLoaderUtils.getImageUrlH(imageUrl4) > LONG_IMAGE_MIN_H) {
                icon_img_type_4.setVisibility(VISIBLE);
                icon_img_type_4.setImageResource(R.drawable.icon_long_img);
            } else {
                icon_img_type_4.setVisibility(GONE);
            }
            notifyImage(iv_img_4, ratio4_hw);
        }
    }


    /**
     * Despite its name, the parameter holds the ratio of whichever slot is passed in.
     */
    private void notifyImage(ImageView img, float ratio1_hw) {
        // Fresh RelativeLayout params replace whatever the layout XML set, so any margins or rules
        // from it are dropped for this image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Worked example: on a 1080 px screen, if dip2px gives 45 for 15 dp, the width is 1080 -
        // 90 = 990 px.
        params.width = SysUtils.getScreen_width() - SysUtils.dip2px(mContext, 15) * 2;
        // With the example width of 990, a ratio of 1.5 gives 1485 px, a ratio of 3 gives 2970 px,
        // and a ratio of 0 gives a height of 0.
        params.height = (int) (params.width * ratio1_hw);
        img.setLayoutParams(params);
        img.setAdjustViewBounds(false);
        // 1485 is within 990 * 2 = 1980, so the whole image is stretched to fill the box exactly.
        if (params.height <= params.width * 2) {//非长图,拉伸显示
            img.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {//长图剪切处理，显示第一屏的内容
            // 2970 exceeds 1980, so the height is capped at 1980 and the image is cropped around
            // its centre. This changes the params object already handed to the view.
            params.height = params.width * 2;
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * The list is a raw ArrayList, so it goes into the intent as a Serializable extra.
     */
    private void setImagesOnClickListener(ImageView image, final ArrayList imageList, final int position) {
        if (image != null && imageList != null && !imageList.isEmpty()) {
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This repeats the check made when attaching and guards the same captured list
                    // at tap time.
                    if (imageList != null && imageList.size() > 0) {
                        Intent intent = new Intent(mContext, ShowSwitchBigImage.class);
                        intent.putExtra("position", position);
                        // The viewer receives every URL in the list, together with the tapped
                        // position.
                        intent.putExtra("messageurls", imageList);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

}
