package com.evmebex.android.utils;

import android.content.Context;

/**
 * 按名字查找资源id
 */
public class ResourcesId {

    /**
     * @param type drawable、raw等
     * @return 资源id，找不到时为0
     */
    public static int getResourcesId(Context context, String type, String name) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 路径或url中的文件名
     */
    public static String getPicNameFromPath(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf('/');
        return index >= 0 ? path.substring(index + 1) : path;
    }

    /**
     * 去掉扩展名的文件名
     */
    public static String getFileNameNoEx(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
