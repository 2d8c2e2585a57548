/*
 * Sends chosen chat images and gathers the image paths to send. sendChooseImg hands a list of
 * paths and a MessageSender to a SendImgExecutorService that is created on first use and stopped
 * by clear(). getCacheSelectedImgList builds that path list from the selection map cached under
 * "select_album_cache_key". getPhotoImgList reads the newest JPEG and PNG images from the device's
 * MediaStore as PhotoImageItem objects.
 */
package com.evmebex.android.im.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.evmebex.android.common.entity.PhotoImageItem;
import com.evmebex.android.core.cache.CacheData;
import com.evmebex.android.core.cache.CacheManager;
import com.evmebex.android.im.http.MessageSender;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SendImgHelper {

    /**
     * Created by sendChooseImg on the first non-empty send and reused by later sends until clear()
     * stops it and drops the reference.
     */
    private SendImgExecutorService mSendImgExecutorService;

    public SendImgHelper() {

    }

    /**
     * 停止并释放发送图片的线程池
     */
    public void clear(){
        // Calling clear twice, or before any send, does nothing; after clear the next send builds
        // a fresh executor.
        if (mSendImgExecutorService!=null){
            mSendImgExecutorService.stop();
            mSendImgExecutorService = null;
        }
    }

    /**
     * 发送聊天图片
     */
    public void sendChooseImg(MessageSender messageSender,List<String> selectedImgList){
        // A null or empty list returns without creating the executor or queueing work.
        if (selectedImgList!=null&&selectedImgList.size()>0){
            if (mSendImgExecutorService == null){
                mSendImgExecutorService = new SendImgExecutorService(3, 5, 50L, TimeUnit.MILLISECONDS, SendImgExecutorService.getBlockingQueue());
            }
            // Each call queues one SendImgThread that carries the whole list, not one task per
            // image.
            mSendImgExecutorService.execute(new SendImgExecutorService.SendImgThread(messageSender, selectedImgList));
        }
    }

    /**
     * 从缓存中取得用户选中的图片列表
     *
     * @return 路径列表
     */
    public List<String> getCacheSelectedImgList() {
        // Returns null, not an empty list, when nothing is selected, so callers must check for
        // null. Paths come out in HashMap iteration order, which need not match the order in which
        // the user picked them.
        HashMap<String, PhotoImageItem> chooseMap = getCacheSelectedImgMap();
        List<String> selectedImgList = null;
        if (chooseMap != null && chooseMap.size() > 0) {
            selectedImgList = new ArrayList<>();
            Collection<PhotoImageItem> collection = chooseMap.values();
            for (PhotoImageItem photoImageItem : collection) {
                selectedImgList.add(photoImageItem.getImagePath());
            }
        }
        return selectedImgList;
    }

    /**
     * 缓存中取得选中的照片缓存数据HashMap
     */
    public HashMap<String, PhotoImageItem> getCacheSelectedImgMap() {
        CacheData selectCache = CacheManager.getInstance().getCache("select_album_cache_key");
        HashMap<String, PhotoImageItem> chooseMap;
        // getDataMap serves only as a check here; the map actually returned is getData cast,
        // unchecked, to the map type.
        if (selectCache != null && selectCache.getDataMap(new HashMap<String, PhotoImageItem>().getClass(), PhotoImageItem.class) != null) {
            chooseMap = (HashMap<String, PhotoImageItem>) selectCache.getData();
        } else {
            // The fallback map is new and is not put back into the cache, so entries added to it
            // are not saved there.
            chooseMap = new HashMap<>();
        }
        return chooseMap;
    }

    /**
     * Results are ordered newest first by media ID and capped at numbers items. Example: numbers =
     * 9 on a device with 40 matching images yields the 9 with the highest IDs.
     */
    public ArrayList<PhotoImageItem> getPhotoImgList(Activity context,int numbers) {
        ArrayList<PhotoImageItem> tmpList = new ArrayList<>();
        ContentResolver mContentResolver = context.getContentResolver();
        // 只查jpg和png的图片
        Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_ID},
                MediaStore.Images.Media.MIME_TYPE + "=? OR "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media._ID + " DESC");
        while (mCursor.moveToNext()) {
            // 获取图片的ID
            int photoIDIndex = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            // 获取图片的路径
            int photoPathIndex = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String _id = mCursor.getString(photoIDIndex);
            String path = mCursor.getString(photoPathIndex);
            PhotoImageItem imageItem = new PhotoImageItem();
            imageItem.setImageId(_id);
            imageItem.setImagePath(path);
            tmpList.add(imageItem);
            // The check runs after adding, so numbers of 0 or less still yields one item when any
            // image exists.
            if (tmpList.size()>=numbers){
                break;
            }
        }
        // Any error from closing is ignored, and the list built so far is still returned.
        try {
            mCursor.close();
        }catch (Exception e){}
        return tmpList;
    }
}
