/*
 * Builds per-user folders in public external storage for chat voice and image files, and names
 * voice files. Each folder path is the root (the default or one the caller gives), then the MD5 of
 * the current user id, then voice or image. The result is cached in a static field and rebuilt
 * only when the cached folder's parent name no longer matches the current user's MD5, so switching
 * accounts moves to a new folder. Missing folders are created from the top down by mkdirs.
 */
package com.evmebex.im.extension.util;

import android.content.Context;
import android.os.Environment;

import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.util.Digest;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StorageUtil {

    private static final String default_root_dir = "evmebex/chat";
    private static final String VOICE_EXTENSION = ".lamr";
    /**
     * Compact timestamp pattern with a literal T between the date part and the time part, used in
     * voice file names.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd'T'HHmmss");

    private static File voicePath;
    private static File imagePath;

    public static File getVoicePath(Context iContext) {
        return getVoicePath(iContext, null);
    }

    public static File getVoicePath(Context iContext, String cusRootDir) {
        String appName = "";
        // The user id is parsed to a long and turned back into text before hashing, so the folder
        // name depends only on the numeric value.
        long userId = IMUtil.parseLong(IMConfigToolkit.getUserId(iContext));
        String md5Dir = Digest.computeMD5(String.valueOf(userId));
        // The parent of the cached …/md5/voice path is the md5 folder, so a different logged-in
        // user makes this test fail and forces a rebuild.
        if (voicePath == null || !(md5Dir + "").equals(voicePath.getParentFile().getName())) {
            if (cusRootDir == null)
                appName = default_root_dir;
            else
                appName = cusRootDir;
            voicePath = Environment.getExternalStoragePublicDirectory(appName
                    + "/" + md5Dir + "/" + "voice");
            if (!voicePath.exists())
                mkdirs(voicePath);
        }
        return voicePath;
    }

    public static File getImagePath(Context iContext) {
        return getImagePath(iContext, null);
    }

    public static File getImagePath(Context iContext, String cusRootDir) {
        String appName = "";
        long userId = IMUtil.parseLong(IMConfigToolkit.getUserId(iContext));
        String md5Dir = Digest.computeMD5(String.valueOf(userId));
        if (imagePath == null || !(md5Dir + "").equals(imagePath.getParentFile().getName())) {
            if (cusRootDir == null)
                appName = default_root_dir;
            else
                appName = cusRootDir;
            imagePath = Environment.getExternalStoragePublicDirectory(appName
                    + "/" + md5Dir + "/" + "image");
            if (!imagePath.exists())
                mkdirs(imagePath);
        }
        return imagePath;
    }

    public static void mkdirs(File path) {
        File child = path;
        // Walks up from path and inserts each missing parent at index 0. The list therefore runs
        // from the topmost missing folder down to path, so each mkdir finds its parent already
        // made.
        List<File> notExistParents = new ArrayList<File>();
        if (!child.exists())
            notExistParents.add(child);
        do {
            File parent = child.getParentFile();
            if (parent.exists())
                break;
            notExistParents.add(0, parent);
            child = parent;
        } while (true);
        for (File parent : notExistParents) {
            parent.mkdir();
        }
    }

    public static String createVoiceFileName(ChatContentMessage.ChatMessageDirect chatDirection,
                                             String uid, long createTime) {
        String fileName = "";
        // Received messages put the timestamp before the uid, and sent ones put the uid first;
        // both end in .lamr.
        if (chatDirection == ChatContentMessage.ChatMessageDirect.Receive)
            fileName = DATE_FORMAT.format(new Date(createTime)) + "_" + uid
                    + VOICE_EXTENSION;
        else
            fileName = uid + "_" + DATE_FORMAT.format(new Date(createTime))
                    + VOICE_EXTENSION;
        return fileName;
    }

}
