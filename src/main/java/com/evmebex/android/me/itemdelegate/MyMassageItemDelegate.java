/*
 * Binds one row of the message list: the sender's name and avatar, a type label, the comment text
 * with a link to its pictures, the feed content and title, a thumbnail and a relative time. Every
 * item is accepted, so all messages share the item_me_message layout. The type code ST is used in
 * three steps: convert styles the header, switchMsgType sets the label, and
 * JumpToYardMomentDetailAndNews later picks the screen a tap opens. Rows are recycled, so many
 * branches reset visibility, text or listeners so that a reused view does not show data from its
 * previous item.
 */
package com.evmebex.android.me.itemdelegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.base.ItemViewDelegate;
import com.evmebex.android.base.MultiItemTypeAdapter;
import com.evmebex.android.base.ViewHolder;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.img.activity.ShowSwitchBigImage;
import com.evmebex.android.core.utils.DateUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.me.activity.MyMessageActivity;
import com.evmebex.android.me.bean.MeMyMessageCTTBean;
import com.evmebex.android.me.bean.MyMsgCommentInfoBean;
import com.evmebex.android.me.bean.MyMsgFeedInfoBean;
import com.evmebex.android.me.bean.MyMsgInformationIfonBean;
import com.evmebex.android.news.activity.NewsDetailActivity;
import com.evmebex.android.reyard.activity.CommentDialogueActivity;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.utils.GameSmallIconUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.SpanUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.LinkMovementClickMethod;
import com.evmebex.android.widget.urlspan.CommonCommentClickSpan;

import java.util.ArrayList;

