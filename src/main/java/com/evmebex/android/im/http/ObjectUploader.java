/*
 * Uploads the local image or voice file of an outgoing chat message and writes the resulting
 * remote URL back into that message. uploadImage and uploadVoice wrap their arguments in an
 * UploadObject and queue it. The worker builds an HttpFileRequestListener that updates the content
 * object, writes it back into the payload and calls afterPayloadChanged. On success it hands
 * payload and message to the UploadCallback. On failure it marks the message SendFail, stores that
 * status through MessageStore and refreshes the adapter if refreshView is set. cancelAll nulls
 * both executors, and every listener checks them first, so callbacks arriving after cancelAll
 * leave the message untouched.
 */
package com.evmebex.android.im.http;

import android.content.Context;

import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.im.adapter.im.IMMessageAdapter;
import com.evmebex.android.im.entity.ImageMessageContent;
import com.evmebex.android.im.entity.VoiceMessageContent;
import com.evmebex.android.im.utils.ImageUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.http.HttpFactory;
import com.evmebex.im.sdk.listener.HttpFileRequestListener;
import com.evmebex.im.sdk.util.MessageStore;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 对象上传器：图片和语音各由一个单线程队列依次上传。
 * <p>
 * 语音上传时会在voiceLock上等待，直到上传结束（成功、失败或取消）后才处理下一条。<br>
 * 图片压缩产生的临时文件在上传结束后删除。
 */
public class ObjectUploader {
	
	/**
	 * Cleared by cancelAll, so the next getInstance call builds a fresh uploader with new
	 * executors and locks.
	 */
	private static ObjectUploader instance;
	private Context context;
	private ExecutorService imageExecutor;
	private ExecutorService voiceExecutor;
	/**
	 * Zero-length arrays serve only as monitors; imageLock is only ever notified, in cancelAll,
	 * while voiceLock is waited on by doVoiceUpload and notified by the voice listener and
	 * cancelAll.
	 */
	private byte[] imageLock;
	private byte[] voiceLock;
	/**
	 * Defaults to false, so refreshUI leaves the adapter alone until setRefreshView(true) is
	 * called.
	 */
	private boolean refreshView;
	
	public static synchronized ObjectUploader getInstance(Context context) {
		if (instance == null) {
			instance = new ObjectUploader(context);
		}
		return instance;
	}

	private ObjectUploader(Context context) {
		// The application context is kept so the long-lived singleton does not hold on to an
		// Activity.
		this.context = context.getApplicationContext();
		// One thread per executor means queued tasks start in submission order, one at a time.
		this.imageExecutor = Executors.newFixedThreadPool(1);
		this.voiceExecutor = Executors.newFixedThreadPool(1);
		this.imageLock = new byte[0];
		this.voiceLock = new byte[0];
		
	}
	
