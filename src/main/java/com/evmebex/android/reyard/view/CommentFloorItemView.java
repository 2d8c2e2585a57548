/*
 * Renders one comment row of a feed in a FrameLayout: the author's avatar, name, badge and game
 * icons, a floor label, the time, text with mentions and links, one image, a praise count and up
 * to two reply previews. setCommentEntity stores the entity and binds it through setCommentData.
 * Clicks go to the author's profile, the big-image viewer, CommentDialogueActivity or the praise
 * toggle. A praise sends an agree or unagree request whose observer updates the shared
 * feedCommentInfo and the count, then refreshData hands the entity back to the owning
 * CommentListAdapter. setCurrentClass, setPosition and setTypeAndFeedId should be called before
 * any click, since requests, the popup and intents read those fields.
 */
package com.evmebex.android.reyard.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.clickaction.flurryaction.DynamicLikeAction;
import com.evmebex.android.clickaction.flurryaction.DynamicUnlikeAction;
import com.evmebex.android.common.img.activity.ShowSwitchBigImage;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.services.entitys.FeedCommentInfo;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.activity.CommentDialogueActivity;
import com.evmebex.android.reyard.adapter.CommentListAdapter;
import com.evmebex.android.reyard.contract.AgreeOrUnAgreeCallBack;
import com.evmebex.android.reyard.model.YardMomentDetailModel;
import com.evmebex.android.utils.GameSmallIconUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.SpanUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.android.widget.LinkMovementClickMethod;

import java.util.ArrayList;

public class CommentFloorItemView extends FrameLayout implements View.OnClickListener, AgreeOrUnAgreeCallBack {

    /**
     * Request code passed to startActivityForResult when CommentDialogueActivity is opened, so the
     * host Activity can tell that result apart in onActivityResult.
     */
    public static final int CLICK_LOOK_CONTENT_BACK = 0x1001;
    /**
     * Owner of this row, set through setCurrentClass. A CommentListAdapter owner receives the
     * updated entity in refreshData; a HotCommentHeaderView owner switches the row into hot mode.
     */
    private Object currentClass;
    private FeedCommentEntity commentEntity;
    private CircleImageView userAvatar;
    private ImageView avatarIcon;
    private TextView userName;
    private LinearLayout gameIcons;
    private TextView floorTxt;
    private TextView txtTime;
    private TextView praiseTxt;
    private ImageView praiseImg;
    private TextView commentNum;
    private TextView commentText;
    private TextView replyCommentsOne;
    private TextView replyCommentsTow;
    private TextView replyCommentsTotal;
    private LinearLayout replyCommentsLl;
    private LinearLayout praiseLayout;
    private LinearLayout towReplyImg;
    private ImageView commentImg;
    private TextView commentImgType;
    private RelativeLayout commentFloorLayout;

    /**
     * Row position, forwarded to the adapter refresh, the long-press popup and the dialogue
     * intent; it is never computed here.
     */
    private int position;
    /**
     * True only when the owner is a HotCommentHeaderView. Hot mode hides the floor label, and
     * after a delete the row rebinds itself instead of going through the adapter.
     */
    private boolean isHotComment;
    /**
     * Feed type. The value 3 selects the news agree endpoints in praiseOrUnPraise; the value is
     * also passed on to the popup and the dialogue intent.
     */
    private int type;
    private String yardId;
    private String isRight;
    private String feedId;
    private View rootView;
    private Context mContext;

    private String mTopic_id;
    /**
     * Comment info of the praise request in flight. praiseOrUnPraise sets it, and both observers
     * read it and reset it to null on success or error, so a response that arrives with no pending
     * request changes nothing.
     */
    private FeedCommentInfo feedCommentInfo;

    //点赞
    private LoadingObserver agreeObserver;
    /**
     * Both observers are built once in the constructor and reused for every request, so they must
     * exist before the first praise click.
     */
    private LoadingObserver unAgreeObserver;

    public CommentFloorItemView(@NonNull Context context) {
        this(context, null);
    }

