package com.evmebex.android.widget;

import android.content.Context;

/**
 * Spinner shown while the user's profile and game data are brought up to date; it cannot be
 * touched away.
 */
public class UpdateInfoLoadingDialog extends LoadingDialog {

    public UpdateInfoLoadingDialog(Context context) {
        super(context);
        setTouchCanceled(false);
        setCancelable(false);
    }
}
