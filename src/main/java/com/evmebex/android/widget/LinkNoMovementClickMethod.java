/*
 * A link movement method for TextViews that fires a ClickableSpan only on a quick tap and turns
 * off keyboard navigation. The navigation hooks all return true without moving anything.
 * onTouchEvent maps each down or up touch to a text offset, then either times a tap on a link or
 * passes the event to the parent. One shared instance, and so one lastClickTime, serves every
 * widget that uses it.
 */
package com.evmebex.android.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkNoMovementClickMethod extends LinkMovementMethod {

    private static final long CLICK_DELAY = 500;

    private static LinkNoMovementClickMethod sInstance;

    /**
     * Time in milliseconds of the last ACTION_DOWN that landed on a link.
     */
    private long lastClickTime;

    /**
     * Reports the key as handled but does nothing, so paging never scrolls or moves the cursor;
     * the other navigation overrides below work the same way.
     */
    @Override
    protected boolean pageUp(TextView widget, Spannable buffer) {
        return true;
    }

    @Override
    protected boolean pageDown(TextView widget, Spannable buffer) {
        return true;
    }

    @Override
    protected boolean top(TextView widget, Spannable buffer) {
        return true;
    }

    @Override
    protected boolean bottom(TextView widget, Spannable buffer) {
        return true;
    }

    @Override
    protected boolean lineStart(TextView widget, Spannable buffer) {
        return true;
    }

    @Override
    protected boolean lineEnd(TextView widget, Spannable buffer) {
        return true;
    }

    @Override
    protected boolean home(TextView widget, Spannable buffer) {
        return true;
    }

    @Override
    protected boolean end(TextView widget, Spannable buffer) {
        return true;
    }


    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        boolean isHandled = true;

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Touch coordinates are relative to the view, and subtracting the padding makes them
            // relative to the text layout.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] links = buffer.getSpans(off, off,
                    ClickableSpan.class);

            if (links.length != 0) {
                // Only a quick tap (down followed by up within CLICK_DELAY) counts as a click
                if (action == MotionEvent.ACTION_UP) {
                    // For example, down at 1000 ms and up at 1300 ms gives 300 < 500, so the first
                    // span fires; an up at 1600 ms gives 600, so nothing happens.
                    if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                        links[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    lastClickTime = System.currentTimeMillis();
                    Selection.removeSelection(buffer);
                }
            } else {
                Selection.removeSelection(buffer);
                isHandled = super.onTouchEvent(widget, buffer, event);
            }
        } else {
            // Moves, cancels and other actions only clear the selection and are still reported as
            // handled.
            Selection.removeSelection(buffer);
        }

        return isHandled;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static LinkNoMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkNoMovementClickMethod();
        }

        return sInstance;
    }
}