    public CommentFloorItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentFloorItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init inflates the layout and wires the listeners before any data is bound;
        // initReqCallBack then prepares the praise observers.
        init(context);
        initReqCallBack();
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflating with attachToRoot true adds the layout as a child of this FrameLayout, and
        // inflate then returns this view itself, so rootView lookups search the inflated children.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.view_moment_comment_floor_item, this, true);
        this.commentFloorLayout = rootView.findViewById(R.id.comment_floor_layout);
        this.commentFloorLayout.setOnClickListener(this);
        this.userAvatar = rootView.findViewById(R.id.iv_user_avatar);
        this.userAvatar.setOnClickListener(this);
        this.avatarIcon = rootView.findViewById(R.id.user_avatar_icon);
        this.userName = rootView.findViewById(R.id.txt_user_name);
        this.userName.setOnClickListener(this);
        this.gameIcons = rootView.findViewById(R.id.layout_game_icons);
        this.praiseTxt = rootView.findViewById(R.id.tow_praise_txt);
        this.praiseImg = rootView.findViewById(R.id.tow_praise_img);
        this.praiseLayout = rootView.findViewById(R.id.tow_praise_ll);
        this.praiseLayout.setOnClickListener(this);
        this.floorTxt = rootView.findViewById(R.id.floor_txt);
        this.txtTime = rootView.findViewById(R.id.txt_time);
        this.towReplyImg = rootView.findViewById(R.id.tow_reply_ll);
        this.commentNum = rootView.findViewById(R.id.tow_reply_text);
        this.towReplyImg.setOnClickListener(this);
        this.commentText = rootView.findViewById(R.id.comment_info);
        this.commentImg = rootView.findViewById(R.id.comment_info_img);
        this.commentImgType = rootView.findViewById(R.id.comment_img_type);
        this.commentImg.setOnClickListener(this);
        this.replyCommentsOne = rootView.findViewById(R.id.reply_comments_one);
        this.replyCommentsTow = rootView.findViewById(R.id.reply_comments_tow);
        this.replyCommentsTotal = rootView.findViewById(R.id.reply_comments_total);
        this.replyCommentsTotal.setOnClickListener(this);
        this.replyCommentsLl = rootView.findViewById(R.id.reply_comments_ll);
        // The same long-press listener goes on the whole row, the text and the image, so holding
        // any of them opens the comment popup.
        commentFloorLayout.setOnLongClickListener(commentLongClickListener);
        commentText.setOnLongClickListener(commentLongClickListener);
        commentImg.setOnLongClickListener(commentLongClickListener);
    }

    //刷新实例
    public void setCurrentClass(Object mClass) {
        this.currentClass = mClass;
        // instanceof is false for null, so passing null or any other owner clears hot mode.
        if (this.currentClass instanceof HotCommentHeaderView) {
            this.isHotComment = true;
        } else {
            this.isHotComment = false;
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Stores the request context in one call; setRightAndYardId can also be called alone to update
     * just the yard id and the right flag.
     */
    public void setTypeAndFeedId(int type, String feedId, String yardId, String isRight, String topic_id) {
        this.type = type;
        this.feedId = feedId;
        this.mTopic_id = topic_id;
        setRightAndYardId(yardId, isRight);
    }

    public void setRightAndYardId(String yardId, String isRight) {
        this.yardId = yardId;
        this.isRight = isRight;
    }

    public FeedCommentEntity getCommentEntity() {
        return commentEntity;
    }

    /**
     * Setting the entity rebinds every view at once. A null entity makes setCommentData do
     * nothing, so the views keep whatever they showed before.
     */
    public void setCommentEntity(FeedCommentEntity commentEntity) {
        this.commentEntity = commentEntity;
        setCommentData();
    }

    private void setCommentData() {
        if (commentEntity != null) {
            V2UserInfoModel userInfo = commentEntity.getUserinfo();
            FeedCommentInfo commentinfo = commentEntity.getCommentinfo();
            if (userInfo != null) {
                int sex = userInfo.getGender();
                // Gender 2 uses comment_name_f_color; every other value, 0 included, uses
                // comment_name_m_color.
                if (sex == 2) {
                    userName.setTextColor(mContext.getResources().getColor(R.color.comment_name_f_color));
                } else {
                    userName.setTextColor(mContext.getResources().getColor(R.color.comment_name_m_color));
                }
                userName.setText(StringUtils.isEmptyOrNull(userInfo.getUsername())
                        ? mContext.getResources().getString(R.string.a_0127) : userInfo.getUsername());
                // game
                GameSmallIconUtils.showGameSmallIcons(mContext, gameIcons, userInfo.getGame_icons());
                // 头像
                ImageLoaderUtils.getInstance().loadUHeadT(userAvatar, userInfo.getUser_id(),
                        userInfo.getUpdate_time(), R.drawable.img_default_avatar, R.drawable.img_default_avatar);
                // 角标
                if (!StringUtils.isEmpty(userInfo.getMark_pic())) {
                    // The else branch hides the badge, so rebinding a comment without a mark
                    // picture clears a badge left from an earlier comment.
                    avatarIcon.setVisibility(VISIBLE);
                    ImageLoaderUtils.getInstance().loadPicture(userInfo.getMark_pic(), avatarIcon, 0, 0,true);
                } else {
                    avatarIcon.setVisibility(GONE);
                }
            }
            if (commentinfo != null) {
                //楼层
                String c_lou = commentinfo.getC_lou();
                // The floor label appears only when c_lou is non-empty and the row is not in hot
                // mode.
                if (!StringUtils.isEmpty(c_lou) && !isHotComment) {
                    floorTxt.setText(c_lou);
                    floorTxt.setVisibility(VISIBLE);
                } else {
                    floorTxt.setVisibility(GONE);
                }
                //时间
                txtTime.setText(StringUtils.isEmptyOrNull(commentinfo.getShow_time()) ? "" : commentinfo.getShow_time());
                // 文本内容
                if (!StringUtils.isEmptyOrNull(commentinfo.getAt()) && commentinfo.getAt_info() != null) {
                    String atContent = commentinfo.getAt();
                    V2UserInfoModel info = commentinfo.getAt_info();
                    commentText.setText(buildAtCommentSpan(atContent, commentinfo.getContent(), clickableSpan, info));
                    commentText.setMovementMethod(LinkMovementClickMethod.getInstance());
                    commentText.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmptyOrNull(commentinfo.getContent())) {
                    // Plain content goes through SpanUtils with clickableSpan, so tapping the text
                    // opens the reply list. The cast requires mContext to be an Activity.
                    commentText.setText(SpanUtils.convertLYGWebSpanable((Activity) mContext, commentinfo.getContent(), clickableSpan), TextView.BufferType.SPANNABLE);
                    commentText.setMovementMethod(LinkMovementClickMethod.getInstance());
                    commentText.setVisibility(View.VISIBLE);
                } else {
                    commentText.setText("");
                    commentText.setVisibility(View.GONE);
                }
                //评论图片
                ArrayList<String> commentPic = commentinfo.getImages();
                // Only the first image is shown, and none at all once the comment is marked
                // deleted (isDeleted == 1).
                if (commentPic != null && !commentPic.isEmpty() && commentinfo.getIsDeleted() != 1) {
                    String picStr = commentPic.get(0);
                    commentImg.setVisibility(View.VISIBLE);
                    if (ImageLoaderUtils.getImageUrlIsGif(picStr)) {
                        commentImgType.setVisibility(View.VISIBLE);
                    } else {
                        commentImgType.setVisibility(View.GONE);
                    }
                    // A height-to-width ratio of 2 or more asks for a resized URL whose max height
                    // follows the screen shape. Example: a 1080x1920 screen and an image width of
                    // 600 give 600 * 2.0 * (1920 / 1080f) = 2133. The float cast keeps the screen
                    // ratio from truncating to 1.
                    float ratio = ImageLoaderUtils.getImagerUrlHWRatio(picStr);
                    if (ratio >= 2) {
                        int screenWidth = SysUtils.getScreen_width();
                        int screenHeight = SysUtils.getScreen_height();
                        int imageWidth = ImageLoaderUtils.getImagerUrlWidth(picStr);
                        int imageHeight = (int) ((float) imageWidth * 2.0 * ((float) screenHeight / screenWidth));
                        picStr = ImageLoaderUtils.getResizeImageUrlWithMaxWH(picStr, imageWidth, imageHeight);
                    }
                    ImageLoaderUtils.getInstance().loadPicture(picStr, commentImg,
                            R.drawable.image_feed_default, R.drawable.image_feed_default);
                } else {
                    commentImg.setVisibility(View.GONE);
                    commentImgType.setVisibility(View.GONE);
                }
                // 点赞
                String agree = commentinfo.getIs_agree();
                int agreeCount = commentinfo.getAgree_count();
                String agreeCountView = commentinfo.getAgree_count_view();
                // is_agree "1" is the praised state: pressed icon, highlight color, and the count
                // shown even when it is 0. Counts below 999 show the number (42 shows "42"); 999
                // and above show the server's agree_count_view text.
                if (agree.equals("1")) {
                    if (agreeCount < 999) {
                        praiseTxt.setText(agreeCount + "");
                    } else {
                        praiseTxt.setText(agreeCountView);
                    }
                    praiseTxt.setTextColor(mContext.getResources().getColor(R.color.comment_hot_more));
                    praiseImg.setImageResource(R.drawable.praise_press);
                } else {
                    praiseImg.setImageResource(R.drawable.praise_normal);
                    praiseTxt.setTextColor(mContext.getResources().getColor(R.color.comment_repaly_text));
                    // In the unpraised state a zero count shows an empty label instead of "0".
                    if (agreeCount == 0) {
                        praiseTxt.setText("");
                    } else if (agreeCount < 999) {
                        praiseTxt.setText(agreeCount + "");
                    } else {
                        praiseTxt.setText(agreeCountView);
                    }

                }
                //评论数量
                int replyCount = commentinfo.getReply_count();
                // The reply block appears only when reply_count is greater than 1. Counts of 0 or
                // 1 hide it and clear the reply number.
                if (replyCount > 1) {
                    commentNum.setText(String.valueOf(replyCount));
                    replyCommentsLl.setVisibility(VISIBLE);
                    ArrayList<FeedCommentEntity> feedReplyListCommetList = commentinfo.getReply_list();
                    if (feedReplyListCommetList != null && !feedReplyListCommetList.isEmpty()) {
                        // The total line is made visible only when there are more than 3 replies
                        // and reply_count_view is non-empty; its text comes from the format
                        // resource with that view value.
                        if (replyCount > 3) {
                            String replyCountView = commentinfo.getReply_count_view();
                            if (!StringUtils.isEmptyOrNull(replyCountView)) {
                                String str = String.format(mContext.getString(R.string.a_1224), replyCountView);
                                replyCommentsTotal.setText(str);
                                replyCommentsTotal.setVisibility(VISIBLE);
                            }
                        } else {
                            replyCommentsTotal.setVisibility(GONE);
                        }
                        // At most two previews are rendered. A one-item list hides the second
                        // line, and entries beyond index 1 are ignored.
                        int size = feedReplyListCommetList.size();
                        if (size == 1) {
                            getReplyText(0, feedReplyListCommetList, userInfo, replyCommentsOne);
                            replyCommentsTow.setVisibility(GONE);
                            replyCommentsOne.setVisibility(VISIBLE);
                        } else if (size > 1) {
                            getReplyText(0, feedReplyListCommetList, userInfo, replyCommentsOne);
                            getReplyText(1, feedReplyListCommetList, userInfo, replyCommentsTow);
                            replyCommentsTow.setVisibility(VISIBLE);
                            replyCommentsOne.setVisibility(VISIBLE);
                        }
                    }
                } else {
                    replyCommentsLl.setVisibility(GONE);
                    commentNum.setText("");
                }
            }
        }
    }

    //评论回复拼接内容
    public String getReplyText(int postion, ArrayList<FeedCommentEntity> feedReplyListCommetList,
                               V2UserInfoModel userInfo, TextView textView) {
        // Builds "replier [prefix target] : content" into textView and returns the plain prefix
        // part. When the reply's user, the reply's info or the parent author is missing, it
        // returns an empty string and leaves textView untouched.
        String str = new String();
        V2UserInfoModel v2UserInfo = feedReplyListCommetList.get(postion).getUserinfo();
        FeedCommentInfo feedCommentInfo = feedReplyListCommetList.get(postion).getCommentinfo();
        if (v2UserInfo == null || feedCommentInfo == null || userInfo == null) {
            return str;
        }
        String replyName = v2UserInfo.getUsername();
        String atInfoUserId = feedCommentInfo.getAt_info().getUser_id();
        String userId = userInfo.getUser_id();
        String content = feedReplyListCommetList.get(postion).getCommentinfo().getContent();
        String replyStr = " " + mContext.getResources().getString(R.string.a_0715) + " ";
        String replyToName = "";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        Spannable spanStr = SpanUtils.replyConvertLYGWebSpanable((Activity) mContext, content, null);
        // The target name is added only when the reply mentions someone other than the parent
        // author. For example, with author id "7", a reply whose at_info id is "7" shows "Bob :
        // text"; one whose at_info is "9"/"Ann" shows "Bob <prefix> Ann : text".
        if (!StringUtils.isEmptyOrNull(atInfoUserId) && !atInfoUserId.equals(userId)) {
            replyToName = " " + mContext.getResources().getString(R.string.a_0715) + " " + feedCommentInfo.getAt_info().getUsername();
        }
        str = replyName + replyToName + " : ";
        SpannableString spannableStr = new SpannableString(str);
        // Colors the replier's name, covering characters 0 to replyName.length().
        spannableStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lyg_font_color_3)), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!StringUtils.isEmptyOrNull(replyToName)) {
            // replyStr is built the same way as the separator inside replyToName, so this span
            // starts right after the separator and ends before " : ", covering exactly the target
            // name. Example: with "Bob" and separator length L, the span runs from 3 + L to
            // str.length() - 3.
            spannableStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lyg_font_color_3)),
                    replyStr.length() + replyName.length(), str.length() - " : ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        stringBuilder.append(spannableStr);
        stringBuilder.append(spanStr);
        textView.setText(stringBuilder, TextView.BufferType.NORMAL);
        return str;
    }

    /**
     * Builds the prefix, then the at text as a clickable span that opens the mentioned user's
     * profile, then lets SpanUtils append the comment with clickSpan attached.
     */
    public Spannable buildAtCommentSpan(String atStr, String comment, ClickableSpan clickSpan, V2UserInfoModel info) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        SpannableString spannable = new SpannableString(mContext.getResources().getString(R.string.a_0715));
        // Colors only the first two characters of the prefix, so the prefix resource must be at
        // least two characters long or setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lyg_font_color_3)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannable);

        SpannableString spannableStr = new SpannableString(atStr);
        // updateDrawState replaces the default link look with lyg_font_color_4 and no underline.
        spannableStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UserInfoUtils.gotoUserActivity(mContext, info.getUser_id(), false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.lyg_font_color_4));
                ds.setUnderlineText(false);
            }
        }, 0, atStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableStr);
        return SpanUtils.convertLYGCommentWebSpanable((Activity) mContext, stringBuilder, comment, clickSpan);
    }

    /**
     * Shared span for comment text. A tap opens the reply list with softMode false, and it is
     * drawn in lyg_font_color_2 without an underline.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            intoCommentList(false);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.lyg_font_color_2));
            ds.setUnderlineText(false);
        }
    };

    /**
     * Returning true consumes the long press, so no ordinary click fires after the popup opens.
     */
    View.OnLongClickListener commentLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            itemLongClick();
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. The avatar and the name both open the author's profile, and they
        // assume commentEntity has already been set.
        switch (v.getId()) {
            case R.id.iv_user_avatar:
            case R.id.txt_user_name:
                V2UserInfoModel userInfo = commentEntity.getUserinfo();
                if (userInfo != null) {
                    UserInfoUtils.gotoUserActivity(mContext, userInfo.getUser_id(), false);
                }
                break;
            // 条目详情或者进入回复列表
            case R.id.comment_floor_layout:
            case R.id.reply_comments_total:
                intoCommentList(false);
                break;
            // 点赞和不赞
            case R.id.tow_praise_ll:
                praiseOrUnPraise();
                break;
            // 回复
            case R.id.tow_reply_ll:
                intoCommentList(true);
                break;
            // 看图片
            case R.id.comment_info_img:
                // Passes the full image list with a start index of 0, so the viewer opens on the
                // same first image the row shows.
                FeedCommentInfo commentinfo = commentEntity.getCommentinfo();
                ArrayList<String> commentPic = commentinfo.getImages();
                Intent intent = new Intent(mContext, ShowSwitchBigImage.class);
                intent.putExtra("position", 0);
                intent.putExtra("messageurls", commentPic);
                mContext.startActivity(intent);
                break;
        }

    }

    /**
     * 长按item 弹出操作菜单
     */
    private void itemLongClick() {
        // A long press before any entity is set does nothing, and deleted comments get no popup.
        // The popup receives the row's current context fields, and its delete callback leads into
        // delCommentFloot.
        if (commentEntity != null) {
            FeedCommentInfo comment = commentEntity.getCommentinfo();
            if (comment != null && comment.getIsDeleted() == 1) {
                return;
            } else {
                CommentLongPopup popup = new CommentLongPopup(mContext, commentEntity, feedId, yardId, isRight, type);
                popup.setOnLongCallBack(position, false, new CommentLongPopup.CommentLongCallBack() {
                    @Override
                    public void deteleSuc(FeedCommentEntity feedCommentEntity, FeedCommentEntity allCommentInfo, int position, boolean isBuilding) {
                        delCommentFloot(feedCommentEntity, allCommentInfo, position, isBuilding);
                    }
                });
                popup.showPopupWindow(commentFloorLayout);
            }
        }
    }

    /**
     * 跳转到详情
     */
    private void intoCommentList(boolean softMode) {
        // The dialogue opens only when both info and user are present; commentEntity itself must
        // be non-null.
        FeedCommentInfo dcommentinfo = commentEntity.getCommentinfo();
        V2UserInfoModel duserInfo = commentEntity.getUserinfo();
        if (dcommentinfo != null && duserInfo != null) {
            // Registers this view with CommentDialogueActivity before launching it, so praise
            // changes made there come back through agree and unAgree.
            addDialogueInfoListActivityCaback();
            Intent mIntent = new Intent(mContext, CommentDialogueActivity.class);
            mIntent.putExtra("Is_agree", dcommentinfo.getIs_agree());
            mIntent.putExtra("Comment_id", "" + dcommentinfo.getId());
            mIntent.putExtra("Comment_name", duserInfo.getUsername());
            mIntent.putExtra("Topic_id", mTopic_id);
            mIntent.putExtra("position", position);
            mIntent.putExtra("softMode", softMode);
            mIntent.putExtra("FeedId", feedId);
            mIntent.putExtra("yard_id", yardId);
            mIntent.putExtra("type", type);
            mIntent.putExtra("basic_flow", true);
            ((Activity) mContext).startActivityForResult(mIntent, CLICK_LOOK_CONTENT_BACK);
        }
    }

    //点赞网络回调监听
    private void initReqCallBack() {
        // On success, the count change is applied to the pending info, then the field is cleared.
        // On error, the server message is shown as a toast and the field is cleared without
        // touching the count.
        agreeObserver = new LoadingObserver<Object>(null,
                new LoadingObserver.ObserverOnNextListener<Object>() {

                    @Override
                    public void observerOnNext(Object value) {
                        if (feedCommentInfo != null) {
                            setAgreeNum(feedCommentInfo);
                        }
                        feedCommentInfo = null;
                    }
                }, new LoadingObserver.ObserverOnErrorListener() {

            @Override
            public void observerOnError(ApiException e) {
                ToastUtil.show(e.getErrorMsg());
                feedCommentInfo = null;
            }
        });
        // Mirrors agreeObserver but applies setUnAgreeNum on success.
        unAgreeObserver = new LoadingObserver<Object>(null,
                new LoadingObserver.ObserverOnNextListener<Object>() {

                    @Override
                    public void observerOnNext(Object value) {
                        if (feedCommentInfo != null) {
                            setUnAgreeNum(feedCommentInfo);
                        }
                        feedCommentInfo = null;
                    }
                }, new LoadingObserver.ObserverOnErrorListener() {

            @Override
            public void observerOnError(ApiException e) {
                ToastUtil.show(e.getErrorMsg());
                feedCommentInfo = null;
            }
        });
    }

    /**
     * 点赞或者取消点赞
     */
    private synchronized void praiseOrUnPraise() {
        feedCommentInfo = commentEntity.getCommentinfo();
        String isAgree = feedCommentInfo.getIs_agree();
        showScaleAnimation(praiseImg);
        // Type 3 uses the news endpoints, which take no feedId and record no analytics. Every
        // other type uses the comment endpoints with feedId and records a like or unlike action
        // with the topic id.
        if (type == 3) {
            if ("2".equals(isAgree)) {
                YardMomentDetailModel.getInstance().reqNewsAgree(UserInfoUtils.getUserId(), UserInfoUtils.getToken(),
                        feedCommentInfo.getId(), agreeObserver);
            } else {
                YardMomentDetailModel.getInstance().reqNewsUnAgree(UserInfoUtils.getUserId(), UserInfoUtils.getToken(),
                        feedCommentInfo.getId(), unAgreeObserver);
            }
        } else {
            if ("2".equals(isAgree)) {
                YardMomentDetailModel.getInstance().reqCommentAgree(UserInfoUtils.getUserId(), UserInfoUtils.getToken(),
                        feedId, feedCommentInfo.getId(), agreeObserver);
                DynamicLikeAction action = new DynamicLikeAction(mContext);
                action.setParams(mTopic_id, "1");
                action.onRecord();
            } else {
                YardMomentDetailModel.getInstance().reqCommentUnAgree(UserInfoUtils.getUserId(), UserInfoUtils.getToken(),
                        feedId, feedCommentInfo.getId(), unAgreeObserver);
                DynamicUnlikeAction action = new DynamicUnlikeAction(mContext);
                action.setParams(mTopic_id, "1");
                action.onRecord();
            }
        }

    }

    private void showScaleAnimation(ImageView imageView) {
        // Scales from 1.0 to 1.2 around the icon's center over 300 ms, then repeats once in
        // reverse, so the icon grows and shrinks back over about 600 ms.
        ScaleAnimation animationOut = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationOut.setDuration(300);
        animationOut.setRepeatCount(1);
        animationOut.setRepeatMode(Animation.REVERSE);
        animationOut.setInterpolator(new AccelerateInterpolator());
        imageView.startAnimation(animationOut);
    }

    //添加回调
    private void addDialogueInfoListActivityCaback() {
        CommentDialogueActivity.addAAgreeListener(this);
    }

    @Override
    public void unAgree(int position) {
        FeedCommentInfo commentinfo = commentEntity.getCommentinfo();
        setUnAgreeNum(commentinfo);
    }

    @Override
    public void agree(int position) {
        FeedCommentInfo commentinfo = commentEntity.getCommentinfo();
        setAgreeNum(commentinfo);
    }

    /**
     * 点赞，数据处理
     */
    private void setAgreeNum(FeedCommentInfo commentinfo) {
        // Marks the comment praised, clamps a negative count to 0, and increments only below 999.
        // Example: 5 becomes 6 and shows "6"; 998 becomes 999, which is no longer below 999, so
        // agree_count_view is shown.
        int agreeCount = commentinfo.getAgree_count();
        commentinfo.setIs_agree("1");
        if (agreeCount < 0) {
            agreeCount = 0;
        }
        if (agreeCount < 999) {
            commentinfo.setAgree_count(agreeCount + 1);
            commentEntity.setCommentinfo(commentinfo);
        }
        agreeCount = commentinfo.getAgree_count();
        String agreeCountView = commentinfo.getAgree_count_view();
        if (agreeCount < 999) {
            praiseTxt.setText(agreeCount + "");
        } else {
            praiseTxt.setText(agreeCountView);
        }
        praiseTxt.setTextColor(mContext.getResources().getColor(R.color.comment_hot_more));
        praiseImg.setImageResource(R.drawable.praise_press);
        // The adapter refresh comes last so it receives the entity with the new state and count.
        refreshData();
    }

    /**
     * 取消点赞，数据处理
     */
    private void setUnAgreeNum(FeedCommentInfo commentinfo) {
        // Marks the comment unpraised and treats a count below 1 as 1, so the decrement never goes
        // under 0. Example: 0 becomes 1, then 0, which shows empty; 999 becomes 998; 1000 is above
        // 999, is left unchanged and shows agree_count_view.
        commentinfo.setIs_agree("2");
        int agreeCount = commentinfo.getAgree_count();
        if (agreeCount < 1) {
            agreeCount = 1;
        }
        if (agreeCount <= 999) {
            commentinfo.setAgree_count(agreeCount - 1);
            commentEntity.setCommentinfo(commentinfo);
        }
        agreeCount = commentinfo.getAgree_count();
        String agreeCountView = commentinfo.getAgree_count_view();
        praiseImg.setImageResource(R.drawable.praise_normal);
        praiseTxt.setTextColor(mContext.getResources().getColor(R.color.comment_repaly_text));
        if (agreeCount <= 0) {
            praiseTxt.setText("");
        }else if (agreeCount < 999) {
            praiseTxt.setText(agreeCount + "");
        } else {
            praiseTxt.setText(agreeCountView);
        }
        refreshData();
    }

    /**
     * Without allCommentInfo, a matching entity has its content replaced by a resource string, its
     * images cleared and its deleted flag set, which also hides the image and blocks later long
     * presses. With allCommentInfo, an equal entity is swapped for that object.
     */
    private void delCommentFloot(FeedCommentEntity feedCommentEntity, FeedCommentEntity allCommentInfo, int position, boolean isBuilding) {
        if (allCommentInfo == null) {
            if (commentEntity.equals(feedCommentEntity)) {
                commentEntity.getCommentinfo().setContent(mContext.getString(R.string.a_0309));
                commentEntity.getCommentinfo().setImages(null);
                commentEntity.getCommentinfo().setIsDeleted(1);
            }
        }else {
            if (commentEntity.equals(allCommentInfo)) {
                commentEntity = allCommentInfo;
            }
        }
        // In hot mode there is no adapter to refresh, so the row rebinds itself; otherwise the
        // adapter redraws it.
        if (isHotComment) {
            setCommentData();
        }else {
            refreshData();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Only a CommentListAdapter owner is refreshed. Any other owner, or null, leaves the list
        // untouched, which is why hot rows call setCommentData themselves.
        if (currentClass != null && currentClass instanceof CommentListAdapter) {
            CommentListAdapter commentAdapter = (CommentListAdapter) currentClass;
            commentAdapter.refreshCommentItem(commentEntity, position);
        }
    }
}
