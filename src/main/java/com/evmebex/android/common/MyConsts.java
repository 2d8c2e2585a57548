package com.evmebex.android.common;

import android.os.Environment;

import java.io.File;

/**
 * 图片保存路径等常量
 */
public class MyConsts {
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "LYG";

    /** 保存到相册的图片目录(以分隔符结尾) */
    public static final String SAVE_IMAGE_PATH = ROOT + File.separator + "images" + File.separator;
    /** 拍照和选图时的临时目录 */
    public static final String MOMENT_IMAGE_PATH = ROOT + File.separator + "moment";
    /** 裁剪后的头像文件 */
    public static final String IMAGE_CROP = ROOT + File.separator + "crop.jpg";
}
