/*
 * Renders one voice chat row: a length label, a bubble whose width follows the duration, an
 * animated speaker icon when this message is the one playing, and tap-to-play through the
 * VoicePlayerUtils singleton. display binds these shared parts after the base binding.
 * displayReceive adds unread and download-progress indicators and requests a download when no
 * local path is recorded. The voiceAnimation field carries an animation started at bind time into
 * the click handler, so a tap can stop it before playback is handed to the player.
 */
package com.evmebex.android.im.adapter.im;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.im.activity.IMChatActivity;
import com.evmebex.android.im.entity.FileMessageContent;
import com.evmebex.android.im.entity.VoiceMessageContent;
import com.evmebex.android.im.http.VoiceDownloader;
import com.evmebex.android.im.utils.VoicePlayerUtils;
import com.evmebex.android.im.utils.VoiceRecorderUtils;
import com.evmebex.im.sdk.bean.ChatContentMessage;

/**
 * 语音消息
 */
public class VoiceMessageHolder extends MessageViewHolder {
    /**
     * Passed to the player together with the row position when playback starts.
     */
    public static final String TAG = VoiceMessageHolder.class.getSimpleName();
    
    /**
     * Set only when the row is bound while its message is playing; cleared on tap.
     */
    private AnimationDrawable voiceAnimation = null;

    public VoiceMessageHolder(Activity activity, IMMessageAdapter adapter) {
        super(activity, adapter);
    }

    @Override
    protected View createSendView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_sent_voice, null);
        return view;
    }

    @Override
    protected View createReceiveView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_received_voice, null);
        return view;
    }

    @Override
    public void display(final int position) {
        super.display(position);

        final VoiceMessageContent messageContent = message.getContentObject(VoiceMessageContent.class);

        if (messageContent != null) {
            // At or above 1000, the duration is divided by 1000 for both the label and the width
            // rate; below that it is used as is. For example, 3500 gives the label 3" and rate 3,
            // while 800 gives 800" and rate 800.
            long duration = messageContent.getDuration();

            setChildText(R.id.tv_length, (duration >= 1000 ? duration / 1000 : duration) + "\"");

            ViewGroup messageContentView = getChildView(R.id.msg_content, ViewGroup.class);

            if (duration >= 1000) {
                int rate =  (int)(duration/1000);
                VoiceRecorderUtils.calculateVoicePopWidth(messageContentView, rate ,activity);
            } else {
                int rate =  Integer.parseInt(duration+"");
                VoiceRecorderUtils.calculateVoicePopWidth(messageContentView, rate ,activity);
            }

            final ImageView voiceImageView = getChildView(R.id.iv_voice, ImageView.class);
            // The message uuid is stored as the icon's tag before the icon is handed to the
            // player.
            voiceImageView.setTag(message.getUuid());

            // Voice rows open the menu with type 4, where text rows use 1; returning true consumes
            // the press.
            View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (activity instanceof IMChatActivity) {
                        ((IMChatActivity) activity).showMenu(position, 4, messageDirect == ChatContentMessage.ChatMessageDirect.Send);
                    }
                    return true;
                }
            };

            if (messageContentView != null) {
                messageContentView.setOnLongClickListener(longClickListener);
            }

            // Play state and tap handling need both the bubble and the icon; if either is missing,
            // the row shows no play state and has no click action.
            if (messageContentView != null && voiceImageView != null) {
                final ImageView readStatusView = getChildView(R.id.iv_unread_voice, ImageView.class);
                // A row counts as playing when the player's playingId matches this message's id
                // and its playing flag is set. In that case the directional animated drawable is
                // cast to AnimationDrawable and started; otherwise the static first frame for the
                // direction is shown.
                if (VoicePlayerUtils.getInstance().playingId == message.getId() && VoicePlayerUtils.getInstance().playing) {
                    // 说明当前条目语音正在播放
                    voiceImageView.setImageResource(messageDirect == ChatContentMessage.ChatMessageDirect.Send ? R.drawable.voice_to_icon : R.drawable.voice_from_icon);
                    voiceAnimation = (AnimationDrawable) voiceImageView.getDrawable();
                    voiceAnimation.start();
                } else {
                    // 说明当前条目语音没有在播放
                    voiceImageView.setImageResource(messageDirect == ChatContentMessage.ChatMessageDirect.Send ? R.drawable.icon_voice_sender_1 : R.drawable.icon_voice_receiver_1);
                }

                //点击语音播放
                messageContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops the animation started at bind time and drops the reference before
                        // the player takes over the icon.
                        if (voiceAnimation != null) {
                            voiceAnimation.stop();
                            voiceAnimation = null;
                        }

                        // The order is views and values first, then position and tag, then
                        // startPlay on the same icon.
                        VoicePlayerUtils.getInstance().initViewAndValue(activity, message, messageContent, voiceImageView,
                                readStatusView, adapter);
                        VoicePlayerUtils.getInstance().setPlayPositionAndTag(position, TAG);
                        VoicePlayerUtils.getInstance().startPlay(voiceImageView);
                    }
                });
            }
        }
    }

    @Override
    protected void displaySend(int position) {
        super.displaySend(position);
        // Sent voice rows show the send status after the base send binding.
        showStatus();
    }

    @Override
    protected void displayReceive(int position) {
        super.displayReceive(position);

        VoiceMessageContent messageContent = message.getContentObject(VoiceMessageContent.class);

        if (messageContent != null) {

            // readStatusView marks unheard messages: it is visible until the content reports it
            // has been listened to.
            ImageView readStatusView = getChildView(R.id.iv_unread_voice, ImageView.class);
            // On received rows, pb_sending serves as the download indicator. It starts hidden and
            // is shown only for the Wating and Inprogress statuses; a null status is treated as
            // hidden.
            ProgressBar receivingProgressBar = getChildView(R.id.pb_sending, ProgressBar.class);
            if (receivingProgressBar != null) {
                receivingProgressBar.setVisibility(View.INVISIBLE);
            }

            if (readStatusView != null && receivingProgressBar != null) {
                readStatusView.setVisibility(messageContent.isListened() ? View.INVISIBLE : View.VISIBLE);
                FileMessageContent.DownloadStatus downloadStatus = messageContent.getDownloadStatus();
                if (downloadStatus != null) {
                    switch (downloadStatus) {
                        case Wating:
                            receivingProgressBar.setVisibility(View.VISIBLE);
                            break;
                        case Inprogress:
                            receivingProgressBar.setVisibility(View.VISIBLE);
                            break;
                        default:
                            receivingProgressBar.setVisibility(View.INVISIBLE);
                            break;
                    }
                } else {
                    receivingProgressBar.setVisibility(View.INVISIBLE);
                }
            }

            // With no local path recorded, a download is requested every time a received row for
            // this message is bound, and the adapter is passed along.
            if (StringUtils.isEmptyOrNull(messageContent.getLocalUrl())) {
                //下载语音
                VoiceDownloader.getInstance(activity).downloadVoice(message, adapter);
            }
        }
    }
}
