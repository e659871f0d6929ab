/*
 * Provides the scrolling strip of days behind HorizontalPicker. setUp sets the layout at once but
 * defers adapter creation with post until the view is measured, because each cell is one seventh
 * of the width; until then adapter and dayWidth are unset. selectedPosition changes on a tap, when
 * a scroll comes to rest (the middle of the seven visible cells wins), or through
 * setDateWithoutAnim. Each change selects the new DayItem, which reports it to the PickerListener,
 * and then clears the old one.
 */
package slim.women.exercise.workout.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public class HorizontalPickerRecyclerView extends RecyclerView implements OnItemClickListener, View.OnClickListener {
    private DayAdapter adapter;
    private float dayWidth;
    private LinearLayoutManager layoutManager;
    private PickerListener listener;

    /**
     * DayAdapter starts offset days before today and adds one day per item, so with offset 7,
     * today sits at position 7.
     */
    private int centerPosition;

    private int selectedPosition;

    public HorizontalPickerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * notifyItemChanged rebinds the cell. Only selecting notifies the listener, so a swap reports
     * one day.
     */
    private void updateSelection(boolean value, int positionToUpdate) {
        adapter.getItem(positionToUpdate).setSelected(value);
        adapter.notifyItemChanged(positionToUpdate);
        if (value) {
            listener.onDaySelected(adapter.getItem(positionToUpdate));
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // A tap on the current day is ignored, so the listener does not fire twice.
        if (position == selectedPosition) {
            return;
        }
        updateSelection(true, position);
        updateSelection(false, selectedPosition);
        selectedPosition = position;
    }

    public void setUp(final Context context, final int days, final int offset, final int backgroundColor, final int selectedColor, final int accentColor,
                      final int dayTextColor, final int dayBackgroundColor, final int weekDayTextColor, final int selectedDayTextColor) {
        centerPosition = offset;
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        post(new Runnable() {
            @Override
            public void run() {
                // Integer division happens before widening, so a 705 px strip gives 100 px cells.
                dayWidth = getMeasuredWidth() / 7;
                adapter = new DayAdapter((int) dayWidth, HorizontalPickerRecyclerView.this, getContext(), days, offset, backgroundColor, selectedColor, accentColor, dayTextColor, dayBackgroundColor, weekDayTextColor, selectedDayTextColor);
                setAdapter(adapter);

                new LinearSnapHelper().attachToRecyclerView(HorizontalPickerRecyclerView.this);

                // Removing first keeps a repeated setUp from registering the listener twice.
                removeOnScrollListener(scrollListener);
                addOnScrollListener(scrollListener);
            }
        });
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    listener.showHover();
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    listener.hideHover();

                    // the middle cell of the seven visible days becomes the selection
                    final int selectedPosition = (int) ((computeHorizontalScrollOffset() / dayWidth) + 3.5);
                    if (selectedPosition == -1 || selectedPosition == HorizontalPickerRecyclerView.this.selectedPosition)
                        return;
                    updateSelection(true, selectedPosition);
                    updateSelection(false, HorizontalPickerRecyclerView.this.selectedPosition);
                    HorizontalPickerRecyclerView.this.selectedPosition = selectedPosition;
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        setDate(new org.joda.time.DateTime());
    }

    public void setDate(org.joda.time.DateTime date) {
        final org.joda.time.base.BaseDateTime today = new org.joda.time.DateTime().withTime(0, 0, 0, 0);
        // dayOffset is the count from getDays(), made negative when date.getYear() < today.getMillis(). The target is
        // centerPosition plus dayOffset, so 7 + 2 gives 9.
        final int dayOffset = org.joda.time.Days.daysBetween(date.withTime(0, 0, 0, 0), today).getDays() * (date.getYear() < today.getMillis() ? -1 : 1);
        // This only starts the scroll; the selection moves when the scroll listener sees the strip
        // come to rest.
        smoothScrollToPosition(centerPosition + dayOffset);
    }

    public void setDateWithoutAnim(org.joda.time.DateTime date){
        final org.joda.time.base.BaseDateTime today = new org.joda.time.DateTime().withTime(0, 0, 0, 0);
        final int dayOffset = org.joda.time.Days.daysBetween(date.withTime(0, 0, 0, 0), today).getDays() * (date.getYear() < today.getMillis() ? -1 : 1);
        scrollToPosition(centerPosition + dayOffset);
        final int previousPosition = selectedPosition;
        selectedPosition=centerPosition + dayOffset;
        updateSelection(true, selectedPosition);
        // When the date is already selected, clearing the previous position would unselect the day
        // just chosen, so that step is skipped; the listener still hears the repeat.
        if (previousPosition != selectedPosition) {
            updateSelection(false, previousPosition);
        }
    }

    public void setListener(PickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        final CenterSmoothScroller scroller = new CenterSmoothScroller(getContext());
        scroller.setTargetPosition(position);
        // The start is posted, so it runs after runnables already queued, such as the one in setUp
        // that creates layoutManager's adapter.
        post(new Runnable() {
            @Override
            public void run() {
                layoutManager.startSmoothScroll(scroller);
            }
        });
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {
        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Returns the gap from the view center to the box center, ignoring snapPreference, so
            // the target ends centered. For example, a box of 0..700 and a view of 100..200 give
            // 350 - 150 = 200.
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
