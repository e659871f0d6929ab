/*
 * Builds a fixed list of three exercise cards when constructed, then places and wires their views
 * inside a given ViewGroup. The list is picked once from AppUtils.isInstalledOverDays(3): a
 * ShareCard leads when it returns true, otherwise a NormalCard, and a WeightCard and a SpaceCard
 * always follow. Callers must call showCards before bindCards, because a card has no view until it
 * is inflated.
 */
package slim.women.exercise.workout.excercise.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import slim.women.exercise.workout.base.AppUtils;

public class CardContainer {
    private final ViewGroup container;
    private final ArrayList<ExerciseCard> cards;

    public CardContainer(ViewGroup container) {
        this.container = container;
        cards = new ArrayList<>();
        setupCards();
    }

    private void addCardViews(ViewGroup parent) {
        for (ExerciseCard card : cards) {
            View cardView = card.getCardView();
            // Skips a card whose createView returned null, so addView never receives null.
            if (cardView != null) {
                parent.addView(cardView);
            }
        }
    }

    private void inflateCards(Context context, ViewGroup cardContainer) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (ExerciseCard card : cards) {
            // Each card keeps the view it creates; addCardViews attaches those views afterwards,
            // in list order.
            card.inflateCard(inflater, cardContainer);
        }
    }

    private void setupCards() {
        boolean isNewUser = AppUtils.isInstalledOverDays(3);
        if (isNewUser) {
            addProCards();
        } else {
            addNormalCards();
        }
    }

    private void addNormalCards() {
        ExerciseCard normalCard = new NormalCard();
        ExerciseCard weightCard = new WeightCard();
        ExerciseCard spaceCard = new SpaceCard();
        cards.add(normalCard);
        cards.add(weightCard);
        cards.add(spaceCard);
    }

    private void addProCards() {
        ExerciseCard shareCard = new ShareCard();
        ExerciseCard weightCard = new WeightCard();
        ExerciseCard spaceCard = new SpaceCard();
        cards.add(shareCard);
        cards.add(weightCard);
        cards.add(spaceCard);
    }

    public void showCards(Context context) {
        // Inflation must come first, because addCardViews reads each card's stored view and that
        // view is null until then. Each call creates fresh views and appends them again.
        inflateCards(context, container);
        addCardViews(container);
    }

    public void bindCards() {
        for (ExerciseCard card : cards) {
            // There is no null check here, so this relies on showCards having already given each
            // card its view.
            View cardView = card.getCardView();
            card.bindView(cardView);
        }
    }
}
