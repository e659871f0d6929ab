/*
 * Keeps per-day step totals from a step sensor as a singleton, and initialize must run before any
 * other method because most fields start null. Step events on the main thread store the sensor's
 * running count, start the walk timer and schedule one save 30 s later. A save adds the count
 * gained since a baseline kept in preferences to the day's stored total, then moves the baseline
 * to the current count. Midnight and clock changes first flush pending steps to the day held in
 * lastUpdateMillis, then start today's record. Views read the cached history through the range
 * getters and listen for StepsLoadedEvent and StepsRefreshEvent.
 */
package slim.women.exercise.workout.steps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.ContextCompat;

import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.MidnightEvent;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.units.Length;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.guard.service.ServiceActionManager;
import slim.women.exercise.workout.guard.service.StepNotificationAction;
import slim.women.exercise.workout.bean.BodyMetrics;
import slim.women.exercise.workout.steps.event.StepChangedEvent;
import slim.women.exercise.workout.steps.event.StepsLoadedEvent;
import slim.women.exercise.workout.steps.event.StepsRefreshEvent;
import slim.women.exercise.workout.steps.sensor.StepSensor;
import common.util.time.DateUtil;
import common.lib.core.system.event.TimeChangedEvent;

public class StepManager {
    /**
     * Sensor count at the last save. getCurrentRecord adds the count gained since then to
     * lastRecord.
     */
    private int lastSavedSteps;
    private WalkTimer walkTimer;
    /**
     * True while a delayed save is pending, so all step events within 30 s share one save.
     */
    private boolean updateScheduled;
    private StepHistory history;
    private StepSensor stepSensor;
    /**
     * Count from the latest StepChangedEvent. It is compared with the stored baseline, not reset
     * per day.
     */
    private int todaySteps;
    /**
     * The no-argument Handler binds to the looper of the thread that first builds the singleton.
     */
    private Handler handler = new Handler();
    private SharedPreferences prefs;
    private StepNotificationAction stepNotificationGuard;
    private StepNotificationAction reminderGuard;
    private StepBean lastRecord;
    private UploadTracker uploadTracker;
    /**
     * Day key that unsaved steps belong to. resetForNewDay saves under it before moving it to
     * today.
     */
    private long lastUpdateMillis;
    private int sdkVersion;


    @SuppressLint("StaticFieldLeak")
    private AsyncTask<Void, Void, Void> loadTask = createLoadTask();

