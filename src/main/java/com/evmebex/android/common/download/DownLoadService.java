/*
 * Downloads the URL given in the "filepath" extra through the system DownloadManager into the
 * public Downloads folder, then opens the file with ACTION_VIEW when a completion broadcast
 * arrives. fileList holds URLs in progress and fileMap maps each one to its saved file name.
 * startDownload fills both and the receiver empties them, stopping the service once nothing is
 * left. If the download cannot be enqueued, the URL is opened with a plain VIEW intent instead.
 */
package com.evmebex.android.common.download;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class DownLoadService extends Service{

	private DownloadManager dm;
	private long enqueue;
	private String fileName;
	private ArrayList<String> fileList;
	private HashMap<String, String> fileMap;
	private String filePath;
	private NotificationManager notificationManager;
	private BroadcastReceiver receiver;
	private HashMap<Long, String> idMap = new HashMap<Long, String>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent can be delivered when the service is restarted; the service then stops
		// without doing anything.
		if(intent == null){
			stopSelf();
			return START_NOT_STICKY;
		}
		final String filepath = intent.getStringExtra("filepath");
		if(StringUtils.isEmptyOrNull(filepath)){
			stopSelf();
			return START_NOT_STICKY;
		}
		// One receiver serves every start. It reads the download id from each
		// ACTION_DOWNLOAD_COMPLETE broadcast to find the URL it belongs to.
		if(receiver == null){
		receiver = new BroadcastReceiver() {
			
			@SuppressWarnings("deprecation")
			public void onReceive(Context context, android.content.Intent intent) {
				try {
					String filepath = idMap.remove(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L));
					if(filepath == null){
						return;
					}
					String fileName = "";
					// The name is read before the entries are removed, since removal would lose
					// it.
					if(fileMap != null){
						fileName = fileMap.get(filepath);
					}
					if(!StringUtils.isEmptyOrNull(filepath)){
						if(fileList != null && fileList.contains(filepath)){
							fileList.remove(filepath);
						}
						if(fileMap != null && fileMap.containsKey(filepath)){
							fileMap.remove(filepath);
						}
					}
					if(!StringUtils.isEmptyOrNull(fileName)){
						Intent install = new Intent(Intent.ACTION_VIEW);  
						install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
						// Builds the same Downloads path that setDestinationInExternalPublicDir
						// wrote to; the MIME type comes from the URL, not from the saved name.
						install.setDataAndType(Uri.fromFile(new File(Environment. 
								getExternalStorageDirectory()+File.separator+Environment.DIRECTORY_DOWNLOADS+
										File.separator+fileName)),FileUtils.getMIMEType(filepath));
						startActivity(install);  
					}
					if(fileList == null || fileList.size() == 0){
						stopSelf();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(fileList == null || fileList.size() == 0){
						stopSelf();
					}
				}
			}
		};
		try {
			registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		} catch (Exception e) {}
		}
		// Both collections are created before startDownload, which adds to them without null
		// checks.
		if(fileList == null){
			fileList = new ArrayList<String>();
		}
		if(fileMap == null){
			fileMap = new HashMap<String, String>();
		}
		startDownload(filepath);
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {}
		if(fileList != null){
			fileList.clear();
			fileList = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Synchronized, and it returns early for a URL already in fileList, so the same URL is not
	 * enqueued twice while it is pending.
	 */
	private synchronized void startDownload(String path){
		if(StringUtils.isEmptyOrNull(path)){
			return;
		}
		if(fileList != null && fileList.contains(path)){
			return;
		}
		int length = path.length();
		try {
			if(path.contains("name=") && !path.endsWith("name=")){
				fileName = path.substring(path.indexOf("name=")+5, length);
			}else{
				if(length < 10){
					fileName = path;
				}else{
					fileName = path.substring(length - 10, length);
				}
			}
		} catch (Exception e) {
			fileName = path;
		}
		// Keeps the name a single path component inside the Downloads folder.
		fileName = toPlainFileName(fileName);
		
		try {
			dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
			String mineType = FileUtils.getMIMEType(path);
			if(!StringUtils.isEmptyOrNull(mineType)){
				request.setMimeType(FileUtils.getMIMEType(path));
			}
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			request.setTitle(fileName);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// The URL and name are recorded before enqueue, so the completion receiver can find
			// the name.
			fileList.add(path);
			fileMap.put(path, fileName);
			enqueue = dm.enqueue(request);
			idMap.put(enqueue, path);
			Toast.makeText(this, getResources().getString(R.string.a_0125), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// Fallback for any failure above: the URL is handed to whatever activity handles VIEW.
			// FLAG_ACTIVITY_NEW_TASK is needed because a Service has no task of its own.
			fileList.remove(path);
			fileMap.remove(path);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(path);
			intent.setData(content_url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			if(fileList.size() == 0){
				stopSelf();
			}
		}
	}
	
	/**
	 * The name is percent-decoded only to check it. A name with no slash or backslash that is not
	 * "." or ".." is returned as given, undecoded; otherwise the decoded form comes back with
	 * separators replaced by '_'. For example, "a%2Fb" becomes "a_b" and ".." becomes "__".
	 */
	private static String toPlainFileName(String name){
		String decoded = Uri.decode(name);
		if(decoded.indexOf('/') < 0 && decoded.indexOf('\\') < 0
				&& !".".equals(decoded) && !"..".equals(decoded)){
			return name;
		}
		String base = decoded.replace('/', '_').replace('\\', '_');
		if(".".equals(base) || "..".equals(base)){
			base = base.replace('.', '_');
		}
		return base;
	}
	
	@SuppressWarnings("deprecation")
	private void notifyUser(int progress){
		NotificationCompat.Builder build = new NotificationCompat.Builder(this);
		build.setSmallIcon(R.drawable.img_logo)
		.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.img_logo))
		.setContentTitle(fileName);
		if(progress > 0 && progress < 100){
			build.setProgress(100, progress, false);
		}else{
			build.setProgress(0, 0, false);
		}
		build.setAutoCancel(false);
		build.setWhen(System.currentTimeMillis());
		build.setContentIntent(progress >= 100 ? getContentIntent() : PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
		Notification mNotification = build.build();
		notificationManager.notify(0, mNotification);
	}
	
	public PendingIntent getContentIntent(){
		// filePath must be set before this is called, because new File(null) throws.
		File apkFile = new File(filePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkFile.getAbsolutePath()), 
				"application/vnd.android.package-archive");
		return PendingIntent.getActivity(this,
				0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	public File createFile(String fileName){
        File file = null;
        // Returns null when external storage is not mounted. Otherwise it makes sure the evmebex
        // folder exists on external storage and creates the file at the given path, which is not
        // placed inside that folder.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            File sd = Environment.getExternalStorageDirectory();
            String path = sd.getPath()+"/evmebex";
            File filePath = new File(path);
            if( !filePath.exists() ) {
                filePath.mkdir();
            }
            file = new File(fileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    // An IOException is only printed, and the File object is still returned even
                    // though it may not exist on disk.
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

}
