/*
 * Renders a large-emoji chat message in either the sent or the received row layout, showing the
 * image view and hiding the text bubble. display runs the base binding first. It then puts one
 * long-press handler on both the content area and the image, which opens the chat activity's menu.
 * The send path always resolves the image as a bundled drawable named after the content. The
 * receive path uses a bundled drawable for non-URL content and loads URL content through the image
 * loader.
 */
package com.evmebex.android.im.adapter.im;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.im.activity.IMChatActivity;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.ResourcesId;
import com.evmebex.im.sdk.bean.ChatContentMessage;

public class BigEmojiMessageHolder extends MessageViewHolder {
    public BigEmojiMessageHolder(Activity activity, IMMessageAdapter adapter) {
        super(activity, adapter);
    }

    @Override
    protected View createSendView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_sent_message, null);
        return view;
    }

    @Override
    protected View createReceiveView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_received_message, null);
        return view;
    }

    @Override
    public void display(final int position) {
        super.display(position);
        if(message != null){
            setChildVisibility(R.id.iv_sendPicture,View.VISIBLE);
            setChildVisibility(R.id.ll_chat_content,View.GONE);
            ViewGroup messageContentView = getChildView(R.id.msg_content, ViewGroup.class);
            View imgContent = getChildView(R.id.iv_sendPicture, View.class);
            // One listener serves both views, so a long press on either the bubble or the image
            // opens the same menu with type 2, the captured position and the sent flag; returning
            // true consumes the press.
            View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (activity instanceof IMChatActivity) {
                        ((IMChatActivity)activity).showMenu(position,2,messageDirect== ChatContentMessage.ChatMessageDirect.Send);
                    }
                    return true;
                }
            };
            if(messageContentView != null){
                messageContentView.setOnLongClickListener(longClickListener);
            }
            if(imgContent != null){
                imgContent.setOnLongClickListener(longClickListener);
            }
        }
    }

    @Override
    protected void displaySend(int position) {
        super.displaySend(position);
        String imageUrl = message.getContent();
        if(!StringUtils.isEmptyOrNull(imageUrl)){
            String fileName = imageUrl;
            if(StringUtils.isUrlLegal(imageUrl)){
                int start = imageUrl.lastIndexOf("/");
                int end = imageUrl.lastIndexOf(".");
                if(start != -1 && end !=-1 && end > start && imageUrl.length()>start+1 && imageUrl.length() >= end){
                    fileName = imageUrl.substring(start + 1, end);
                }
            }
            try{
                // A failed lookup is only printed, and the status is still shown below.
                int resId = ResourcesId.getResourcesId(activity,"drawable",fileName);
                setChildImageResource(R.id.iv_sendPicture,resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showStatus();
        }
    }

    @Override
    protected void displayReceive(int position) {
        super.displayReceive(position);
        ImageView imageView = getChildView(R.id.iv_sendPicture, ImageView.class);
        if(imageView != null){
            String imageUrl = message.getContent();
            // Non-URL content is treated as a path or name of a bundled drawable: the file name is
            // taken, the extension removed, and the result looked up in this package.
            if(!StringUtils.isUrlLegal(imageUrl)){
                try{
                    String newUrl = ResourcesId.getPicNameFromPath(imageUrl);
                    newUrl = ResourcesId.getFileNameNoEx(newUrl);
                    // getIdentifier returns 0 instead of throwing when no drawable matches, so the
                    // remote fallback runs only if one of these calls throws.
                    int resId = activity.getResources().getIdentifier(newUrl, "drawable", activity.getPackageName());
                    setChildImageResource(R.id.iv_sendPicture, resId);
                }catch (Exception e){
                    e.printStackTrace();
                    // The fallback builds a PNG address from the img_app_host setting, a fixed
                    // path and the raw content.
                    imageUrl = SettingUtil.readString(activity, "img_app_host", "https://img.app.example") + "/static/img/app/package/dogs/" + imageUrl + ".png";
                    ImageLoaderUtils.getInstance().load(imageUrl, imageView, R.drawable.icon_big_biaoqing_fail, R.drawable.icon_big_biaoqing_fail);
                }
            }else{
                // URL content is loaded directly, with icon_big_biaoqing_fail passed for both
                // image arguments.
                ImageLoaderUtils.getInstance().load(imageUrl, imageView, R.drawable.icon_big_biaoqing_fail, R.drawable.icon_big_biaoqing_fail);
            }
        }
    }
}
