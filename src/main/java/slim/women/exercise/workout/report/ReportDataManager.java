/*
 * Groups the recent workout records into weeks for the history screen. loadWeeks reads the workout
 * map and, from KitKat on, all step records. It walks the workouts in the sorted map's key order,
 * joins each day's steps and closes a group at each Sunday. Groups, and the days inside them, are
 * both inserted at the front, so the newest week and the newest day come first. ReportWeekItem
 * wraps one group and derives its date-range title.
 */
package slim.women.exercise.workout.report;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;

import slim.women.exercise.workout.excercise.ProgressCounter;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.steps.StepBean;
import slim.women.exercise.workout.steps.StepManager;

public class ReportDataManager {

    private SortedMap<Long, ProgressCounter> workoutsByDate;
    private SortedMap<Long, StepBean> stepsByDate;

    /**
     * Shared by loadWeeks and isSunday; set to a UTC calendar before the first isSunday call.
     */
    private Calendar calendar;

    /**
     * Expects a time in milliseconds. It reuses the shared calendar, which loadWeeks creates
     * before the loop, and reads it in UTC.
     */
    private boolean isSunday(long date) {

        Date d = new Date(date);
        calendar.setTime(d);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SUNDAY;
    }

    public List<ReportWeekItem> loadWeeks() {
        workoutsByDate = ProgressManager.getInstance().getRecentRecords();

        // Below KitKat stepsByDate is never assigned, so no steps are joined there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            stepsByDate = StepManager.getInstance().getAllRecords();
        }
        SortedMap<Long, StepBean> steps = stepsByDate;
        // Returns null rather than an empty list when there are no workouts; ReportHistoryActivity
        // shows its empty view for null.
        if (workoutsByDate.isEmpty()) {
            return null;
        }

        List<ReportWeekItem> result = new ArrayList<>();
        calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        List<ReportItem> items = new ArrayList<>();
        // Counts the entries already processed, so a Sunday as the very first entry does not close
        // an empty group.
        int c = 0;
        for (Map.Entry<Long, ProgressCounter> entry : workoutsByDate.entrySet()) {
            // Map keys are days since the epoch, turned into milliseconds for isSunday.
            long date = entry.getKey() * 86400000L;
            ProgressCounter progress = entry.getValue();

            // A group is closed only when the current entry itself falls on a Sunday. For example,
            // keys 2, 3 and 4, where day 3 is a Sunday in UTC, give [[4, 3], [2]]: day 2 forms the
            // older group, and days 3 and 4 form the newer one.
            if (isSunday(date) && c != 0) {
                result.add(0, new ReportWeekItem(items));
                items = new ArrayList<>();
            }
            ReportItem itemBean = new ReportItem();
            itemBean.setDate(progress.getStart());
            itemBean.setWorkoutTime(progress.getElapsed());

            if (steps != null) {
                for (StepBean stepBean : steps.values()) {
                    if (stepBean.getDate() == itemBean.getDate()) {
                        itemBean.setSteps(stepBean.getSteps());
                        break;
                    }
                }
            }
            items.add(0, itemBean);
            c++;
        }
        // Adds the last open group; it holds at least the final entry, so the constructor's get(0)
        // has an element.
        result.add(0, new ReportWeekItem(items));
        return result;
    }


    /**
     * Expects a non-empty list ordered newest first, as loadWeeks builds it: the first item gives
     * dateTo and the last item gives dateFrom.
     */
    public static class ReportWeekItem {
        private final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);
        private List<ReportItem> mReportItemBeans;
        private long dateFrom;
        private long dateTo;

        public ReportWeekItem(List<ReportItem> items) {
            mReportItemBeans = items;
            mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            dateTo = mReportItemBeans.get(0).getDate();
            dateFrom = mReportItemBeans.get(mReportItemBeans.size() - 1).getDate();
        }

        /**
         * Formats both ends as MM/dd in UTC. For example, dateFrom 3 and dateTo 4 give "01/04 -
         * 01/05".
         */
        public String getTitle() {
            StringBuilder sb = new StringBuilder();
            sb.append(mSimpleDateFormat.format(new Date(dateFrom * 86400000L)));
            sb.append(" - ");
            sb.append(mSimpleDateFormat.format(new Date(dateTo * 86400000L)));
            return sb.toString();
        }

        public List<ReportItem> getItems() {
            return mReportItemBeans;
        }

        @Override
        public String toString() {
            return "ReportWeekItemBean{" +
                    "mSimpleDateFormat=" + mSimpleDateFormat +
                    ", dateFrom=" + dateFrom +
                    ", dateTo=" + dateTo +
                    ", mReportItemBeans=" + mReportItemBeans.toString() +
                    '}';
        }
    }

}
