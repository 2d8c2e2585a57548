/*
 * Records microphone audio into an AMR narrow-band file and, while recording, reports volume
 * levels to an optional Handler. startRecording releases any earlier recorder, builds the target
 * path and starts a MediaRecorder plus a polling thread that runs while the shared recording flag
 * is set. A session ends with stopRecoding, which returns the length in seconds and deletes
 * recordings that are too short or empty, or with discardRecording, which deletes the file
 * regardless. The recorder, file and start time are instance state reused by these calls, so one
 * instance handles one recording at a time.
 */
package com.evmebex.im.extension.multimedia;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.evmebex.im.extension.util.StorageUtil;
import com.evmebex.im.sdk.bean.ChatContentMessage;

import java.io.File;

/**
 * 语音录制类
 */
public class VoiceRecorder {
    private static final String TAG = VoiceRecorder.class.getSimpleName();

    /**
     * 最少多少秒才算有效语音，默认2秒
     */
    private int minSeconds;

    private String voiceFilePath;
    private String voiceFileName;
    /**
     * Cleared by release, discardRecording and stopRecoding, which ends the level-polling loop.
     */
    private boolean recording;
    /**
     * Wall-clock start in milliseconds, used by stopRecoding to compute the duration.
     */
    private long startTime;
    private MediaRecorder recorder;
    private File file;

    private Handler handler;
    private Context context;

    public VoiceRecorder(Context context, Handler handler) {
        this(context, handler, 2);
    }

    /**
     * 语音录制
     *
     * @param context
     * @param handler   回调，msg.what取值范围：0～13
     * @param minSeconds 最少多少秒才算有效语音，如果小于了这个值，文件会被删除掉
     */
    public VoiceRecorder(Context context, Handler handler, int minSeconds) {
        this.context = context;
        this.handler = handler;
        // Stored as given; only setMinSeconds clamps negative values to 0.
        this.minSeconds = minSeconds;
    }

    public String startRecording(String toId) {
        // Cleared first so a failure before the File is created makes the method return null.
        file = null;
        try {
            // 释放之前的录音器
            release();

            // Set before the polling thread starts, because that thread loops only while it is
            // true.
            recording = true;
            startTime = System.currentTimeMillis();

            // 获取文件全路径
            voiceFileName = StorageUtil.createVoiceFileName(ChatContentMessage.ChatMessageDirect.Send, toId, System.currentTimeMillis());
            voiceFilePath = StorageUtil.getVoicePath(context, null) + "/" + voiceFileName;
            file = new File(voiceFilePath);
            recorder = new MediaRecorder();
            // 设置录音的声音来源
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置录制的声音的输出格式（必须在设置声音编码格式之前设置）
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            // 设置声音编码的格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            recorder.setAudioChannels(1);// 单声道
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);

            recorder.setOutputFile(file.getAbsolutePath());

            // prepare must follow all the set calls and precede start; an exception here goes to
            // the catch, which releases the recorder.
            recorder.prepare();
            recorder.start();
            Log.d(TAG, "Start voice recording to file:" + file.getAbsolutePath());

            if(handler != null) {
                // 录音期间每100毫秒把音量等级发给handler
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs until another method clears recording; any exception from the
                            // recorder ends the thread and is only logged.
                            while(recording) {
                                Message msg = new Message();
                                // Scales the peak amplitude since the last call, 0 to 32767, to a
                                // level 0 to 13 with integer division, e.g. 16384 * 13 / 32767 =
                                // 6.
                                msg.what = ( recorder.getMaxAmplitude() * 13 ) / 32767;
                                handler.sendMessage(msg);
                                SystemClock.sleep(100);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }).start();
            }
        } catch ( Exception e ) {
            // file is not cleared here, so the returned path depends on how far setup got before
            // the exception.
            release();
            Log.e(TAG, "Prepare MediaRecorder failed. e=" + e.getMessage());
        }

        return file != null ? file.getAbsolutePath() : null;
    }

    public void discardRecording() {
        // Cleared first so the polling loop ends on its next check.
        recording = false;
        if(recorder != null){
            try {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    // 录音过短时stop会抛出异常，照常释放并删除文件
                    Log.e(TAG, "Stop MediaRecorder failed. e=" + e.getMessage());
                }
                // Released even when stop failed, after which the file is deleted whatever its
                // length.
                recorder.release();
                recorder = null;
                if(file != null && file.exists() && file.isFile()){
                    file.delete();
                    file = null;
                }
            } catch (Throwable e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * @return 录音时间
     */
    public long stopRecoding() {
        // -1 means not yet decided, and it is returned unchanged when there is no recorder.
        long recordTime = -1L;
        recording = false;
        if(recorder != null){
            try {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    // 录音过短时stop会抛出异常，按无效语音处理
                    Log.e(TAG, "Stop MediaRecorder failed. e=" + e.getMessage());
                    // 0 marks an invalid recording, which skips the duration step and leads to
                    // deletion below.
                    recordTime = 0;
                }
                recorder.release();
                recorder = null;
                // Duration is measured only when stop succeeded and the file has content; an empty
                // file keeps -1 and is deleted below.
                if(recordTime < 0 && file != null && file.exists() && file.isFile() && file.length()>0){
                    // Whole seconds, truncated: 2900 ms gives 2.
                    recordTime = (System.currentTimeMillis() - startTime)/1000;
                    Log.d(TAG, "Voice recording finished. seconds:" + recordTime + ", file length:" + file.length());
                    // With minSeconds 2, a 1-second recording becomes 0 and its file is deleted.
                    if (recordTime < minSeconds) {
                        recordTime = 0;
                    } else {
                        // Gives at least 1 when minSeconds is 0 and the recording lasted under a
                        // second.
                        recordTime = Math.max(1, recordTime);
                    }
                }

                // 时长无效时删除文件
                if(recordTime <= 0 && file != null && file.exists() && file.isFile()){
                    // Reached for both 0 and -1, so a non-positive result means any existing file
                    // was removed.
                    file.delete();
                    file = null;
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        return recordTime;
    }

    /**
     * Frees the recorder without calling stop; used before a new session and after a setup
     * failure.
     */
    private void release() {
        recording = false;
        if(recorder != null){
            recorder.release();
            recorder = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the recorder if the object is collected while still holding one.
        super.finalize();
        release();
    }

    public int getMinSeconds() {
        return minSeconds;
    }

    /**
     * 设置最少多少秒才算有效语音
     * @param minSeconds 最小值为0
     */
    public void setMinSeconds(int minSeconds) {
        // Negative values are clamped, e.g. -3 becomes 0.
        this.minSeconds = Math.max(minSeconds, 0);
    }

    /**
     * 是否正在录音
     * @return
     */
    public boolean isRecording() {
        return recording;
    }

    /**
     * 录音文件名
     * @return
     */
    public String getVoiceFileName() {
        return voiceFileName;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

}
