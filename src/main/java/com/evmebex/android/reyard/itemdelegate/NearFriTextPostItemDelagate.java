/*
 * Binds one text-post row of a yard feed list, for either the nearby feed or the friend feed as
 * chosen at construction. The multi-type adapter asks isForViewType whether an item has yard type
 * "1", inflates the layout this delegate names and calls convert to fill the row. convert fills
 * the author header from the bean's user info, then the post body from its feed info, and finally
 * attaches click listeners. The isNearFeed flag set in the constructor steers both the chat button
 * and the extra passed to the detail screen.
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
 *
 * <P> 近的 好友动态---文本帖
 */

public class NearFriTextPostItemDelagate implements ItemViewDelegate<YardItemBean> {


    /**
     * True for the nearby feed and false for the friend feed. It is fixed for the delegate's
     * lifetime and read both by convert and by the summary span's click handler.
     */
    private boolean isNearFeed;

    public NearFriTextPostItemDelagate(boolean flag){
        this.isNearFeed=flag;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_yard_nearandfriend_text;
    }

    @Override
    public boolean isForViewType(YardItemBean item, int position) {

        // An item whose type is empty or null first gets it filled in from its own fields, so the
        // comparison below sees a resolved type.
        if(StringUtils.isEmptyOrNull(item.getYardType()))
            item.setYardItemType(item);

        // Type "1" marks a text post; the video delegate claims "3" the same way.
        return item.getYardType().equals("1");
    }

    @Override
    public void convert(ViewHolder holder, YardItemBean yardItemBean, int position, final Context context, MultiItemTypeAdapter MultiItemTypeAdapter) {

        // Author info may be null, in which case the else branch blanks the header instead.
        final V2UserInfoModel userInfoModel = yardItemBean.getUserinfo();
        TextView userName= (TextView) holder.getView(R.id.yard_user_name);
        if(userInfoModel!=null){


            holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);
            if(isNearFeed){
                // Nearby feed: chat is hidden when friend_type is "1", or when the user id is
                // non-empty and either the user manager's isExit check passes or the id is the
                // signed-in user's; otherwise the near-know icon is shown. Example: friend_type
                // "0" with the author's id equal to UserInfoUtils.getUserId() hides the button.
                if(!TextUtils.isEmpty(yardItemBean.getFriend_type())&&"1".equals(yardItemBean.getFriend_type()))
                    holder.getView(R.id.yard_chat).setVisibility(View.GONE);
                else if(!TextUtils.isEmpty(userInfoModel.getUser_id())
                        &&(DaoUtils.getUserManager().isExit(userInfoModel.getUser_id())
                            ||userInfoModel.getUser_id().equals(UserInfoUtils.getUserId())))
                        holder.getView(R.id.yard_chat).setVisibility(View.GONE);
                else{
                    holder.setImageResource(R.id.yard_chat,R.drawable.icon_yard_near_know);
                    holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);
                }
            }else{
                // Friend feed: only the signed-in user's own post hides chat. Any other author,
                // including one with an empty id, gets the friend-chat icon.
                if(!TextUtils.isEmpty(userInfoModel.getUser_id())&&userInfoModel.getUser_id().equals(UserInfoUtils.getUserId()))
                    holder.getView(R.id.yard_chat).setVisibility(View.GONE);
                else {
                    holder.setImageResource(R.id.yard_chat, R.drawable.icon_yard_friend_chat);
                    holder.getView(R.id.yard_chat).setVisibility(View.VISIBLE);
                }

            }

            // An empty or null username falls back to the a_0127 string resource.
            userName.setText(StringUtils.isEmptyOrNull(userInfoModel.getUsername())?context.getResources().getString(R.string.a_0127):userInfoModel.getUsername());
            holder.setYardCircleImageDrawable(R.id.yard_avatar, ImageLoaderUtils.getInstance().getUHeadUrlT(userInfoModel.getUser_id(),userInfoModel.getUpdate_time()));

            if(!TextUtils.isEmpty(userInfoModel.getMark_pic())){
                holder.setImageDrawable(R.id.yard_user_tag,userInfoModel.getMark_pic());
                holder.getView(R.id.yard_user_tag).setVisibility(View.VISIBLE);
            }else{
                holder.getView(R.id.yard_user_tag).setVisibility(View.GONE);
            }

            holder.getView(R.id.yard_dian).setVisibility(View.VISIBLE);
            // Gender 2 selects comment_name_f_color; every other value, including 0, gets
            // comment_name_m_color.
            if(userInfoModel.getGender()==2)
                userName.setTextColor(context.getResources().getColor(R.color.comment_name_f_color));
            else
                userName.setTextColor(context.getResources().getColor(R.color.comment_name_m_color));

