/*
 * Binds one comment thread as list rows: row 0 is the head comment with a reply/like summary bar,
 * and the rows after it are replies. Each bind resets every view, because rows are recycled.
 * Clicks, long clicks and the summary link are forwarded to the hosting CommentDialogueActivity,
 * so the context must be that activity. Two pieces of state outlive a single row. The head row's
 * id is stored when position 0 binds, and later rows compare against it to build their reply
 * labels. Translated texts are cached per comment id so recycled rows do not translate again.
 */
package com.evmebex.android.reyard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.img.activity.ShowSwitchBigImage;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.services.entitys.FeedCommentInfo;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.reyard.activity.CommentDialogueActivity;
import com.evmebex.android.reyard.view.YardCommentTranslate;
import com.evmebex.android.utils.GameSmallIconUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.SpanUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.android.widget.LinkMovementClickMethod;
import com.evmebex.android.widget.urlspan.CommonCommentClickSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentDialogueAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Translated text keyed by comment id; filled only by successful, non-empty translation
     * callbacks and emptied by clearTranslate.
     */
    private Map<String, String> translateMap;
    private List<FeedCommentEntity> mList;
    /**
     * Chooses the label of the head row's link: 3 gives a_1235, anything else a_1233.
     */
    private int type;
    /**
     * Id of the head comment, written when position 0 binds and read by buildAtCommentSpan for
     * every reply row; it stays null until row 0 has been bound.
     */
    private String commentid;

    /**
     * The context is later cast to Activity and CommentDialogueActivity, so it must be that
     * activity, not an application context.
     */
    public CommentDialogueAdapter(Context context, int type) {
        this.mContext = context;
        this.type = type;
        mInflater = LayoutInflater.from(mContext);
        translateMap = new HashMap<String, String>();
    }

    /**
     * Keeps the caller's list object itself, so later addData, addItem or removeItem calls change
     * that same list.
     */
    public void setData(List<FeedCommentEntity> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    /**
     * A null or empty list is ignored and triggers no refresh.
     */
    public void addData(List<FeedCommentEntity> list) {
        if (list != null && !list.isEmpty()) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.addAll(list);
            this.notifyDataSetChanged();

        }
    }

    /**
     * Only empties the list; nothing is redrawn until the next notify, for example through setData
     * or addData.
     */
    public void clearData() {
        if (mList != null) {
            mList.clear();
        }
    }

    public void clearTranslate() {
        if (translateMap != null) {
            translateMap.clear();
        }
    }

    /**
     * Appends without notifying, so the caller must refresh the view after adding.
     */
    public void addItem(FeedCommentEntity value) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        this.mList.add(value);
    }

    /**
     * Returns null when there is no data; otherwise it returns the item at the given position, not
     * always index 0.
     */
    public FeedCommentEntity getFirstItem(int position) {
        return mList != null && !mList.isEmpty() ? (FeedCommentEntity) getItem(position) : null;
    }

    /**
     * When no list exists yet, the entity becomes the only element and the index is ignored. An
     * index at or past getCount is dropped silently. Neither case notifies the view.
     */
    public void replaceData(int index, FeedCommentEntity allCommentInfo) {
        if (allCommentInfo != null) {
            if (mList == null) {
                mList = new ArrayList<>();
                mList.add(allCommentInfo);
            } else {
                if (index < getCount()) {
                    mList.set(index, allCommentInfo);
                }
            }
        }
    }

    // 从集合里面删除数据
    public void removeItem(int position) {
        // Out-of-range positions are ignored, so a stale position from a long-press callback
        // cannot remove a wrong row past the end.
        if (position >= 0 && position < getCount()) {
            mList.remove(position);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever an item is removed or inserted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;

        // A fresh row inflates the layout and caches every child view in a ViewHolder stored as
        // the tag. Recycled rows reuse the holder, which avoids repeated findViewById calls.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_comment_dialogue, null);
            vh.mRel_all = (RelativeLayout) convertView.findViewById(R.id.mRel_all);
            vh.iv_user_avatar = (CircleImageView) convertView.findViewById(R.id.iv_user_avatar);
            // 佩戴图标
            vh.avatarIcon = (ImageView) convertView.findViewById(R.id.user_avatar_icon);
            vh.txt_user_name = (TextView) convertView.findViewById(R.id.txt_user_name);
            vh.layout_game_icons = (LinearLayout) convertView.findViewById(R.id.layout_game_icons);
            vh.tv_loction = (TextView) convertView.findViewById(R.id.tv_loction);
            vh.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            // 回复按钮
            vh.tow_reply = (ImageView) convertView.findViewById(R.id.tow_reply);
            // 评论文字内容
            vh.comment_info = (TextView) convertView.findViewById(R.id.comment_info);
            // 翻译layout
            vh.translateView = (YardCommentTranslate) convertView.findViewById(R.id.comment_translate);
            // 图片评论
            vh.comment_info_img = (ImageView) convertView.findViewById(R.id.comment_info_img);
            vh.commentImgType = (TextView) convertView.findViewById(R.id.comment_img_type);
            // 首条评论的信息栏
            vh.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            vh.tv_lookinfo = (TextView) convertView.findViewById(R.id.tv_lookinfo);
            vh.mLin_info = (LinearLayout) convertView.findViewById(R.id.mLin_info);
            vh.divider_line = convertView.findViewById(R.id.divider_line);
            vh.divider_line1 = convertView.findViewById(R.id.divider_line1);
            // One click span per holder, created once; its position is updated on every bind.
            vh.clickSpan = new CommonCommentClickSpan((Activity) mContext, 0);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        FeedCommentEntity data = (FeedCommentEntity) getItem(position);
        this.fillViewHolder(vh, data, position);
        return convertView;
    }

    private void fillViewHolder(ViewHolder vh, FeedCommentEntity data, int position) {
        // The shared span is repointed to the current position before any text is built with it.
        vh.clickSpan.updatePosition((Activity) mContext, position);
        // 填充用户数据
        V2UserInfoModel userInfo = data.getUserinfo();
        if (userInfo != null) {
            // 设置位置信息
            if (!StringUtils.isEmptyOrNull(userInfo.getPosition())) {
                vh.tv_loction.setVisibility(View.VISIBLE);
                vh.tv_loction.setText(userInfo.getPosition());
            } else {
                vh.tv_loction.setVisibility(View.GONE);
            }
            // 用户名显示不一样的颜色
            int sex = userInfo.getGender();
            // Gender 2 gets comment_name_f_color and any other value gets comment_name_m_color;
            // the same rule colours the @-name in buildAtCommentSpan.
            if (sex == 2) {
                vh.txt_user_name.setTextColor(mContext.getResources().getColor(R.color.comment_name_f_color));
            } else {
                vh.txt_user_name.setTextColor(mContext.getResources().getColor(R.color.comment_name_m_color));
            }
            // Falls back to the a_0127 string when the username is null or empty.
            vh.txt_user_name.setText(StringUtils.isEmptyOrNull(userInfo.getUsername()) ? mContext.getResources().getString(R.string.a_0127) : userInfo.getUsername());
            // 加载头像
            ImageLoaderUtils.getInstance().loadUHeadT(vh.iv_user_avatar,
                    userInfo.getUser_id(), userInfo.getUpdate_time(),
                    R.drawable.img_default_avatar, R.drawable.img_default_avatar);
            // 设置游戏图标icon展示
            GameSmallIconUtils.showGameSmallIcons(
                    mContext,
                    vh.layout_game_icons,
                    userInfo
                            .getGame_icons());

            // 处理头像角标
            if (!StringUtils.isEmpty(userInfo.getMark_pic())) {
                vh.avatarIcon.setVisibility(View.VISIBLE);
                ImageLoaderUtils.getInstance().loadPicture(userInfo.getMark_pic(), vh.avatarIcon, 0, 0, true);
            } else {
                vh.avatarIcon.setVisibility(View.GONE);
            }
            // 跳转个人名片
            UserNameClick clickListener = new UserNameClick(mContext, userInfo);
            // Avatar and name share one listener that opens this user's page.
            vh.iv_user_avatar.setOnClickListener(clickListener);
            vh.txt_user_name.setOnClickListener(clickListener);
        } else {
            // With no user info, every user view is reset and its listeners removed, so a recycled
            // row shows nothing of its previous user.
            vh.tv_loction.setVisibility(View.GONE);
            vh.txt_user_name.setText("");
            vh.iv_user_avatar.setImageResource(R.drawable.img_default_avatar);
            vh.layout_game_icons.removeAllViews();
            vh.avatarIcon.setVisibility(View.GONE);
            vh.iv_user_avatar.setOnClickListener(null);
            vh.txt_user_name.setOnClickListener(null);
        }
        FeedCommentInfo commentEntity = data.getCommentinfo();
        if (commentEntity != null) {
            // Only position 0 shows the summary bar and the second divider, and binding it records
            // commentid for the reply rows.
            if (position == 0) {
                setFirstData(vh, commentEntity);
            } else {
                vh.mLin_info.setVisibility(View.GONE);
                vh.divider_line.setVisibility(View.VISIBLE);
                vh.divider_line1.setVisibility(View.GONE);
            }
            // 设置时间
            vh.txt_time.setText(StringUtils.isEmptyOrNull(commentEntity
                    .getShow_time()) ? "" : commentEntity.getShow_time());
            // 填充帖子内容
            vh.comment_info.setVisibility(View.VISIBLE);
            // The plain path is taken when the reply has no @ text or no @ user; otherwise the
            // text gets a reply label built by buildAtCommentSpan.
            if (StringUtils.isEmptyOrNull(commentEntity
                    .getAt()) || commentEntity.getAt_info() == null) {
                // 帖子内容不为空处理
                String contentStr = commentEntity.getContent();
                if (!StringUtils.isEmptyOrNull(contentStr)) {
                    // Links in the content become clickable spans routed through clickSpan, and
                    // the movement method is what lets taps reach them.
                    vh.comment_info.setText(SpanUtils.convertLYGWebSpanable((Activity) mContext, contentStr, vh.clickSpan),
                            TextView.BufferType.SPANNABLE);
                    vh.comment_info.setMovementMethod(LinkMovementClickMethod.getInstance());
                    String commentId = commentEntity.getId();
                    translateContents(vh, commentId, contentStr);
                } else {
                    vh.comment_info.setText("");
                    // The plain path hides comment_info when the content is empty, but the at path
                    // below only clears the text. It is made visible again before either path runs.
                    vh.comment_info.setVisibility(View.GONE);
                    vh.translateView.setVisibility(View.GONE);
                    vh.translateView.setTag(null);
                }
            } else {
                String contentStr = commentEntity.getContent();
                if (!StringUtils.isEmpty(contentStr)) {
                    String atContent = commentEntity.getAt();
                    V2UserInfoModel info = commentEntity.getAt_info();
                    // Passes the field commentid, the head id, not the local commentId of this
                    // reply.
                    vh.comment_info.setText(buildAtCommentSpan(atContent, commentid, commentEntity.getAt_comment_id(), commentEntity.getContent(), vh.clickSpan, info));
                    vh.comment_info.setMovementMethod(LinkMovementClickMethod
                            .getInstance());
                    String commentId = commentEntity.getId();
                    translateContents(vh, commentId, contentStr);
                } else {
                    vh.comment_info.setText("");
                    vh.translateView.setVisibility(View.GONE);
                    vh.translateView.setTag(null);
                }
            }
            // 填充帖子图片内容
            ArrayList<String> commentPic = commentEntity.getImages();
            // Deleted comments (isDeleted == 1) show no image even when URLs are present.
            if (commentPic != null && !commentPic.isEmpty() && commentEntity.getIsDeleted() != 1) {
                // Only the first image is drawn, but a click passes the whole list to the viewer.
                String picStr = commentPic.get(0);
                if (!StringUtils.isEmptyOrNull(picStr)) {
                    vh.comment_info_img.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.getInstance().loadPicture(picStr, vh.comment_info_img,
                            R.drawable.image_feed_default, R.drawable.image_feed_default);
                    // A GIF URL shows the extra commentImgType badge; other images hide it.
                    if (ImageLoaderUtils.getImageUrlIsGif(picStr)) {
                        vh.commentImgType.setVisibility(View.VISIBLE);
                    } else {
                        vh.commentImgType.setVisibility(View.GONE);
                    }
                    //点击事件
                    vh.comment_info_img.setOnClickListener(new ShowBigPicListener(commentPic));
                } else {
                    vh.comment_info_img.setVisibility(View.GONE);
                    vh.commentImgType.setVisibility(View.GONE);
                }
            } else {
                // hide imag
                vh.comment_info_img.setVisibility(View.GONE);
                vh.commentImgType.setVisibility(View.GONE);
            }
        }

        // Click and long-click listeners are rebuilt on every bind so they carry this row's entity
        // and position, not those of the row the view was recycled from.
        vh.tow_reply.setOnClickListener(new ReplyCommentListener(data));
        vh.mRel_all.setOnClickListener(new ReplyCommentListener(data));
        // Long clicks on the row, the text and the image all go to the activity's itemLongClick
        // with the same entity and position.
        vh.mRel_all.setOnLongClickListener(new CommentLongListener(data, position));
        vh.comment_info.setOnLongClickListener(new CommentLongListener(data, position));
        vh.comment_info_img.setOnLongClickListener(new CommentLongListener(data, position));
    }

    /**
     * Shows the translate view and tags it with the comment id. A cached translation is handed
     * over directly; otherwise a callback stores a later successful result, so the next bind of
     * that comment skips translating again.
     */
    private void translateContents(ViewHolder vh, String commentId, String contentStr) {
        vh.translateView.setVisibility(View.VISIBLE);
        vh.translateView.setTag(commentId);
        if (translateMap.containsKey(commentId)) {
            vh.translateView.setCommentTranslate(commentId, contentStr, translateMap.get(commentId));
        } else {
            vh.translateView.setOnTranslateCallBack(new YardCommentTranslate.TranslateCallBack() {
                @Override
                public void onSuccess(String commentId, String before, String after) {
                    // Empty results are not cached, so such a comment is translated again on its
                    // next bind.
                    if (!StringUtils.isEmpty(after)) {
                        translateMap.put(commentId, after);
                    }
                }
            });
            vh.translateView.setCommentTranslate(commentId, contentStr);
        }
    }

    /**
     * Fills the head row's summary bar and stores its id in commentid. Counts below 999 are shown
     * as raw numbers; larger ones use the server-side display strings. For example, 998 replies
     * shows "998", while 999 or more shows getReply_count_view().
     */
    private void setFirstData(ViewHolder vh, FeedCommentInfo commentEntity) {
        vh.mLin_info.setVisibility(View.VISIBLE);
        vh.divider_line.setVisibility(View.GONE);
        vh.divider_line1.setVisibility(View.VISIBLE);
        commentid = commentEntity.getId();
        int agreeCount = commentEntity.getAgree_count();
        String newAgreeCount;
        if (agreeCount < 999) {
            newAgreeCount = agreeCount + "";
        } else {
            newAgreeCount = commentEntity.getAgree_count_view();
        }
        int replycount = commentEntity.getReply_count();
        String newReplycountt;
        if (replycount < 999) {
            newReplycountt = replycount + "";
        } else {
            newReplycountt = commentEntity.getReply_count_view();
        }

        // The text is a_1232 formatted with the reply count, then the like count, then a_1222 and
        // " ·".
        String infoMsg = mContext.getString(R.string.a_1232, newReplycountt);
        vh.tv_info.setText(infoMsg + newAgreeCount + mContext.getString(R.string.a_1222) + " ·");
        if (type == 3) {
            vh.tv_lookinfo.setText(mContext.getString(R.string.a_1235));
        } else {
            vh.tv_lookinfo.setText(mContext.getString(R.string.a_1233));
        }
        // The cast requires the host to be CommentDialogueActivity.
        vh.tv_lookinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CommentDialogueActivity) mContext).lookClickContent();
            }
        });
    }

    /**
     * Builds the reply text. If the replied-to comment id differs from the head id (both
     * non-empty), a_0715 comes first with its first two characters tinted. The @ string then
     * follows, minus its last two characters, as a user link. Comment text is appended last, with
     * a_1237 in front of it when the @ string is non-empty and the ids differ. With equal ids,
     * only the plain comment is converted.
     */
    public Spannable buildAtCommentSpan(String atStr, String
            commentid, String atcommentid, String comment, CommonCommentClickSpan clickSpan, final V2UserInfoModel info) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (!StringUtils.isEmptyOrNull(atcommentid) && !StringUtils.isEmptyOrNull(commentid) && !commentid.equals(atcommentid)) {
            SpannableString spannable = new SpannableString(mContext.getResources().getString(R.string.a_0715));
            spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lyg_font_color_2)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannable);
            String mStr = null;
            if (!TextUtils.isEmpty(atStr)) {
                // Drops the final two characters; an @ string of length 7 keeps its first 5.
                mStr = atStr.substring(0, atStr.length() - 2);
            }
            SpannableString spannableStr = new SpannableString(mStr);
            // Tapping the name opens the @ user's page, which uses the info captured from this
            // reply.
            spannableStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UserInfoUtils.gotoUserActivity(mContext, info.getUser_id(), false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    if (info.getGender() == 2) {
                        ds.setColor(mContext.getResources().getColor(R.color.comment_name_f_color));
                    } else {
                        ds.setColor(mContext.getResources().getColor(R.color.comment_name_m_color));
                    }
                    //去除连接下划线
                    ds.setUnderlineText(false);
                }
            }, 0, mStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableStr);
        }
        // Compares commentid null-safely. If the head row has not been bound yet, commentid is
        // null and counts as different from a non-null atcommentid.
        return !TextUtils.isEmpty(atStr) && !TextUtils.equals(commentid, atcommentid) ? SpanUtils.convertLYGCommentWebSpanable((Activity) mContext, stringBuilder, mContext.getResources().getString(R.string.a_1237) + comment, clickSpan) : SpanUtils.convertLYGCommentWebSpanable((Activity) mContext, stringBuilder, comment, clickSpan);
    }


    /**
     * Caches one row's child views plus its reusable click span.
     */
    class ViewHolder {
        private RelativeLayout mRel_all;
        private CircleImageView iv_user_avatar;
        // 佩戴图标
        private ImageView avatarIcon;
        private TextView txt_user_name;
        // 游戏图标
        private LinearLayout layout_game_icons;
        private TextView tv_loction;
        private TextView txt_time;
        private CommonCommentClickSpan clickSpan;
        // 二级回复按钮
        private ImageView tow_reply;

        // 翻译view
        private YardCommentTranslate translateView;

        /**
         * 首条评论显示的回复数、点赞数信息栏，以及评论文字内容
         */
        private TextView tv_info, tv_lookinfo, comment_info;
        private LinearLayout mLin_info;

        private ImageView comment_info_img;
        // img type
        private TextView commentImgType;

        private View divider_line, divider_line1;
    }

    //跳转个人名片
    private class UserNameClick implements View.OnClickListener {
        /**
         * Opens the given user's page on click; a null user makes the click do nothing.
         */
        private V2UserInfoModel userInfo;
        private Context context;

        public UserNameClick(Context context, V2UserInfoModel userInfo) {
            this.userInfo = userInfo;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if (userInfo != null) {
                UserInfoUtils.gotoUserActivity(context, userInfo.getUser_id(), false);
            }
        }
    }

    /**
     * Forwards a long press with the bound entity and position to the hosting activity.
     */
    private class CommentLongListener implements View.OnLongClickListener {
        private FeedCommentEntity data;
        private int position;

        public CommentLongListener(FeedCommentEntity data, int position) {
            this.data = data;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            ((CommentDialogueActivity) (mContext)).itemLongClick(v, data, position);
            // Returning true consumes the event, so no normal click fires after the long press.
            return true;
        }
    }

    /**
     * 查看评论里面的image大图
     */
    private class ShowBigPicListener implements View.OnClickListener {
        /**
         * Opens ShowSwitchBigImage with the full URL list, starting at index 0.
         */
        private ArrayList<String> commentPic;

        public ShowBigPicListener(ArrayList<String> commentPic) {
            this.commentPic = commentPic;
        }

        @Override
        public void onClick(View v) {
            // 查看评论大图
            Intent intent = new Intent(mContext,
                    ShowSwitchBigImage.class);

            intent.putExtra("position", 0);
            intent.putExtra("messageurls",
                    commentPic);
            mContext.startActivity(intent);
        }
    }

    /**
     * Sends the tapped entity to the activity's replyReplyComment, used both for the reply icon
     * and for the whole row.
     */
    private class ReplyCommentListener implements View.OnClickListener {
        private FeedCommentEntity data;

        public ReplyCommentListener(FeedCommentEntity data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            ((CommentDialogueActivity) mContext).replyReplyComment(data);
        }
    }

}
