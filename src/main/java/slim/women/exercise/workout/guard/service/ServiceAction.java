/*
 * Base for one-shot service commands: subclasses supply an action name and a handler, and the
 * inherited builder makes a KeepAliveService intent carrying that action.
 */
package slim.women.exercise.workout.guard.service;

import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;

import slim.women.exercise.workout.WorkoutApplication;

public abstract class ServiceAction {

    public abstract String getActionName();

    public abstract void handleStart(Service service, Intent intent);

    public Intent createBaseIntent() {
        return KeepAliveService.createIntent(WorkoutApplication.getAppContext(), 4);
    }

    /**
     * Returns null when the action name is empty; ServiceActionManager rejects a null intent with
     * IllegalArgumentException.
     */
    public Intent buildActionIntent() {
        String action = getActionName();
        Intent intent = null;
        if (!TextUtils.isEmpty(action)) {
            intent = createBaseIntent();
            intent.setAction(action);
        }
        return intent;
    }

}
