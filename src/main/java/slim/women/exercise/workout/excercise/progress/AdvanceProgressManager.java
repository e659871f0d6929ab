/*
 * Keeps a user's place in a plan of 30 days in the preferences from getGlobalPrefs1: the day
 * index, the action index within it, progress per day under day_id_N keys, and when a rest began.
 * refreshRestState reads these to decide, once a rest of more than a day is over, whether to start
 * the next day or restart the plan. saveDayRecord adds exercise time to today's ProgressCounter
 * through a SingleDayRecordCache and saves it with ExerciseDao on GlobalHandler. One shared
 * instance comes from getInstance.
 */
package slim.women.exercise.workout.excercise.progress;

import android.content.SharedPreferences;

import java.util.List;

import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.action.ActionRepository;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.base.GlobalHandler;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.db.dao.ExerciseDao;
import slim.women.exercise.workout.excercise.ProgressCounter;

import common.util.time.DateUtil;

public class AdvanceProgressManager {
    private final SharedPreferences prefs = PreferenceProvider.getGlobalPrefs1();

    private final SingleDayRecordCache dayCache = new SingleDayRecordCache();

    /**
     * The holder is loaded on the first getInstance call, so the instance is created once, lazily,
     * under class initialization.
     */
    private static final class InstanceHolder {
        private static AdvanceProgressManager instance = new AdvanceProgressManager();
    }

    public static AdvanceProgressManager getInstance() {
        return InstanceHolder.instance;
    }

    private long todayDay() {
        return DateUtil.getDayNumber(System.currentTimeMillis());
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
        int dayIndex = getAdvanceDayIndex();
        // Day ids start at 1 while the index starts at 0; for example, index 4 checks whether day
        // 5 is a rest day.
        int nextId = dayIndex + 1;
        if (!dayIdList.contains(nextId)) {
            clearRestStart();
            return;
        }
        if (isRestOver()) {
            int actionIndex = getAdvanceActionIndex();
            // With 0 passed as the current action, the day check is true only from index 29, the
            // thirtieth day, and the action check holds for any index of -1 or more, so a finished
            // rest either restarts the plan or moves to the next day.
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

    public int getAdvanceActionIndex()
    {
        return prefs.getInt("curr_action_index_advance", 0);
    }

    public int getAdvanceDayIndex()
    {
        return prefs.getInt("curr_day_index_advance", 0);
    }

    public int getNextDayPercent() {
        int nextDay = getAdvanceDayIndex() + 1;
        ActionList list = ActionRepository.getActionList(nextDay);
        int processRateInt = 0;
        int progress = getDayProgress(nextDay);
        WorkoutAction[] actionList = list.getActions();
        if (actionList != null) {
            // For example, 3 of 8 actions done gives 3/8*1000 = 375, and 375/10 in integer
            // division is 37.
            processRateInt = Math.round((progress) * 1.0f / actionList.length * 1000f) / 10;
        }
        return processRateInt;
    }

    public int getOverallPercent() {
        // For example, day index 7 gives 7/30*1000, about 233.3, rounded to 233, then 23.3, cast
        // to 23.
        float overallRate = Math.round((1f * getAdvanceDayIndex()) / 30 * 10 * 100) / 10f;
        return (int) overallRate;
    }

    public boolean isRestOver() {
        long lastTime = prefs.getLong("rest_start_millis", 0);
        // 0 means no rest has started, which is reported as not over.
        if (lastTime == 0) {
            return false;
        }
        // The rest must last strictly more than 86,400,000 ms, one full day.
        return System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000;
    }

    public void nextAction() {
        int actionIndex = getAdvanceActionIndex();
        // apply updates the in-memory value at once, so the next read already sees the new index.
        setAdvanceActionIndex(actionIndex + 1);
    }

    public void setDayProgress(int day, int progress) {
        prefs.edit().putInt("day_id_" + day, progress).apply();
    }

    public void setAdvanceActionIndex(int actionIndex) {
        prefs.edit().putInt("curr_action_index_advance", actionIndex).apply();
    }

    public void setAdvanceDayIndex(int dayIndex) {
        prefs.edit().putInt("curr_day_index_advance", dayIndex).apply();
    }

    public void saveDayRecord(final long timeInMillis) {
        // The lookup, the increment and the save all run on GlobalHandler, and the date is taken
        // when the task runs, not when this is called.
        GlobalHandler.post(new Runnable() {
            @Override
            public void run() {
                long date = todayDay();
                ProgressCounter counter = dayCache.getRecord(date, true);
                counter.addElapsed(timeInMillis);
                ExerciseDao.save(counter);
            }
        });
    }

    public void moveToNextDay() {
        int dayIndex = getAdvanceDayIndex();

        setAdvanceActionIndex(0);
        setAdvanceDayIndex(dayIndex + 1);
    }

    public void resetProgress() {
        setAdvanceDayIndex(0);
        setAdvanceActionIndex(0);
        resetDayIds();
    }

    public void startRest() {
        prefs.edit().putLong("rest_start_millis", System.currentTimeMillis()).apply();
    }
}
