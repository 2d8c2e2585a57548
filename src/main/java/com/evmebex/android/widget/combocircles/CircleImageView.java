package com.evmebex.android.widget.combocircles;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round picture in the middle of a ComboCircleView; the app's round image view under the name
 * this package's layout gives it.
 */
public class CircleImageView extends com.evmebex.android.widget.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
