/*
 * Checks the beginner and advanced 30-day data against each other for each day: both rest on the
 * same days, an advanced day has as many exercises as the beginner day has actions, and each list
 * has one count or duration per action. It also checks that days outside 1 to 30 give null, and
 * that a list fetched by id can be changed without changing the shared one.
 */
package slim.women.exercise.workout.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import slim.women.exercise.workout.FreshAppRunner;

@RunWith(FreshAppRunner.class)
public class ActionListTest {

    @Test
    public void bothPlansShareRestDaysAndActionsAndEachDayCountsOnePerAction() {
        List<Integer> advancedRestDays = new ArrayList<>();
        for (int day = 1; day <= 30; day++) {
            ActionList beginner = ActionRepository.getActionList(day);
            WorkoutPlan advanced = ActionListLoader.load(day);
            // A rest day has no advanced exercises and no beginner actions.
            if (advanced.getExercises() == null) {
                advancedRestDays.add(day);
                assertNull(beginner.getActions());
                continue;
            }
            // The advanced plan's percentages are read against the beginner day's actions.
            assertEquals(advanced.getExercises().length, beginner.getActions().length);
            assertEquals(beginner.getActions().length, beginner.getCounts().length);
            assertEquals(advanced.getExercises().length, advanced.getDurations().length);
        }
        // restDayIds must list exactly those days, in ascending order.
        assertEquals(advancedRestDays, ActionRepository.restDayIds());
        // Day 31 and day 0 lie outside the plan and load nothing.
        assertNull(ActionRepository.getActionList(31));
        assertNull(ActionListLoader.load(0));
        assertNull(ActionListLoader.load(31));

        // A caller's own counts (a challenge's goal) leave the shared list alone.
        ActionList goal = ActionRepository.getActionList(ActionList.dayOne.getId());
        // Count 90 formats as 90s on the fetched list while a fresh fetch still shows 30s;
        // dayTwo's first count shows as x20.
        goal.getCounts()[0] = 90;
        assertEquals("90s", ActionList.formatCount(goal, 0));
        assertEquals("30s", ActionList.formatCount(ActionRepository.getActionList(ActionList.dayOne.getId()), 0));
        assertEquals("x20", ActionList.formatCount(ActionList.dayTwo, 0));
    }
}
