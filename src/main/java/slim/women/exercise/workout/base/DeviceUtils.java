package slim.women.exercise.workout.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import slim.women.exercise.workout.WorkoutApplication;

/**
 * What this device and its Android version allow.
 */
public class DeviceUtils {

    /**
     * AlarmManager.setExact and the step counter sensor, which the callers use under this check,
     * both came with KitKat (API 19).
     */
    public static boolean isAllowed() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * True when the device has a hardware step counter.
     */
    public static boolean isStepCounterSupported() {
        if (!isAllowed()) {
            return false;
        }
        Context context = WorkoutApplication.getAppContext();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)
                && sensorManager != null
                && sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
