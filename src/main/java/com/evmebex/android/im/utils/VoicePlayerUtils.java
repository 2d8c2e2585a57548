/*
 * Plays one chat voice message at a time through a single shared instance and keeps the row's
 * icon, list adapter and read mark in step. A caller first hands over the message, its voice
 * content, views and adapter with initViewAndValue, then calls startPlay on a tap. startPlay
 * either starts a download through VoiceDownloader or calls playVoice(path), which routes output
 * with setSpeakerphoneOn before playVoice(path, position) prepares and starts the MediaPlayer.
 * stopPlayVoice, also reached on completion or error, tears the player down, resets the fields and
 * broadcasts a stop intent; a start intent is broadcast when playback begins.
 */
package com.evmebex.android.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.im.adapter.im.IMMessageAdapter;
import com.evmebex.android.im.entity.FileMessageContent;
import com.evmebex.android.im.entity.VoiceMessageContent;
import com.evmebex.android.im.http.VoiceDownloader;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.util.MessageStore;

import java.io.File;
import java.io.FileInputStream;

public class VoicePlayerUtils {

    private static VoicePlayerUtils instance;

    /**
     * Id of the message being played; set in playVoice(String) before the player is prepared and
     * reset to 0 by stopPlayVoice.
     */
    public long playingId;

    /**
     * True from just before MediaPlayer.start until stopPlayVoice; startPlay reads it to stop the
     * current clip before handling a new tap.
     */
    public boolean playing;

    public static final int VOICE_MODEL_RECEIVER = 1 ;

    public static final int VOICE_LOUDSPEAKER_MODEL = 2 ;

    /**
     * Holds VOICE_MODEL_RECEIVER or VOICE_LOUDSPEAKER_MODEL as last chosen by setSpeakerphoneOn;
     * no other code in this class reads it.
     */
    private int voiceModel;

    private MediaPlayer mediaPlayer;

    private AudioManager mAudioManager;

    private AnimationDrawable voiceAnimation;

    /**
     * Path of the clip last started, kept so setSpeakerphoneOn can replay it on a new player.
     */
    private String mediaPath;

    private ChatContentMessage message;

    private Activity activity;

    private VoiceMessageContent voiceContent;

    private ImageView mImageView;

    private IMMessageAdapter adapter;

    private ImageView readStatusView;

    /**
     * Paired with playPosition to name the playing list row; "NULL" and -1 are the values before
     * setPlayPositionAndTag is called.
     */
    private String TAG = "NULL";

    public int playPosition = -1;

    /**
     * Created on first call and shared afterwards, so every caller works on the same player state.
     */
    public static VoicePlayerUtils getInstance(){
        if(instance==null){
            instance = new VoicePlayerUtils();
        }
        return instance;
    }

    /**
     * Only stores references; it must run for the tapped row before startPlay, because startPlay
     * and playback read message, voiceContent, activity and adapter from these fields.
     */
    public void initViewAndValue(Activity activity, ChatContentMessage message, VoiceMessageContent voiceContent, ImageView mImageView, ImageView readStatusView, IMMessageAdapter adapter){
        this.message = message;
        this.activity = activity;
        this.voiceContent = voiceContent;
        this.mImageView = mImageView;
        this.readStatusView = readStatusView;
        this.adapter = adapter;

    }

    private boolean isCurrentViewPlaying(int position,String tag){
        return isPlayView(position,tag);
    }

    /**
     * True only when both the row position and the tag equal the pair set by
     * setPlayPositionAndTag.
     */
    private boolean isPlayView(int position,String tag){
        return (playPosition == position)&&(TAG.equals(tag));
    }

    public void setPlayPositionAndTag(int position,String tag){
        this.playPosition = position;
        this.TAG = tag;
    }

    /**
     * Every step is guarded, so a call with nothing playing just resets the flags, refreshes the
     * adapter and sends the stop broadcast. The animation is stopped before the icon is swapped,
     * and the static icon matches the message direction.
     */
    public void stopPlayVoice(){
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation = null;
        }

        if (mImageView != null) {
            if (message != null && message.getDirect() == ChatContentMessage.ChatMessageDirect.Receive)
                mImageView.setImageResource(R.drawable.icon_voice_receiver_1);
            else
                mImageView.setImageResource(R.drawable.icon_voice_sender_1);
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        playing = false;

        playingId = 0;

        // Refreshing the adapter lets the rows redraw now that playing is false.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }

        if(activity!=null){
            activity.sendBroadcast(new Intent("android.intent.action.IMCHAT.STOP"));
        }
    }

