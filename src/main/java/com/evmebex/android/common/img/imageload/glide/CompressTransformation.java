/*
 * A Glide bitmap transformation that hands each decoded bitmap to ImageCompressUtils.compress with
 * the requested output size. It logs the approximate memory size before and after.
 */
package com.evmebex.android.common.img.imageload.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.evmebex.android.utils.ImageCompressUtils;

public class CompressTransformation extends BitmapTransformation {


    public CompressTransformation(Context context) {
        super(context);

    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        Log.e("luy","改变前："+caculateSize(toTransform)+","+outWidth+","+outHeight);

        Bitmap bit = ImageCompressUtils.compress(toTransform, outWidth, outHeight);

        Log.e("luy","改变后："+caculateSize(bit));

        return bit;
    }
    @Override
    public String getId() {
        // A constant id gives every instance the same Glide cache key, whatever the target size.
        return "CompressTransformation()";
    }


    /**
     * Approximates memory as rowBytes times height, divided by 1000 with integer division. For
     * example, rowBytes 4000 and height 1000 give "4000 k".
     */
    private String caculateSize(Bitmap bit){
        int rowBytes = bit.getRowBytes();
        int height = bit.getHeight();
        long memSize = rowBytes*height/1000;
        Log.e("luy",memSize+" k"+"  宽："+bit.getWidth()+"  高："+bit.getHeight());
        return memSize+" k";
    }
}
