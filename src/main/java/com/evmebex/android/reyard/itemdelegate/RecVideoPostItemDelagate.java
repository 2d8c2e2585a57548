/*
 * Binds a yard feed entry whose type is "3" into the item_yard_video row of a multi-type adapter.
 * isForViewType may write a derived type back onto the bean before comparing. convert fills the
 * author row from the user info, and fills the body, cover image and counters from the feed info,
 * skipping either part when it is null. falg, fixed at construction, controls the header views and
 * the yard_moment_from extra sent to YardMomentDetailActivity. Taps on the avatar, name, row, game
 * name and cover go to OnItemYardClickListener instances; taps on the summary go through a
 * clickable span.
 */
package com.evmebex.android.reyard.itemdelegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.base.ItemViewDelegate;
import com.evmebex.android.base.MultiItemTypeAdapter;
import com.evmebex.android.base.ViewHolder;
import com.evmebex.android.core.utils.StringUtils;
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
import com.evmebex.android.widget.LinkMovementClickMethod;

import java.util.ArrayList;

public class RecVideoPostItemDelagate  implements ItemViewDelegate<YardItemBean> {

    /**
     * Set once in the constructor and read on every bind. True shows the time row and sends
     * yard_moment_from as false; false hides the time and sends true.
     */
    private  boolean falg;

    public RecVideoPostItemDelagate(boolean falg) {
        this.falg = falg;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_yard_video;
    }


    @Override
    public boolean isForViewType(YardItemBean yardItemBean, int position) {
        // When the type is empty or null it is derived from the bean and stored back, so every
        // later check sees the same value.
        if (StringUtils.isEmptyOrNull(yardItemBean.getYardType())){
            yardItemBean.setYardType(yardItemBean);
        }
        // Only the exact string "3" claims the entry; "1", for example, belongs to the text
        // delegate.
        return yardItemBean.getYardType().equals("3");
    }

