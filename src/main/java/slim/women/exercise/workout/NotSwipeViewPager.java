/*
 * A ViewPager whose swipe gestures can be switched off; swiping starts enabled, and its
 * one-argument setCurrentItem always jumps without animation.
 */
package slim.women.exercise.workout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * @describe 控制该ViewPager不能滑动
 */

public class NotSwipeViewPager extends ViewPager{
    private boolean enableSwipe;

    public NotSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableSwipe=true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swiping off, this and onTouchEvent return false without calling the parent class,
        // so drags never move pages.
        return enableSwipe && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return enableSwipe && super.onTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item) {
        // Only the one-argument form is forced to jump; the two-argument overload still honors its
        // smoothScroll flag.
        super.setCurrentItem(item, false);
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe=enableSwipe;
    }
}
