/*
 * Stand-in for com.white.progressview.CircleProgressView, which no registry reachable here
 * serves: a ProgressBar drawn as a ring, its reached part in the reach colour over a track in the
 * normal colour, starting at the top and running clockwise.
 */
package com.white.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressView extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int normalBarColor = Color.LTGRAY;
    private int reachBarColor = Color.rgb(243, 113, 119);

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        // The horizontal style is a determinate bar, so setProgress takes effect; onDraw draws the ring.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setNormalBarColor(int color) {
        normalBarColor = color;
        invalidate();
    }

    public void setReachBarColor(int color) {
        reachBarColor = color;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float stroke = 4f * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left + stroke / 2f, top + stroke / 2f, left + size - stroke / 2f, top + size - stroke / 2f);
        paint.setStrokeWidth(stroke);
        paint.setColor(normalBarColor);
        canvas.drawArc(oval, 0f, 360f, false, paint);
        float sweep = getMax() > 0 ? 360f * Math.min(getProgress(), getMax()) / getMax() : 0f;
        paint.setColor(reachBarColor);
        canvas.drawArc(oval, -90f, sweep, false, paint);
    }
}
