/*
 * An empty spacer card: a plain View as wide as its parent and 16 dp tall, with nothing to bind.
 */
package slim.women.exercise.workout.excercise.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import slim.women.exercise.workout.WorkoutApplication;
import slim.women.exercise.workout.base.AppUtils;

public class SpaceCard extends ExerciseCard {
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // The inflater and parent are not used; the view is built on the application context.
        Context context = WorkoutApplication.getAppContext();
        View view = new View(context);
        // The 16 dp height is converted to pixels for the current screen density.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(16.0F));
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void bindView(View view) {
    }
}
