/*
 * Stand-in for params.com.stepprogressview.StepProgressView, which no registry reachable here
 * serves: a horizontal bar filled to the current progress, in percent of its length.
 */
package params.com.stepprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class StepProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private int currentProgress;

    public StepProgressView(Context context) {
        this(context, null);
    }

    public StepProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** In percent; beyond 100 the bar stays full. */
    public void setCurrentProgress(int progress) {
        currentProgress = Math.max(0, progress);
        invalidate();
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        bar.set(left, getPaddingTop(), right, getHeight() - getPaddingBottom());
        float radius = bar.height() / 2f;
        paint.setColor(Color.rgb(214, 234, 248));
        canvas.drawRoundRect(bar, radius, radius, paint);
        bar.right = left + (right - left) * Math.min(currentProgress, 100) / 100f;
        paint.setColor(Color.rgb(41, 128, 185));
        canvas.drawRoundRect(bar, radius, radius, paint);
    }
}
