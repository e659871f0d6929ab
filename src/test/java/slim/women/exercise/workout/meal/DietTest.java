/*
 * Drives the meal-plan screens through the app's own navigation under Robolectric and checks what
 * a day shows and which meal file is loaded. openDay scrolls the day list to a position, lets the
 * main looper lay it out, clicks that row and builds the day screen the click started. The first
 * test goes from the main screen to the plan and then to a day, and checks that the diet radio
 * choice is stored in UserPrefs and shown again on later days. The second test calls the static
 * loader directly under two default locales.
 */
package slim.women.exercise.workout.meal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.base.UserPrefs;

@RunWith(FreshAppRunner.class)
public class DietTest {

    /**
     * The scroll and the looper idle must come before the lookup: findViewHolderForAdapterPosition
     * returns null for a row that is not laid out, and reading itemView from it would then throw a
     * NullPointerException.
     */
    private static DailyDietActivity openDay(MealplanActivity plan, int position) {
        RecyclerView days = plan.findViewById(R.id.rv_diet_days);
        days.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        days.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Builds the activity that the row click asked the plan screen to start, and fails if that
        // is not a DailyDietActivity.
        return AppFlow.follow(plan, DailyDietActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aDayShowsItsFourMealsAndTheChosenDietIsRemembered() {
        MainActivity main = AppFlow.startApp();
        main.findViewById(R.id.nav_meal).performClick();
        MealplanActivity plan = AppFlow.follow(main, MealplanActivity.class);
        // The plan has 30 days, which matches the day indices 0 to 29 that the loader test uses.
        assertEquals(30, ((RecyclerView) plan.findViewById(R.id.rv_diet_days)).getAdapter().getItemCount());

        // Position 2 is the third row and is titled "Day 3": adapter positions count from zero,
        // while day titles count from one.
        DailyDietActivity day = openDay(plan, 2);
        assertEquals("Day 3", text(day, R.id.title_bar_text));
        assertTrue(((RadioButton) day.findViewById(R.id.standardDiet)).isChecked());
        // Each meal item is prefixed with an arrow and ends in a newline; in a meal with two
        // items, such as lunch, a blank line separates them.
        assertEquals("▸ Greek yogurt with honey and nuts\n", text(day, R.id.tv_diet_breakfast));
        assertEquals("▸ A handful of almonds\n", text(day, R.id.tv_diet_second_breakfast));
        assertEquals("▸ Chicken wrap with lettuce and tomato\n\n▸ A glass of kefir\n", text(day, R.id.tv_diet_lunch));
        assertTrue(text(day, R.id.tv_diet_dinnner).startsWith("▸ Cottage cheese"));

        // The click stores the choice at once, so a day opened afterwards from the same plan
        // screen already shows the vegetarian lunch.
        day.findViewById(R.id.vegetarianDiet).performClick();
        assertFalse(UserPrefs.getInstance(day).isStandardDiet());
        assertEquals("▸ Chickpea salad with quinoa\n\n▸ Carrot sticks with hummus\n",
                text(openDay(plan, 0), R.id.tv_diet_lunch));
        // The new day screen reads the stored preference, so its vegetarian button is checked
        // without any click.
        DailyDietActivity again = openDay(plan, 0);
        assertTrue(((RadioButton) again.findViewById(R.id.vegetarianDiet)).isChecked());
    }

    @Test
    public void theMealFileFollowsTheDeviceLanguageWithEnglishForTheOthers() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Under French both diet kinds return English text, the fallback for languages without
        // their own file.
        Locale.setDefault(Locale.FRENCH);
        assertEquals("Oatmeal with berries", DailyDietActivity.loadDiet(context, false, 0).getBreakfast().get(0));
        assertEquals("Chickpea salad with quinoa", DailyDietActivity.loadDiet(context, true, 0).getLunch().get(0));

        // Day 29 is the last of the 30 days, and the Chinese locale loads its own text for both
        // the standard and the vegetarian file.
        Locale.setDefault(Locale.CHINA);
        assertEquals("豆浆和全麦馒头", DailyDietActivity.loadDiet(context, false, 29).getBreakfast().get(0));
        assertEquals("荞麦粥配苹果", DailyDietActivity.loadDiet(context, true, 29).getBreakfast().get(0));
    }
}