    @Override
    public void convert(ViewHolder holder,final YardItemBean yardItemBean, final int position, final Context context, MultiItemTypeAdapter gameMultiItemTypeAdapter) {
        V2UserInfoModel userInfoModel = yardItemBean.getUserinfo();
        TextView userName = null;
        // Without user info the author views are not touched and userName stays null, which later
        // skips its click listener.
        if (userInfoModel != null) {
            //布局绑定数据
            userName = ((TextView) holder.getView(R.id.yard_user_name));  //用户房间名字
            userName.setText(StringUtils.isEmptyOrNull(userInfoModel.getUsername()) ? context.getResources().getString(R.string.a_0127) : userInfoModel.getUsername());
            holder.setYardCircleImageDrawable(R.id.yard_avatar, ImageLoaderUtils.getInstance().getUHeadUrlT(userInfoModel.getUser_id(),userInfoModel.getUpdate_time()));
            // Both branches set visibility, so a reused holder never shows the previous entry's
            // badge.
            if (!TextUtils.isEmpty(userInfoModel.getMark_pic())) {
                holder.setImageDrawable(R.id.yard_user_tag,userInfoModel.getMark_pic());
                holder.getView(R.id.yard_user_tag).setVisibility(View.VISIBLE);
            }else {
                holder.getView(R.id.yard_user_tag).setVisibility(View.GONE);
            }
            // Gender 2 takes the f colour; every other value, including 0, takes the m colour.
            int sex = userInfoModel.getGender();
            if (sex == 2) {   //女
                userName.setTextColor(context.getResources().getColor(R.color.comment_name_f_color));
            } else {    //男
                userName.setTextColor(context.getResources().getColor(R.color.comment_name_m_color));
            }

            GameSmallIconUtils.showGameIcons(holder.getView(R.id.yard_game_tag),userInfoModel.getGame_icons(),context);

        }

        FeedInfoBean model = yardItemBean.getFeedinfo();
        if (model != null) {
            // INVISIBLE rather than GONE keeps the location view's space when the position is
            // empty.
            if (!TextUtils.isEmpty(model.getPosition())) {
                holder.getView(R.id.yard_user_location).setVisibility(View.VISIBLE);
                holder.setText(R.id.yard_user_location, model.getPosition());
            } else {
                holder.getView(R.id.yard_user_location).setVisibility(View.INVISIBLE);
            }

            // The feed info must carry a video object, since its background image is read here
            // without a null check.
            holder.setImageDrawable(R.id.yard_video_bg, model.getForum_videos().getBg_img());

            TextView yard_text_summary = (TextView) holder.getView(R.id.yard_text_summary);
            if (!StringUtils.isEmptyOrNull(model.getContent())) {
                 // The Activity cast happens only when there is content to show. A non-Activity
                 // context therefore works for entries with an empty summary.
                 Activity activity = (Activity) context;
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Runs later, on tap. It re-reads the feed info at that moment and adds
                        // yard_moment_id only when the feed id is non-empty.
                        if (yardItemBean != null) {
                            Intent mIntent = new Intent(context, YardMomentDetailActivity.class);
                            if (yardItemBean.getFeedinfo() != null && !TextUtils.isEmpty(yardItemBean.getFeedinfo().getFeed_id()))
                                mIntent.putExtra("yard_moment_id", yardItemBean.getFeedinfo().getFeed_id());
                            // yard_moment_from is the inverse of falg: building the delegate with
                            // false sends true.
                            if (falg) {
                                mIntent.putExtra("yard_moment_from", false);
                            } else {
                                mIntent.putExtra("yard_moment_from", true);
                            }
                            // The whole bean and the bind-time position travel with the intent,
                            // alongside the id.
                            mIntent.putExtra("yardItemBean", yardItemBean);
                            mIntent.putExtra("position",position);
                            context.startActivity(mIntent);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.lyg_font_color_2));
                        ds.setUnderlineText(false);
                    }
                };
                // SpanUtils.setYardContentMaxLine2 sets the content (emoji and web links converted)
                // with the span built above; then a click-aware movement method is set.
                SpanUtils.setYardContentMaxLine2(activity, yard_text_summary, model.getContent(), clickableSpan);
                yard_text_summary.setMovementMethod(LinkMovementClickMethod.getInstance());
                yard_text_summary.setVisibility(View.VISIBLE);
            } else {
                // Clearing the text before hiding it stops a recycled row from keeping an older
                // summary.
                yard_text_summary.setText("");
                yard_text_summary.setVisibility(View.GONE);
            }
            String title = model.getForum_title();
            TextView titleTextView = (TextView) holder.getView(R.id.yard_text_title);
            ArrayList<FeedInfoTipsBean> tipsBeen = model.getTips();
            //帖子标题
            SpanUtils.convertLYGYardTitleSpanable(context, titleTextView, title, tipsBeen,null);

            // form_yard is visible in both branches; yard_dian is only set visible here and is
            // left unchanged otherwise.
            if (falg) { //详情页
                holder.getView(R.id.yard_time).setVisibility(View.VISIBLE);
                holder.getView(R.id.form_yard).setVisibility(View.VISIBLE);
                holder.getView(R.id.yard_dian).setVisibility(View.VISIBLE);
                holder.setText(R.id.yard_time, model.getShow_time());
            } else {//从庭院过去的
                holder.getView(R.id.yard_time).setVisibility(View.GONE);
                holder.getView(R.id.form_yard).setVisibility(View.VISIBLE);
            }
            holder.setText(R.id.yard_game_name, model.getYard_name());
            holder.setText(R.id.comment_like, model.getLikes_count_view());
            holder.setText(R.id.comment_number, model.getComments_count_view());
        }
        CircleImageView headView = (CircleImageView) holder.getView(R.id.yard_avatar);
        // A single listener built from the possibly null user info is shared by the avatar and,
        // when bound, the name.
        OnItemYardClickListener clickListener = new OnItemYardClickListener(context, userInfoModel);
        if (userName != null) {
            userName.setOnClickListener(clickListener);
        }
        headView.setOnClickListener(clickListener);
        // The row listener also takes falg and the position; the game name and cover listeners are
        // built from the bean alone.
        holder.setOnClickListener(R.id.mLin_all,new OnItemYardClickListener(context,yardItemBean,falg,position));
        holder.setOnClickListener(R.id.yard_game_name,new OnItemYardClickListener(context,yardItemBean));
        holder.setOnClickListener(R.id.yard_video_bg,new OnItemYardClickListener(context,yardItemBean));
    }
}
