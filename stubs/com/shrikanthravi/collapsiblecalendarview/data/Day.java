/*
 * Stand-in for CollapsibleCalendar's Day (com.shrikanthravi.collapsiblecalendarview), which no
 * registry reachable here serves: a date as year, month (0-based, as in java.util.Calendar) and
 * day of the month.
 */
package com.shrikanthravi.collapsiblecalendarview.data;

public class Day {
    private final int year;
    private final int month;
    private final int day;

    public Day(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
