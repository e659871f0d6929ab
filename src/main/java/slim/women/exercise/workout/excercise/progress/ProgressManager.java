/*
 * Tracks progress through a plan of 30 days in the preferences from getGlobalPrefs: day index,
 * action index, per-day progress under day_id_N keys and the start of a rest. refreshRestState
 * uses them to move to the next day or restart the plan once a rest of over a day has passed.
 * Exercise time is added to today's ProgressCounter and saved with ExerciseDao on GlobalHandler,
 * while getRecentRecords and getWeekRecords read records from a DayRecordCache by day number, from
 * the install day onward.
 */
package slim.women.exercise.workout.excercise.progress;

import android.content.SharedPreferences;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.action.ActionRepository;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.GlobalHandler;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.db.dao.ExerciseDao;
import slim.women.exercise.workout.excercise.ProgressCounter;

import common.util.time.DateUtil;

public class ProgressManager {
    private final SharedPreferences prefs = PreferenceProvider.getGlobalPrefs();
    /**
     * Shared by saveDayRecord and both record readers, so time saved today shows up in later
     * reads.
     */
    private final DayRecordCache dayCache = new DayRecordCache();

    private static final class InstanceHolder {
        private static ProgressManager instance = new ProgressManager();
    }

    public static ProgressManager getInstance() {
        return InstanceHolder.instance;
    }

    private long todayDay() {
        return DateUtil.getDayNumber(System.currentTimeMillis());
    }

    private long getStartDay() {
        // The install day is the earliest day any record range starts from.
        return DateUtil.getDayNumber(AppUtils.getFirstInstallMillis());
    }

    public void resetDayIds() {
        // This clears day_id_1 through day_id_30, the plan's day ids, with one apply per key.
        for (int i = 1; i <= 30; i++) {
            prefs.edit().putInt("day_id_" + i, 0).apply();
        }
    }

    public void clearRestStart() {
        prefs.edit().putLong("rest_start_millis", 0).apply();
    }

    public void refreshRestState() {
        List<Integer> dayIdList = ActionRepository.restDayIds();
        int dayIndex = getDayIndex();
        // Day ids start at 1 while the index starts at 0; for example, index 4 checks whether day
        // 5 is a rest day.
        int nextId = dayIndex + 1;
        if (!dayIdList.contains(nextId)) {
            clearRestStart();
            return;
        }
        if (isRestOver()) {
            int actionIndex = getActionIndex();
            // Passing 0 makes the day check true only from index 29, the last of 30 days, and the
            // action check true for any index of -1 or more, so once the rest is over the plan
            // either restarts or moves on a day.
            if (isDayCompleted(dayIndex, actionIndex, 0)) {
                resetProgress();
                clearRestStart();
            } else if (isActionCompleted(actionIndex, 0)) {
                moveToNextDay();
                clearRestStart();
            }
        }
    }

    public boolean isActionCompleted(int action, int currentAction) {
        return action + 1 >= currentAction;
    }

    public boolean isDayCompleted(int day, int action, int currentAction) {
        return day + 1 >= 30 && action + 1 >= currentAction;
    }

    public int getDayProgress(int dayId) {
        return prefs.getInt("day_id_" + dayId, 0);
    }

    /**
     * The range runs from the install day to today. An empty map is returned if the install day
     * is later than today.
     */
    public SortedMap<Long, ProgressCounter> getRecentRecords() {
        long startDate = getStartDay();
        long endDate = todayDay();
        if (startDate > endDate) {
            return new TreeMap<>();
        }
        // Missing days are filled in, so the map has one entry per day from install to today.
        return dayCache.getRecords(startDate, endDate, true);
    }

    public int getActionIndex()
    {
        return prefs.getInt("curr_action_index", 0);
    }

    public int getDayIndex()
    {
        return prefs.getInt("curr_day_index", 0);
    }

    public int getNextDayPercent() {
        int nextDay = getDayIndex() + 1;
        ActionList list = ActionRepository.getActionList(nextDay);
        int processRateInt = 0;
        int progress = getDayProgress(nextDay);
        WorkoutAction[] actionList = list.getActions();
        if (actionList != null) {
            // For example, 5 of 12 actions done gives 5/12*1000, about 416.7, rounded to 417, and
            // 417/10 in integer division is 41.
            processRateInt = Math.round((progress) * 1.0f / actionList.length * 1000f) / 10;
        }
        return processRateInt;
    }

    public SortedMap<Long, ProgressCounter> getWeekRecords() {
        long startDate = getStartDay();
        long endDate = todayDay();
        if (startDate > endDate) {
            return new TreeMap<>();
        }
        // For example, today 100 and install day 97 give max(94, 97) = 97, so four days are
        // returned; after a week or more of use it is seven.
        long weekBegin = endDate - 6;
        weekBegin = Math.max(weekBegin, startDate);
        return dayCache.getRecords(weekBegin, endDate, true);
    }

    public int getOverallPercent() {
        // For example, day index 30 gives 30/30*1000 = 1000, then 100.0, so 100; index 15 gives
        // 50.
        float overallRate = Math.round((1f * getDayIndex()) / 30 * 10 * 100) / 10f;
        return (int) overallRate;
    }

    public boolean isRestOver() {
        long lastTime = prefs.getLong("rest_start_millis", 0);
        if (lastTime == 0) {
            return false;
        }
        // The rest must last strictly more than 86,400,000 ms, one full day.
        return System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000;
    }

    public void nextAction() {
        int actionIndex = getActionIndex();
        // apply updates the in-memory value at once, so a following getActionIndex sees the new
        // index.
        setActionIndex(actionIndex + 1);
    }

    public void setDayProgress(int day, int progress) {
        prefs.edit().putInt("day_id_" + day, progress).apply();
    }

    public void setActionIndex(int actionIndex) {
        prefs.edit().putInt("curr_action_index", actionIndex).apply();
    }

    public void setDayIndex(int dayIndex) {
        prefs.edit().putInt("curr_day_index", dayIndex).apply();
    }

    public void saveDayRecord(final long timeInMillis) {
        GlobalHandler.post(new Runnable() {
            @Override
            public void run() {
                long date = todayDay();
                // A counter is created for today if none is cached or stored, so the elapsed time
                // always has a counter to go into.
                ProgressCounter counter = dayCache.getRecord(date, true);
                counter.addElapsed(timeInMillis);
                ExerciseDao.save(counter);
            }
        });
    }

    public void moveToNextDay() {
        int dayIndex = getDayIndex();

        // The action index restarts at 0 for the new day.
        setActionIndex(0);
        setDayIndex(dayIndex + 1);
    }

    public void resetProgress() {
        setDayIndex(0);
        setActionIndex(0);
        // Per-day progress for day ids 1 to 30 is cleared after both indexes return to 0.
        resetDayIds();
    }

    public void startRest() {
        prefs.edit().putLong("rest_start_millis", System.currentTimeMillis()).apply();
    }
}
