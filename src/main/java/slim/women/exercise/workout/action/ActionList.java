/*
 * Defines the named workouts as ActionList constants and two static helpers that read count i of a
 * list and turn it into display text. Each constant is an id, an action array and a parallel count
 * array, built once when the class loads. The constants are shared objects. ActionRepository puts
 * these same instances into its id lookup, so setCounts on a constant is seen by every later
 * reader of that constant. getActionList hands out copies of the counts instead. In every constant
 * here the count array has exactly as many entries as the action array.
 */
package slim.women.exercise.workout.action;

import static slim.women.exercise.workout.action.WorkoutAction.*;

/**
 * A workout as a list of actions with one count each, shaped like WorkoutPlan: counts[i] belongs
 * to actions[i]. The count of a paired action is repetitions, that of any other action seconds, as
 * the players take it. A rest day has null arrays. The constants are the courses, the top
 * workouts, the library's body parts and the challenges; ActionRepository holds the 30-day plan
 * and finds any list by id. Ids are unique over all lists, since the players also key saved
 * progress by them; they stay under 101, as the custom workouts keep theirs under id + 100.
 */
public class ActionList {

    /**
     * Key of the list in ActionRepository's SparseArray; a second list with the same id would
     * replace the first there.
     */
    private final int id;
    /**
     * getActions returns this same array, and ActionRepository.getActionList passes it on without
     * copying, so every copy of a list shares it.
     */
    private final WorkoutAction[] actions;
    /**
     * Not final, so setCounts can swap in other counts; null together with actions on a rest day.
     */
    private int[] counts;

    /**
     * Stores both arrays as given, with no length check; callers keep counts.length equal to
     * actions.length so that any index valid for one is valid for the other.
     */
    public ActionList(int id, WorkoutAction[] actions, int[] counts) {
        this.id = id;
        this.actions = actions;
        this.counts = counts;
    }

    public int getId() {
        return id;
    }

    public WorkoutAction[] getActions() {
        return actions;
    }

    /**
     * Returns the live array, so writing into it changes this list; lists from getActionList carry
     * their own clone.
     */
    public int[] getCounts() {
        return counts;
    }

    /**
     * No copy is made: the caller's array becomes this list's counts, and later writes into it
     * show up here.
     */
    public void setCounts(int[] counts) {
        this.counts = counts;
    }

    /**
     * Reads counts[i] straight from the field; i must be in range, and on a rest-day list, whose
     * counts are null, this throws NullPointerException.
     */
    public static int getCount(ActionList list, int i) {
        return list.counts[i];
    }

    /**
     * "x12" for a paired action (repetitions), "30s" for any other (seconds).
     */
    public static String formatCount(ActionList list, int i) {
        // Goes through getCount, so the same index and null rules apply; the action at the same
        // index i decides the unit.
        int count = getCount(list, i);
        // Example: a count of 30 on an action whose isPaired() is false gives "30s"; the same 30
        // on a paired action gives "x30".
        return list.actions[i].isPaired() ? "x" + count : count + "s";
    }

    /**
     * Returns the array Java builds for the varargs call, so each constant gets its own new array;
     * ActionRepository imports it statically to build its plan days.
     */
    static WorkoutAction[] of(WorkoutAction... actions) {
        return actions;
    }

