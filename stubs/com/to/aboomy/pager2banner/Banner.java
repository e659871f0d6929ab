/*
 * Stand-in for com.to.aboomy.pager2banner.Banner, which no registry reachable here serves: a
 * ViewPager2 that turns to the next page by itself every getAutoTurningTime() ms while auto play
 * is on (back to the first after the last), pauses while touched, shows a margin of the pages
 * beside the current one, and hands page changes to one outer listener.
 */
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

public class Banner extends FrameLayout {
    private final ViewPager2 viewPager;
    private final CompositePageTransformer transformers = new CompositePageTransformer();
    private ViewPager2.OnPageChangeCallback outerListener;
    private MarginPageTransformer marginTransformer;
    private boolean autoPlay = true;
    private long autoTurningTime = 3000;
    private boolean touching;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
            if (isAutoTurning() && adapter != null) {
                // After the last page, this jumps back to the first page without animation; by
                // default the library instead loops on seamlessly through added pages.
                int next = (viewPager.getCurrentItem() + 1) % adapter.getItemCount();
                viewPager.setCurrentItem(next, next != 0);
                postDelayed(this, autoTurningTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        viewPager.setPageTransformer(transformers);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private boolean isAutoTurning() {
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        return autoPlay && !touching && adapter != null && adapter.getItemCount() > 1 && isAttachedToWindow();
    }

    private void restartTurning() {
        removeCallbacks(turnPage);
        if (isAutoTurning()) {
            postDelayed(turnPage, autoTurningTime);
        }
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restartTurning();
        return this;
    }

    public Banner setAutoTurningTime(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        restartTurning();
        return this;
    }

    /**
     * Shows multiWidth pixels of the pages on both sides of the current one, with pageMargin
     * pixels between pages.
     */
    public Banner setPageMargin(int multiWidth, int pageMargin) {
        RecyclerView pages = (RecyclerView) viewPager.getChildAt(0);
        pages.setPadding(multiWidth + pageMargin, 0, multiWidth + pageMargin, 0);
        pages.setClipToPadding(false);
        if (marginTransformer != null) {
            transformers.removeTransformer(marginTransformer);
        }
        marginTransformer = new MarginPageTransformer(pageMargin);
        transformers.addTransformer(marginTransformer);
        return this;
    }

    public Banner addPageTransformer(ViewPager2.PageTransformer transformer) {
        transformers.addTransformer(transformer);
        return this;
    }

    /** Replaces the listener set before, if any. */
    public Banner setOuterPageChangeListener(ViewPager2.OnPageChangeCallback listener) {
        if (outerListener != null) {
            viewPager.unregisterOnPageChangeCallback(outerListener);
        }
        outerListener = listener;
        if (listener != null) {
            viewPager.registerOnPageChangeCallback(listener);
        }
        return this;
    }

    public Banner setAdapter(RecyclerView.Adapter<?> adapter) {
        viewPager.setAdapter(adapter);
        restartTurning();
        return this;
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item, false);
        restartTurning();
    }

    public int getCurrentPager() {
        return viewPager.getCurrentItem();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            removeCallbacks(turnPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            restartTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