            GameSmallIconUtils.showGameIcons(holder.getView(R.id.yard_game_tag),userInfoModel.getGame_icons(),context);

        }else{
            holder.getView(R.id.yard_chat).setVisibility(View.GONE);
            holder.getView(R.id.yard_user_tag).setVisibility(View.GONE);
            userName.setText("");
            ((CircleImageView) holder.getView(R.id.yard_avatar)).setImageDrawable(null);
            holder.getView(R.id.yard_game_tag).setVisibility(View.GONE);
        }

        // Provisional time text with a trailing separator. When feed info is present it is
        // replaced below by the feed's own show_time, which has no separator.
        holder.setText(R.id.yard_time,yardItemBean.getShow_time()+" · ");

        FeedInfoBean model = yardItemBean.getFeedinfo();
        if(model!=null){
            // INVISIBLE rather than GONE keeps the location slot's space in the layout when no
            // position is set.
            if(!TextUtils.isEmpty(model.getPosition())){
                holder.getView(R.id.yard_user_location).setVisibility(View.VISIBLE);
                holder.setText(R.id.yard_user_location,model.getPosition());
            }else{
                holder.getView(R.id.yard_user_location).setVisibility(View.INVISIBLE);
            }


            TextView yard_text_summary = (TextView) holder.getView(R.id.yard_text_summary);

            if(!StringUtils.isEmptyOrNull(model.getContent())){
                // Precondition: context must be an Activity, otherwise this cast throws
                // ClassCastException.
                Activity mActivityContext = (Activity) context;
                // Span handed to SpanUtils along with the summary; tapping it opens
                // YardMomentDetailActivity for this post.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if(yardItemBean!=null){
                            Intent mIntent = new Intent(context, YardMomentDetailActivity.class);
                            // The moment id extra is added only when feed info exists and its feed
                            // id is non-empty, while the whole bean is always attached as
                            // yardItemBean.
                            if(yardItemBean.getFeedinfo()!=null&&!TextUtils.isEmpty(yardItemBean.getFeedinfo().getFeed_id()))
                                mIntent.putExtra("yard_moment_id",yardItemBean.getFeedinfo().getFeed_id());
                            // yard_moment_from is false for the nearby feed and true for the
                            // friend feed.
                            if(isNearFeed)
                                mIntent.putExtra("yard_moment_from",false);
                            else
                                mIntent.putExtra("yard_moment_from",true);

                            mIntent.putExtra("yardItemBean",yardItemBean);
                            context.startActivity(mIntent);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Overrides the default link look with lyg_font_color_2 and no underline.
                        ds.setColor(context.getResources().getColor(R.color.lyg_font_color_2));
                        ds.setUnderlineText(false);
                    }
                };

                yard_text_summary.setVisibility(View.VISIBLE);
                SpanUtils.setYardContentMaxLine2(mActivityContext, yard_text_summary, model.getContent(),clickableSpan);
            }else{
                // Text is cleared as well as hidden, so a reused holder keeps no earlier summary.
                yard_text_summary.setText("");
                yard_text_summary.setVisibility(View.GONE);
            }
            String title = model.getForum_title();
            TextView titleTextView =  (TextView) holder.getView(R.id.yard_text_title);
            ArrayList<FeedInfoTipsBean> tipsBeen = model.getTips();
            SpanUtils.convertLYGYardTitleSpanable(context, titleTextView,title,tipsBeen,null);

            holder.setText(R.id.yard_game_name,model.getYard_name());
            holder.setText(R.id.yard_time,model.getShow_time());

            holder.setText(R.id.comment_like,model.getLikes_count_view());
            holder.setText(R.id.comment_number,model.getComments_count_view());
        }

        CircleImageView headView = (CircleImageView) holder.getView(R.id.yard_avatar);

        // Listeners are rebuilt on every bind so they capture this row's bean and position. The
        // name and avatar listeners receive userInfoModel even when it is null.
        holder.setOnClickListener(R.id.mLin_all,new OnItemYardClickListener(context,yardItemBean,position));
        holder.setOnClickListener(R.id.yard_chat,new OnItemYardClickListener(context,isNearFeed,yardItemBean));

        userName.setOnClickListener(new OnItemYardClickListener(context,userInfoModel));
        headView.setOnClickListener(new OnItemYardClickListener(context,userInfoModel));
        // Here the game-name listener gets only context and bean, whereas the video delegate also
        // passes position.
        holder.setOnClickListener(R.id.yard_game_name,new OnItemYardClickListener(context,yardItemBean));

    }

}