public class MyMassageItemDelegate implements ItemViewDelegate<MeMyMessageCTTBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_me_message;
    }

    @Override
    public boolean isForViewType(MeMyMessageCTTBean item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, MeMyMessageCTTBean meMyMessageCTTBean, int position, Context context, MultiItemTypeAdapter adapter) {
        // The type code ST is read once here and reused for the header styling, the type label,
        // the visibility of my_msg_ll and all three click listeners.
        V2UserInfoModel userInfo = meMyMessageCTTBean.getUser_info();
        String ST = meMyMessageCTTBean.getST();
        // When the message has no user_info, the name, avatar and their listeners are not touched
        // in this bind.
        if(userInfo != null){
            int sex = userInfo.getGender();
            TextView userName = holder.getView(R.id.yard_user_name);
            // A null or empty username falls back to the a_0127 string resource.
            userName.setText(StringUtils.isEmptyOrNull(userInfo.getUsername()) ? context.getResources().getString(R.string.a_0127) : userInfo.getUsername());
            // The avatar URL is built from both the user id and the profile's update time.
            holder.setYardCircleImageDrawable(R.id.yard_avatar, ImageLoaderUtils.getInstance().getUHeadUrlT(userInfo.getUser_id(),userInfo.getUpdate_time()));
            // These types hide the game tag and location, use a fixed teal name color and center
            // the name row. No user-profile click listener is attached here, and any listener
            // from an earlier bind is cleared.
            if(ST.equals("1008") || ST.equals("1009") ||ST.equals("1012") || ST.equals("1013") ||ST.equals("1014") || ST.equals("1015")){
                userName.setOnClickListener(null);
                holder.getView(R.id.yard_avatar).setOnClickListener(null);
                holder.getView(R.id.yard_game_tag).setVisibility(View.GONE);
                holder.getView(R.id.yard_user_location).setVisibility(View.GONE);
                userName.setTextColor(Color.parseColor("#19ac93"));
                // The cast requires user_name_ll to sit in a LinearLayout parent, since only
                // LinearLayout.LayoutParams carries the gravity changed here; the existing params
                // object is edited and set back.
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.user_name_ll);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
                param.gravity = Gravity.CENTER_VERTICAL;
                linearLayout.setLayoutParams(param);
            }else {
                // The name and the avatar each get their own UserClick, and both open the same
                // user's page.
                userName.setOnClickListener(new UserClick(context,userInfo));
                holder.getView(R.id.yard_avatar).setOnClickListener(new UserClick(context,userInfo));
                holder.setText(R.id.yard_user_location, userInfo.getPosition());
                GameSmallIconUtils.showGameIcons(holder.getView(R.id.yard_game_tag), userInfo.getGame_icons(), context);
                holder.getView(R.id.yard_game_tag).setVisibility(View.VISIBLE);
                holder.getView(R.id.yard_user_location).setVisibility(View.VISIBLE);
                // A gender value of 2 selects comment_name_f_color; every other value selects
                // comment_name_m_color.
                if(sex == 2){
                    userName.setTextColor(context.getResources().getColor(R.color.comment_name_f_color));
                }else{
                    userName.setTextColor(context.getResources().getColor(R.color.comment_name_m_color));
                }
            }
        }

        MyMsgCommentInfoBean commentInfoBean = meMyMessageCTTBean.getComment_info();
        TextView review = holder.getView(R.id.review_text);
        TextView lookPic = holder.getView(R.id.look_pic);

        // The label is set before the comment and feed blocks; for a code outside 1002 to 1015,
        // my_msg_type_text keeps whatever text it already had.
        switchMsgType(context,holder,ST,meMyMessageCTTBean);

        // Only type 1015 hides the my_msg_ll block; every other code shows it.
        if(ST.equals("1015")){
            holder.getView(R.id.my_msg_ll).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.my_msg_ll).setVisibility(View.VISIBLE);
        }

        if(commentInfoBean != null){
            if(!StringUtils.isEmptyOrNull(commentInfoBean.getComment())){
                review.setVisibility(View.VISIBLE);
                // The comment is rendered through SpanUtils.setYardContentMaxLine2, and the
                // context is cast to MyMessageActivity, so this delegate must be bound inside that
                // activity.
                SpanUtils.setYardContentMaxLine2((MyMessageActivity)context, review,commentInfoBean.getComment(),null);
            }else{
                review.setVisibility(View.GONE);
            }
            // Declared final so the anonymous listener below can capture the list.
            final ArrayList<String> images= meMyMessageCTTBean.getComment_info().getImages();
            // The picture link is shown only when the comment has at least one image; tapping it
            // opens the viewer on the first one.
            if(images != null && !images.isEmpty()){
                lookPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lookPic(context, images);
                    }
                });
                lookPic.setVisibility(View.VISIBLE);
            }else{
                lookPic.setVisibility(View.GONE);
            }
        }else {
            // With no comment_info, both the comment text and the picture link are hidden.
            review.setVisibility(View.GONE);
            lookPic.setVisibility(View.GONE);
        }

        TextView join_text_summary = holder.getView(R.id.my_msg_content);

        // The title is cleared first because the feed block sets it only for a non-empty forum
        // title, and the information block may overwrite it afterwards.
        holder.setText(R.id.my_msg_title, "");
        final MyMsgFeedInfoBean feedInfoBean = meMyMessageCTTBean.getFeed_info();
        if(feedInfoBean != null){
            if(!StringUtils.isEmptyOrNull(feedInfoBean.getContent())){
                // Feed content is turned into a spannable with CommonCommentClickSpan links, and
                // LinkMovementClickMethod makes those spans react to taps; both need the context
                // to be an Activity.
                CommonCommentClickSpan mPrivateSpan = new CommonCommentClickSpan((Activity) context, 0);
                join_text_summary.setText(SpanUtils.convertLYGWebSpanable((Activity) context, feedInfoBean.getContent(), mPrivateSpan), TextView.BufferType.SPANNABLE);
                join_text_summary.setMovementMethod(LinkMovementClickMethod.getInstance());
                join_text_summary.setVisibility(View.VISIBLE);
            }else {
                join_text_summary.setText("");
                join_text_summary.setVisibility(View.GONE);
            }
            // If the forum title is empty, my_msg_title stays blank.
            if(!StringUtils.isEmptyOrNull(feedInfoBean.getForum_title())){
                holder.setText(R.id.my_msg_title, feedInfoBean.getForum_title());
            }
            // The feed's image_type decides which badge setPic shows over the thumbnail.
            setPic(holder, feedInfoBean.getBg_image(),feedInfoBean.getImage_type());
        }

        // show_time is formatted as relative text by DateUtil.getTimeFormatText.
        holder.setText(R.id.my_msg_time, DateUtil.getTimeFormatText(meMyMessageCTTBean.getShow_time()));

        LinearLayout mainLinearLayout = holder.getView(R.id.my_msg_content_ll);

        final MyMsgInformationIfonBean informationIfonBean = meMyMessageCTTBean.getInformation_info();

        // Information data is applied after feed data, so when both exist its title, even an empty
        // one, and its picture win; its picture gets tag "0", which setPic shows with no badge.
        if(informationIfonBean != null){
            holder.setText(R.id.my_msg_title, informationIfonBean.getForum_title());
            setPic(holder, informationIfonBean.getBg_image(),"0");
        }

        // The row, the content text and the comment each get a separate listener built from the
        // same beans and ST, so all three taps open the same screen.
        mainLinearLayout.setOnClickListener(new JumpToYardMomentDetailAndNews(context,feedInfoBean,informationIfonBean,commentInfoBean,ST));
        join_text_summary.setOnClickListener(new JumpToYardMomentDetailAndNews(context,feedInfoBean,informationIfonBean,commentInfoBean,ST));
        review.setOnClickListener(new JumpToYardMomentDetailAndNews(context,feedInfoBean,informationIfonBean,commentInfoBean,ST));
    }

    /**
     * 查看图片大图
     * @param list
     */
    public void lookPic(Context context,ArrayList<String> list){
        // The viewer opens at index 0 with the full URL list under messageurls; the only caller
        // passes a non-empty list.
        Intent intent = new Intent(context, ShowSwitchBigImage.class);
        intent.putExtra("position", 0);
        intent.putExtra("messageurls", list);
        context.startActivity(intent);
    }


    /**
     * Sets my_msg_type_text to a fixed string resource for 1002 to 1007, 1010 and 1011, and to the
     * item's desc for 1008, 1009 and 1012 to 1015. Codes 1005, 1010 and 1011 read comment_info, so
     * those messages are expected to carry it.
     */
    private void switchMsgType(Context context,ViewHolder holder,String msgType,MeMyMessageCTTBean meMyMessageCTTBean){
        switch (msgType){
            case "1002":
                holder.setText(R.id.my_msg_type_text, context.getString(R.string.a_1425));
                break;
            case "1003":
                holder.setText(R.id.my_msg_type_text, context.getString(R.string.a_1426));
                break;
            case "1004":
                holder.setText(R.id.my_msg_type_text, context.getString(R.string.a_1427));
                break;
            case "1005":
                // For 1005 the a_1429 format is filled with at_comment_username when that is
                // non-empty; otherwise the plain a_1428 label is used.
                String at_comment_username = meMyMessageCTTBean.getComment_info().getAt_comment_username();
                if(!StringUtils.isEmptyOrNull(meMyMessageCTTBean.getComment_info().getAt_comment_username())){
                    holder.setText(R.id.my_msg_type_text, context.getString(R.string.a_1429, at_comment_username));
                }else {
                    holder.setText(R.id.my_msg_type_text, context.getString(R.string.a_1428));
                }
                break;
            case "1006":
                holder.setText(R.id.my_msg_type_text, context.getString(R.string.a_1430));
                break;
            case "1007":
                holder.setText(R.id.my_msg_type_text, context.getString(R.string.a_1431));
                break;
            case "1008":
                holder.setText(R.id.my_msg_type_text, meMyMessageCTTBean.getDesc());
                holder.getView(R.id.yard_game_tag).setVisibility(View.GONE);
                break;
            case "1009":
                holder.setText(R.id.my_msg_type_text, meMyMessageCTTBean.getDesc());
                holder.getView(R.id.yard_game_tag).setVisibility(View.GONE);
                break;
            case "1010":
                // Unlike 1005, codes 1010 and 1011 always use the a_1429 format, whether or not
                // at_comment_username is empty.
                holder.setText(R.id.my_msg_type_text, context.getString(R.string.a_1429, meMyMessageCTTBean.getComment_info().getAt_comment_username()));
                break;
            case "1011":
                holder.setText(R.id.my_msg_type_text, context.getString(R.string.a_1429, meMyMessageCTTBean.getComment_info().getAt_comment_username()));
                break;
            case "1012":
                holder.setText(R.id.my_msg_type_text, meMyMessageCTTBean.getDesc());
                break;
            case "1013":
                holder.setText(R.id.my_msg_type_text, meMyMessageCTTBean.getDesc());
                break;
            case "1014":
                holder.setText(R.id.my_msg_type_text, meMyMessageCTTBean.getDesc());
                break;
            case "1015":
                holder.setText(R.id.my_msg_type_text, meMyMessageCTTBean.getDesc());
                break;
        }
    }

    /**
     * Shows or hides the thumbnail frame and its badge, and sets the left margin of the title row:
     * 5dp when there is no picture and 10dp when there is one.
     */
    private void setPic(ViewHolder holder, String picUrl,String imageTag){
        FrameLayout picFrameLayout = holder.getView(R.id.my_msg_pic_fl);
        ImageView msgPicTag = holder.getView(R.id.my_msg_pic_tag);
        LinearLayout msg_title_ll = holder.getView(R.id.my_msg_title_ll);

        // New WRAP_CONTENT params replace those msg_title_ll already had on every call, so the
        // margin set below is the only layout setting it keeps from here.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        if(StringUtils.isEmptyOrNull(picUrl)){
            picFrameLayout.setVisibility(View.GONE);
            // dip2px uses the application context, so the margin does not depend on the row's own
            // context.
            lp.setMargins(SysUtils.dip2px(MyApplication.getInstance().getApplicationContext(), 5), 0, 0, 0);
        }else{
            lp.setMargins(SysUtils.dip2px(MyApplication.getInstance().getApplicationContext(), 10), 0, 0, 0);

            picFrameLayout.setVisibility(View.VISIBLE);
            holder.setImageDrawable(R.id.my_msg_pic, picUrl.endsWith(".gif") ? picUrl.replace(".gif", ".jpg") : picUrl); // gif地址改为加载jpg

            // An empty tag hides the badge.
            if(!StringUtils.isEmptyOrNull(imageTag)){
                // Tag "2" shows me_join_video_icon and tag "3" shows me_join_share_icon; any other
                // value, such as the "0" passed for information items, hides the badge.
                if("2".equals(imageTag)){
                    msgPicTag.setImageResource(R.drawable.me_join_video_icon);
                    msgPicTag.setVisibility(View.VISIBLE);
                }else if("3".equals(imageTag)){
                    msgPicTag.setImageResource(R.drawable.me_join_share_icon);
                    msgPicTag.setVisibility(View.VISIBLE);
                }else {
                    msgPicTag.setVisibility(View.GONE);
                }
            }else {
                msgPicTag.setVisibility(View.GONE);
            }

        }
        msg_title_ll.setLayoutParams(lp);

    }

    /**
     * Keeps the user captured at bind time and opens that user's page through UserInfoUtils when
     * tapped.
     */
    private class UserClick implements View.OnClickListener{
        private Context context;
        private V2UserInfoModel v2UserInfoModel;
        public UserClick(Context context,V2UserInfoModel v2UserInfoModel){
            this.context = context;
            this.v2UserInfoModel = v2UserInfoModel;
        }
        @Override
        public void onClick(View v) {
            UserInfoUtils.gotoUserActivity(context, v2UserInfoModel.getUser_id(), false);
        }
    }

    //点击发现页（包括新闻）
    private class JumpToYardMomentDetailAndNews implements View.OnClickListener {

        /**
         * Any of the three beans may be null; onClick checks the ones it needs before building an
         * intent, and does nothing if they are missing.
         */
        private MyMsgFeedInfoBean feedInfoBean;
        private MyMsgInformationIfonBean informationIfonBean;
        private MyMsgCommentInfoBean commentInfoBean;
        private Context context;
        private String ST;

        public JumpToYardMomentDetailAndNews(Context context, MyMsgFeedInfoBean feedInfoBean,MyMsgInformationIfonBean informationIfonBean,MyMsgCommentInfoBean commentInfoBean,String ST) {
            this.context = context;
            this.feedInfoBean = feedInfoBean;
            this.informationIfonBean = informationIfonBean;
            this.commentInfoBean = commentInfoBean;
            this.ST = ST;
        }

        @Override
        public void onClick(View v) {
            // Information items take priority: code 1014 opens NewsDetailActivity with the
            // information id, while any other code opens CommentDialogueActivity as type 3 and
            // needs comment_info, or the tap is ignored.
            if(informationIfonBean != null){
                Intent mIntent ;
                if(ST.equals("1014")){
                    mIntent = new Intent(context,NewsDetailActivity.class);
                    mIntent.putExtra("new_id", informationIfonBean.getInformation_id());
                }else{
                    if(commentInfoBean == null){
                        return;
                    }
                    mIntent = new Intent(context,CommentDialogueActivity.class);
                    mIntent.putExtra("type", 3);
                    // For 1007 the dialogue opens on reply_list_id; every other code uses
                    // comment_id.
                    if(ST.equals("1007")){
                        mIntent.putExtra("Comment_id", commentInfoBean.getReply_list_id());
                    }else {
                        mIntent.putExtra("Comment_id", commentInfoBean.getComment_id());
                    }
                    mIntent.putExtra("FeedId", informationIfonBean.getInformation_id());
                    mIntent.putExtra("Comment_name", commentInfoBean.getComment());
                    mIntent.putExtra("softMode", false);
                }
                context.startActivity(mIntent);
            }else{
                // Without information data, these six codes open the moment detail for the feed;
                // the yard_moment_id extra is added only when feed_id is non-empty, and nothing
                // opens without feed_info.
                if(ST.equals("1013") || ST.equals("1003") || ST.equals("1009") || ST.equals("1002") || ST.equals("1012") || ST.equals("1008")) {
                    if (feedInfoBean != null) {
                        Intent mIntent = new Intent(context, YardMomentDetailActivity.class);
                        if (!TextUtils.isEmpty(feedInfoBean.getFeed_id())) {
                            mIntent.putExtra("yard_moment_id", feedInfoBean.getFeed_id());
                        }
                        context.startActivity(mIntent);
                    }
                }else{
                    // Every other code opens CommentDialogueActivity as type 1 and needs both
                    // comment and feed data. It prefers reply_list_id and falls back to
                    // comment_id, so reply_list_id "" with comment_id "42" sends "42".
                    if(commentInfoBean != null && feedInfoBean != null){
                        Intent mIntent = new Intent(context,CommentDialogueActivity.class);
                        mIntent.putExtra("type", 1);
                        String reply_list_id = commentInfoBean.getReply_list_id();
                        if(StringUtils.isEmpty(reply_list_id)){
                            reply_list_id = commentInfoBean.getComment_id();
                        }
                        mIntent.putExtra("Comment_id", reply_list_id);
                        mIntent.putExtra("yard_id", feedInfoBean.getYard_id());
                        mIntent.putExtra("FeedId", feedInfoBean.getFeed_id());
                        mIntent.putExtra("softMode", false);
                        context.startActivity(mIntent);
                    }
                }
            }
        }
    }

}
