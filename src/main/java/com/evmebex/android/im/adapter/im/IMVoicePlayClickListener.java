/*
 * Plays a chat voice message when its row is clicked, downloading the audio first when no local
 * file is known, and animates the row's speaker icon while it plays. The static fields playing,
 * playingId and currentPlayListener are shared by every instance, so a click on any row can first
 * stop whichever listener is playing. onClick chooses between download and playback.
 * playVoice(String) takes audio focus, creates a fresh MediaPlayer and routes output through
 * setSpeakerphoneOn, then playVoice(String, int) prepares and starts the file. stopPlayVoice runs
 * on completion, on error or on a second click; it releases the player, restores the audio mode
 * and broadcasts a stop intent.
 */
package com.evmebex.android.im.adapter.im;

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
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.im.entity.FileMessageContent;
import com.evmebex.android.im.entity.VoiceMessageContent;
import com.evmebex.android.im.http.VoiceDownloader;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.util.MessageStore;

import java.io.File;
import java.io.FileInputStream;

public class IMVoicePlayClickListener implements View.OnClickListener {
    private VoiceMessageContent voiceContent;
    
	private ImageView voiceIconView;

	private AnimationDrawable voiceAnimation;
	private MediaPlayer mediaPlayer = null;
	private ImageView iv_read_status;

	private ChatContentMessage message;
	private IMMessageAdapter adapter;
	private Activity activity;
	/**
	 * Shared by all instances: true from a successful start until stopPlayVoice runs.
	 */
	public static   boolean playing = false;
	/**
	 * Set in playVoice so that a click on another row can stop the active player; stopPlayVoice
	 * does not clear it.
	 */
	public static  IMVoicePlayClickListener currentPlayListener = null;
	/**
	 * Id of the message now playing; reset to 0 by stopPlayVoice.
	 */
	public static  long playingId = 0;
	/**
	 * Icon found inside the clicked view in onClick; showAnimation animates it and stopPlayVoice
	 * resets it.
	 */
	private ImageView mImageView;
	/**
	 * Path of the last file started, so setSpeakerphoneOn can restart the same audio after
	 * rerouting.
	 */
	private String mediaPath;

	public IMVoicePlayClickListener(Activity activity , ChatContentMessage message, VoiceMessageContent voiceContent, ImageView v, ImageView iv_read_status,
			IMMessageAdapter adapter) {
		this.message = message;
	    this.voiceContent = voiceContent;
		this.iv_read_status = iv_read_status;
		this.adapter = adapter;
		this.voiceIconView = v;
		this.activity = activity;
	}
	
	
	/**
	 * 停止播放
	 */
	public void stopPlayVoice() { 
		if(voiceAnimation != null){
			voiceAnimation.stop();
			voiceAnimation = null;
		}
		
		// Puts the icon back to its static first frame, chosen by message direction.
		if(mImageView!= null){
			if(message.getDirect() == ChatContentMessage.ChatMessageDirect.Receive){
				mImageView.setImageResource(R.drawable.icon_voice_receiver_1);
			} else {
				mImageView.setImageResource(R.drawable.icon_voice_sender_1);
			}
		}
		
		// mediaPlayer is set to null here, so a second call does not stop a released player.
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		playing = false;
		playingId = 0L;
		// setSpeakerphoneOn(false) leaves the mode at MODE_IN_CALL, so it is reset here, and the
		// transient focus requested in playVoice is given up.
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.abandonAudioFocus(null);
		adapter.notifyDataSetChanged();
        activity.sendBroadcast(new Intent("android.intent.action.IMCHAT.STOP"));
	}

