/*
 * Draws a circular progress ring: a full background circle plus a foreground arc that starts at
 * twelve o'clock and sweeps curPercent of 360 degrees. setPercent clamps the target to 0..1. It
 * then either jumps straight to the target or starts a background thread that raises curPercent by
 * perSpeed and redraws every 80 ms until the target is reached.
 */
package com.evmebex.android.widget.combocircles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

//环形进度条
public class RingView extends View {
    private float ringWidth = 8;
    private Paint backPaint, forePaint;
    private int backColor, fillColor;
    private Context mContext;
    /**
     * Target fraction the animation thread climbs toward; curPercent is the fraction actually
     * drawn.
     */
    private float percent = 1;
    private float curPercent = 0;
    /**
     * Fraction added per animation tick.
     */
    private float perSpeed = 0.03F;
    /**
     * Bumped on every startDraw so that an older animation thread stops stepping.
     */
    private volatile int animGen;
    private float width, height;

    public void setSpeed(float f) {
        this.perSpeed = f;
    }

    public RingView(Context context) {
        super(context);
        initView(context);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.STROKE);
        backColor = Color.parseColor("#C1C1C1");
        forePaint = new Paint();
        forePaint.setAntiAlias(true);
        forePaint.setStyle(Paint.Style.STROKE);
        fillColor = Color.parseColor("#FF6828");
    }

    public void setBackColor(int val) {
        this.backColor = val;
    }

    public void setFillColor(int val) {
        this.fillColor = val;
    }

    public void setRingWidthPx(float width) {
        this.ringWidth = width;
        invalidate();
    }

    public void setPercent(float percent, boolean animationFill) {
        // Clamp to the valid range, e.g. 1.5 becomes 1 and -0.2 becomes 0.
        if (percent > 1) {
            percent = 1;
        }

        if (percent < 0) {
            percent = 0;
        }

        this.percent = percent;    // mainly used for animation running
        startDraw(percent, animationFill);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached for onDraw; both stay 0 until the first layout.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = width / 2;
        float centerY = height / 2;
        // The stroke is centred on the path, so subtracting half its width keeps it inside the
        // smaller dimension: a 100x80 view with width 10 gives centre (50,40) and radius 35.
        float radius = centerX > centerY ? centerY : centerX;
        radius -= ringWidth / 2;
        backPaint.setColor(backColor);
        backPaint.setStrokeWidth(ringWidth);
        canvas.drawCircle(centerX, centerY, radius, backPaint);

        forePaint.setColor(fillColor);
        forePaint.setStrokeWidth(ringWidth);
        RectF oval = new RectF(centerX - radius, centerY
                - radius, centerX + radius, centerY + radius);
        canvas.drawArc(oval, -90, curPercent * 360, false, forePaint);
        super.onDraw(canvas);
    }

    private void startDraw(float per, boolean ani) {
        final int gen = ++animGen;
        if (ani) {
            curPercent = 0;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Stops one step short and then snaps to the exact target, so the arc never
                    // overshoots. For example, target 0.5 at speed 0.03 climbs 16 steps to 0.48,
                    // then snaps to 0.5.
                    while (gen == animGen && curPercent < percent - perSpeed) {
                        curPercent += perSpeed;
                        // postInvalidate is used because this runs off the UI thread.
                        postInvalidate();
                        try {
                            Thread.sleep(80);
                        } catch (InterruptedException e) {
                        }
                    }
                    if (gen != animGen) {
                        return;
                    }
                    curPercent = percent;
                    postInvalidate();
                }
            }).start();
        } else {
            curPercent = per;
            invalidate();
        }
    }
}
