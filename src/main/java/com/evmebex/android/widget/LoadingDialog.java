package com.evmebex.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.evmebex.android.R;

/**
 * Spinner shown while a request runs. Whether a touch outside closes it is set with
 * setTouchCanceled before show().
 */
public class LoadingDialog extends Dialog {

    /** Defaults to true, like a plain dialog. */
    private boolean isTouchCancel = true;

    public LoadingDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }

    public LoadingDialog setTouchCanceled(boolean cancel) {
        isTouchCancel = cancel;
        return this;
    }

    @Override
    public void show() {
        super.show();
        setCanceledOnTouchOutside(isTouchCancel);
    }
}
