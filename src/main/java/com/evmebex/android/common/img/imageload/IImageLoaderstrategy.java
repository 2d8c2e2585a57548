/*
 * Pluggable image-loading backend: it is initialized once with the application context, then shows
 * images described by ImageLoaderOptions and frees its memory on request.
 */
package com.evmebex.android.common.img.imageload;

import android.content.Context;
import android.support.annotation.NonNull;

public interface IImageLoaderstrategy {

    void init(Context applicationContext);

    void showImage(@NonNull ImageLoaderOptions opts);

    void cleanMemory();

}
