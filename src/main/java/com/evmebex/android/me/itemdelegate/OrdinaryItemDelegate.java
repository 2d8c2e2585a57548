/*
 * Binds one MyJoinBean to the item_me_join row and opens a screen when the row is tapped. convert
 * fills the thumbnail through setPic, then the time, content and title texts, then the type label
 * through switchMsgType. Last, it installs a click listener that picks the target activity from
 * the same message type string. Because rows are recycled, the picture, time, content and title
 * branches each set or clear their views, so values from an earlier item are not left showing.
 */
package com.evmebex.android.me.itemdelegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.me.bean.MyJoinBean;
import com.evmebex.android.reyard.activity.CommentDialogueActivity;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.utils.SpanUtils;
import com.evmebex.android.widget.urlspan.CommonCommentClickSpan;

public class OrdinaryItemDelegate implements ItemViewDelegate<MyJoinBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_me_join;
    }

    @Override
    public boolean isForViewType(MyJoinBean item, int position) {
        // Returns true for every item and position, so this delegate accepts any MyJoinBean it is
        // asked about.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, MyJoinBean item, int position, final Context context,MultiItemTypeAdapter adapter) {
         // msgType must not be null, because switchMsgType switches on it and the click listener
         // calls equals on it. It is final so the listener below can capture it.
         final String msgType = item.getMessage_type();
        String picUrl = item.getMessage_item_pic();
        String image_tag = item.getImage_type();
        setPic(holder,picUrl,image_tag);
        // Join time is written when present and cleared otherwise.
        if(!StringUtils.isEmptyOrNull(item.getShow_time())){
            holder.setText(R.id.join_time,item.getShow_time());
        }else{
            holder.setText(R.id.join_time,"");
        }
        TextView join_text_summary = holder.getView(R.id.msg_content);//内容
        // The cast requires the adapter to bind rows with an Activity context, which the span and
        // the SpanUtils helpers take.
        Activity activity= (Activity) context;
        // One span instance is shared by the content and the title of this row.
        CommonCommentClickSpan span=new CommonCommentClickSpan(activity,0);
        if (!StringUtils.isEmptyOrNull(item.getMessage_item_content())) {
            // Visibility is restored before the text is set, because a recycled view may have been
            // set to GONE by the else branch.
            join_text_summary.setVisibility(View.VISIBLE);
            SpanUtils.setYardContentMaxLine2(activity,join_text_summary,item.getMessage_item_content(),span);
        } else {
            join_text_summary.setText("");
            join_text_summary.setVisibility(View.GONE);
        }

        // The title is set when non-empty and cleared otherwise.
        if(!StringUtils.isEmptyOrNull(item.getMessage_item_title())){
            TextView titleTextView = holder.getView(R.id.msg_title);
            // BufferType.SPANNABLE keeps the Spannable returned by convertLYGWebSpanable, so its
            // span objects stay attached to the title text.
            titleTextView.setText(SpanUtils.convertLYGWebSpanable(activity, item.getMessage_item_title(),span), TextView.BufferType.SPANNABLE);
        }else{
            TextView titleTextView = holder.getView(R.id.msg_title);
            titleTextView.setText("");
        }
        switchMsgType(context,holder,msgType);

        // A new listener replaces the old one on each bind and captures this bind's item and
        // msgType, so a tap uses the data the row currently shows.
        holder.getView(R.id.my_join_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent;
                // Types 9, 8, 10 and 4 open CommentDialogueActivity. Within that group, 10, 4 and
                // 8 send type 3, and only 9 sends type 1. Any other type, for example 2, opens
                // YardMomentDetailActivity with just the item id.
                if(msgType.equals("9")||msgType.equals("8")||msgType.equals("10")||msgType.equals("4")){
                    mIntent=new Intent(context,CommentDialogueActivity.class);
                    if(msgType.equals("10")||msgType.equals("4")||msgType.equals("8")){
                        mIntent.putExtra("type",3);
                    }else{
                        mIntent.putExtra("type",1);
                    }
                    mIntent.putExtra("FeedId",item.getMessage_item_id());
                    mIntent.putExtra("yard_id", item.getYard_id());
                    mIntent.putExtra("Comment_id",item.getComment_id());
                    mIntent.putExtra("Comment_name",item.getMessage_item_title());
                }else{
                    mIntent=new Intent(context,YardMomentDetailActivity.class);
                    mIntent.putExtra("yard_moment_id",item.getMessage_item_id());
                }
                // The activity is started from the bound context, which is the same Activity that
                // is cast above.
                context.startActivity(mIntent);

            }
        });
    }
    /**
     * Maps the codes 2, 3, 4, 7, 8, 9 and 10 to their string resources. Any other code, such as 1,
     * sets nothing on msg_type_text.
     */
    private  void switchMsgType(Context context,ViewHolder holder,String msgType){
        switch (msgType){
            case "2":
                holder.setText(R.id.msg_type_text,context.getString(R.string.a_1418));
                break;
            case "3":
                holder.setText(R.id.msg_type_text,context.getString(R.string.a_1419));
                break;
            case "4":
                holder.setText(R.id.msg_type_text,context.getString(R.string.a_1420));
                break;
            case "7":
                holder.setText(R.id.msg_type_text,context.getString(R.string.a_1421));
                break;
            case "8":
                holder.setText(R.id.msg_type_text,context.getString(R.string.a_1422));
                break;
            case "9":
                holder.setText(R.id.msg_type_text,context.getString(R.string.a_1423));
                break;
            case "10":
                holder.setText(R.id.msg_type_text,context.getString(R.string.a_1424));
                break;

        }
    }
    /**
     * Shows or hides the thumbnail frame and its overlay icon, and sets a left margin on
     * msg_title_ll: 5dp when there is no picture and 10dp when there is one. A fresh WRAP_CONTENT
     * LayoutParams is built on each call and replaces the title row's params.
     */
    private void setPic(ViewHolder holder,String picUrl,String image_tag){
        FrameLayout pic_fl = (FrameLayout)holder.<FrameLayout>getView(R.id.msg_pic_fl);
        ImageView pic_view = (ImageView)holder.<ImageView>getView(R.id.msg_pic_tag);
        LinearLayout msg_title_ll=holder.<LinearLayout>getView(R.id.msg_title_ll);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        if(StringUtils.isEmptyOrNull(picUrl)){
            pic_fl.setVisibility(View.GONE);
            pic_view.setVisibility(View.GONE);
            lp.setMargins(SysUtils.dip2px(MyApplication.getInstance().getApplicationContext(),5),0,0,0);
        }else{
            lp.setMargins(SysUtils.dip2px(MyApplication.getInstance().getApplicationContext(),10),0,0,0);
            pic_fl.setVisibility(View.VISIBLE);
            // A URL ending in .gif is loaded with .gif replaced by .jpg, so a/b.gif becomes
            // a/b.jpg. Other URLs pass unchanged.
            holder.setImageDrawable(R.id.msg_pic,picUrl.endsWith(".gif")?picUrl.replace(".gif",".jpg"):picUrl);
            // When image_tag is empty the overlay icon is hidden.
            if(!StringUtils.isEmptyOrNull(image_tag)){
                // Tag 2 shows the video icon and tag 3 shows the share icon. Any other non-empty
                // tag hides the overlay.
                if("2".equals(image_tag)){//视频
                    pic_view.setImageResource(R.drawable.me_join_video_icon);
                    pic_view.setVisibility(View.VISIBLE);
                }else if("3".equals(image_tag)){//分享
                    pic_view.setImageResource(R.drawable.me_join_share_icon);
                    pic_view.setVisibility(View.VISIBLE);
                }else{
                    pic_view.setVisibility(View.GONE);
                }
            }else{
                pic_view.setVisibility(View.GONE);
            }
        }
        // The params are applied in both branches, so the margin always matches whether a picture
        // is shown.
        msg_title_ll.setLayoutParams(lp);
    }

}