    /**
     * The background step warms the history cache for today. The main-thread step then saves,
     * posts StepsLoadedEvent and starts the notification.
     */
    @SuppressLint("StaticFieldLeak")
    private AsyncTask<Void, Void, Void> createLoadTask() {
        return new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                getTodayRecord(); // cache steps
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                updateRecord();
                EventBus.getDefault().post(StepsLoadedEvent.INSTANCE);
                startStepNotification();
            }
        };
    }

    /**
     * Message 0 runs refreshReminder on this handler's looper, whichever thread sent it.
     */
    private Handler reminderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                refreshReminder();
            }
        }
    };


    /**
     * Static and assigned in initialize. refreshReminder fails if it is called before that.
     */
    private static SharedPreferences userPrefs;

    private void updateRecord() {
        long today = todayMillis();
        saveRecord(today);
    }

    /**
     * Worked example: stored 1000 steps, baseline 5000, todaySteps 5300 gives 300 new steps, saves
     * 1300 and moves the baseline to 5300. With a zero baseline, no sensor steps are added and
     * only the baseline is set. Math.max turns a sensor count below the baseline into zero.
     */
    private void saveRecord(long day) {
        StepBean record = history.getRecord(day);
        int dbSteps = record != null ? record.getSteps() : 0;
        int systemSteps = 0;
        int systemInitSteps = prefs.getInt("step_count_system_init", 0);

        if (systemInitSteps != 0) {
            systemSteps = Math.max(todaySteps - systemInitSteps, 0);
        }
        int saveSteps = dbSteps + systemSteps;


        long saveTime = record != null ? record.getTime() : 0;
        // The walk time taken here is capped by adjustDuration when the pace looks impossible.
        saveTime += adjustDuration(systemSteps, walkTimer.takeElapsed());
        StepBean newRecord = new StepBean(day, saveSteps, saveTime);
        history.saveRecord(newRecord);
        // Moving the baseline stops the next save from counting the same steps twice.
        prefs.edit().putInt("step_count_system_init", todaySteps).apply();
        lastRecord = newRecord;
        lastSavedSteps = todaySteps;
    }

    private void scheduleUpdate() {
        if (!updateScheduled) {
            updateScheduled = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateRecord();
                    // The flag clears only after the save, so events arriving meanwhile do not
                    // queue a second save.
                    updateScheduled = false;
                }
            }, 30 * 1000);
        }
    }

    private StepManager() {
    }

    private long todayMillis() {
        return DateUtil.getDayNumber(System.currentTimeMillis());
    }

    /**
     * The holder class builds the instance lazily on the first getInstance, under JVM
     * class-initialisation locking.
     */
    private static final class InstanceHolder {
        private static StepManager INSTANCE = new StepManager();
    }

    public static StepManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void postRefresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                reminderHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    private long startMillis() {
        long startMillis = AppUtils.getFirstInstallMillis();
        return DateUtil.getDayNumber(startMillis);
    }

    /**
     * An AsyncTask executes only once, so a task that is running or finished is replaced before
     * execute.
     */
    private void startLoadTask() {
        if (loadTask.getStatus() != AsyncTask.Status.PENDING) {
            loadTask = createLoadTask();
        }
        loadTask.execute();
    }

    private void resetForNewDay() {
        // This cancels the pending save. removeCallbacksAndMessages(null) clears everything queued
        // on this handler.
        if (updateScheduled) {
            updateScheduled = false;
            handler.removeCallbacksAndMessages(null);
        }
        // This order matters: steps since the last save go to the old day first, so the
        // updateRecord call that follows adds zero sensor steps to today.
        saveRecord(lastUpdateMillis);
        updateRecord();
        refreshReminder();
        lastUpdateMillis = todayMillis();
        EventBus.getDefault().post(StepsRefreshEvent.INSTANCE);

    }

    public void setNotificationEnabled(boolean enable) {
        prefs.edit().putBoolean("step_notification_enable", enable).apply();
    }

    public void setStepTarget(int target) {
        prefs.edit().putInt("step_target", target).apply();
    }

    public void startStepNotification() {
        if (isNotificationEnabled()) {
            ServiceActionManager.startAction(stepNotificationGuard);
        }
    }

    public void startReminderGuard() {
        ServiceActionManager.startAction(reminderGuard);
    }

    /**
     * This builds a new sensor, history cache and walk timer. The EventBus registration,
     * notification guards and upload tracker stay from initialize.
     */
    public void reinitialize() {
        if (stepSensor != null) { // not initialised, skip
            stepSensor.stop();
        }
        stepSensor = new StepSensor();
        stepSensor.start();
        history = new StepHistory();
        prefs = PreferenceProvider.getGlobalPrefs();
        walkTimer = new WalkTimer();
        lastUpdateMillis = todayMillis();
        startLoadTask();
        uploadLastDay();
    }

    public void refreshReminder() {
        // Only the step notification guard is refreshed. The water switch defaults to on when it
        // has never been stored.
        if (isNotificationEnabled() || userPrefs.getBoolean("notification_water_switch", true)) {

            stepNotificationGuard.updateNotification();
        }
    }

    public void uploadLastDay() {
        // shouldUpload also stamps the current time, so calling it uses up the day's slot.
        if (uploadTracker.shouldUpload()) {
            SortedMap<Long, StepBean> records = getRecordsBeforeToday();
            if (records == null || records.isEmpty()) {
                return;
            }
            // lastKey is the most recent day before today.
            long lastDay = records.lastKey();
            StepBean bean = records.get(lastDay);
            int step = bean.getSteps();

        }
    }

    public SortedMap<Long, StepBean> getAllRecords() {
        long dateFrom = startMillis();
        long dateTo = todayMillis();
        return history.getRecords(dateFrom, dateTo);
    }

    /**
     * Worked example with unknown metrics: weight 55 kg and a 65 cm step, so 10000 steps is 6.5
     * km, and 55 × 6.5 × 0.8214 ≈ 293.7.
     */
    public float calculateCalories(int step) {
        BodyMetrics metrics = BodyMetrics.getInstance();
        float weight = metrics.getWeight();
        if (weight < 0) {
            weight = 55;
        }
        int cm = toDistanceCm(step);
        float distanceKm = new Length(cm, Length.LengthUnit.CM).convertTo(Length.LengthUnit.KM).getValue();
        final float CALORIES_PER_KM_PER_KG = 0.8214f;
        return weight * distanceKm * CALORIES_PER_KM_PER_KG;
    }

    public StepBean getTodayRecord() {
        long today = todayMillis();
        return history.getRecord(today);
    }

    /**
     * The int product wraps above roughly 33 million steps at 65 cm.
     */
    public int toDistanceCm(int steps) {
        return steps * getStepLength();
    }


    public SortedMap<Long, StepBean> getLastWeekRecords() {
        long today = todayMillis();
        // This range is not clamped to the install day, unlike getRecentWeekRecords.
        long weekBefore = today - 6; // 7 days
        return history.getRecords(weekBefore, today);
    }

    public SortedMap<Long, StepBean> getRecordsBeforeToday() {
        long dateFrom = startMillis();
        long dateTo = todayMillis();
        // Empty when the app was installed today, since the range excludes today.
        if (dateFrom >= dateTo) {
            return new TreeMap<>();
        }
        return history.getRecords(dateFrom, dateTo - 1);
    }

    public SortedMap<Long, StepBean> getRecentWeekRecords() {
        long dateFrom = startMillis();
        long dateTo = todayMillis();
        if (dateFrom > dateTo) {
            return new TreeMap<>();
        }
        // For example, installing two days ago gives a range of three keys.
        long weekBefore = Math.max(dateTo - 6, dateFrom); // 7 days
        return history.getRecords(weekBefore, dateTo);
    }

    public int readSdkVersion() {
        try {
            sdkVersion = Build.VERSION.SDK_INT;
            return sdkVersion;
        } catch (NumberFormatException e) {
            return sdkVersion = 0;
        }
    }

    public int getStepLength() {
        float heightCm = BodyMetrics.getInstance().getHeight();
        // A negative height means it is unknown, and a fixed 65 cm is used.
        if (heightCm < 0) {
            return 65;
        }
        // Example: 170 cm × 0.413 = 70.21, truncated to 70 cm.
        return (int) (heightCm * 0.413f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMidnight(MidnightEvent e) {
        resetForNewDay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepChangedEvent e) {
        todaySteps = e.getSteps();
        walkTimer.start(todaySteps);
        scheduleUpdate();
        postRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChanged(TimeChangedEvent e) {
        resetForNewDay();
    }

    public int getStepTarget() {
        return prefs.getInt("step_target", 10000);
    }

    public StepBean getCurrentRecord() {
        if (lastRecord == null) {
            return null;
        }
        // The live total is lastRecord plus the steps counted since the last save. It is null
        // until the first save.
        int steps = lastRecord.getSteps() + todaySteps - lastSavedSteps;
        return new StepBean(todayMillis(), steps, lastRecord.getTime());
    }

    public boolean isFirstNotificationEnabled() {
        return prefs.getBoolean("step_first_notification_enable", false);
    }

    public boolean isNotificationEnabled() {
        return prefs.getBoolean("step_notification_enable", false);
    }


    /**
     * Fields are assigned before startLoadTask because the task reads history and prefs. On Q and
     * later, loading is skipped without ACTIVITY_RECOGNITION permission, so lastRecord stays null.
     */
    public void initialize(Context context) {

        EventBus.getDefault().register(this);
        uploadTracker = new UploadTracker();
        stepSensor = new StepSensor();
        stepSensor.start();
        history = new StepHistory();
        prefs = PreferenceProvider.getGlobalPrefs();
        userPrefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        walkTimer = new WalkTimer();
        stepNotificationGuard = new StepNotificationAction(true);
        reminderGuard = new StepNotificationAction(false);
        lastUpdateMillis = todayMillis();

        readSdkVersion();
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
                startLoadTask();
            }
        } else {
            startLoadTask();
        }

        uploadLastDay();
    }

    /**
     * Replaces the stored total for lastUpdateMillis with the given count and moves the baseline
     * to the current sensor count. The following updateRecord therefore adds only walk time for
     * today.
     */
    public void setSystemSteps(int steps) {
        if (updateScheduled) {
            updateScheduled = false;
            handler.removeCallbacksAndMessages(null);
        }
        // Example: 1000 steps at 450 ms each is 450000 ms.
        int time = 450; // default duration per step
        long saveTime = Math.round(steps * time);
        StepBean record = new StepBean(lastUpdateMillis, steps, saveTime);
        history.saveRecord(record);
        prefs.edit().putInt("step_count_system_init", todaySteps).apply();
        lastRecord = record;
        lastSavedSteps = todaySteps;
        updateRecord();
        refreshReminder();
        EventBus.getDefault().post(StepsRefreshEvent.INSTANCE);
    }


    public void setFirstNotificationEnabled(boolean enable) {
        prefs.edit().putBoolean("step_first_notification_enable", enable).apply();
    }

    /**
     * Example: 100 steps in 10 s is 10 steps/s, so the time becomes 100 × 500 = 50000 ms. A zero
     * duration with steps gives an infinite speed and takes the same path. Zero steps in zero time
     * gives NaN, and the duration is returned unchanged.
     */
    private long adjustDuration(int steps, long duration) {
        final float MAX_AVERAGE_SPEED = 4; // maximum 4 steps per second
        float averageSpeed = steps / (duration / 1000f);
        if (averageSpeed > MAX_AVERAGE_SPEED) {
            return steps * 500; // 2 steps/s
        }
        return duration;
    }

}
