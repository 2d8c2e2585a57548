/*
 * Builds the header of a moment detail screen from one YardItemBean. setYardItemBean stores the
 * bean, then fills the author row and after that the post row. The author row shows the avatar, a
 * name coloured by gender, a badge icon, game icons and a row of coloured mark chips. The post row
 * shows the title with its translate control, the position, time, device and yard name, and the
 * body in one of two content views. A deleted or unreadable post instead caps the content area at
 * 200dp and shows an overlay. Clicks on the avatar, name or yard text read the stored bean to open
 * the user page or the yard detail screen.
 */
package com.evmebex.android.reyard.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.greendao.model.UserMarkInfoModel;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.reyard.activity.YardDetailActivity;
import com.evmebex.android.reyard.bean.FeedInfoBean;
import com.evmebex.android.reyard.bean.FeedInfoTipsBean;
import com.evmebex.android.reyard.bean.MomentRightBean;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.utils.GameSmallIconUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.SpanUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MomentDetailHeadView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private FrameLayout rightLayout;
    private TextView lookRight;
    private ImageView deleteImage;
    private View rootView;
    private RelativeLayout ly_userinfo;
    private CircleImageView userAvatar;
    private ImageView avatarIcon;
    private TextView userName;
    private TextView userPosition;
    private LinearLayout gameIconsLayout;
    private LinearLayout markLayout;
    private ImageView momentTag;
    private LinearLayout contentLayout;
    private TextView txtTime, txtComePhone, txtPointPhone;
    private TextView txtPoint;
    private TextView txtComeFrom;
    private String feedId;
    /**
     * Bean last passed to setYardItemBean. Both fill methods and onClick read it, so clicks do
     * nothing until it has been set.
     */
    private YardItemBean yardItemBean;

    //帖子标题
    private TextView titleText;
    private YardCommentTranslate translateView;
    private MomentDetailContentViewOld yardContentOld;
    private MomentDetailContentView yardContentNew;
    /**
     * Translated title captured by the translate callback. Once it is set, a later setYardItemBean
     * shows the title and its translation directly and does not wire the translate listeners
     * again.
     */
    private String titleTranslate;


    public MomentDetailHeadView(Context context) {
        this(context, null);
    }

    public MomentDetailHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MomentDetailHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Extra constructor that also stores the feed id.
     */
    public MomentDetailHeadView(Context context, String feedId, String topic_id) {
        this(context, null);
        setFeedId(feedId);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflates with attachToRoot true, so the returned rootView is this FrameLayout itself and
        // every lookup below searches its inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_moment_detail_head, this, true);
        titleText = (TextView) rootView.findViewById(R.id.momnet_title_text);
        translateView = (YardCommentTranslate) rootView.findViewById(R.id.yard_translate_view);
        ly_userinfo = (RelativeLayout) rootView.findViewById(R.id.ly_userinfo);
        userAvatar = (CircleImageView) rootView.findViewById(R.id.iv_user_avatar);
        // Avatar and name share this view as their click listener; onClick tells them apart by
        // view id.
        userAvatar.setOnClickListener(this);
        avatarIcon = (ImageView) rootView.findViewById(R.id.user_avatar_icon);
        userName = (TextView) rootView.findViewById(R.id.txt_user_name);
        userName.setOnClickListener(this);
        userPosition = (TextView) rootView.findViewById(R.id.txt_position);
        gameIconsLayout = (LinearLayout) rootView.findViewById(R.id.layout_game_icons);
        markLayout = (LinearLayout) rootView.findViewById(R.id.user_mark_layout);
        momentTag = (ImageView) rootView.findViewById(R.id.icon_moment_tag);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.yard_content_layout);
        txtTime = (TextView) rootView.findViewById(R.id.txt_time);
        txtPoint = (TextView) rootView.findViewById(R.id.txt_point);
        // txtPoint and txtComeFrom both open the yard detail screen in onClick.
        txtPoint.setOnClickListener(this);
        txtComeFrom = (TextView) rootView.findViewById(R.id.txt_come_from);
        txtComeFrom.setOnClickListener(this);
        txtPointPhone = (TextView) rootView.findViewById(R.id.txt_point_from_phone);
        txtComePhone = (TextView) rootView.findViewById(R.id.txt_come_from_phone);
        rightLayout = (FrameLayout) rootView.findViewById(R.id.moment_right_layout);
        lookRight = (TextView) rootView.findViewById(R.id.look_right_text);
        deleteImage = (ImageView) rootView.findViewById(R.id.delete_image);
        yardContentOld = (MomentDetailContentViewOld) rootView.findViewById(R.id.yard_content_old);
        yardContentNew = (MomentDetailContentView) rootView.findViewById(R.id.yard_content_new);
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    /**
     * The author row is filled first. When a yard name is present, initFeedInfoData makes txtPoint
     * and txtComeFrom visible again, even after initUserData hid them for a user who has marks.
     */
    public void setYardItemBean(YardItemBean yardItemBean) {
        this.yardItemBean = yardItemBean;
        initUserData();
        initFeedInfoData();
    }

    /**
     * Does nothing for a null bean. A null user hides the whole author row and skips every step
     * below.
     */
    private void initUserData() {
        if (yardItemBean != null) {
            V2UserInfoModel userInfo = yardItemBean.getUserinfo();
            if (userInfo == null) {
                ly_userinfo.setVisibility(View.GONE);
                return;
            }
            ly_userinfo.setVisibility(View.VISIBLE);
            // Loads the avatar by user id and update time, with img_default_avatar passed for both
            // drawable arguments.
            ImageLoaderUtils.getInstance().loadUHeadT(userAvatar
                    , userInfo.getUser_id()
                    , userInfo.getUpdate_time()
                    , R.drawable.img_default_avatar
                    , R.drawable.img_default_avatar);

            // Gender 2 selects comment_name_f_color; any other value uses comment_name_m_color.
            if (userInfo.getGender() == 2) {
                userName.setTextColor(getResources().getColor(R.color.comment_name_f_color));
            } else {
                userName.setTextColor(getResources().getColor(R.color.comment_name_m_color));
            }
            // A null or empty username falls back to the a_0127 string resource.
            userName.setText(StringUtils.isEmptyOrNull(userInfo.getUsername())
                    ? getResources().getString(R.string.a_0127)
                    :
                    userInfo.getUsername());
            if (!StringUtils.isEmpty(userInfo.getMark_pic())) {
                avatarIcon.setVisibility(VISIBLE);
                ImageLoaderUtils.getInstance().loadPicture(userInfo.getMark_pic(), avatarIcon, 0, 0, true);
            } else {
                avatarIcon.setVisibility(GONE);
            }

            GameSmallIconUtils.showGameSmallIcons(mContext, gameIconsLayout, userInfo.getGame_icons());

            // With at least one mark, the yard texts are hidden and one chip is built per non-null
            // mark. With null or empty marks, the mark row is hidden.
            if (userInfo.getMark() != null && userInfo.getMark().size() > 0) {
                txtComeFrom.setVisibility(GONE);
                txtPoint.setVisibility(GONE);
                markLayout.setVisibility(View.VISIBLE);
                // Clears old chips so that calling setYardItemBean again does not stack
                // duplicates.
                markLayout.removeAllViews();
                List<UserMarkInfoModel> markInfos = userInfo.getMark();
                // One LayoutParams object is shared by every chip: wrap content, a 5dp right gap,
                // vertically centred.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = SysUtils.dip2px(mContext, 5);
                params.gravity = Gravity.CENTER_VERTICAL;
                for (int m = 0; m < markInfos.size(); m++) {
                    if (markInfos.get(m) != null) {
                        TextView markText = new TextView(mContext);
                        // mutate() gives this chip its own drawable state, so setting its colour
                        // below does not recolour other chips that use the same user_mark_bg
                        // resource.
                        markText.setBackground(getResources().getDrawable(R.drawable.user_mark_bg).mutate());
                        markText.setText(markInfos.get(m).getText());
                        markText.setTextColor(getResources().getColor(R.color.lyg_white));
                        markText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        // Casts the background to GradientDrawable so its fill can take the mark's
                        // colour string, which Color.parseColor reads, for example "#FF8800" or
                        // "red".
                        GradientDrawable gd = (GradientDrawable) markText.getBackground();
                        gd.setColor(Color.parseColor(markInfos.get(m).getColor()));
                        markLayout.addView(markText, params);
                    }
                }
            } else {
                markLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the post row; does nothing when the bean or its feed info is null.
     */
    private void initFeedInfoData() {
        if (yardItemBean != null) {
            FeedInfoBean feedInfo = yardItemBean.getFeedinfo();

            if (feedInfo != null) {

                String title = feedInfo.getForum_title();
                // An empty title hides both the title and the translate view.
                if (!StringUtils.isEmpty(title)) {
                    titleText.setVisibility(View.VISIBLE);
                    translateView.setVisibility(View.VISIBLE);
                    ArrayList<FeedInfoTipsBean> tipsBeen = feedInfo.getTips();
                    // The title is rendered together with the tips list through SpanUtils.
                    SpanUtils.convertLYGYardTitleSpanable(mContext, titleText, title, tipsBeen, null);
                    // If a translation was captured earlier, it is shown directly. Otherwise
                    // listeners are wired: tapping look translates the body in yardContentNew, and
                    // a successful title translation is kept in titleTranslate for later binds.
                    if (!StringUtils.isEmpty(titleTranslate)) {
                        translateView.setMomentTranslateTitle(title, titleTranslate);
                    } else {
                        translateView.setOnLookTranslate(new YardCommentTranslate.OnLookTranslate() {
                            @Override
                            public void onClickLook() {
                                if (yardContentNew != null) {
                                    yardContentNew.translateContents();
                                }
                            }
                        });
                        translateView.setOnTranslateCallBack(new YardCommentTranslate.TranslateCallBack() {
                            @Override
                            public void onSuccess(String id, String before, String after) {
                                titleTranslate = after;
                            }
                        });
                        translateView.setMomentTranslateTitle(title);
                    }
                } else {
                    titleText.setVisibility(View.GONE);
                    translateView.setVisibility(View.GONE);
                }

                // The position view is shown only when feed info carries a non-empty position.
                if (StringUtils.isEmptyOrNull(feedInfo.getPosition())) {
                    userPosition.setVisibility(GONE);
                } else {
                    userPosition.setVisibility(VISIBLE);
                    userPosition.setText(feedInfo.getPosition());
                }

                // Starts with the overlay hidden. Only feedDelete or showHideRight(false) shows it
                // again.
                rightLayout.setVisibility(GONE);
                ArrayList<String> images = feedInfo.getImages();
                // A deleted post with at least one image shows its first image in the overlay and
                // skips time, source and body. A deleted post with no images takes the normal
                // path.
                if (feedInfo.getIsDeleted() == 1 && images != null && !images.isEmpty()) {
                    String deletedUrl = images.get(0);
                    feedDelete(deletedUrl);
                } else {
                    // Read right 1 shows the content at wrap height. Any other value caps it at
                    // 200dp with the look-right text and returns, leaving time, source and body
                    // unfilled. A null right object leaves the height as it is and goes on.
                    MomentRightBean rightBean = yardItemBean.getYard_right();
                    if (rightBean != null) {
                        if (rightBean.getRead_right() != 1) {
                            showHideRight(false);
                            return;
                        } else {
                            showHideRight(true);
                        }
                    }
                    // A null or empty show time becomes an empty string.
                    txtTime.setText(StringUtils.isEmptyOrNull(feedInfo.getShow_time()) ? "" : feedInfo.getShow_time());
                    String phoneName = feedInfo.getCome_device();
                    // With a device name, both device views are shown; otherwise their visibility
                    // is left as it was.
                    if (!StringUtils.isEmptyOrNull(phoneName)) {
                        txtComePhone.setText(phoneName);
                        txtPointPhone.setVisibility(VISIBLE);
                        txtComePhone.setVisibility(VISIBLE);
                    }

                    if (!StringUtils.isEmptyOrNull(feedInfo.getYard_name())) {
                        txtPoint.setVisibility(VISIBLE);
                        txtComeFrom.setVisibility(VISIBLE);
                        // The a_1213 suffix is appended only when the yard name does not already
                        // end with it. For example, name N becomes N followed by the suffix, while
                        // a name already ending in the suffix is shown unchanged.
                        String area = getResources().getString(R.string.a_1213);
                        if (feedInfo.getYard_name().endsWith(area)) {
                            txtComeFrom.setText(feedInfo.getYard_name());
                        } else {
                            txtComeFrom.setText(feedInfo.getYard_name() + area);
                        }
                    } else {
                        txtPoint.setVisibility(GONE);
                        txtComeFrom.setVisibility(GONE);
                    }
                    // Item type 4 goes to the older content view with the whole bean. Every other
                    // type goes to the newer view with only the feed info. The view not used is
                    // hidden.
                    if (feedInfo.getItem_type() == 4) {
                        yardContentOld.setVisibility(View.VISIBLE);
                        yardContentNew.setVisibility(View.GONE);
                        yardContentOld.setYardItemBean(yardItemBean);
                    } else {
                        yardContentOld.setVisibility(View.GONE);
                        yardContentNew.setVisibility(View.VISIBLE);
                        yardContentNew.setMomentDetail(yardItemBean.getFeedinfo());
                    }
                }
            }
        }
    }

    /**
     * true lets the content wrap its height and hides the overlay. false holds the content at
     * 200dp and shows the overlay with the look-right text and no delete image.
     */
    private void showHideRight(boolean isShow) {
        // The cast requires contentLayout to sit directly inside a RelativeLayout in the inflated
        // layout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        if (isShow) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rightLayout.setVisibility(View.GONE);
        } else {
            lp.height = SysUtils.dip2px(mContext, 200);
            rightLayout.setVisibility(View.VISIBLE);
            lookRight.setVisibility(View.VISIBLE);
            deleteImage.setVisibility(View.GONE);
        }
        // Setting the params again requests a layout pass with the changed height.
        contentLayout.setLayoutParams(lp);
    }

    /**
     * Uses the same 200dp cap as the no-right case. The overlay shows the deleted image loaded
     * from the given URL instead of the look-right text.
     */
    private void feedDelete(String deletedUrl) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.height = SysUtils.dip2px(mContext, 200);
        contentLayout.setLayoutParams(lp);
        rightLayout.setVisibility(View.VISIBLE);
        lookRight.setVisibility(View.GONE);
        deleteImage.setVisibility(View.VISIBLE);
        ImageLoaderUtils.getInstance().load(deletedUrl, deleteImage, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_avatar:
            case R.id.txt_user_name:
                if (yardItemBean != null) {
                    V2UserInfoModel userInfo = yardItemBean.getUserinfo();
                    if (userInfo != null) {
                        UserInfoUtils.gotoUserActivity(mContext, userInfo.getUser_id(), false);
                    }
                }
                break;
            case R.id.txt_point:
            case R.id.txt_come_from:
                if (yardItemBean != null) {
                    // The yard object is passed as the "YardBean" extra, which YardDetailActivity
                    // reads under that key.
                    MyFocusonYardBean yardinfo = yardItemBean.getYardinfo();
                    if (yardinfo != null) {
                        Intent intent = new Intent(mContext, YardDetailActivity.class);
                        intent.putExtra("YardBean", yardinfo);
                        mContext.startActivity(intent);
                    }
                }
                break;
        }
    }
}
