package slim.women.exercise.workout.guard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import slim.women.exercise.workout.WorkoutApplication;
import slim.women.exercise.workout.base.DeviceUtils;

/**
 * Holds at most one pending action per action name until the service's onStartCommand consumes it;
 * the map is static, so it outlives any manager instance.
 */
public class ServiceActionManager {

    private static Map<String, ServiceAction> pendingActions = new HashMap<>();

    private static void checkAction(String action) {
        if (TextUtils.isEmpty(action)) {
            throw new IllegalArgumentException("action of intent should not be empty");
        }
    }

    private static void checkIntent(Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException("intent of service listener should not be null");
        }
    }

    /**
     * Stores the action without starting the service; it runs when an intent with its name next
     * reaches the service. A later action with the same name replaces it.
     */
    public static void register(ServiceAction action) {
        Intent intent = action.buildActionIntent();
        checkIntent(intent);
        String actionName = action.getActionName();
        checkAction(actionName);
        pendingActions.put(actionName, action);
    }

    /**
     * The {action} and its intent will be send to Service, then dispatch when onStartCommand invoked
     *
     * @param action ServiceAction
     */
    public static void startAction(ServiceAction action) {
        Context context = WorkoutApplication.getAppContext();
        Intent intent = action.buildActionIntent();
        checkIntent(intent);
        String actionName = action.getActionName();
        checkAction(actionName);
        ServiceActionManager.pendingActions.put(actionName, action);
        // From Oreo on, a service started this way must call startForeground soon after, which the
        // action's handleStart is expected to do.
        if (DeviceUtils.isAtLeastOreo()) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * dispatch the intent
     * @param service the invoker of method onStartCommand
     * @param intent the intent whose action selects the pending action
     */
    public void dispatch(Service service, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // execute and remove the pending action
            ServiceAction step = pendingActions.remove(action);
            if (step != null) {
                step.handleStart(service, intent);
            }
        }
    }
}
