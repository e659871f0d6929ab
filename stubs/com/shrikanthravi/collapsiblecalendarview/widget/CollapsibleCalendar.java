/*
 * Stand-in for com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar, which no
 * registry reachable here serves: a month of days in rows of seven, collapsible to the week of the
 * selected day. The arrows turn the month, or the week when collapsed; the toggle switches between
 * the two; a click on a day selects it and tells the listener. Today is selected at the start.
 */
package com.shrikanthravi.collapsiblecalendarview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shrikanthravi.collapsiblecalendarview.data.Day;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class CollapsibleCalendar extends LinearLayout {

    public interface CalendarListener {
        void onDataUpdate();

        void onMonthChange();

        void onWeekChange(int position);

        void onClickListener();

        void onDaySelect();

        void onItemClick(View v);
    }

    private static final int ROWS = 6;
    private final TextView title;
    private final TextView toggle;
    private final LinearLayout[] rows = new LinearLayout[ROWS];
    /** First day of the month shown. */
    private final Calendar month = Calendar.getInstance();
    private Day selectedDay;
    private boolean expanded = true;
    private int weekPosition;
    private CalendarListener listener;

    public CollapsibleCalendar(Context context) {
        this(context, null);
    }

    /**
     * The attributes only reach the LinearLayout: the library's own XML attributes for the
     * calendar, such as its colours, are not read here.
     */
    public CollapsibleCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar today = Calendar.getInstance();
        selectedDay = new Day(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        TextView prev = cell("<");
        title = cell("");
        TextView next = cell(">");
        toggle = cell("");
        header.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 4f));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(toggle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(header);
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turn(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turn(1);
            }
        });
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                render();
                if (listener != null) {
                    listener.onClickListener();
                }
            }
        });

        LinearLayout names = new LinearLayout(context);
        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        // Weeks always start on Sunday here, and there is no setting for the first day of the week
        // as the library offers.
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            names.addView(cell(weekdays[i]), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(names);
        for (int r = 0; r < ROWS; r++) {
            rows[r] = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView day = cell("");
                day.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag instanceof Day) {
                            selectedDay = (Day) tag;
                            render();
                            if (listener != null) {
                                listener.onItemClick(v);
                                listener.onDaySelect();
                            }
                        }
                    }
                });
                rows[r].addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(rows[r]);
        }
        weekPosition = rowOf(selectedDay.getDay());
        render();
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    /** Row of the shown month that holds the given day of the month. */
    private int rowOf(int dayOfMonth) {
        return (month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + dayOfMonth - 1) / 7;
    }

    private int lastRow() {
        return rowOf(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** One month, or one week when collapsed, back (-1) or on (1). */
    private void turn(int step) {
        boolean monthChanged = true;
        if (expanded) {
            month.add(Calendar.MONTH, step);
            weekPosition = 0;
        } else {
            weekPosition += step;
            if (weekPosition < 0) {
                month.add(Calendar.MONTH, -1);
                weekPosition = lastRow();
            } else if (weekPosition > lastRow()) {
                month.add(Calendar.MONTH, 1);
                weekPosition = 0;
            } else {
                monthChanged = false;
            }
        }
        render();
        if (listener != null) {
            if (monthChanged) {
                listener.onMonthChange();
            }
            if (!expanded) {
                listener.onWeekChange(weekPosition);
            }
        }
    }

    private void render() {
        int year = month.get(Calendar.YEAR);
        int monthOfYear = month.get(Calendar.MONTH);
        title.setText(new DateFormatSymbols(Locale.getDefault()).getMonths()[monthOfYear] + " " + year);
        toggle.setText(expanded ? "\u25B2" : "\u25BC");
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int r = 0; r < ROWS; r++) {
            rows[r].setVisibility(r <= lastRow() && (expanded || r == weekPosition) ? VISIBLE : GONE);
            for (int c = 0; c < 7; c++) {
                TextView cell = (TextView) rows[r].getChildAt(c);
                int dayOfMonth = r * 7 + c - offset + 1;
                if (dayOfMonth < 1 || dayOfMonth > days) {
                    cell.setText("");
                    cell.setTag(null);
                    cell.setBackgroundColor(Color.TRANSPARENT);
                    continue;
                }
                cell.setText(String.valueOf(dayOfMonth));
                cell.setTag(new Day(year, monthOfYear, dayOfMonth));
                boolean selected = selectedDay.getYear() == year && selectedDay.getMonth() == monthOfYear
                        && selectedDay.getDay() == dayOfMonth;
                cell.setBackgroundColor(selected ? Color.rgb(243, 113, 119) : Color.TRANSPARENT);
                cell.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            }
        }
        if (listener != null) {
            listener.onDataUpdate();
        }
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    public Day getSelectedDay() {
        return selectedDay;
    }
}
