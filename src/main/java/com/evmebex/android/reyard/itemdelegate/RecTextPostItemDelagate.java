/*
 * Binds a yard feed entry whose type is "1" into the item_yard_text row of a multi-type adapter.
 * isForViewType runs first and may store a derived type on the bean. convert then fills the author
 * row from the user info and the post body from the feed info, skipping either part when it is
 * null. The falg value fixed at construction decides which header views appear and what
 * yard_moment_from carries to YardMomentDetailActivity. Taps go to OnItemYardClickListener
 * instances and to a clickable span over the summary.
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

import java.util.ArrayList;

public class RecTextPostItemDelagate implements ItemViewDelegate<YardItemBean> {

    /**
     * Set once in the constructor and read on every bind. True shows the time row and sends
     * yard_moment_from as false; false hides the time and sends true.
     */
    private  boolean falg;

    public RecTextPostItemDelagate(boolean falg) {
        this.falg = falg;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_yard_text;
    }

    @Override
    public boolean isForViewType(YardItemBean yardItemBean, int position) {
        // A missing type is derived from the bean and written back onto it, so later checks read
        // the stored value instead of deriving it again.
        if (StringUtils.isEmptyOrNull(yardItemBean.getYardType())){
            yardItemBean.setYardType(yardItemBean);
        }
        // Only the exact string "1" claims the entry; "3", for example, is left for the video
        // delegate.
        return yardItemBean.getYardType().equals("1");
    }

    @Override
    public void convert(ViewHolder holder,final YardItemBean yardItemBean, final int position,final Context context, MultiItemTypeAdapter gameMultiItemTypeAdapter) {
        V2UserInfoModel userInfoModel = yardItemBean.getUserinfo();
        TextView userName = null;
        // Without user info the author views are not touched and userName stays null, which later
        // skips attaching its click listener.
        if (userInfoModel != null) {
            //布局绑定数据
            userName = ((TextView) holder.getView(R.id.yard_user_name));  //用户房间名字
            userName.setText(StringUtils.isEmptyOrNull(userInfoModel.getUsername()) ? context.getResources().getString(R.string.a_0127) : userInfoModel.getUsername());
            holder.setYardCircleImageDrawable(R.id.yard_avatar, ImageLoaderUtils.getInstance().getUHeadUrlT(userInfoModel.getUser_id(),userInfoModel.getUpdate_time()));
            // Both branches set visibility, so a reused holder does not keep the previous entry's
            // badge.
            if (!TextUtils.isEmpty(userInfoModel.getMark_pic())) {
                holder.setImageDrawable(R.id.yard_user_tag,userInfoModel.getMark_pic());
                holder.getView(R.id.yard_user_tag).setVisibility(View.VISIBLE);
            }else {
                holder.getView(R.id.yard_user_tag).setVisibility(View.GONE);
            }
            // Gender 2 takes the f colour; every other value, including 0 or unknown codes, takes
            // the m colour.
            int sex = userInfoModel.getGender();
            if (sex == 2) {   //女
                userName.setTextColor(context.getResources().getColor(R.color.comment_name_f_color));
            } else {    //男
                userName.setTextColor(context.getResources().getColor(R.color.comment_name_m_color));
            }

            GameSmallIconUtils.showGameIcons(holder.getView(R.id.yard_game_tag),userInfoModel.getGame_icons(),context);

        }

        // The context must be an Activity, because it is cast here on every bind before the feed
        // info is checked; both SpanUtils calls receive it.
        Activity  activity = (Activity) context;
        FeedInfoBean model = yardItemBean.getFeedinfo();
        if (model != null) {
            // An empty position uses INVISIBLE rather than GONE, so the location view still keeps
            // its space in the row.
            if (!TextUtils.isEmpty(model.getPosition())) {
                holder.getView(R.id.yard_user_location).setVisibility(View.VISIBLE);
                holder.setText(R.id.yard_user_location, model.getPosition());
            } else {
                holder.getView(R.id.yard_user_location).setVisibility(View.INVISIBLE);
            }

            TextView yard_text_summary = (TextView) holder.getView(R.id.yard_text_summary);
            // Empty or null content skips the span; the view is cleared and hidden so a recycled
            // row shows no old summary.
            if (!StringUtils.isEmptyOrNull(model.getContent())) {
                  ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Runs on tap, after convert has returned. It reads the feed info again
                        // and adds yard_moment_id only when the feed id is non-empty.
                        if (yardItemBean != null) {
                            Intent mIntent = new Intent(context, YardMomentDetailActivity.class);
                            if (yardItemBean.getFeedinfo() != null && !TextUtils.isEmpty(yardItemBean.getFeedinfo().getFeed_id()))
                                mIntent.putExtra("yard_moment_id", yardItemBean.getFeedinfo().getFeed_id());
                            // yard_moment_from is the inverse of falg: a delegate built with true
                            // sends false.
                            if (falg) {
                                mIntent.putExtra("yard_moment_from", false);
                            } else {
                                mIntent.putExtra("yard_moment_from", true);
                            }
                            // The whole bean goes along as an extra, together with the position
                            // captured at bind time.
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
                yard_text_summary.setVisibility(View.VISIBLE);
                SpanUtils.setYardContentMaxLine2(activity,yard_text_summary,model.getContent(),clickableSpan);
            } else {
                yard_text_summary.setText("");
                yard_text_summary.setVisibility(View.GONE);
            }
            String title = model.getForum_title();

            TextView titleTextView = (TextView) holder.getView(R.id.yard_text_title);

            ArrayList<FeedInfoTipsBean> tipsBeen = model.getTips();
            //帖子标题
            SpanUtils.convertLYGYardTitleSpanable(activity, titleTextView, title, tipsBeen,null);

            // form_yard is shown in both branches; yard_dian is only set visible here and is left
            // as it is in the other branch.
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
        // One listener built from the user info, which may be null here, serves the avatar and,
        // when it was bound, the name.
        OnItemYardClickListener clickListener = new OnItemYardClickListener(context, userInfoModel);
        if (userName != null) {
            userName.setOnClickListener(clickListener);
        }
        headView.setOnClickListener(clickListener);

        // The row listener also carries falg and the position; the game name listener is built
        // from the bean alone.
        holder.setOnClickListener(R.id.mLin_all,new OnItemYardClickListener(context,yardItemBean,falg,position));
        holder.setOnClickListener(R.id.yard_game_name,new OnItemYardClickListener(context,yardItemBean));
    }


}
