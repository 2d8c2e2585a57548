package com.evmebex.android.chat.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span for emoji and small icons inside text: the drawable keeps the bounds its caller set
 * and is drawn centred on the text line instead of sitting on the baseline.
 */
public class EmojiconSpan extends ImageSpan {

	public EmojiconSpan(Drawable d) {
		super(d);
	}

	public EmojiconSpan(Drawable d, int verticalAlignment) {
		super(d, verticalAlignment);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable d = getDrawable();
		canvas.save();
		int transY = top + (bottom - top - d.getBounds().height()) / 2;
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();
	}
}
