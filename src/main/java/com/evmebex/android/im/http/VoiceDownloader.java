/*
 * Downloads the voice file of received chat messages and records the download status in the
 * message payload. downloadVoice accepts only messages that DownloadObject marks messageCorrect:
 * content type 4, direction Receive, voice content present, and a status that is null or Fail.
 * doVoiceDownload marks the message Inprogress and starts HttpExecutor.downloadFile.
 * downloadingPaths blocks a second download to the same local path until the listener calls
 * onDownloadFinished. Success and Fail are also written through MessageStore. cancelAll cancels
 * only the most recent request.
 */
package com.evmebex.android.im.http;

import android.content.Context;

import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.im.adapter.im.IMMessageAdapter;
import com.evmebex.android.im.entity.FileMessageContent;
import com.evmebex.android.im.entity.VoiceMessageContent;
import com.evmebex.im.extension.util.StorageUtil;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.listener.HttpFileRequestListener;
import com.evmebex.im.sdk.util.MessageStore;
import com.litesuits.http.request.AbstractRequest;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VoiceDownloader {
	
	private static VoiceDownloader instance;
	private Context context;
	/**
	 * Overwritten by each new download, so it refers to the latest request only.
	 */
	private AbstractRequest<?> currentRequest;
	private boolean refreshView;
	/**
	 * Keys are local target paths; add returns false for a path already being downloaded.
	 */
	private final Set<String> downloadingPaths = Collections.synchronizedSet(new HashSet<String>());
	
	public static synchronized VoiceDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new VoiceDownloader(context);
		}
		return instance;
	}
	
	private VoiceDownloader(Context context) {
		this.context = context.getApplicationContext();
		HttpExecutor.getInstance().initIfNeeded(context);
	}
	
	private void doVoiceDownload(final DownloadObject downloadObject) {
		String remoteUrl = downloadObject.getRemoteUrl();
		
		HttpFileRequestListener<File> listener = new HttpFileRequestListener<File>() {
			
			@Override
			public void onSuccess(File result) {
				downloadObject.onDownloadStatusChanged(FileMessageContent.DownloadStatus.Success, result.getPath());
				downloadObject.onDownloadFinished();
			}
			
			@Override
			public void onFailure(Integer errorCode, String errorMessage) {
				downloadObject.onDownloadStatusChanged(FileMessageContent.DownloadStatus.Fail, null);
				downloadObject.onDownloadFinished();
			}
			
			@Override
			public void onCancel(File result) {
				// A cancel is stored as Fail, which makes the message eligible for download again
				// because messageCorrect accepts Fail.
				downloadObject.onDownloadStatusChanged(FileMessageContent.DownloadStatus.Fail, null);
				downloadObject.onDownloadFinished();
			}
			
			@Override
			public void onProgressing(long totalSize, long loadedSize) {
				
			}
		};
		
		// Without a URL, Fail is stored inline; localPath was never set, so onDownloadFinished
		// removes nothing.
		if (StringUtils.isEmptyOrNull(remoteUrl)) {
			listener.onFailure(-1, "No remote url.");
			currentRequest = null;
		}else {
			String localPath = downloadObject.createLocalPath();
			// A duplicate returns without touching status or listener.
			if (!downloadingPaths.add(localPath)) {
				return;
			}
			downloadObject.localPath = localPath;
			// Inprogress changes only the payload and UI; it is not written to MessageStore.
			downloadObject.onDownloadStatusChanged(FileMessageContent.DownloadStatus.Inprogress, null);
			currentRequest = HttpExecutor.getInstance().downloadFile(context,
					remoteUrl, localPath, listener);
		}
	}
	
	public synchronized void downloadVoice(ChatContentMessage message, IMMessageAdapter adapter) {
		
		DownloadObject downloadObject = new DownloadObject(message, adapter);

		// Messages that fail the check are ignored without any status change.
		if (downloadObject.messageCorrect) {
			doVoiceDownload(downloadObject);
		}
	}
	
	private void refreshUI(DownloadObject downloadObject) {
		if (downloadObject.adapter != null 
				&& refreshView) {
			downloadObject.adapter.refresh();
		}
	}
	
	private class DownloadObject implements Serializable {

		private static final long serialVersionUID = 601183769308080545L;

		private ChatContentMessage message;
		private IMMessageAdapter adapter;
		private final boolean messageCorrect;
		private String localPath;

		private DownloadObject(ChatContentMessage message,
				IMMessageAdapter adapter) {
			this.message = message;
			this.adapter = adapter;
			boolean messageCorrect = false;

			// 4: 语音消息
			if (message != null
					&& message.getContentType() == 4
			// Receive
					&& message.getDirect() == ChatContentMessage.ChatMessageDirect.Receive) {
				VoiceMessageContent voiceContent = message.getContentObject(VoiceMessageContent.class);
				FileMessageContent.DownloadStatus downloadStatus = voiceContent == null ? null
						: voiceContent.getDownloadStatus();
				// For example, a status of Inprogress or Success gives false, so a message already
				// downloading or downloaded is not fetched again.
				messageCorrect = (voiceContent != null)
						&& (downloadStatus == null || downloadStatus == FileMessageContent.DownloadStatus.Fail);
			}

			this.messageCorrect = messageCorrect;
		}

		private void onDownloadStatusChanged(final FileMessageContent.DownloadStatus downloadStatus,
				String localPath) {
			VoiceMessageContent voiceContent = message.getContentObject(VoiceMessageContent.class);
			if (downloadStatus != null&& voiceContent != null) {
				ContentMessage.Payload payload = message.getPayload();
				voiceContent.setDownloadStatus(downloadStatus);
				// A failure passes null, so any earlier localUrl is kept.
				if (!StringUtils.isEmptyOrNull(localPath)) {
					voiceContent.setLocalUrl(localPath);
				}
				// replace payload
				String payloadContent = voiceContent.toString();
				payload.setContent(payloadContent);
				// post
				message.afterPayloadChanged();

				if (downloadStatus == FileMessageContent.DownloadStatus.Success
						|| downloadStatus == FileMessageContent.DownloadStatus.Fail) {
					MessageStore.updateChatMessage(context, message.getId(),
							null, null, payloadContent);
				}

				refreshUI(DownloadObject.this);
			}
		}
		
		private void onDownloadFinished() {
			if (localPath != null) {
				// Frees the path so a later retry of the same message can start.
				downloadingPaths.remove(localPath);
			}

		}

		private final String getRemoteUrl() {
			String remoteUrl = null;
			VoiceMessageContent voiceContent = message.getContentObject(VoiceMessageContent.class);
			if (voiceContent != null) {
				remoteUrl = voiceContent.getRemoteUrl();
			}
			return remoteUrl;
		}

		private final String createLocalPath() {
			// The path depends on sender id and timestamp, so two messages sharing both map to one
			// file and one guard entry.
			String sessionId = String.valueOf(message.getSenderId());
			String fileName = StorageUtil.createVoiceFileName(
					ChatContentMessage.ChatMessageDirect.Receive, sessionId,
					message.getTimestamp());
			String filePath = StorageUtil.getVoicePath(context, null) + "/" + fileName;
			return filePath;
		}
	}
	
	public void cancelAll() {
		// Pending downloads other than currentRequest keep running, and their listeners still
		// update their messages.
		instance = null;
		if (currentRequest != null) {
			currentRequest.cancel();
			currentRequest = null;
		}
	}
	
	public boolean isRefreshView() {
		return refreshView;
	}

	public void setRefreshView(boolean refreshView) {
		this.refreshView = refreshView;
	}

	//下载消息中的语音文件
	public void downVoiceFile(IMMessage message){
		// Each type-4 chat content message goes to downloadVoice with no adapter, so refreshUI
		// skips it; direction and status filtering still happen in DownloadObject.
		List<ContentMessage> messages = null;
		if (message.isContentMessage()) {
			messages = message.getContentMessages();
		}
		if (messages == null || messages.isEmpty()) {
			return;
		}
		for (ContentMessage contentMessage : messages) {
			if (contentMessage.isChatMessage()) {
				int contentType = contentMessage.getContentType() ;
				if (contentType == 4) {
					ChatContentMessage mChatContentMessage = (ChatContentMessage)contentMessage;
					downloadVoice(mChatContentMessage, null);
				}
			}
		}
	}
	
}
