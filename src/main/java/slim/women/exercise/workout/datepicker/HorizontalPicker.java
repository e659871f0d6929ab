/*
 * Builds a composite date picker. setUp inflates a month label, a today label, a hover view and a
 * HorizontalPickerRecyclerView of days, then passes the strip its size and colors. Callers set
 * options with the chained setters, call setUp, and only then call setDate or setDateWithoutAnim,
 * which post to the recyclerView that setUp looks up. As the strip's PickerListener, it rewrites
 * both labels on each selection, forwards the day to the DateSelectionListener, and shows the
 * hover view while the user drags.
 */
package slim.women.exercise.workout.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import exercise.girls.fitness.weightloss.R;

public class HorizontalPicker extends LinearLayout implements PickerListener {
    private HorizontalPickerRecyclerView recyclerView;
    private TextView monthText;
    private TextView todayText;
    private View hoverView;

    /**
     * -1 marks a color as unset, and setUp swaps in a default. Opaque white is also -1 as an int,
     * so white cannot be requested and turns into the default instead.
     */
    private int selectedColor = -1;
    private int accentColor = -1;
    private int monthTextColor = -1;
    private int todayTextColor = -1;
    /**
     * setUp reads these through getDays and getOffset and uses 120 days starting 7 days before
     * today while they are -1. The fields themselves stay -1.
     */
    private int days = -1;
    private int offset = -1;

    private boolean showToday = true;

    private String monthFormat = "";

    private View.OnTouchListener touchListener;
    private DateSelectionListener dateListener;
    private int dayTextColor = -1;
    private int dayBackgroundColor = -1;
    private int weekDayTextColor = -1;
    private int selectedDayTextColor = -1;

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetCounts();
    }

    private int resolveColor(int color) {
        return getResources().getColor(color);
    }

    private void resetCounts() {
        days = -1;
        offset = -1;
    }

    @Override
    public void onDaySelected(DayItem item) {
        monthText.setText(item.formatMonth(monthFormat));

        // The today label is hidden while today itself is selected, and is left alone when
        // showToday is false.
        if (showToday)
            todayText.setVisibility(item.isToday() ? INVISIBLE : VISIBLE);

        if (dateListener != null)
            dateListener.onDateSelected(item.getDate());
    }

    @Override
    public void hideHover() {
        // This only toggles between VISIBLE and INVISIBLE, so a hover view set to GONE stays gone.
        if (hoverView.getVisibility() == VISIBLE)
            hoverView.setVisibility(INVISIBLE);
    }

    @Override
    public void showHover() {
        if (hoverView.getVisibility() == INVISIBLE)
            hoverView.setVisibility(VISIBLE);
    }

    public void setUp() {
        inflate(getContext(), R.layout.datepicker_day_list, this);

        recyclerView = findViewById(R.id.rvDays);

        int days = getDays() == -1 ? 120 : getDays();

        int offset = getOffset() == -1 ? 7 : getOffset();

        hoverView = findViewById(R.id.vHover);
        monthText = findViewById(R.id.tvMonth);
        if (touchListener != null) {
            monthText.setClickable(true);
            monthText.setOnTouchListener(touchListener);
        }
        todayText = findViewById(R.id.tvToday);

        recyclerView.setListener(this);
        // Clicking the today label calls recyclerView.onClick, which scrolls to a new org.joda.time.DateTime.
        todayText.setOnClickListener(recyclerView);

        monthText.setTextColor(monthTextColor == -1 ? resolveColor(R.color.date_picker_text) : monthTextColor);
        todayText.setVisibility(showToday ? VISIBLE : INVISIBLE);
        todayText.setTextColor(todayTextColor == -1 ? resolveColor(R.color.colorPrimary) : todayTextColor);
        // A background that is not a plain color reads as 0. The view is then painted white, but
        // the 0 is still passed on, so plain day cells get a transparent background.
        int backgroundColor = getBackgroundColor();
        setBackgroundColor(backgroundColor == 0 ? Color.WHITE : backgroundColor);

        selectedColor = selectedColor == -1 ? resolveColor(R.color.colorPrimary) : selectedColor;
        accentColor = accentColor == -1 ? Color.WHITE : accentColor;

        dayTextColor = dayTextColor == -1 ? resolveColor(R.color.date_picker_text) : dayTextColor;
        weekDayTextColor = weekDayTextColor == -1 ? resolveColor(R.color.date_picker_sub_text) : weekDayTextColor;
        selectedDayTextColor = selectedDayTextColor == -1 ? resolveColor(R.color.date_picker_text) : selectedDayTextColor;
        recyclerView.setUp(getContext(), days, offset, backgroundColor, selectedColor, accentColor,dayTextColor, dayBackgroundColor, weekDayTextColor, selectedDayTextColor);
    }

    public int getBackgroundColor() {
        Drawable background = getBackground();
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }

    public int getDays() {
        return days;
    }

    public int getOffset() {
        return offset;
    }

    public HorizontalPicker setDays(int days) {
        this.days = days;
        return this;
    }

    public HorizontalPicker setDateListener(DateSelectionListener listener) {
        this.dateListener = listener;
        return this;
    }

    public HorizontalPicker setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public HorizontalPicker setShowToday(boolean showToday) {
        this.showToday = showToday;
        return this;
    }

    /**
     * Posting goes through the day strip, which exists only after setUp.
     */
    @Override
    public boolean post(final Runnable runnable) {
        return recyclerView.post(runnable);
    }

    public void setDate(final org.joda.time.DateTime date) {
        // Posting queues this behind the strip's earlier posts, such as the one in its setUp that
        // creates the adapter.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setDate(date);
            }
        });
    }

    public void setDateWithoutAnim(final org.joda.time.DateTime date){
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setDateWithoutAnim(date);
            }
        });
    }
}
