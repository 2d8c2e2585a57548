package com.evmebex.android.me.wrapper;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator that keeps add, move and remove animations but draws a changed item at once,
 * without the default cross-fade (alpha) between its old and new content.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