	/**
	 * 上传图片文件
	 * @param uploadCallback 上传完成后的处理
	 * @param imageContent 上传文件
	 * @param message 添加该文件的原始消息，用于后面的界面响应处理
	 * @param adapter 原始消息显示的界面
	 */
	public synchronized void uploadImage(final UploadCallback uploadCallback, ImageMessageContent imageContent,
			ChatContentMessage message, IMMessageAdapter adapter) {
		final UploadObject<ImageMessageContent> uploadObject = new UploadObject<ImageMessageContent>(
				uploadCallback, imageContent, message, adapter);
	
		// Returns at once; the upload is prepared on the image thread.
		imageExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				doImageUpload(uploadObject);
			}
		});
		
	}
	
	/**
	 * Synchronized on the uploader, so this also excludes uploadImage and uploadVoice while it
	 * builds the request; the upload itself finishes later in the listener.
	 */
	private synchronized void doImageUpload(
			final UploadObject<ImageMessageContent> uploadObject) {
		final ImageMessageContent imageContent = uploadObject.messageContent;
		final ChatContentMessage message = uploadObject.message;
		// Mutable holder, so the compression callback can record the temporary file that the
		// listener deletes later; if it stays empty, deleteTempFile does nothing.
		final StringBuilder tempFilePath = new StringBuilder();
		
		HttpFileRequestListener<?> listener = new HttpFileRequestListener<String>() {
			
			// Starts at 0, so a 0% progress report does not trigger a payload rewrite or a
			// refresh.
			private int lastPercent;
			
			@Override
			public void onSuccess(String url) {
				// A null executor means cancelAll has run, so the message is not updated, but the
				// temporary file is still removed.
				if (imageExecutor != null) {
					ContentMessage.Payload payload = message.getPayload();
					imageContent.setRemoteUrl(url);
					imageContent.setThumbnailUrl(
							ImageLoaderUtils.getResizeImageUrlWithMaxWH(url, 400, 400));
					// 100 is set only here; onProgressing caps the value at 99, so the UI reaches
					// 100 only after the URL is stored.
					imageContent.setUploadPercent(100);
					payload.setContent(imageContent.toString());
					message.afterPayloadChanged();
					if (uploadObject.uploadCallback != null) {
						uploadObject.uploadCallback.callback(payload, message);
					}
				}
				deleteTempFile(tempFilePath.toString());
			}
			
			@Override
			public void onFailure(Integer errorCode, String errorMessage) {
				if (imageExecutor != null) {
					message.setStatus(ChatContentMessage.ChatMessageStatus.SendFail);
					MessageStore.updateChatMessage(context, message.getId(), null, message.getStatus());
					refreshUI(uploadObject);
				}
				deleteTempFile(tempFilePath.toString());
			}
			
			@Override
			public void onCancel(String result) {
				deleteTempFile(tempFilePath.toString());
			}
			
			@Override
			public void onProgressing(long totalSize, long loadedSize) {
				if (imageExecutor != null) {
					// For example, 512 of 1024 bytes gives 50. A finished transfer computes 100,
					// which is held at 99 until onSuccess.
					int percent = Math.min(99, (int) (loadedSize * 100L / totalSize));
					// Acting only when the integer percent changes limits payload rewrites and
					// adapter refreshes to at most one per percent step.
					if (percent != lastPercent) {
						lastPercent = percent;
						ContentMessage.Payload payload = message.getPayload();
						imageContent.setUploadPercent(percent);
						payload.setContent(imageContent.toString());
						message.afterPayloadChanged();
						refreshUI(uploadObject);
					}
				}
			}
		};
		
		HttpFactory httpFactory = HttpExecutor.getInstance().getHttpFactory(context);
		// Without a factory the failure runs inline: the message becomes SendFail, and the
		// temporary path is still empty, so nothing is deleted.
		if (httpFactory == null) {
			listener.onFailure(-1, "No HttpFactory.");
		}else{
			String filePath = imageContent.getLocalUrl();
			String mimeType = imageContent.getMimeType();

			// gif不经过Tiny压缩
			if (mimeType.equals("gif")) {
				// The send path may point to a different file; it is recorded for deletion only
				// when it differs from the original (ignoring case), so the user's own image is
				// not removed.
				String tempFilePathStr = ImageUtils.getImagePath4Send(context, filePath, mimeType, imageContent.isSendOriginalImage());
				if (tempFilePath != null 
						&& !tempFilePathStr.equalsIgnoreCase(filePath)) {
					tempFilePath.append(tempFilePathStr);
				}
				httpFactory.uploadImage(tempFilePathStr, mimeType, listener);
			}else {
				Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
				options.isKeepSampling = true;
				
				 // Files under 1 MB are compressed at quality 50, larger ones at 70.
				 if (ImageUtil.isImageSizeSmallForMB(filePath, 1)) {
					options.quality = 50;
				}else {
					options.quality = 70;
				}
				 
				Tiny.getInstance().source(filePath)
						.asFile()
						.withOptions(options)
						.compress(new FileCallback() {
							
							@Override
							public void callback(boolean isSuccess, String outfile) {
								// The compressed output is recorded for deletion once the upload
								// ends, and is the file actually sent.
								if (tempFilePath != null) {
									tempFilePath.append(outfile);
								}								
								httpFactory.uploadImage(outfile, mimeType, listener);
							}
						});
			}
		}
	}
	
	public synchronized void uploadVoice(final UploadCallback uploadCallback, VoiceMessageContent voiceContent,
			ChatContentMessage message, IMMessageAdapter adapter) {
		final UploadObject<VoiceMessageContent> uploadObject = new UploadObject<VoiceMessageContent>(
				uploadCallback, voiceContent, message, adapter);
		
		// Queued behind any earlier voice upload, which blocks its thread until it finishes.
		voiceExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				doVoiceUpload(uploadObject);
			}
		});
	}
	
	/**
	 * Runs only on the voice thread and blocks on voiceLock until the upload ends, without holding
	 * the uploader monitor, so uploadImage, uploadVoice and doImageUpload are not held up.
	 */
	private void doVoiceUpload(UploadObject<VoiceMessageContent> uploadObject) {
		final VoiceMessageContent voiceContent = uploadObject.messageContent;
		final ChatContentMessage message = uploadObject.message;
		// A one-element array lets the listener set a flag that the waiting voice thread reads
		// after each wake-up.
		final boolean[] finished = new boolean[1];
		
		HttpFileRequestListener<?> listener = new HttpFileRequestListener<String>() {
			
			@Override
			public void onSuccess(String url) {
				if (voiceExecutor != null) {
					ContentMessage.Payload payload = message.getPayload();
					voiceContent.setRemoteUrl(url);
					payload.setContent(voiceContent.toString());
					message.afterPayloadChanged();
					if (uploadObject.uploadCallback != null) {
						uploadObject.uploadCallback.callback(payload, message);
					}
				}
				// The flag is set before the notify, so an upload that ends before the wait begins
				// is seen by the loop check and the thread never waits.
				finished[0] = true;
				// Sleeps 150 ms while holding voiceLock before notifying, which spaces successive
				// voice uploads apart.
				lockOrNot(voiceLock, false, true);
			}
			
			@Override
			public void onFailure(Integer errorCode, String errorMessage) {
				if (voiceExecutor != null) {
					message.setStatus(ChatContentMessage.ChatMessageStatus.SendFail);
					MessageStore.updateChatMessage(context, message.getId(), null, message.getStatus());
					refreshUI(uploadObject);
				}
				finished[0] = true;
				lockOrNot(voiceLock, false, true);
			}
			
			@Override
			public void onCancel(String result) {
				finished[0] = true;
				lockOrNot(voiceLock, false, true);
			}
			
			@Override
			public void onProgressing(long totalSize, long loadedSize) {
				
			}
		};
		
		HttpFactory httpFactory = HttpExecutor.getInstance().getHttpFactory(context);
		if (httpFactory == null) {
			listener.onFailure(-1, "No HttpFactory.");
		}else {
			String filePath = voiceContent.getLocalUrl();
			httpFactory.uploadVoice(filePath, listener);
			// Waits here after starting the upload, unless the listener has already finished. The
			// no-factory branch never waits, because its failure runs inline.
			final Object lock = voiceLock;
			if (lock != null) {
				synchronized (lock) {
					try {
						// Re-checks after each wake-up; a null voiceExecutor set by cancelAll also
						// ends the wait, and the interrupt from shutdownNow ends it through the
						// catch.
						while (!finished[0] && voiceExecutor != null) {
							lock.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private void deleteTempFile(String filePath) {
		// A null or empty path is ignored; the result of delete is not checked.
		File file = StringUtils.isEmptyOrNull(filePath) ? null : new File(filePath);
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/**
	 * needLock true waits on the monitor; false notifies all waiters, pausing 150 ms first when
	 * endLock is true. Exceptions are only printed.
	 */
	private void lockOrNot(Object lockObject, boolean needLock, boolean endLock) {
		if (lockObject != null) {
			synchronized (lockObject) {
				try {
					if (needLock) {
						lockObject.wait();
					}else {
						if (endLock) {
							Thread.sleep(150);//保持适当的间隔时长
						}
						lockObject.notifyAll();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void refreshUI(UploadObject<?> uploadObject) {
		if (uploadObject.adapter != null 
				&& refreshView) {
			uploadObject.adapter.onDataSetChanged();
		}
	}
	
	/**
	 * Executors are shut down and nulled before the locks are notified, so woken waiters and late
	 * listeners see null executors; the locks are nulled last.
	 */
	public void cancelAll() {
		instance = null;
		if (imageExecutor != null) {
			imageExecutor.shutdownNow();
			imageExecutor = null;
		}
		if (voiceExecutor != null) {
			voiceExecutor.shutdownNow();
			voiceExecutor = null;
		}
		lockOrNot(imageLock, false, false);
		lockOrNot(voiceLock, false, false);
		imageLock = null;
		voiceLock = null;
	}
	
	public boolean isRefreshView() {
		return refreshView;
	}

	public void setRefreshView(boolean refreshView) {
		this.refreshView = refreshView;
	}
	
	/**
	 * Called only after a successful upload, with the payload already holding the new remote URL.
	 */
	public interface UploadCallback {
		
		public abstract void callback(ContentMessage.Payload payload, ChatContentMessage message);
	}
	
	/**
	 * Carries one queued upload's callback, content, message and adapter to the worker thread.
	 */
	private static class UploadObject<T> implements Serializable {
		
		private static final long serialVersionUID = 8293602915780538460L;
		
		private IMMessageAdapter adapter;
		private UploadCallback uploadCallback;
		private T messageContent;
		private ChatContentMessage message;
	
		private UploadObject(UploadCallback uploadCallback, T messageContent, ChatContentMessage message, IMMessageAdapter adapter) {
			this.uploadCallback = uploadCallback;
			this.messageContent = messageContent;
			this.message = message;
			this.adapter = adapter;
		}
	}
	
}
