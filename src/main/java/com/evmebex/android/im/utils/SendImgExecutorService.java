/*
 * Runs picture uploads on a thread pool, where each SendImgThread sends the paths in its list in
 * order through MessageSender.sendPicture. getBlockingQueue supplies a queue bounded at 20 tasks
 * for the constructor; under the default policy, a task submitted when that queue is full and all
 * maximum threads are busy is rejected. stop lets queued tasks finish but accepts no new ones.
 */
package com.evmebex.android.im.utils;

import com.evmebex.android.im.http.MessageSender;
import com.evmebex.im.sdk.util.L;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SendImgExecutorService extends ThreadPoolExecutor {
	
	public SendImgExecutorService(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}
	
	public static BlockingQueue<Runnable> getBlockingQueue() {
		return new ArrayBlockingQueue<Runnable>(20);
	}
	
	public void stop(){
		shutdown();
	}
	
	public static class SendImgThread implements Runnable{
		
		List<String> filePathList;
		
		MessageSender messageSender;
		
		public SendImgThread(MessageSender messageSender,List<String> filePath) {
			this.messageSender = messageSender;
			filePathList = filePath;
		}

		@Override
		public void run() {
			try {
				// One exception ends the whole batch, and the paths after the failing one are not
				// sent.
				for(String path : filePathList){
					if(messageSender != null){
						
						messageSender.sendPicture(path);
						
					}
				}
				
			} catch (Exception e) {
				L.e(e.getMessage());
			}
		}
		
		
	}

}
