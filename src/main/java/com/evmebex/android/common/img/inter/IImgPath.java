/*
 * Supplies the path that the big-image adapter loads for each page.
 */
package com.evmebex.android.common.img.inter;

public interface IImgPath {
    String getPath();
}
