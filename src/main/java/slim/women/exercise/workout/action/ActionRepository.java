/*
 * Builds the thirty plan days as a fixed array and, in a static block, one SparseArray from every
 * list id to its list, covering the plan days and every ActionList constant. getActionList reads
 * that map and returns a fresh ActionList with cloned counts. restDayIds scans the days for null
 * actions. The map is filled once when the class loads and is only read afterwards, so the lists
 * in it are the same objects as the ActionList constants.
 */
package slim.women.exercise.workout.action;

import static slim.women.exercise.workout.action.ActionList.of;
import static slim.women.exercise.workout.action.WorkoutAction.*;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The 30-day plan and a lookup of every ActionList by id. Day d has id d. The plan follows
 * WorkoutPlan day by day, with the same actions and the same rest days (null arrays), at lighter
 * counts: four fifths of the repetitions and half of the seconds.
 */
public class ActionRepository {

    /**
     * Index d - 1 holds day d, whose id is d. Rest days 4, 8, 12, 16, 20, 24 and 28 have null
     * actions and counts. Every other day ends with ACTION_35 and ACTION_4, and those two rise
     * from 30 (days 1-11) to 40 (13-19), 50 (21-26) and 60 (27-30).
     */
    private static final ActionList[] DAYS = {
            new ActionList(1, of(ACTION_3, ACTION_11, ACTION_50, ACTION_2, ACTION_35, ACTION_4),
                    new int[]{10, 10, 10, 10, 30, 30}),
            new ActionList(2, of(ACTION_12, ACTION_25, ACTION_39, ACTION_38, ACTION_35, ACTION_4),
                    new int[]{12, 10, 10, 10, 30, 30}),
            new ActionList(3, of(ACTION_8, ACTION_13, ACTION_14, ACTION_10, ACTION_35, ACTION_4),
                    new int[]{12, 10, 10, 10, 30, 30}),
            new ActionList(4, null, null),
            new ActionList(5, of(ACTION_1, ACTION_3, ACTION_2, ACTION_25, ACTION_35, ACTION_4),
                    new int[]{12, 12, 12, 12, 30, 30}),
            new ActionList(6, of(ACTION_29, ACTION_16, ACTION_5, ACTION_6, ACTION_9, ACTION_35, ACTION_4),
                    new int[]{12, 12, 12, 12, 12, 30, 30}),
            new ActionList(7, of(ACTION_3, ACTION_11, ACTION_13, ACTION_14, ACTION_2, ACTION_35, ACTION_4),
                    new int[]{12, 12, 12, 12, 12, 30, 30}),
            new ActionList(8, null, null),
            new ActionList(9, of(ACTION_30, ACTION_9, ACTION_10, ACTION_12, ACTION_2, ACTION_35, ACTION_4),
                    new int[]{8, 12, 12, 12, 12, 30, 30}),
            new ActionList(10, of(ACTION_3, ACTION_2, ACTION_1, ACTION_36, ACTION_37, ACTION_35, ACTION_4),
                    new int[]{12, 12, 12, 12, 12, 30, 30}),
            new ActionList(11, of(ACTION_8, ACTION_7, ACTION_13, ACTION_14, ACTION_2, ACTION_35, ACTION_4),
                    new int[]{12, 12, 12, 12, 12, 30, 30}),
            new ActionList(12, null, null),
            new ActionList(13, of(ACTION_3, ACTION_1, ACTION_12, ACTION_50, ACTION_2, ACTION_35, ACTION_4),
                    new int[]{12, 12, 12, 12, 12, 40, 40}),
            new ActionList(14, of(ACTION_8, ACTION_30, ACTION_7, ACTION_16, ACTION_13, ACTION_14, ACTION_35, ACTION_4),
                    new int[]{12, 12, 12, 12, 12, 12, 40, 40}),
            new ActionList(15, of(ACTION_3, ACTION_11, ACTION_5, ACTION_6, ACTION_2, ACTION_25, ACTION_35, ACTION_4),
                    new int[]{12, 12, 12, 12, 12, 12, 40, 40}),
            new ActionList(16, null, null),
            new ActionList(17, of(ACTION_19, ACTION_18, ACTION_10, ACTION_11, ACTION_2, ACTION_50, ACTION_35, ACTION_4),
                    new int[]{12, 12, 12, 12, 12, 12, 40, 40}),
            new ActionList(18, of(ACTION_8, ACTION_12, ACTION_7, ACTION_5, ACTION_6, ACTION_10, ACTION_35, ACTION_4),
                    new int[]{12, 12, 12, 12, 12, 12, 40, 40}),
            new ActionList(19, of(ACTION_3, ACTION_9, ACTION_10, ACTION_39, ACTION_38, ACTION_15, ACTION_35, ACTION_4),
                    new int[]{12, 12, 12, 12, 12, 12, 40, 40}),
            new ActionList(20, null, null),
            new ActionList(21, of(ACTION_8, ACTION_9, ACTION_5, ACTION_6, ACTION_13, ACTION_14, ACTION_35, ACTION_4),
                    new int[]{16, 16, 12, 12, 12, 12, 50, 50}),
            new ActionList(22, of(ACTION_1, ACTION_7, ACTION_3, ACTION_9, ACTION_12, ACTION_2, ACTION_35, ACTION_4),
                    new int[]{12, 12, 16, 16, 16, 16, 50, 50}),
            new ActionList(23, of(ACTION_8, ACTION_50, ACTION_18, ACTION_17, ACTION_16, ACTION_2, ACTION_35, ACTION_4),
                    new int[]{16, 16, 16, 12, 12, 16, 50, 50}),
            new ActionList(24, null, null),
            new ActionList(25, of(ACTION_3, ACTION_9, ACTION_10, ACTION_39, ACTION_38, ACTION_13, ACTION_14, ACTION_35, ACTION_4),
                    new int[]{16, 16, 16, 16, 16, 16, 16, 50, 50}),
            new ActionList(26, of(ACTION_8, ACTION_29, ACTION_12, ACTION_7, ACTION_5, ACTION_6, ACTION_2, ACTION_35, ACTION_4),
                    new int[]{16, 16, 16, 16, 16, 16, 16, 50, 50}),
            new ActionList(27, of(ACTION_19, ACTION_50, ACTION_18, ACTION_10, ACTION_11, ACTION_15, ACTION_2, ACTION_35, ACTION_4),
                    new int[]{16, 16, 16, 16, 16, 16, 16, 60, 60}),
            new ActionList(28, null, null),
            new ActionList(29, of(ACTION_3, ACTION_9, ACTION_10, ACTION_13, ACTION_14, ACTION_39, ACTION_38, ACTION_35, ACTION_4),
                    new int[]{16, 16, 16, 16, 16, 16, 16, 60, 60}),
            new ActionList(30, of(ACTION_30, ACTION_11, ACTION_7, ACTION_5, ACTION_6, ACTION_2, ACTION_25, ACTION_35, ACTION_4),
                    new int[]{16, 16, 16, 16, 16, 16, 16, 60, 60})
    };

