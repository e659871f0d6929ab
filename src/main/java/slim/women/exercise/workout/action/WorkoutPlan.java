/*
 * Defines the fixed catalog of thirty workout plans as static constants, plus helpers that read
 * one step of a plan. Each plan pairs an array of WorkoutAction steps with a parallel array of
 * numbers, and index i of one belongs to index i of the other. Callers pick a constant, then pass
 * a step index to getDuration or getLabel to get that step's number or its display text. Plans
 * whose id is a multiple of four carry null arrays, so the per-step helpers work only on the other
 * plans.
 */
package slim.women.exercise.workout.action;

public class WorkoutPlan {

    /**
     * Matches the number in the constant's name and runs from 1 to 30.
     */
    private int planId;
    /**
     * Ordered steps of the plan. In every non-null plan below it has the same length as durations;
     * it is null in plans 4, 8, 12, 16, 20, 24 and 28.
     */
    private WorkoutAction[] exercises;
    /**
     * Per-step numbers. getLabel shows each one with an x prefix for paired actions and an s
     * suffix otherwise.
     */
    private int[] durations;

    /**
     * Every filled plan ends with ACTION_35 and then ACTION_4, and both share one number. That
     * closing number rises through the catalog: 60 up to plan 11, 80 for plans 13 to 19, 100 for
     * plans 21 to 26, and 120 from plan 27 on.
     */
    public static final WorkoutPlan PLAN_1 = new WorkoutPlan(1,
            new WorkoutAction[]{WorkoutAction.ACTION_3, WorkoutAction.ACTION_11, WorkoutAction.ACTION_50, WorkoutAction.ACTION_2, WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{12, 12, 12, 12, 60, 60});

    public static final WorkoutPlan PLAN_2 = new WorkoutPlan(2,
            new WorkoutAction[]{WorkoutAction.ACTION_12, WorkoutAction.ACTION_25, WorkoutAction.ACTION_39, WorkoutAction.ACTION_38, WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{15, 12, 12, 12, 60, 60});


    public static final WorkoutPlan PLAN_3 = new WorkoutPlan(3,
            new WorkoutAction[]{WorkoutAction.ACTION_8, WorkoutAction.ACTION_13, WorkoutAction.ACTION_14, WorkoutAction.ACTION_10, WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{15, 12, 12, 12, 60, 60});


    /**
     * Built with null arrays, so getExercises and getDurations return null, and getDuration or
     * getLabel on this plan throws NullPointerException.
     */
    public static final WorkoutPlan PLAN_4 = new WorkoutPlan(4, null, null);

    public static final WorkoutPlan PLAN_5 = new WorkoutPlan(5,
            new WorkoutAction[]{WorkoutAction.ACTION_1, WorkoutAction.ACTION_3, WorkoutAction.ACTION_2, WorkoutAction.ACTION_25, WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{15, 15, 15, 15, 60, 60});

    /**
     * Filled plans 6 to 13 have seven steps, 14 to 23 have eight, and 25 to 30 have nine, with
     * both arrays kept the same length each time.
     */
    public static final WorkoutPlan PLAN_6 = new WorkoutPlan(6,
            new WorkoutAction[]{WorkoutAction.ACTION_29, WorkoutAction.ACTION_16, WorkoutAction.ACTION_5, WorkoutAction.ACTION_6, WorkoutAction.ACTION_9, WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{15, 15, 15, 15, 15, 60, 60});

    public static final WorkoutPlan PLAN_7 = new WorkoutPlan(7,
            new WorkoutAction[]{WorkoutAction.ACTION_3, WorkoutAction.ACTION_11, WorkoutAction.ACTION_13, WorkoutAction.ACTION_14, WorkoutAction.ACTION_2, WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{15, 15, 15, 15, 15, 60, 60});


    /**
     * Null like PLAN_4; a null plan falls at every fourth id.
     */
    public static final WorkoutPlan PLAN_8 = new WorkoutPlan(8, null, null);

    public static final WorkoutPlan PLAN_9 = new WorkoutPlan(9,
            new WorkoutAction[]{WorkoutAction.ACTION_30, WorkoutAction.ACTION_9, WorkoutAction.ACTION_10, WorkoutAction.ACTION_12, WorkoutAction.ACTION_2, WorkoutAction.ACTION_35,
                    WorkoutAction.ACTION_4},
            new int[]{10, 15, 15, 15, 15, 60, 60});

    /**
     * The only plan that uses ACTION_36 and ACTION_37.
     */
    public static final WorkoutPlan PLAN_10 = new WorkoutPlan(10,
            new WorkoutAction[]{WorkoutAction.ACTION_3, WorkoutAction.ACTION_2, WorkoutAction.ACTION_1, WorkoutAction.ACTION_36, WorkoutAction.ACTION_37, WorkoutAction.ACTION_35,
                    WorkoutAction.ACTION_4},
            new int[]{15, 15, 15, 15, 15, 60, 60});

    public static final WorkoutPlan PLAN_11 = new WorkoutPlan(11,
            new WorkoutAction[]{WorkoutAction.ACTION_8, WorkoutAction.ACTION_7, WorkoutAction.ACTION_13, WorkoutAction.ACTION_14, WorkoutAction.ACTION_2, WorkoutAction.ACTION_35,
                    WorkoutAction.ACTION_4},
            new int[]{15, 15, 15, 15, 15, 60, 60});

    public static final WorkoutPlan PLAN_12 = new WorkoutPlan(12, null, null);

    public static final WorkoutPlan PLAN_13 = new WorkoutPlan(13,
            new WorkoutAction[]{WorkoutAction.ACTION_3, WorkoutAction.ACTION_1, WorkoutAction.ACTION_12, WorkoutAction.ACTION_50, WorkoutAction.ACTION_2, WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{15, 15, 15, 15, 15, 80, 80});

    public static final WorkoutPlan PLAN_14 = new WorkoutPlan(14,
            new WorkoutAction[]{WorkoutAction.ACTION_8, WorkoutAction.ACTION_30, WorkoutAction.ACTION_7, WorkoutAction.ACTION_16, WorkoutAction.ACTION_13, WorkoutAction.ACTION_14, WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{15, 15,  15, 15, 15, 15, 80, 80});


    public static final WorkoutPlan PLAN_15 = new WorkoutPlan(15,
            new WorkoutAction[]{WorkoutAction.ACTION_3, WorkoutAction.ACTION_11, WorkoutAction.ACTION_5, WorkoutAction.ACTION_6, WorkoutAction.ACTION_2, WorkoutAction.ACTION_25, WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{15, 15, 15, 15, 15, 15, 80, 80});

    public static final WorkoutPlan PLAN_16 = new WorkoutPlan(16, null, null);

    public static final WorkoutPlan PLAN_17 = new WorkoutPlan(17,
            new WorkoutAction[]{WorkoutAction.ACTION_19, WorkoutAction.ACTION_18, WorkoutAction.ACTION_10, WorkoutAction.ACTION_11, WorkoutAction.ACTION_2,
                    WorkoutAction.ACTION_50, WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{15, 15, 15, 15, 15, 15, 80, 80});

    public static final WorkoutPlan PLAN_18 = new WorkoutPlan(18,
            new WorkoutAction[]{WorkoutAction.ACTION_8, WorkoutAction.ACTION_12, WorkoutAction.ACTION_7, WorkoutAction.ACTION_5, WorkoutAction.ACTION_6, WorkoutAction.ACTION_10,
                    WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{15, 15, 15, 15, 15, 15, 80, 80});

    public static final WorkoutPlan PLAN_19 = new WorkoutPlan(19,
            new WorkoutAction[]{WorkoutAction.ACTION_3, WorkoutAction.ACTION_9, WorkoutAction.ACTION_10, WorkoutAction.ACTION_39, WorkoutAction.ACTION_38, WorkoutAction.ACTION_15,
                    WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{15, 15,  15, 15, 15, 15, 80, 80});

    public static final WorkoutPlan PLAN_20 = new WorkoutPlan(20, null, null);

    /**
     * The first plan to raise some regular steps to 20. From PLAN_25 on, every step before the
     * closing pair is 20.
     */
    public static final WorkoutPlan PLAN_21 = new WorkoutPlan(21,
            new WorkoutAction[]{WorkoutAction.ACTION_8, WorkoutAction.ACTION_9, WorkoutAction.ACTION_5, WorkoutAction.ACTION_6, WorkoutAction.ACTION_13, WorkoutAction.ACTION_14,
                    WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{20, 20, 15, 15, 15, 15, 100, 100});

    public static final WorkoutPlan PLAN_22 = new WorkoutPlan(22,
            new WorkoutAction[]{WorkoutAction.ACTION_1, WorkoutAction.ACTION_7, WorkoutAction.ACTION_3, WorkoutAction.ACTION_9, WorkoutAction.ACTION_12, WorkoutAction.ACTION_2,
                    WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{15, 15, 20, 20, 20, 20, 100, 100});

    public static final WorkoutPlan PLAN_23 = new WorkoutPlan(23,
            new WorkoutAction[]{WorkoutAction.ACTION_8, WorkoutAction.ACTION_50, WorkoutAction.ACTION_18, WorkoutAction.ACTION_17, WorkoutAction.ACTION_16, WorkoutAction.ACTION_2,
                    WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{20, 20, 20, 15, 15, 20, 100, 100});

    public static final WorkoutPlan PLAN_24 = new WorkoutPlan(24, null, null);

    public static final WorkoutPlan PLAN_25 = new WorkoutPlan(25,
            new WorkoutAction[]{WorkoutAction.ACTION_3, WorkoutAction.ACTION_9, WorkoutAction.ACTION_10, WorkoutAction.ACTION_39, WorkoutAction.ACTION_38, WorkoutAction.ACTION_13, WorkoutAction.ACTION_14,
                    WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{20, 20, 20, 20, 20, 20, 20, 100, 100});

    public static final WorkoutPlan PLAN_26 = new WorkoutPlan(26,
            new WorkoutAction[]{WorkoutAction.ACTION_8, WorkoutAction.ACTION_29, WorkoutAction.ACTION_12, WorkoutAction.ACTION_7, WorkoutAction.ACTION_5, WorkoutAction.ACTION_6, WorkoutAction.ACTION_2,
                    WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{20, 20, 20, 20, 20, 20, 20, 100, 100});

    public static final WorkoutPlan PLAN_27 = new WorkoutPlan(27,
            new WorkoutAction[]{WorkoutAction.ACTION_19, WorkoutAction.ACTION_50, WorkoutAction.ACTION_18, WorkoutAction.ACTION_10, WorkoutAction.ACTION_11, WorkoutAction.ACTION_15, WorkoutAction.ACTION_2,
                    WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{20, 20, 20, 20, 20, 20, 20, 120, 120});

    public static final WorkoutPlan PLAN_28 = new WorkoutPlan(28, null, null);

    public static final WorkoutPlan PLAN_29 = new WorkoutPlan(29,
            new WorkoutAction[]{WorkoutAction.ACTION_3, WorkoutAction.ACTION_9, WorkoutAction.ACTION_10, WorkoutAction.ACTION_13, WorkoutAction.ACTION_14, WorkoutAction.ACTION_39, WorkoutAction.ACTION_38,
                    WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{20, 20, 20, 20, 20, 20, 20, 120, 120});

    public static final WorkoutPlan PLAN_30 = new WorkoutPlan(30,
            new WorkoutAction[]{WorkoutAction.ACTION_30, WorkoutAction.ACTION_11, WorkoutAction.ACTION_7, WorkoutAction.ACTION_5, WorkoutAction.ACTION_6, WorkoutAction.ACTION_2, WorkoutAction.ACTION_25,
                    WorkoutAction.ACTION_35, WorkoutAction.ACTION_4},
            new int[]{20, 20, 20, 20, 20, 20, 20, 120, 120});

    /**
     * Reads durations[i] with no bounds check. The index must lie between 0 and length-1, for
     * example 0 to 5 for PLAN_1, or an ArrayIndexOutOfBoundsException follows; plans with null
     * arrays throw NullPointerException.
     */
    public static int getDuration(WorkoutPlan plan, int i) {
        return plan.getDurations()[i];
    }

    /**
     * The action at the same index picks the format: for PLAN_1 step 0, the value 12 becomes "x12"
     * if ACTION_3 reports isPaired, otherwise "12s". This relies on the two arrays having equal
     * length, so an index valid for one is valid for the other.
     */
    public static String getLabel(WorkoutPlan plan, int i) {
        int duration = getDuration(plan, i);
        return plan.getExercises()[i].isPaired() ? "x" + duration : duration + "s";
    }

    /**
     * Stores both arrays by reference, with no copy and no length check, so the caller must pass
     * arrays of equal length. Because the constants are shared, writing into an array returned by
     * a getter changes that plan for every user.
     */
    public WorkoutPlan(int planId, WorkoutAction[] exercises, int[] durations) {
        this.planId = planId;
        this.exercises = exercises;
        this.durations = durations;
    }

    public WorkoutAction[] getExercises() {
        return exercises;
    }

    public int getPlanId() {
        return planId;
    }

    public int[] getDurations() {
        return durations;
    }
}
