/*
 * Maps a plan day to one of the thirty WorkoutPlan constants through a fixed array in day order,
 * with day d at index d - 1.
 */
package slim.women.exercise.workout.action;

/**
 * Finds the advanced 30-day plan's WorkoutPlan by day.
 */
public class ActionListLoader {

    private static final WorkoutPlan[] PLANS = {
            WorkoutPlan.PLAN_1, WorkoutPlan.PLAN_2, WorkoutPlan.PLAN_3, WorkoutPlan.PLAN_4,
            WorkoutPlan.PLAN_5, WorkoutPlan.PLAN_6, WorkoutPlan.PLAN_7, WorkoutPlan.PLAN_8,
            WorkoutPlan.PLAN_9, WorkoutPlan.PLAN_10, WorkoutPlan.PLAN_11,
            WorkoutPlan.PLAN_12, WorkoutPlan.PLAN_13, WorkoutPlan.PLAN_14,
            WorkoutPlan.PLAN_15, WorkoutPlan.PLAN_16, WorkoutPlan.PLAN_17,
            WorkoutPlan.PLAN_18, WorkoutPlan.PLAN_19, WorkoutPlan.PLAN_20,
            WorkoutPlan.PLAN_21, WorkoutPlan.PLAN_22, WorkoutPlan.PLAN_23,
            WorkoutPlan.PLAN_24, WorkoutPlan.PLAN_25, WorkoutPlan.PLAN_26,
            WorkoutPlan.PLAN_27, WorkoutPlan.PLAN_28, WorkoutPlan.PLAN_29,
            WorkoutPlan.PLAN_30
    };

    /**
     * The plan of day 1 to 30, or null for any other day.
     */
    public static WorkoutPlan load(int day) {
        // The bounds check returns null before indexing: load(1) gives PLAN_1, load(30) gives
        // PLAN_30, and load(0) or load(31) gives null.
        return day >= 1 && day <= PLANS.length ? PLANS[day - 1] : null;
    }
}
