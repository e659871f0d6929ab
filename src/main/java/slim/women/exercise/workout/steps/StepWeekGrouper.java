/*
 * Splits StepManager's records from before today into weeks for the history list. groupByWeek
 * walks the sorted map in key order and closes the current bucket whenever it reaches a Sunday
 * other than the first record. It returns null when there are no records. StepWeek keeps one
 * bucket and builds its label from the bucket's two end dates with the static UTC date format set
 * by the constructor, so a grouper must exist before any label is built.
 */
package slim.women.exercise.workout.steps;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;

public class StepWeekGrouper {
    /**
     * Static, so each new grouper overwrites the format that every StepWeek label uses.
     */
    private static DateFormat dateFormat;
    private SortedMap<Long, StepBean> dailyMap;
    private Calendar calendar;

    public StepWeekGrouper() {
        dateFormat = DateFormat.getDateInstance();
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Despite the parameter name, it expects milliseconds, and it relies on groupByWeek having
     * created calendar first.
     */
    private boolean isSunday(long day) {
        Date date = new Date(day);
        calendar.setTime(date);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SUNDAY;
    }

    // groups the records into weeks starting on Sunday, newest week and newest day first
    public List<StepWeek> groupByWeek() {
        StepManager stepManager = StepManager.getInstance();
        dailyMap = stepManager.getRecordsBeforeToday();
        if (dailyMap == null || dailyMap.isEmpty()) {
            return null;
        } else {
            List<StepWeek> weeks = new ArrayList<StepWeek>();
            calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            List<StepBean> beans = new ArrayList<StepBean>();
            int index = 0;
            for (Map.Entry<Long, StepBean> entry : dailyMap.entrySet()) {
                long day = entry.getKey();
                StepBean stepBean = entry.getValue();
                // For example, day 3 becomes 259,200,000 ms, which is 1970-01-04 UTC, a Sunday, so
                // that record starts a new week.
                long time = day * 3600 * 24 * 1000;
                if (isSunday(time)) {
                    // Skipping index 0 stops an empty week from being created when the first
                    // record falls on a Sunday.
                    if (index != 0) {
                        StepWeek week = new StepWeek(beans);
                        weeks.add(0, week);
                        beans = new ArrayList<StepBean>();
                    }
                }
                beans.add(0, stepBean);
                index++;
            }
            // The final bucket always holds at least the last record, because the map is non-empty
            // here.
            StepWeek week = new StepWeek(beans);
            weeks.add(0, week);
            return weeks;
        }
    }

    public static class StepWeek {
        private long endDate;
        private long startDate;
        private List<StepBean> beans;

        public StepWeek(List<StepBean> beans) {
            this.beans = beans;
            // Beans are stored newest first, so element 0 gives the end date and the last element
            // gives the start; the list must not be empty.
            this.endDate = beans.get(0).getDate();
            this.startDate = beans.get(beans.size() - 1).getDate();
        }

        public String getLabel() {
            // The label reads start date, a dash, then end date, each day converted to
            // milliseconds in long arithmetic and formatted in UTC.
            return dateFormat.format(new Date(startDate * 24 * 3600 * 1000))
                    + " - " + dateFormat.format(new Date(endDate * 24 * 3600 * 1000));
        }

        public List<StepBean> getBeans() {
            return beans;
        }
    }
}