    /**
     * When on is true the speaker is switched off, the mode set to in-call and the player routed
     * to the voice-call stream; when false the speaker is switched on with normal mode and the
     * music stream. Does nothing when there is no player.
     */
    public void setSpeakerphoneOn(boolean on,boolean isEvent){
        if(mediaPlayer!=null) {
            if(mAudioManager == null){
                mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            }
            // For event-driven calls, a plugged-in wired headset keeps the current routing.
            if(isEvent && mAudioManager.isWiredHeadsetOn()){
                return;
            }
            try {
                boolean isPlaying = mediaPlayer.isPlaying();
                int currentPostion = 0;
                // The stream type must be set before a player is prepared, so a playing clip is
                // stopped, its position saved and a fresh player created. Example: a switch at
                // 3200 ms builds a new player, sets its stream, and playVoice(mediaPath, 3200)
                // seeks back to 3200 ms.
                if(isPlaying){
                    currentPostion = mediaPlayer.getCurrentPosition();
                    if (voiceAnimation != null) {
                        voiceAnimation.stop();
                    }
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                }
                if (on) {
                    setVoiceModel(VOICE_MODEL_RECEIVER);
                    mAudioManager.setSpeakerphoneOn(false);// 关闭扬声器
                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                } else {
                    setVoiceModel(VOICE_LOUDSPEAKER_MODEL);
                    mAudioManager.setSpeakerphoneOn(true);// 打开扬声器
                    mAudioManager.setMode(AudioManager.MODE_NORMAL);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                if(isPlaying){
                    playVoice(mediaPath,currentPostion);
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so the caller gets no signal of failure.
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs message and activity set through initViewAndValue; a missing or empty path shows the
     * a_1401 toast instead of playing.
     */
    private void playVoice(String filePath) {
        if(!StringUtils.isEmptyOrNull(filePath)&&new File(filePath).exists()){
            // Set before playback starts, so playingId already names this message while the
            // player is being prepared.
            playingId = message.getId();
            if(mAudioManager == null){
                mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            }
            // Transient focus is requested without a listener, so no focus-change callback
            // arrives.
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // Any earlier player is released and replaced, so only one clip plays at once.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // A wired headset or the saved "voice_status" setting selects the receiver model,
            // otherwise the loudspeaker. The fresh player is not playing, so setSpeakerphoneOn
            // only sets the routing and stream type here.
            boolean isHeadOn = SettingUtil.readBoolean(activity, "voice_status", false);
            if (mAudioManager.isWiredHeadsetOn() || isHeadOn) {
                setSpeakerphoneOn(true,false);
            } else {
                setSpeakerphoneOn(false,false);
            }
            // Starts from the beginning of the clip; playPosition holds the list position and is
            // not a seek offset.
            playVoice(filePath,0);
        }else{
            ToastUtil.show(activity.getResources().getString(R.string.a_1401));
        }
    }

    /**
     * The start intent goes out first, even when the file then turns out to be missing; if an
     * exception follows, stopPlayVoice sends the matching stop intent.
     */
    private void playVoice(String filePath,int position) {
        activity.sendBroadcast(new Intent("android.intent.action.IMCHAT.START"));
        try {
            if(!StringUtils.isEmptyOrNull(filePath)&&new File(filePath).exists()){
                FileInputStream fis = new FileInputStream(filePath);
                // The stream is closed in finally, so it is closed whether setDataSource succeeds
                // or throws.
                try {
                    mediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
                if(mAudioManager!=null){
                    mAudioManager = (AudioManager) activity
                            .getSystemService(Context.AUDIO_SERVICE);
                }
                mediaPlayer.prepare();
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);
                // The player is released and nulled before stopPlayVoice, so that method skips its
                // stop-and-release branch for the finished player.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stopPlayVoice();
                    }
                });
                // mediaPath is stored before start so that setSpeakerphoneOn can replay this clip
                // on a new player.
                playing = true;
                mediaPath = filePath;
                // Position 0 is the fresh-start case and needs no seek.
                if(position>0){
                    mediaPlayer.seekTo(position);
                }
                mediaPlayer.start();
                showAnimation();
                // Runs only for an unheard received message whose unread mark is visible: the mark
                // is hidden, the content is flagged as listened, written back into the payload and
                // saved through MessageStore, so this happens once per message.
                if (message.getDirect() == ChatContentMessage.ChatMessageDirect.Receive
                        && !voiceContent.isListened() && readStatusView!=null){
                    if(readStatusView.getVisibility()==View.VISIBLE){
                        readStatusView.setVisibility(View.INVISIBLE);
                        voiceContent.setListened(true);
                        ContentMessage.Payload payload = message.getPayload();
                        String content = voiceContent.toString();
                        payload.setContent(content);
                        message.afterPayloadChanged();
                        MessageStore.updateChatMessage(activity,
                                message.getId(), null, null, content);
                    }
                }
            }else{
                ToastUtil.show(activity.getResources().getString(R.string.a_1401));
            }
        } catch (Exception e) {
            // Any failure in setup or start releases the player, resets state and UI through
            // stopPlayVoice, and shows the a_1401 toast.
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            stopPlayVoice();
            ToastUtil.show(activity.getResources().getString(R.string.a_1401));
        }
    }

    /**
     * Picks the outgoing or incoming animated icon by comparing the sender with the current user
     * id, then starts it; the drawable is cast to AnimationDrawable, so both resources must be
     * animation drawables.
     */
    private void showAnimation() {
        if (mImageView != null) {
            if (message != null && UserInfoUtils.getUserId()!= null
                    && message.getSenderId() == Long.valueOf(UserInfoUtils.getUserId())) {
                mImageView.setImageResource(R.drawable.voice_to_icon);
            } else {
                mImageView.setImageResource(R.drawable.voice_from_icon);
            }
            voiceAnimation = (AnimationDrawable) mImageView.getDrawable();
            voiceAnimation.start();
        }
    }


    /**
     * A tap while playing stops the current clip; if the tapped view's tag equals the voice uuid
     * stored in MyApplication, the tap was on the playing item and simply stops it. Otherwise the
     * tag becomes the stored uuid, and playback or download begins for the message set by
     * initViewAndValue.
     */
    public void startPlay(View v){

        if (playing) {
            stopPlayVoice();
            ImageView imageView = (ImageView) v.findViewById(R.id.iv_voice);
            String uuid = (String) imageView.getTag();
            String sUUid = MyApplication.getInstance().getVoiceUuid();
            if (!StringUtils.isEmptyOrNull(sUUid) && sUUid.equals(uuid)) {
                return;
            }
        }

        mImageView = (ImageView) v.findViewById(R.id.iv_voice);
        String sUUid = (String) mImageView.getTag();
        MyApplication.getInstance().setVoiceUuid(sUUid);
        mImageView = (ImageView) v.findViewById(R.id.iv_voice);
        // The user's own messages play from the local copy when one is recorded and are downloaded
        // otherwise.
        if (!StringUtils.isEmptyOrNull(UserInfoUtils.getUserId()) && message.getSenderId() == Long.valueOf(UserInfoUtils.getUserId())) {
            if (StringUtils.isEmptyOrNull(voiceContent.getLocalUrl())) {
                VoiceDownloader.getInstance(activity).downloadVoice(message, adapter);
            }else{
                playVoice(voiceContent.getLocalUrl());
            }
        } else {
            // Received messages go by download status: Success plays an existing file, Fail
            // retries when online and shows a_0210 otherwise, Wating and Inprogress download only
            // when online with no local path, and a null status downloads when online.
            FileMessageContent.DownloadStatus downloadStatus = voiceContent.getDownloadStatus();
            if (downloadStatus != null) {
                switch (downloadStatus) {
                    case Success:
                        File file = new File(voiceContent.getLocalUrl());
                        if (file.exists() && file.isFile()) {
                            playVoice(voiceContent.getLocalUrl());
                        } else {
                            System.err.println("file not exist");
                        }
                        break;
                    case Fail:
                        if (SysUtils.isNetWorkConnected()) {
                            VoiceDownloader.getInstance(activity).downloadVoice(message, adapter);
                            Toast.makeText(activity, activity.getResources().getString(R.string.a_0952), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.a_0210), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case Wating:
                    case Inprogress:
                        if (SysUtils.isNetWorkConnected() && voiceContent.getLocalUrl() == null) {
                            VoiceDownloader.getInstance(activity).downloadVoice(message, adapter);
                            Toast.makeText(activity, activity.getResources().getString(R.string.a_0952), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            } else if (SysUtils.isNetWorkConnected()) {
                VoiceDownloader.getInstance(activity).downloadVoice(message, adapter);
            }
        }
    }

    /**
     * Row position recorded by setPlayPositionAndTag or setPlayPosition, -1 at first.
     */
    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public int getVoiceModel() {
        return voiceModel;
    }

    /**
     * setSpeakerphoneOn passes VOICE_MODEL_RECEIVER or VOICE_LOUDSPEAKER_MODEL; any other int is
     * stored as given.
     */
    public void setVoiceModel(int voiceModel) {
        this.voiceModel = voiceModel;
    }
}
