package slim.women.exercise.workout.excercise.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.dialog.RateDialog;
import slim.women.exercise.workout.me.FeedbackActivity;

/**
 * Card asking for a rating: one button opens the store page, the other FeedbackActivity.
 */
public class NormalCard extends ExerciseCard {
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // Not attached here; CardContainer adds the view itself.
        return inflater.inflate(R.layout.exercise_finish_rate_card, parent, false);
    }

    @Override
    public void bindView(View view) {
        // The cards are inflated with the application context, so the feedback screen is started
        // in a new task when the view holds no Activity.
        final Context context = view.getContext();
        view.findViewById(R.id.rate_card_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateDialog.openStorePage(context);
            }
        });
        view.findViewById(R.id.rate_card_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedbackActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }
}
