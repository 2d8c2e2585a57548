// Stand-in for the Tiny image-compression library (com.zxy.tiny, not served by a registry): the
// result callback of a file compression.
package com.zxy.tiny.callback;

public interface FileCallback {
    /**
     * @param isSuccess whether the compressed file was written
     * @param outfile   the compressed file (the source path when compression failed)
     */
    void callback(boolean isSuccess, String outfile);
}
