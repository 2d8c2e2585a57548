/*
 * Creates a BitmapRegionDecoder on demand, or fails with IOException.
 */
package com.evmebex.android.widget.bigimage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface BitmapDecoderFactory {

    BitmapRegionDecoder made() throws IOException;
}
