/*
 * Checks the weekly report screen and its history against workout time and steps saved through the
 * app's managers and DAO. The report screens do their loading on another thread, so waitFor
 * alternates a real 10 ms sleep with a main-looper idle until a condition holds, for up to 500
 * rounds (about 5 s). The zone field keeps the default time zone from construction, and
 * restoreZone puts it back after each test, because the second test replaces it.
 */
package slim.women.exercise.workout.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.excercise.ProgressCounter;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.steps.StepManager;

@RunWith(FreshAppRunner.class)
public class ReportTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Runs the main looper until the work the screen handed to another thread has come back. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked before each sleep, so a met condition ends the loop at once;
        // the assert after the loop fails the test if it never became true.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void reportShowsThisWeeksWorkoutAndStepsAndMoreOpensTheWeeksSinceInstall() throws Exception {
        MainActivity main = AppFlow.startApp();
        // 90,000 ms is 90 seconds, shown below as "1:30".
        ProgressManager.getInstance().saveDayRecord(90_000);
        StepManager.getInstance().setSystemSteps(1234);
        long today = LocalDate.now().toEpochDay();
        // The saved record is applied off the main thread, so the report is opened only after
        // today's time has arrived.
        waitFor(() -> ProgressManager.getInstance().getWeekRecords().get(today).getElapsed() > 0);

        main.findViewById(R.id.nav_report).performClick();
        ReportActivity report = AppFlow.follow(main, ReportActivity.class);
        RecyclerView rows = report.findViewById(R.id.report_list);
        // The list fills asynchronously; with data only for today, one row is expected.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("1:30", text(report, R.id.report_header_total_workout_str));
        assertEquals("1234", text(report, R.id.report_header_total_step_str));
        ShadowLooper.idleMainLooper();
        View row = rows.getChildAt(0);
        assertEquals("1:30", ((TextView) row.findViewById(R.id.report_sub_item_workout_str)).getText().toString());
        assertEquals("1234", ((TextView) row.findViewById(R.id.report_sub_item_step_str)).getText().toString());
        // Today's row carries the today flag.
        assertEquals(View.VISIBLE, row.findViewById(R.id.report_sub_item_today_flag).getVisibility());

        report.findViewById(R.id.report_header_more_btn).performClick();
        ReportHistoryActivity history = AppFlow.follow(report, ReportHistoryActivity.class);
        ExpandableListView weeks = history.findViewById(R.id.report_history_list_view);
        waitFor(() -> weeks.getExpandableListAdapter() != null);
        // On a fresh install the history holds a single week, and its first child is today.
        assertEquals(1, weeks.getExpandableListAdapter().getGroupCount());
        ReportItem day = (ReportItem) weeks.getExpandableListAdapter().getChild(0, 0);
        assertEquals(today, day.getDate());
        assertEquals(90_000, day.getWorkoutTime());
        assertEquals(1234, day.getSteps());
    }

    @Test
    public void weeksRunSundayToSaturdayNewestFirstFromTheInstallDay() throws Exception {
        // West of UTC, where a day's UTC midnight is the evening before on the local clock.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        LocalDate installed = LocalDate.now().minusDays(17);
        // The install time is one second past local midnight 17 days ago, so the history should
        // cover 17 earlier days plus today.
        PreferenceProvider.getGlobalPrefs().edit().putLong("first_install_millis",
                installed.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli() + 1000).commit();
        AppFlow.startApp();
        // One minute of workout is recorded on the day after installation.
        slim.women.exercise.workout.db.dao.ExerciseDao.save(new ProgressCounter(installed.toEpochDay() + 1, 60_000));

        List<ReportDataManager.ReportWeekItem> weeks = new ReportDataManager().loadWeeks();

        assertTrue(weeks.size() >= 3);
        int days = 0;
        for (int w = 0; w < weeks.size(); w++) {
            List<ReportItem> items = weeks.get(w).getItems();
            days += items.size();
            LocalDate newest = LocalDate.ofEpochDay(items.get(0).getDate());
            LocalDate oldest = LocalDate.ofEpochDay(items.get(items.size() - 1).getDate());
            // Items run newest first, so every week except the oldest must end on a Sunday, and
            // every week except the newest must begin with a Saturday.
            assertTrue(w + ": " + oldest, w == weeks.size() - 1 || oldest.getDayOfWeek() == DayOfWeek.SUNDAY);
            assertTrue(w + ": " + newest, w == 0 || newest.getDayOfWeek() == DayOfWeek.SATURDAY);
        }
        // 17 days back plus today gives 18 items.
        assertEquals(18, days);
        assertEquals(LocalDate.now().toEpochDay(), weeks.get(0).getItems().get(0).getDate());
        // The newest week's title ends with today's month and day, each zero-padded to two digits.
        assertTrue(weeks.get(0).getTitle().endsWith(String.format("%02d/%02d", LocalDate.now().getMonthValue(), LocalDate.now().getDayOfMonth())));
        List<ReportItem> oldestWeek = weeks.get(weeks.size() - 1).getItems();
        assertEquals(installed.toEpochDay(), oldestWeek.get(oldestWeek.size() - 1).getDate());
        // The second-to-last item in the oldest week is the day after installation, which holds
        // the saved 60,000 ms.
        assertEquals(60_000, oldestWeek.get(oldestWeek.size() - 2).getWorkoutTime());
    }
}
