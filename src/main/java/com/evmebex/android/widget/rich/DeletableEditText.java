package com.evmebex.android.widget.rich;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of a RichTextEditor. The editor watches its delete key: pressed at the start of the
 * field it removes the picture just above.
 */
public class DeletableEditText extends EditText {

    public DeletableEditText(Context context) {
        super(context);
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
