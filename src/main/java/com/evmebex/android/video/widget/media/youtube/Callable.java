/*
 * Abstract callback with no arguments and no result; subclasses put the work in call().
 */
package com.evmebex.android.video.widget.media.youtube;

public abstract class Callable {
    public abstract void call();
}
