package slim.women.exercise.workout.steps.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.greenrobot.eventbus.EventBus;

import slim.women.exercise.workout.WorkoutApplication;
import slim.women.exercise.workout.steps.event.StepChangedEvent;

/**
 * Listens to the device's step counter and posts each reading as a StepChangedEvent. The counter
 * counts steps since boot, so StepManager stores only the difference to its saved baseline.
 */
public class StepSensor implements SensorEventListener {
    private final SensorManager sensorManager;
    /**
     * Timestamp in nanoseconds of the last reading, 0 before the first one.
     */
    private long lastEventNanos;

    public StepSensor() {
        sensorManager = (SensorManager) WorkoutApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Does nothing on a device without a step counter.
     */
    public void start() {
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The interval is the time since the previous reading, 0 for the first one.
        long interval = lastEventNanos == 0 ? 0 : event.timestamp - lastEventNanos;
        lastEventNanos = event.timestamp;
        EventBus.getDefault().post(new StepChangedEvent((int) event.values[0], interval));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
