/*
 * Stand-in for MPAndroidChart's BarLineChartBase (com.github.mikephil.charting), which no registry
 * reachable here serves: a plain view that keeps the data and axis settings it is given and draws
 * them simply, with value labels on the left axis, x labels from the x axis formatter, grid,
 * axis, zero and limit lines, and a window of at most getVisibleXRangeMaximum() x units that a
 * horizontal drag or moveViewToX moves along the data.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * A plain View here, while the library's charts derive from a ViewGroup. All axis and data state
 * is kept in fields and drawn in onDraw, with no renderer or viewport objects.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * Kept but never drawn or used for ranges, unlike the library, whose right axis is enabled and
     * drawn by default.
     */
    private final YAxis mAxisRight = new YAxis();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private boolean mScaleEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDragYEnabled = true;
    private float mExtraBottomOffset;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    /** Left edge of the visible window, in x units. */
    private float mViewX = -Float.MAX_VALUE;
    private float mLastTouchX;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mContent = new RectF();
    private float mXLeft;
    private float mXRange;
    private float mYMin;
    private float mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        mViewX = -Float.MAX_VALUE;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** This chart never zooms; the zoom settings are only kept. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /** Dragging moves the window along x only, so the y drag setting is only kept. */
    public void setDragYEnabled(boolean enabled) {
        mDragYEnabled = enabled;
    }

    /** In dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    public float getVisibleXRangeMaximum() {
        return mVisibleXRangeMaximum;
    }

    /** Moves the left edge of the visible window to x, as far as the data reaches. */
    public void moveViewToX(float xValue) {
        mViewX = xValue;
        invalidate();
    }

    /** Space in x units left before the first and after the last entry (half a bar for bars). */
    protected float getXSpace() {
        return 0f;
    }

    protected abstract void drawData(Canvas canvas);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float toPixelX(float x) {
        return mContent.left + (x - mXLeft) / mXRange * mContent.width();
    }

    protected float toPixelY(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    /** Window and value range for the data, both clamped as the library does. */
    private void computeRanges() {
        float xMin = mData.getXMin() - getXSpace();
        float xMax = mData.getXMax() + getXSpace();
        float dataRange = xMax - xMin;
        mXRange = dataRange <= 0f ? 1f : Math.min(dataRange, mVisibleXRangeMaximum);
        if (dataRange <= 0f) {
            xMin -= 0.5f;
            xMax = xMin + 1f;
        }
        mXLeft = Math.max(xMin, Math.min(mViewX, xMax - mXRange));
        mViewX = mXLeft;

        YAxis axis = mAxisLeft;
        float min = mData.getYMin();
        float max = mData.getYMax();
        if (axis.isAxisMinCustom()) {
            min = axis.getAxisMinimum();
            max = Math.max(max, min);
        }
        float range = Math.abs(max - min);
        if (range == 0f) {
            max += 1f;
            min -= axis.isAxisMinCustom() ? 0f : 1f;
            range = Math.abs(max - min);
        }
        mYMin = axis.isAxisMinCustom() ? min : min - range * 0.1f;
        mYMax = max + range * 0.1f;
    }

    /** A round step near range / count: 1, 2 or 5 times a power of ten. */
    private static float interval(float range, int count) {
        double raw = range / count;
        if (raw <= 0) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        return (float) ((n > 5 ? 10 : n > 2 ? 5 : n > 1 ? 2 : 1) * magnitude);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setPathEffect(null);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12f));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        computeRanges();
        YAxis left = mAxisLeft;
        float yInterval = interval(mYMax - mYMin, left.getLabelCount());
        // Takes the label interval so that the axis can choose its decimals.
        ValueFormatter yFormatter = left.getValueFormatter(yInterval);
        float leftSpace = 0f;
        if (left.isEnabled()) {
            mPaint.setTextSize(dp(left.getTextSize()));
            leftSpace = mPaint.measureText(yFormatter.getAxisLabel(mYMax, left)) + dp(10f);
        }
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        float xLabelSpace = mXAxis.isEnabled() ? mPaint.getTextSize() + dp(8f) : 0f;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mContent.set(getPaddingLeft() + leftSpace + dp(5f),
                getPaddingTop() + dp(5f) + (bottom ? 0f : xLabelSpace),
                getWidth() - getPaddingRight() - dp(5f),
                getHeight() - getPaddingBottom() - dp(5f + mExtraBottomOffset) - (bottom ? xLabelSpace : 0f));
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }

        mPaint.setStyle(Paint.Style.STROKE);
        if (left.isEnabled()) {
            for (float y = (float) Math.ceil(mYMin / yInterval) * yInterval + 0f; y <= mYMax; y += yInterval) {
                float py = toPixelY(y);
                if (left.isDrawGridLinesEnabled()) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(left.getGridColor());
                    mPaint.setStrokeWidth(dp(left.getGridLineWidth()));
                    canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(left.getTextColor());
                mPaint.setTextSize(dp(left.getTextSize()));
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(yFormatter.getAxisLabel(y, left), mContent.left - dp(5f), py + mPaint.getTextSize() / 3f, mPaint);
            }
            if (left.isDrawAxisLineEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(left.getAxisLineColor());
                mPaint.setStrokeWidth(dp(left.getAxisLineWidth()));
                canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
            }
            if (left.isDrawZeroLineEnabled() && mYMin <= 0f && mYMax >= 0f) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(left.getZeroLineColor());
                mPaint.setStrokeWidth(dp(1f));
                canvas.drawLine(mContent.left, toPixelY(0f), mContent.right, toPixelY(0f), mPaint);
            }
        }

        if (mXAxis.isEnabled()) {
            int step = Math.max(1, Math.round(mXRange / mXAxis.getLabelCount()));
            ValueFormatter xFormatter = mXAxis.getValueFormatter(step);
            float labelY = bottom ? mContent.bottom + dp(4f) + mPaint.getTextSize() : mContent.top - dp(4f);
            for (float x = (float) Math.ceil(mXLeft / step) * step + 0f; x <= mXLeft + mXRange; x += step) {
                float px = toPixelX(x);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(mXAxis.getGridColor());
                    mPaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
                    canvas.drawLine(px, mContent.top, px, mContent.bottom, mPaint);
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mXAxis.getTextColor());
                mPaint.setTextSize(dp(mXAxis.getTextSize()));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(xFormatter.getAxisLabel(x, mXAxis), px, labelY, mPaint);
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(mXAxis.getAxisLineColor());
                mPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
                float py = bottom ? mContent.bottom : mContent.top;
                canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
            }
        }

        canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restore();

        for (LimitLine line : left.getLimitLines()) {
            float py = toPixelY(line.getLimit());
            if (py < mContent.top || py > mContent.bottom) {
                continue;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(dp(line.getLineWidth()));
            mPaint.setPathEffect(line.getDashPathEffect());
            canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
            mPaint.setPathEffect(null);
            if (line.getLabel() != null) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(line.getTextColor());
                mPaint.setTextSize(dp(line.getTextSize()));
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(line.getLabel(), mContent.right - dp(4f), py - dp(4f), mPaint);
            }
        }
    }

    /** Draws the value of an entry above its point when its data set asks for it. */
    protected void drawValue(Canvas canvas, IDataSet<?> set, Entry e, float px, float py) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        // Always black, where the library takes the data set's value text color.
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(dp(set.getValueTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        float y = e.getY();
        // Whole values print without decimals and others through String.valueOf, instead of
        // through the data set's value formatter.
        canvas.drawText(y == (long) y ? String.valueOf((long) y) : String.valueOf(y), px, py - dp(5f), mPaint);
    }

    /** A horizontal drag moves the visible window when the data is wider than it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mContent.width() <= 0) {
            return super.onTouchEvent(event);
        }
        // Drags stop when the finger lifts, with no fling, and a tap highlights nothing, where the
        // library decelerates drags and highlights tapped values by default.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mViewX = mXLeft - (event.getX() - mLastTouchX) / mContent.width() * mXRange;
                mLastTouchX = event.getX();
                invalidate();
                return true;
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
    }
}
