/*
 * A card inflated from its own layout without being attached to the parent; clicking it posts the
 * shared FinishShareEvent on the default EventBus.
 */
package slim.women.exercise.workout.excercise.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.excercise.event.FinishShareEvent;

public class ShareCard extends ExerciseCard {
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.exercise_finish_share_card, parent, false);
    }

    @Override
    public void bindView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFinishEvent();
            }
        });
    }

    private void postFinishEvent() {
        // Posted non-sticky, so only subscribers registered at click time receive it; the same
        // instance is reused on every click.
        EventBus.getDefault().post(FinishShareEvent.INSTANCE);
    }
}
