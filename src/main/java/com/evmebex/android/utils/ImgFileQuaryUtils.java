/*
 * Asks Android to rescan the app's image save folder and the camera folder, then reads image file
 * paths from MediaStore. quaryGalleryForString starts the scans and queries straight away.
 * MediaScannerConnection scans and broadcasts are asynchronous, so the returned list need not
 * include files those scans add. The query keeps images of at least 1024 bytes, newest _ID first.
 */
package com.evmebex.android.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.evmebex.android.common.MyConsts;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImgFileQuaryUtils {
    public synchronized static void allScanRootPath(final Activity activity) {
        MediaScannerConnection.scanFile(activity, new String[]{MyConsts.SAVE_IMAGE_PATH}, null, null);
        if (hasKitkat()) {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            MediaScannerConnection.scanFile(activity, new String[]{path},
                    new String[]{"image/*"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            activity.sendBroadcast(new Intent(Camera.ACTION_NEW_PICTURE, uri));
                            activity.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
                        }
                    });
            scanPhotos(path, activity);
        } else {
            activity.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                    + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * True when the SDK level is KitKat or newer.
     */
    public synchronized static boolean hasKitkat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return false;
    }

    /**
     * Broadcasts a scan request for one file: URI built from the given path.
     */
    public synchronized static void scanPhotos(String filePath, Context context) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Collects the DATA column (the stored file path) of each matching row; the cursor is closed
     * before returning.
     */
    public synchronized static List<String> quaryGalleryForString(Activity context) {
        allScanRootPath(context);
        List<String> galleryList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor c = MediaStore.Images.Media.query(contentResolver
                , MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                , projection, MediaStore.Images.Media.SIZE + ">=?", new String[]{1024 + ""}
                , MediaStore.Images.Media._ID + " desc");
        int i = 0;
        while (c.moveToNext() && i < c.getCount()) {
            galleryList.add(c.getString(c
                    .getColumnIndex(MediaStore.Images.Media.DATA)));
            c.moveToPosition(i);
            i++;
        }
        c.close();
        return galleryList;
    }

}