    // Courses, opened in SpecialActivity (ids 60-81).
    public static final ActionList ABS_BEGINNER = new ActionList(60,
            of(ACTION_1, ACTION_2, ACTION_3, ACTION_11, ACTION_12, ACTION_35, ACTION_4),
            new int[]{10, 10, 10, 10, 10, 30, 30});
    /**
     * Ten actions at 15, except the closing ACTION_35 and ACTION_4 at 40, one step above the
     * beginner's 30.
     */
    public static final ActionList ABS_INTERMEDIATE = new ActionList(61,
            of(ACTION_1, ACTION_3, ACTION_12, ACTION_13, ACTION_14, ACTION_25, ACTION_29, ACTION_50, ACTION_35, ACTION_4),
            new int[]{15, 15, 15, 15, 15, 15, 15, 15, 40, 40});
    /**
     * Advanced ends ACTION_35 and ACTION_4 at 60, twice the beginner's 30; its other ten counts
     * are 20.
     */
    public static final ActionList ABS_ADVANCED = new ActionList(62,
            of(ACTION_1, ACTION_2, ACTION_3, ACTION_11, ACTION_13, ACTION_14, ACTION_25, ACTION_29, ACTION_30, ACTION_50, ACTION_35, ACTION_4),
            new int[]{20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 60, 60});
    public static final ActionList CORE = new ActionList(63,
            of(ACTION_2, ACTION_11, ACTION_25, ACTION_29, ACTION_30, ACTION_13, ACTION_14, ACTION_35, ACTION_4),
            new int[]{15, 15, 15, 15, 15, 15, 15, 40, 40});
    /**
     * Leg courses close with ACTION_77 and ACTION_78, counted 30, 30, 40 and 45 across beginner,
     * intermediate 1, intermediate 2 and advanced.
     */
    public static final ActionList LEG_BEGINNER = new ActionList(64,
            of(ACTION_7, ACTION_8, ACTION_9, ACTION_10, ACTION_77, ACTION_78),
            new int[]{10, 10, 10, 10, 30, 30});
    public static final ActionList LEG_INTERMEDIATE1 = new ActionList(65,
            of(ACTION_7, ACTION_8, ACTION_9, ACTION_10, ACTION_16, ACTION_38, ACTION_39, ACTION_77, ACTION_78),
            new int[]{14, 14, 14, 14, 14, 14, 14, 30, 30});
    public static final ActionList LEG_INTERMEDIATE2 = new ActionList(66,
            of(ACTION_8, ACTION_9, ACTION_10, ACTION_16, ACTION_38, ACTION_39, ACTION_7, ACTION_36, ACTION_37, ACTION_77, ACTION_78),
            new int[]{18, 18, 18, 18, 18, 18, 18, 18, 18, 40, 40});
    /**
     * Thirteen entries: nine at 22, then ACTION_79, ACTION_80, ACTION_77 and ACTION_78 at 45 each.
     */
    public static final ActionList LEG_ADVANCED = new ActionList(67,
            of(ACTION_7, ACTION_8, ACTION_9, ACTION_10, ACTION_16, ACTION_38, ACTION_39, ACTION_17, ACTION_18, ACTION_79, ACTION_80, ACTION_77, ACTION_78),
            new int[]{22, 22, 22, 22, 22, 22, 22, 22, 22, 45, 45, 45, 45});
    public static final ActionList ARM_BEGINNER = new ActionList(68,
            of(ACTION_20, ACTION_21, ACTION_24, ACTION_26, ACTION_27, ACTION_81),
            new int[]{10, 10, 10, 10, 10, 30});
    public static final ActionList ARM_INTERMEDIATE = new ActionList(69,
            of(ACTION_20, ACTION_21, ACTION_22, ACTION_23, ACTION_24, ACTION_26, ACTION_27, ACTION_81),
            new int[]{14, 14, 14, 14, 14, 14, 14, 30});
    public static final ActionList ARM_ADVANCED = new ActionList(70,
            of(ACTION_20, ACTION_21, ACTION_22, ACTION_23, ACTION_24, ACTION_26, ACTION_27, ACTION_28, ACTION_31, ACTION_81, ACTION_82, ACTION_83),
            new int[]{18, 18, 18, 18, 18, 18, 18, 18, 18, 40, 40, 40});
    public static final ActionList BUTT_BEGINNER = new ActionList(71,
            of(ACTION_5, ACTION_6, ACTION_15, ACTION_17, ACTION_18, ACTION_84),
            new int[]{10, 10, 10, 10, 10, 30});
    public static final ActionList BUTT_INTERMEDIATE = new ActionList(72,
            of(ACTION_5, ACTION_6, ACTION_15, ACTION_17, ACTION_18, ACTION_19, ACTION_36, ACTION_37, ACTION_84),
            new int[]{15, 15, 15, 15, 15, 15, 15, 15, 30});
    /**
     * Twelve entries: eleven at 20 and the last, ACTION_84, at 45.
     */
    public static final ActionList BUTT_ADVANCED = new ActionList(73,
            of(ACTION_5, ACTION_6, ACTION_15, ACTION_16, ACTION_17, ACTION_18, ACTION_19, ACTION_36, ACTION_37, ACTION_38, ACTION_39, ACTION_84),
            new int[]{20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 45});
    /**
     * Yoga counts are equal within a course: 20 for each beginner pose and 30 for each
     * intermediate one. YOGA_INTERMEDIATE opens with the beginner's seven poses.
     */
    public static final ActionList YOGA_BEGINNER = new ActionList(74,
            of(ACTION_56, ACTION_57, ACTION_58, ACTION_59, ACTION_60, ACTION_61, ACTION_62),
            new int[]{20, 20, 20, 20, 20, 20, 20});
    public static final ActionList YOGA_INTERMEDIATE = new ActionList(75,
            of(ACTION_56, ACTION_57, ACTION_58, ACTION_59, ACTION_60, ACTION_61, ACTION_62, ACTION_63, ACTION_64, ACTION_67, ACTION_72),
            new int[]{30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30});
    public static final ActionList WAIST_BEGINNER = new ActionList(76,
            of(ACTION_40, ACTION_41, ACTION_42, ACTION_43, ACTION_87, ACTION_88),
            new int[]{10, 10, 10, 10, 30, 30});
    public static final ActionList WAIST_INTERMEDIATE = new ActionList(77,
            of(ACTION_40, ACTION_41, ACTION_42, ACTION_43, ACTION_44, ACTION_45, ACTION_66, ACTION_87, ACTION_88),
            new int[]{15, 15, 15, 15, 15, 15, 15, 30, 30});
    public static final ActionList WAIST_ADVANCED = new ActionList(78,
            of(ACTION_40, ACTION_41, ACTION_42, ACTION_43, ACTION_44, ACTION_45, ACTION_66, ACTION_46, ACTION_47, ACTION_87, ACTION_88),
            new int[]{20, 20, 20, 20, 20, 20, 20, 20, 20, 40, 40});
    public static final ActionList BACK_BEGINNER = new ActionList(79,
            of(ACTION_48, ACTION_49, ACTION_51, ACTION_52, ACTION_53, ACTION_89, ACTION_90),
            new int[]{10, 10, 10, 10, 10, 30, 30});
    public static final ActionList BACK_INTERMEDIATE = new ActionList(80,
            of(ACTION_48, ACTION_49, ACTION_51, ACTION_52, ACTION_53, ACTION_54, ACTION_55, ACTION_89, ACTION_90),
            new int[]{15, 15, 15, 15, 15, 15, 15, 30, 30});
    public static final ActionList BACK_ADVANCED = new ActionList(81,
            of(ACTION_48, ACTION_49, ACTION_51, ACTION_52, ACTION_53, ACTION_54, ACTION_55, ACTION_32, ACTION_33, ACTION_34, ACTION_89, ACTION_90),
            new int[]{20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 40, 40});
    // Top workouts, opened in TopWorkoutActivity (ids 90-92, and YOGA below). WARMUP is also a
    // course in SpecialActivity and the morning warm-up reminder.
    public static final ActionList SEVEN_MIN = new ActionList(90,
            of(ACTION_65, ACTION_68, ACTION_69, ACTION_1, ACTION_7, ACTION_20, ACTION_28, ACTION_3, ACTION_8, ACTION_13, ACTION_14, ACTION_35),
            new int[]{12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 30});
    /**
     * Eight entries at 10 and ACTION_86 at 30; OFFICE below reuses ACTION_73, ACTION_74, ACTION_85
     * and ACTION_86.
     */
    public static final ActionList WARMUP = new ActionList(91,
            of(ACTION_65, ACTION_68, ACTION_69, ACTION_70, ACTION_71, ACTION_73, ACTION_74, ACTION_85, ACTION_86),
            new int[]{10, 10, 10, 10, 10, 10, 10, 10, 30});
    public static final ActionList OFFICE = new ActionList(92,
            of(ACTION_73, ACTION_74, ACTION_85, ACTION_21, ACTION_24, ACTION_86, ACTION_87, ACTION_88, ACTION_89, ACTION_90),
            new int[]{10, 10, 10, 10, 10, 20, 20, 20, 20, 20});
    // Body parts of the action library, in the library's row order 1-8 (ids 50-57). Their ids are
    // saved as lib_id with the actions picked for a custom workout.
    public static final ActionList ABS = new ActionList(50,
            of(ACTION_1, ACTION_2, ACTION_3, ACTION_11, ACTION_12, ACTION_13, ACTION_14, ACTION_25, ACTION_29, ACTION_30, ACTION_50, ACTION_4, ACTION_35),
            new int[]{12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 30, 30});
    public static final ActionList GLUTE = new ActionList(51,
            of(ACTION_5, ACTION_6, ACTION_15, ACTION_17, ACTION_18, ACTION_19, ACTION_36, ACTION_37),
            new int[]{12, 12, 12, 12, 12, 12, 12, 12});
    public static final ActionList ARM = new ActionList(52,
            of(ACTION_20, ACTION_21, ACTION_22, ACTION_23, ACTION_24, ACTION_26, ACTION_27),
            new int[]{12, 12, 12, 12, 12, 12, 12});
    public static final ActionList LEG = new ActionList(53,
            of(ACTION_7, ACTION_8, ACTION_9, ACTION_10, ACTION_16, ACTION_38, ACTION_39),
            new int[]{12, 12, 12, 12, 12, 12, 12});
    /**
     * The shortest library part, five entries at 12.
     */
    public static final ActionList CHEST = new ActionList(54,
            of(ACTION_28, ACTION_31, ACTION_32, ACTION_33, ACTION_34),
            new int[]{12, 12, 12, 12, 12});
    public static final ActionList WAIST = new ActionList(55,
            of(ACTION_40, ACTION_41, ACTION_42, ACTION_43, ACTION_44, ACTION_45, ACTION_66, ACTION_46, ACTION_47),
            new int[]{12, 12, 12, 12, 12, 12, 12, 12, 12});
    public static final ActionList BACK = new ActionList(56,
            of(ACTION_48, ACTION_49, ACTION_51, ACTION_52, ACTION_53, ACTION_54, ACTION_55),
            new int[]{12, 12, 12, 12, 12, 12, 12});
    /**
     * Every library part except YOGA counts 12 per entry, with ABS ending on two at 30; YOGA gives
     * 30 to each of its thirteen poses.
     */
    public static final ActionList YOGA = new ActionList(57,
            of(ACTION_56, ACTION_57, ACTION_58, ACTION_59, ACTION_60, ACTION_61, ACTION_62, ACTION_63, ACTION_64, ACTION_67, ACTION_72, ACTION_75, ACTION_76),
            new int[]{30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30});
    // Challenges, one action each: plank (seconds), squat and push-up (repetitions). The count is
    // the user's goal, set with setCounts before the challenge runs.
    public static final ActionList dayOne = new ActionList(41,
            of(ACTION_35),
            new int[]{30});
    /**
     * Ids 41 to 43 lie between the plan days (1-30) and the library parts (50-57), so no lookup
     * entry clashes.
     */
    public static final ActionList dayTwo = new ActionList(42,
            of(ACTION_7),
            new int[]{20});
    /**
     * A single-entry list: index 0 is the only valid index for getCount and formatCount.
     */
    public static final ActionList dayThree = new ActionList(43,
            of(ACTION_28),
            new int[]{10});
}
