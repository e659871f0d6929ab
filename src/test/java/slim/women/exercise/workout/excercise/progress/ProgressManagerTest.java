/*
 * Exercises the beginner ProgressManager and the AdvanceProgressManager through their setters,
 * their preference files and the exercise-record DAO, then reads the results back through their
 * getters. Rest timing is faked by writing a start time into each plan's prefs: getGlobalPrefs for
 * the beginner plan and getGlobalPrefs1 for the advanced plan. After that, refreshRestState
 * decides from the clock alone whether a rest is over. The third test writes the install time the
 * same way to check how far back the weekly and recent records reach.
 */
package slim.women.exercise.workout.excercise.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.SortedMap;

import common.util.time.DateUtil;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.PlanSteps;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.db.dao.ExerciseDao;
import slim.women.exercise.workout.excercise.ProgressCounter;

@RunWith(FreshAppRunner.class)
public class ProgressManagerTest {

    /**
     * The product is a long because DAY_IN_MILLIS is long, so large day counts cannot overflow
     * int. A negative count puts the install in the future.
     */
    private static void installedDaysAgo(int days) {
        PreferenceProvider.getGlobalPrefs().edit()
                .putLong("first_install_millis", System.currentTimeMillis() - days * DateUtils.DAY_IN_MILLIS).apply();
    }

    /** A rest that began {@code minutes} ago, as a rest day's screen leaves it in the plan's prefs. */
    private static void restBegan(SharedPreferences prefs, long minutes) {
        prefs.edit().putLong("rest_start_millis", System.currentTimeMillis() - minutes * 60000).apply();
    }

    @Test
    public void aRestDayMovesEitherPlanOnOnlyAfterADayOfRest() {
        ProgressManager beginner = ProgressManager.getInstance();
        AdvanceProgressManager advanced = AdvanceProgressManager.getInstance();
        // Day 4, the next day, is a rest day.
        beginner.setDayIndex(3);
        // A nonzero action index lets the test see that moving on to the next day resets it to 0.
        beginner.setActionIndex(2);
        advanced.setAdvanceDayIndex(3);
        // 24 * 60 - 1 = 1439 minutes, one short of a full day, so neither plan may advance yet.
        restBegan(PreferenceProvider.getGlobalPrefs(), 24 * 60 - 1);
        restBegan(PreferenceProvider.getGlobalPrefs1(), 24 * 60 - 1);
        beginner.refreshRestState();
        advanced.refreshRestState();
        assertEquals(3, beginner.getDayIndex());
        assertEquals(3, advanced.getAdvanceDayIndex());

        // 1441 minutes is one minute past a day. Both plans step from index 3 to 4, and isRestOver
        // reads false afterwards.
        restBegan(PreferenceProvider.getGlobalPrefs(), 24 * 60 + 1);
        restBegan(PreferenceProvider.getGlobalPrefs1(), 24 * 60 + 1);
        beginner.refreshRestState();
        advanced.refreshRestState();
        assertEquals(4, beginner.getDayIndex());
        assertEquals(0, beginner.getActionIndex());
        assertEquals(4, advanced.getAdvanceDayIndex());
        assertFalse(beginner.isRestOver());
        assertFalse(advanced.isRestOver());

        // A rest left over before a day with actions is dropped without moving on.
        restBegan(PreferenceProvider.getGlobalPrefs(), 48 * 60);
        // Index 4 stays put even though 48 hours of rest have passed.
        beginner.refreshRestState();
        assertEquals(4, beginner.getDayIndex());
        assertFalse(beginner.isRestOver());
    }

    @Test
    public void percentagesCountTheDoneActionsAndDaysOfEachPlanApart() {
        ProgressManager beginner = ProgressManager.getInstance();
        AdvanceProgressManager advanced = AdvanceProgressManager.getInstance();
        beginner.setDayIndex(6);
        // Day 7 has 3 of its 7 actions done, so 3 * 100 / 7 = 42.86, reported as 42. Overall, 6 of
        // 30 days gives 20.
        beginner.setDayProgress(7, 3);
        assertEquals(42, beginner.getNextDayPercent());
        assertEquals(20, beginner.getOverallPercent());
        beginner.setDayIndex(7);
        // Index 7 gives 7 * 100 / 30 = 23.3, reported as 23. The next day has no recorded actions
        // yet, so its percent is 0.
        assertEquals(23, beginner.getOverallPercent());
        assertEquals(0, beginner.getNextDayPercent());

        // The advanced plan starts at index 0 with no progress, whatever the beginner plan holds.
        assertEquals(0, advanced.getAdvanceDayIndex());
        assertEquals(0, advanced.getDayProgress(7));
        advanced.setAdvanceDayIndex(6);
        advanced.setDayProgress(7, 7);
        assertEquals(100, advanced.getNextDayPercent());
        // Setting the advanced day 7 to 7 of 7 (100 percent) leaves the beginner's 3 untouched, so
        // the two plans keep separate counters.
        assertEquals(3, beginner.getDayProgress(7));

        // Boundary checks: lowering the first argument of isActionCompleted by one turns it false,
        // and lowering either of the first two arguments of isDayCompleted by one does the same.
        assertTrue(beginner.isActionCompleted(8, 9));
        assertFalse(beginner.isActionCompleted(7, 9));
        assertTrue(beginner.isDayCompleted(29, 8, 9));
        assertFalse(beginner.isDayCompleted(28, 8, 9));
        assertFalse(beginner.isDayCompleted(29, 7, 9));
    }

    @Test
    public void exerciseTimeAddsUpPerDayAndTheWeekBeginsNoEarlierThanTheInstall() {
        // Installed three days ago, so this week's records span today - 3 through today, four days
        // in all.
        installedDaysAgo(3);
        ProgressManager beginner = ProgressManager.getInstance();
        long today = DateUtil.getDayNumber(System.currentTimeMillis());
        // Two saves on the same day add into one record: 40000 + 30000 = 70000 ms.
        // PlanSteps.idleBackground runs after each save, before the next save or the query.
        beginner.saveDayRecord(40000);
        PlanSteps.idleBackground();
        beginner.saveDayRecord(30000);
        PlanSteps.idleBackground();
        assertEquals(70000, ExerciseDao.queryRange(today, today).get(today).getElapsed());
        AdvanceProgressManager advanced = AdvanceProgressManager.getInstance();
        advanced.saveDayRecord(1000);
        PlanSteps.idleBackground();
        advanced.saveDayRecord(2000);
        PlanSteps.idleBackground();
        // The advanced plan adds to the same day's record: 70000 + 1000 + 2000 = 73000, so both
        // plans share one total per day.
        assertEquals(73000, ExerciseDao.queryRange(today, today).get(today).getElapsed());

        SortedMap<Long, ProgressCounter> week = beginner.getWeekRecords();
        assertEquals(4, week.size());
        assertEquals(today - 3, (long) week.firstKey());
        // Days with nothing saved still appear in the map, with 0 elapsed.
        assertEquals(0, week.get(today - 1).getElapsed());
        // With a ten-day-old install the week is capped at seven entries, today - 6 through today,
        // while getRecentRecords returns 11, today - 10 through today.
        installedDaysAgo(10);
        week = beginner.getWeekRecords();
        assertEquals(7, week.size());
        assertEquals(today - 6, (long) week.firstKey());
        assertEquals(11, beginner.getRecentRecords().size());
        // An install two days in the future leaves no day in range, so the week map is empty.
        installedDaysAgo(-2);
        assertTrue(beginner.getWeekRecords().isEmpty());
    }
}
