/*
 * Base type for a card whose view is made once by createView and stored, then later handed back
 * for binding.
 */
package slim.women.exercise.workout.excercise.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ExerciseCard {
    private View cardView;

    View inflateCard(LayoutInflater inflater, ViewGroup parent) {
        cardView = createView(inflater, parent);
        return cardView;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindView(View view);

    /**
     * Null until inflateCard has run.
     */
    public View getCardView() {
        return cardView;
    }
}
