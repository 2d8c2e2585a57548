/*
 * Records voice clips to an AMR file with the platform MediaRecorder, enforcing a time limit and a
 * minimum length and reporting progress to a listener. startRecording sets up the recorder and
 * starts a 100 ms polling loop on timeHandler that posts a 0 to 13 level to the caller's handler.
 * Near the limit, the loop starts a one-second countdown Timer whose RecordTimerTask posts to
 * timeHandler until it stops the recorder. stopRecoding, discardRecording and cannelVoiceSend end
 * a recording early, cancel the countdown and keep or delete the file. The listener must be set
 * before startRecording, since its callbacks are used without a null check.
 */
package com.evmebex.android.im.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.im.extension.util.StorageUtil;
import com.evmebex.im.sdk.bean.ChatContentMessage;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceRecorderUtils {
	private static final String TAG = VoiceRecorderUtils.class.getSimpleName();
	private Context context;
	private MediaRecorder recorder;
	private Handler handler;
	/**
	 * Default cap in milliseconds (60 s), applied unless isCusMaxTime is set.
	 */
	private static final long MAX_LENGTH_DEFAULT = 60000;
	private boolean isCusMaxTime;
	/**
	 * Recording limit in milliseconds; startRecording rejects values of 0 or below and values
	 * under one second.
	 */
	public long maxTime;
	// 最小录音时间 1 秒
	private static final long MIN_LENGTH_DEFAULT = 1000;
	private int recordDiffTime;//录音即将结束时的倒计时秒数
	private long startTime; // 录音开始时间
	private long endTime; // 录音结束时间
	/**
	 * Polling interval in milliseconds for updateMicStatus.
	 */
	private static final int RECORD_SPACE = 100;
	private File file;
	/**
	 * Shortest clip in whole seconds that stopRecoding keeps; shorter ones yield 0 and are
	 * deleted.
	 */
	private int minSeconds = 1;
	/**
	 * 当前类是否录音中
	 */
	private static boolean recording = false;
	private String voiceFileName;
	private String voiceFilePath;
	private OnVoiceStatusUpdateListener onVoiceStatusUpdateListener;
	/**
	 * Cancelled and nulled by cannelCountDownTimer and recreated in updateMicStatus when needed,
	 * because a cancelled java.util.Timer cannot schedule again.
	 */
	private Timer mTimer = new Timer();
	/**
	 * Set once the countdown has been scheduled for the current recording, so the polling loop
	 * schedules it only once.
	 */
	public boolean isTimer = false;
	private RecordTimerTask mRecordTimerTask;

	/**
	 * 录音自动结束
	 */
	private final static int CANNEL_COUNTDOWN_TIME = 10001;
	/**
	 * 录音即将结束提示语
	 */
	private final static int UPDATE_COUNTDOWN_TIME = 10002;
	/**
	 * 剩余10秒已经开始倒数时间间隔
	 */
	private final static long RECORD_DIFFER_TIME = 10000;

	/**
	 * Counts down on the Timer thread and hands each tick to timeHandler, so listener calls happen
	 * on the handler's thread. Starting from recordDiffTime (or 10), each run decrements first and
	 * reports nTime + 1, so 10 gives 10, 9, down to 1; the eleventh run takes nTime to -1, posts
	 * the stop message and cancels the timer.
	 */
	public class RecordTimerTask extends TimerTask {
		private int nTime;

		public RecordTimerTask() {
			if (recordDiffTime > 0) {
				nTime = recordDiffTime;
			} else {
				nTime = 10;
			}
		}

		@Override
		public void run() {
			nTime--;
			if (nTime < 0) {
				timeHandler.sendEmptyMessage(CANNEL_COUNTDOWN_TIME);
				mTimer.cancel();
			} else {
				Message msg = new Message();
				msg.what = UPDATE_COUNTDOWN_TIME;
				msg.arg1 = nTime + 1;
				timeHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * handler receives the level messages from updateMicStatus; minSeconds is stored as given
	 * here, unlike setMinSeconds, which clamps it at 0.
	 */
	public VoiceRecorderUtils(Context context, Handler handler, int minSeconds) {
		this.context = context;
		this.handler = handler;
		this.minSeconds = minSeconds;
	}

	public VoiceRecorderUtils(Context context, Handler handler) {
		this(context, handler, 1);
	}

	/**
	 * Returns the absolute path of the new voice file, or null when maxTime is not positive, is
	 * under one second, or setup throws.
	 */
	public String startRecording(String toId) {
		// Cleared first so a failure before a new File is created still returns null.
		file = null;
		try {
			// Drops any previous recorder and countdown so a repeated call starts from a clean
			// state.
			release();
			cannelCountDownTimer();
			if(maxTime<=0){
				onVoiceStatusUpdateListener.maxTimeError();
				recorder = null;
				return null;
			}
			if(maxTime>0 && maxTime<MIN_LENGTH_DEFAULT){
				onVoiceStatusUpdateListener.maxTimeShort();
				recorder = null;
				return null;
			}
			// Example: maxTime 90000 without isCusMaxTime becomes 60000; with it, 90000 stays.
			if(maxTime > MAX_LENGTH_DEFAULT && !isCusMaxTime)
			{
				maxTime = MAX_LENGTH_DEFAULT;
			}
			recording = true;
			startTime = System.currentTimeMillis();
			voiceFileName = StorageUtil.createVoiceFileName(ChatContentMessage.ChatMessageDirect.Send, toId, System.currentTimeMillis());
			voiceFilePath = StorageUtil.getVoicePath(context, null) + "/" + voiceFileName;
			file = new File(voiceFilePath);

			recorder = new MediaRecorder();
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// With a wired headset plugged in, the CAMCORDER source is used instead of MIC.
			if (audioManager.isWiredHeadsetOn()) {
				recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			} else {
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			}
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioChannels(1);
			recorder.setAudioSamplingRate(8000);
			recorder.setAudioEncodingBitRate(64);
			recorder.setOutputFile(file.getAbsolutePath());

			// prepare() must follow every set call and precede start(); a throw from either lands
			// in the catch below.
			recorder.prepare();
			recorder.start();
			// startTime is taken again after start() so measured durations exclude setup time.
			startTime = System.currentTimeMillis();
			updateMicStatus();
		} catch (Exception e) {
			// On failure the file reference is dropped, so null is returned when recording did
			// not start.
			release();
			if (file != null && file.exists() && file.isFile()) {
				file.delete();
			}
			file = null;
		}
		return file != null ? file.getAbsolutePath() : null;
	}

	private Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {
			updateMicStatus();
		}
	};

	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * creates this object; countdown ticks from the Timer thread arrive here.
	 */
	private Handler timeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Countdown finished: stops and frees the recorder and reports the elapsed
			// milliseconds, provided a file path was set.
			case CANNEL_COUNTDOWN_TIME://录制音频停止录制
				recording = false;
				if (!TextUtils.isEmpty(voiceFilePath)) {
					if (recorder != null) {
						recorder.stop();
						recorder.reset();
						recorder.release();
						recorder = null;
					}
	                onVoiceStatusUpdateListener.onStop(voiceFilePath, System.currentTimeMillis() - startTime);
				}
				break;
			case UPDATE_COUNTDOWN_TIME://倒计时每秒推送一次
				onVoiceStatusUpdateListener.countDown(msg.arg1);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * onStop receives the file path and a duration in milliseconds; countDown receives the seconds
	 * still left.
	 */
	public interface OnVoiceStatusUpdateListener {
		public void onUpdate(double db, long time);

		public void onStop(String voicePath, long time);

		public void onRecordShort();

		public void maxTimeShort();

		public void maxTimeError();
		
		public void countDown(int second);
	}

	/**
	 * Polls every 100 ms. For limits above 10 s, once elapsed time passes maxTime minus the
	 * countdown length (recordDiffTime seconds, or 10 s when not positive) it starts the
	 * one-second countdown once (guarded by isTimer) and keeps polling; for limits of 10 s or
	 * less it stops the recorder and calls onStop with maxTime when the limit is reached.
	 */
	private void updateMicStatus() {
		// Example with maxTime 60000 and recordDiffTime 0: diffTime is 10000, so after 50000 ms
		// the countdown is scheduled. With maxTime 8000 the else branch instead stops the recorder
		// at 8000 ms.
		if(maxTime > RECORD_DIFFER_TIME){
			long diffTime = recordDiffTime > 0 ? recordDiffTime * 1000L : RECORD_DIFFER_TIME;
			if(System.currentTimeMillis()-startTime > (maxTime - diffTime) && !isTimer){
				if(mTimer == null){
					mTimer =  new Timer();
				}
				mRecordTimerTask = new RecordTimerTask();
				mTimer.schedule(mRecordTimerTask, 0, 1000);
				// The recursive call below re-posts the poll; removing any pending one first keeps
				// a single loop running.
				timeHandler.removeCallbacks(mUpdateMicStatusTimer);
				isTimer = !isTimer;
				updateMicStatus();
				return;
			}
		}else{
			if(System.currentTimeMillis()-startTime >= maxTime){
				if (recorder != null) {
					recorder.stop();
					recorder.release();
					recorder = null;
				}
				recording = false;
				onVoiceStatusUpdateListener.onStop(voiceFilePath, maxTime);
				timeHandler.removeCallbacks(mUpdateMicStatusTimer);
				return;
			}
				
		}
		if (recorder != null) {
			Message message = new Message();
			// Scales the amplitude (0 to 32767) to a level of 0 to 13 carried in what; for
			// example, 16384 gives 6.
			message.what = recorder.getMaxAmplitude() * 13 / 32767;
			handler.sendMessage(message);
			// Re-arms the loop; once recorder is null the loop ends.
			timeHandler.postDelayed(mUpdateMicStatusTimer, RECORD_SPACE);
		}
	}
    /**
     * 停止录制
     */
	public void discardRecording() {
		// Keeps the clip only when stop() succeeded and at least one second has passed; otherwise
		// it deletes the file and calls onRecordShort.
		cannelCountDownTimer();
		recording = false;
		if (recorder != null) {
			try {
				boolean stopped = stopRecorder();
				recorder.release();
				recorder = null;

				if (!stopped || System.currentTimeMillis() - startTime < MIN_LENGTH_DEFAULT) {
					if (file != null && file.exists() && file.isFile()) {
						file.delete();
						file = null;
					}
					onVoiceStatusUpdateListener.onRecordShort();

				} else {
					onVoiceStatusUpdateListener.onStop(voiceFilePath, System.currentTimeMillis() - startTime);
				}
			} catch (Throwable e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}
	/**
	 * 停止录制并删除录音文件
	 */
	public void cannelVoiceSend(){
		// Unlike discardRecording, deletes the file whatever the duration and notifies no
		// listener.
		cannelCountDownTimer();
		recording = false;
		if(recorder != null){
			try {
				stopRecorder();
				recorder.release();
				recorder = null;
				if (file != null && file.exists() && file.isFile()) {
					file.delete();
					file = null;
				}
			} catch (Throwable e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}
	/**
	 * 停止录制 并返回音频时长
	 */
	public long stopRecoding() {
		// Returns -1 when there is no recorder, stop failed, or the file is missing or empty. It
		// returns 0 when the clip is shorter than minSeconds, and otherwise the whole seconds
		// elapsed, at least 1.
		recording = false;
		long lSeconds = -1;
		cannelCountDownTimer();
		if (recorder != null) {
			try {
				boolean stopped = stopRecorder();
				recorder.release();
				recorder = null;
				if (stopped && file != null && file.exists() && file.isFile() && file.length() > 0) {
					// Truncated to whole seconds: 2.9 s gives 2, which becomes 0 if minSeconds is
					// 3.
					lSeconds = (System.currentTimeMillis() - startTime) / 1000;
					if (lSeconds < minSeconds) {
						lSeconds = 0;
					} else {
						// With minSeconds 0, a clip under one second gives 0 here and is raised to
						// 1.
						lSeconds = Math.max(1, lSeconds);
					}
				}
				// Any result of 0 or less deletes the file, so no unusable clip is left behind.
				if (lSeconds <= 0) {
					if (file != null && file.exists() && file.isFile()) {
						file.delete();
						file = null;
					}

				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
		return lSeconds;
	}

	/**
	 * Frees the recorder without stopping it; used before setup, on setup failure and in finalize.
	 */
	private void release() {
		recording = false;
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Stops the recorder; returns false when stop() throws, e.g. no data was captured.
	 */
	private boolean stopRecorder() {
		try {
			recorder.stop();
			return true;
		} catch (RuntimeException e) {
			Log.e(TAG, "stop failed: " + e.getMessage());
			return false;
		}
	}

	/**
	 * 清除计时器
	 */
	private void cannelCountDownTimer(){
		// Resetting isTimer lets the next recording schedule its own countdown.
		isTimer = false;
		if(mTimer != null){
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if(mRecordTimerTask != null){
			mRecordTimerTask.cancel();
			mRecordTimerTask = null;
		}
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		release();
	}

	public int getMinSeconds() {
		return minSeconds;
	}

	public void setMinSeconds(int minSeconds) {
		// Negative values are clamped to 0.
		this.minSeconds = Math.max(minSeconds, 0);
	}

	/**
	 * Static, so it reflects the last change made by any instance.
	 */
	public static boolean isRecording() {
		return recording;
	}

	public String getVoiceFileName() {
		return voiceFileName;
	}

	public String getVoiceFilePath() {
		return voiceFilePath;
	}

	public void setVoiceStatusUpdateListener(OnVoiceStatusUpdateListener onVoiceStatusUpdateListener) {
		this.onVoiceStatusUpdateListener = onVoiceStatusUpdateListener;
	}
	public long getMaxTime() {
		return maxTime;
	}

	public void setMaxTime(long maxTime) {
		this.maxTime = maxTime;
	}

	public int getRecordDiffTime() {
		return recordDiffTime;
	}

	public void setRecordDiffTime(int recordDiffTime) {
		this.recordDiffTime = recordDiffTime;
	}

	public boolean isCusMaxTime() {
		return isCusMaxTime;
	}

	public void setCusMaxTime(boolean isCusMaxTime) {
		this.isCusMaxTime = isCusMaxTime;
	}
    
	/**
	 * Sizes a voice bubble linearly from 60 dp to 240 dp over 0 to 60 seconds, capping longer
	 * clips at 60. For example, 30 s gives 60 + 180 × 30 / 60 = 150 dp, converted to px; 0 or
	 * negative seconds use WRAP_CONTENT.
	 */
	public static void calculateVoicePopWidth(ViewGroup layoutVoice,
			int audioTimeSec, Activity activity) {
		int maxTime = 60;
		if (audioTimeSec > maxTime) {
			audioTimeSec = maxTime;
		}
		int chatPopMaxWidth = SysUtils.dip2px(activity, 240);
		int layoutVoiceMinWidth = SysUtils.dip2px(activity, 60);
		ViewGroup.LayoutParams layoutParams = layoutVoice.getLayoutParams();
		int width = layoutVoiceMinWidth
				+ ((chatPopMaxWidth - layoutVoiceMinWidth) * audioTimeSec)
				/ maxTime;
		if (audioTimeSec <= 0) {
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			layoutParams.width = width;
		}
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutVoice.setLayoutParams(layoutParams);
	}
}