	/**
	 * Routes output to the speaker or the earpiece. When audio is playing, it saves the position,
	 * replaces the player, applies the route and restarts from that position. When fromEvent is
	 * true and a wired headset is plugged in, the request is ignored. It does nothing when no
	 * player exists.
	 */
	public void setSpeakerphoneOn(boolean on, boolean fromEvent) {
		if (mediaPlayer != null) {

			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			if (fromEvent && audioManager.isWiredHeadsetOn()) {
				return;
			}

			try {
				boolean isPlaying = mediaPlayer.isPlaying();
				int currentPos=0;
				if (isPlaying) {
					currentPos = mediaPlayer.getCurrentPosition();
					if(voiceAnimation != null){
						voiceAnimation.stop();
					}
					mediaPlayer.stop();
					mediaPlayer.release();
					// A released player cannot be reused, and the stream type below must be set on
					// a player that has no data source yet.
					mediaPlayer = new MediaPlayer();
				}
				if (on) {
					audioManager.setSpeakerphoneOn(true);
					audioManager.setMode(AudioManager.MODE_NORMAL);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				} else {
					audioManager.setSpeakerphoneOn(false);
					audioManager.setMode(AudioManager.MODE_IN_CALL);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				}
				if (isPlaying) {
					// Resumes the same file, for example seeking to 3200 ms if that was the saved
					// position.
					playVoice(mediaPath, currentPos);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 播放语音消息文件
	 * 
	 * @param filePath
	 */
	private void playVoice(String filePath) {
		if (StringUtils.isEmptyOrNull(filePath) || !(new File(filePath)).exists()) {
			ToastUtil.show(activity.getResources().getString(R.string.a_1401));
			return;
		}
		playingId = message.getId();
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Transient focus with no listener; stopPlayVoice abandons it.
		audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		// Speaker by default, earpiece-free headset output when a wired headset is plugged in.
		boolean useSpeaker = true;
		if (audioManager.isWiredHeadsetOn()) {
			useSpeaker = false;
		}
		setSpeakerphoneOn(useSpeaker, false);
		playVoice(filePath, 0);
	}
	
	private void playVoice(final String filePath, int currentPosition) {
		// The broadcast is sent before the path check, so it goes out even when the method then
		// returns early.
		activity.sendBroadcast(new Intent("android.intent.action.IMCHAT.START"));
		try {

			if (StringUtils.isEmptyOrNull(filePath) || !(new File(filePath)).exists()) {
				ToastUtil.show(activity.getResources().getString(R.string.a_1401));
				return;
			}
			// The stream is closed in finally even if setDataSource throws.
			FileInputStream fis = new FileInputStream(filePath);
			try {
				mediaPlayer.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
			// Synchronous prepare blocks the calling thread until the file is ready.
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releasing and nulling first makes stopPlayVoice skip its own stop and
					// release of this player.
					mediaPlayer.release();
					mediaPlayer = null;
					stopPlayVoice(); // stop animation
				}

			});
			// Shared state is set only after prepare succeeded, so a failed file never marks
			// itself as playing.
			playing = true;
			currentPlayListener = this;
			mediaPath = filePath;
			// Seeks only when resuming after a reroute; a fresh play starts at 0.
			if(currentPosition>0){
				mediaPlayer.seekTo(currentPosition);
			}
			mediaPlayer.start();
			showAnimation();

			// 改变已读标志
			if (message.getDirect() == ChatContentMessage.ChatMessageDirect.Receive) {
				// Only a received, not yet heard message whose badge is still visible gets marked.
				// The flag is written into voiceContent, serialized back into the payload and
				// saved to the store, so it survives a reload.
				if (!voiceContent.isListened() && iv_read_status != null
				// 如果消息为已读图标显示，执行更新
						&& iv_read_status.getVisibility() == View.VISIBLE) {
					// 隐藏自己已读图标
					iv_read_status.setVisibility(View.INVISIBLE);
					voiceContent.setListened(true);

					ContentMessage.Payload payload = message.getPayload();
					String content = voiceContent.toString();
					payload.setContent(content);
					message.afterPayloadChanged();

					MessageStore.updateChatMessage(activity, message.getId(), null, null, content);
				}
			}

		} catch (Exception e) {
			// Any failure releases the player and runs stopPlayVoice, so flags, icon and audio
			// mode return to idle.
			e.printStackTrace();
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			stopPlayVoice();
			ToastUtil.show(activity.getResources().getString(R.string.a_1401));
		}
	}

	// show the voice playing animation
	private void showAnimation() {
		if (mImageView != null) {
			// Uses the sent icon when the sender is the current user; a null user id falls through
			// to the received icon.
			if (message != null && UserInfoUtils.getUserId() != null && message.getSenderId() == Long.valueOf(UserInfoUtils.getUserId()).longValue()) {
				mImageView.setImageResource(R.drawable.voice_to_icon);
			} else {
				mImageView.setImageResource(R.drawable.voice_from_icon);
			}
			// The cast requires both drawables to be AnimationDrawable.
			voiceAnimation = (AnimationDrawable) mImageView.getDrawable();
			voiceAnimation.start();
		}
	}

 	@Override
	public void onClick(View v) {
		// A click while anything plays stops it first. If the clicked icon's tag matches the
		// stored uuid, the same message was clicked again, so the click only stops playback.
		if (playing) {
			currentPlayListener.stopPlayVoice();
			ImageView imageView = (ImageView) v.findViewById(R.id.iv_voice);
			String uuid= (String) imageView.getTag();
			String sUUid = MyApplication.getInstance().getVoiceUuid();
			if(!StringUtils.isEmptyOrNull(sUUid)&&sUUid.equals(uuid)){
				return;
			}
		}
		mImageView = (ImageView) v.findViewById(R.id.iv_voice);
		String sUUid= (String) mImageView.getTag();
		// Stores this icon's tag so that the next click can tell whether it hits the same message.
		MyApplication.getInstance().setVoiceUuid(sUUid);
		mImageView = (ImageView) v.findViewById(R.id.iv_voice);

		// For the user's own messages, the local file is played if a path is known; otherwise the
		// audio is downloaded.
		if (!StringUtils.isEmptyOrNull(UserInfoUtils.getUserId()) && message.getSenderId() == Long.valueOf(UserInfoUtils.getUserId()).longValue()) {

			if (StringUtils.isEmptyOrNull(voiceContent.getLocalUrl())) {
				VoiceDownloader.getInstance(activity).downloadVoice(message, adapter);
			} else {
				playVoice(voiceContent.getLocalUrl());
			}
		} else {
			// Received messages act on download status; a null status does nothing.
			FileMessageContent.DownloadStatus downStatus = voiceContent.getDownloadStatus();
			if (downStatus != null) {
				switch (downStatus) {
					case Wating:
					case Inprogress:
						// A retry happens only when the network is up and no local path exists;
						// otherwise a toast is shown.
						if (SysUtils.isNetWorkConnected() && voiceContent.getLocalUrl() == null) {
							VoiceDownloader.getInstance(activity).downloadVoice(message, adapter);
						} else
							Toast.makeText(activity, activity.getResources().getString(R.string.a_0210), 0).show();
						break;
					case Success:
						// Plays only when the path exists and is a regular file; otherwise it just
						// logs.
						File file = new File(voiceContent.getLocalUrl());
						if (file.exists() && file.isFile()) {
							playVoice(voiceContent.getLocalUrl());
						} else {
							System.err.println("file not exist");
						}
						break;
					case Fail:
						if (SysUtils.isNetWorkConnected() && voiceContent.getLocalUrl() == null) {
							VoiceDownloader.getInstance(activity).downloadVoice(message, adapter);
						} else
							Toast.makeText(activity, activity.getResources().getString(R.string.a_0210), 0).show();
						break;
				}
			}

		}
	}
}