    /**
     * A later put with an id already present would overwrite the earlier entry, so ids must stay
     * unique across DAYS and the constants.
     */
    private static final SparseArray<ActionList> byId = new SparseArray<>();

    static {
        // Plan days go in first, keyed 1 to 30.
        for (ActionList list : DAYS) {
            byId.put(list.getId(), list);
        }
        // Lists every ActionList constant by hand; a constant left out of this array cannot be
        // found through getActionList.
        for (ActionList list : new ActionList[]{
                ActionList.ABS_BEGINNER, ActionList.ABS_INTERMEDIATE, ActionList.ABS_ADVANCED, ActionList.CORE,
                ActionList.LEG_BEGINNER, ActionList.LEG_INTERMEDIATE1, ActionList.LEG_INTERMEDIATE2, ActionList.LEG_ADVANCED,
                ActionList.ARM_BEGINNER, ActionList.ARM_INTERMEDIATE, ActionList.ARM_ADVANCED,
                ActionList.BUTT_BEGINNER, ActionList.BUTT_INTERMEDIATE, ActionList.BUTT_ADVANCED,
                ActionList.YOGA_BEGINNER, ActionList.YOGA_INTERMEDIATE,
                ActionList.WAIST_BEGINNER, ActionList.WAIST_INTERMEDIATE, ActionList.WAIST_ADVANCED,
                ActionList.BACK_BEGINNER, ActionList.BACK_INTERMEDIATE, ActionList.BACK_ADVANCED,
                ActionList.SEVEN_MIN, ActionList.WARMUP, ActionList.OFFICE,
                ActionList.ABS, ActionList.GLUTE, ActionList.ARM, ActionList.LEG, ActionList.CHEST,
                ActionList.WAIST, ActionList.BACK, ActionList.YOGA,
                ActionList.dayOne, ActionList.dayTwo, ActionList.dayThree}) {
            // Stores the shared constant itself; copying happens per request in getActionList.
            byId.put(list.getId(), list);
        }
    }

    /**
     * The list with this id, or null if there is none. The counts are a copy, so a caller that
     * sets its own counts (a challenge goal, a custom workout) leaves the shared list alone.
     */
    public static ActionList getActionList(int id) {
        // SparseArray.get returns null for an id that was never put, such as 0 or 31.
        ActionList list = byId.get(id);
        if (list == null) {
            return null;
        }
        int[] counts = list.getCounts();
        // Only the counts are cloned, and the actions array stays the shared one; for a rest day
        // both stay null. Example: getActionList(41) gives counts as a new {30}, so writing 60
        // into it leaves ActionList.dayOne at 30.
        return new ActionList(list.getId(), list.getActions(), counts == null ? null : counts.clone());
    }

    /**
     * The plan's rest days (1-based), in order.
     */
    public static List<Integer> restDayIds() {
        // A new list on each call, so the caller may change it.
        List<Integer> ids = new ArrayList<>();
        for (ActionList day : DAYS) {
            // A null actions array marks a rest day, so for this plan the result is 4, 8, 12, 16,
            // 20, 24, 28.
            if (day.getActions() == null) {
                ids.add(day.getId());
            }
        }
        return ids;
    }
}
