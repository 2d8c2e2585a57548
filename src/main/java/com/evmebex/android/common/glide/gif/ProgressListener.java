/*
 * Callback that receives the bytes read so far, the expected total length and a completion flag.
 */
package com.evmebex.android.common.glide.gif;

public interface ProgressListener {
    void progress(long bytesRead, long expectedLength, boolean isCompleted);
}
