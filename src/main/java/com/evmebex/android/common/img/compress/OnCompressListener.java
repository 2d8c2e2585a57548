/*
 * Callback for a compression job: it reports the start, success with the resulting file, or
 * failure with the cause.
 */
package com.evmebex.android.common.img.compress;

import java.io.File;

public interface OnCompressListener {
        void onStart();
        void onSuccess(File file);
        void onError(Throwable e);
    }
