/*
 * Renders one text chat row, either as a system notice or as a normal bubble with a header and an
 * optional translation block. display runs the base binding, then uses the tips value to pick the
 * target TextView. It fills that view from the first non-empty source among the
 * clickable-highlight extras, the "hl" markup extra and the plain content with smileys, and then
 * installs a long-click menu on normal rows. setTranslateInfo fills the translation views from the
 * message payload, and displaySend adds the send status after the base send binding.
 */
package com.evmebex.android.im.adapter.im;

import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.im.activity.IMChatActivity;
import com.evmebex.android.utils.HighlightClickSpanUtils;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;

/**
 * 文本消息
 */
public class TextMessageHolder extends MessageViewHolder {

    public TextMessageHolder(Activity activity, IMMessageAdapter adapter) {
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
        // The base binding runs before any row-specific view is filled.
        super.display(position);

        if (message != null) {
            // txtContent becomes the notice view for tips rows or the bubble text view otherwise;
            // ll_chat_content stays null for tips rows.
            TextView txtContent = null;
            LinearLayout ll_chat_content = null;

            //系统提示信息
            if (tips != 0) {

                //文本消息
                txtContent = getChildView(R.id.text_notic, TextView.class);
                //隐藏普通内容信息
                setChildVisibility(R.id.head_view_rl, View.GONE);
                setChildVisibility(R.id.text_notic, View.VISIBLE);
            } else {
                // Visibilities are set explicitly in both branches, so the notice-versus-bubble
                // layout is fully determined by tips each time the row is bound.
                txtContent = getChildView(R.id.tv_chatcontent, TextView.class);

                setChildVisibility(R.id.text_notic, View.GONE);
                setChildVisibility(R.id.tv_chatcontent, View.VISIBLE);
                setChildVisibility(R.id.head_view_rl, View.VISIBLE);

                ll_chat_content = getChildView(R.id.ll_chat_content, LinearLayout.class);
                TextView tv_translate_text = getChildView(R.id.tv_translate_text, TextView.class);
                TextView tv_translate_status = getChildView(R.id.tv_translate_status, TextView.class);
                View translate_line = getChildView(R.id.translate_line, View.class);
                // Translation views are filled only for normal rows; notice rows leave them as
                // they are.
                setTranslateInfo(tv_translate_text,tv_translate_status,translate_line);
            }

            if (txtContent != null) {

                // Text source precedence is "hl_click", then "highlight_click_text" when that is
                // empty, then "hl", and finally the plain message content.
                String highlightClickText = message.getExtValue("hl_click", "");
                if(StringUtils.isEmptyOrNull(highlightClickText)){
                    highlightClickText = message.getExtValue("highlight_click_text", "");
                }
                if(!StringUtils.isEmptyOrNull(highlightClickText)){
                    // LinkMovementMethod is what lets clickable spans in a TextView receive taps,
                    // and the transparent highlight color keeps a pressed span from being tinted.
                    txtContent.setText(HighlightClickSpanUtils.makeSpan(activity, highlightClickText));
                    txtContent.setMovementMethod(LinkMovementMethod.getInstance());
                    txtContent.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
                }else{
                    String hlStr = message.getExtValue("hl", "");
                    if(StringUtils.isEmptyOrNull(hlStr)){
                        //显示文本内容
                        String msg = StringUtils.toDBC(message.getContent());
                        Spannable span = SmileUtils.getSmiledText(activity, msg);
                        // 设置内容
                        txtContent.setText(span, TextView.BufferType.SPANNABLE);
                    }else {
                        // Custom highlight tags become font tags before HTML parsing, and a space
                        // is added after each 】. For example, "【A】<lyg-hl>B</lyg-hl>" becomes "【A】
                        // <font color=...>B</font>", which renders as 【A】 followed by a colored B.
                        Spanned result = Html.fromHtml(hlStr.replaceAll("】", "】 ")
                                .replace("<lyg-hl>", "<font color=\"#05c789\">")
                                .replace("</lyg-hl>", "</font>"));
                        txtContent.setText(result);
                    }
                }
            }

            if (tips == 0) {
                // A long press opens the activity's message menu with type 1 and whether the row
                // was sent; returning true consumes the press, so no click follows it.
                View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (activity instanceof IMChatActivity) {
                            ((IMChatActivity) activity).showMenu(position, 1, messageDirect == ChatContentMessage.ChatMessageDirect.Send);
                        }
                        return true;
                    }
                };

                // The same listener goes on both the outer content group and ll_chat_content, so a
                // long press on either opens the same menu.
                ViewGroup messageContentView = getChildView(R.id.msg_content, ViewGroup.class);
                if (messageContentView != null) {
                    messageContentView.setOnLongClickListener(longClickListener);
                }

                if (txtContent != null) {
                    ll_chat_content.setOnLongClickListener(longClickListener);
                }
            }
        }
    }


    /**
     * The translated text and divider show only when translateFlag is nonzero and the text is
     * non-empty, while the status line depends on the flag alone. Flags 1, -1 and -2 map to three
     * string resources, 0 hides the status, and any other value shows the status view with empty
     * text. For example, flag 1 with empty text hides the text and divider but shows the a_1561
     * status.
     */
    private void setTranslateInfo(TextView tv_translate_text,TextView tv_translate_status, View translate_line) {
        ContentMessage.Payload payload = message.getPayload();
        int translateFlag = payload.getTranslateFlag();
        String translateText = payload.getTranslateText();
        tv_translate_text.setVisibility(translateFlag == 0 || TextUtils.isEmpty(translateText) ? View.GONE : View.VISIBLE);
        translate_line.setVisibility(translateFlag == 0 || TextUtils.isEmpty(translateText) ? View.GONE : View.VISIBLE);
        String msgTrStr = StringUtils.toDBC(translateText);
        Spannable tr_span = SmileUtils.getSmiledText(activity, msgTrStr);
        // The text is set even when its view is hidden.
        tv_translate_text .setText(tr_span, TextView.BufferType.SPANNABLE);
        String statusText = "";
        switch (translateFlag){
            case 0:
                statusText = "";
                break;
            case 1:
                statusText = activity.getString(R.string.a_1561);
                break;
            case -1:
                statusText = activity.getString(R.string.a_1562);
                break;
            case -2:
                statusText = activity.getString(R.string.a_1560);
                break;
       }
       tv_translate_status.setVisibility(translateFlag == 0 ? View.GONE : View.VISIBLE);
       tv_translate_status.setText(statusText);
    }

    @Override
    protected void displaySend(int position) {
        super.displaySend(position);
        // Sent text rows also show the send status after the base send binding.
        showStatus();
    }
}
