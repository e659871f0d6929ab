/*
 * Builds a static map from action id to WorkoutAction when the class loads, filled from the fixed
 * list of action constants. getPoseById reads from this map, so only those listed actions can be
 * found.
 */
package slim.women.exercise.workout.action;

import static slim.women.exercise.workout.action.WorkoutAction.*;

import android.util.SparseArray;

public class ActionPoseRegistry {
	private static SparseArray<WorkoutAction> poseById = new SparseArray<>();

	static {
		for (WorkoutAction action : new WorkoutAction[]{
				ACTION_1,
				ACTION_2,
				ACTION_3,
				ACTION_4,
				ACTION_5,
				ACTION_6,
				ACTION_7,
				ACTION_8,
				ACTION_9,
				ACTION_10,
				ACTION_11,
				ACTION_12,
				ACTION_13,
				ACTION_14,
				ACTION_15,
				ACTION_16,
				ACTION_17,
				ACTION_18,
				ACTION_19,
				ACTION_20,
				ACTION_21,
				ACTION_22,
				ACTION_23,
				ACTION_24,
				ACTION_25,
				ACTION_26,
				ACTION_27,
				ACTION_28,
				ACTION_29,
				ACTION_30,
				ACTION_31,
				ACTION_32,
				ACTION_33,
				ACTION_34,
				ACTION_35,
				ACTION_36,
				ACTION_37,
				ACTION_38,
				ACTION_39,
				ACTION_40,
				ACTION_41,
				ACTION_42,
				ACTION_43,
				ACTION_44,
				ACTION_45,
				ACTION_46,
				ACTION_47,
				ACTION_48,
				ACTION_49,
				ACTION_50,
				ACTION_51,
				ACTION_52,
				ACTION_53,
				ACTION_54,
				ACTION_55,
				ACTION_56,
				ACTION_57,
				ACTION_58,
				ACTION_59,
				ACTION_60,
				ACTION_61,
				ACTION_62,
				ACTION_63,
				ACTION_64,
				ACTION_65,
				ACTION_66,
				ACTION_67,
				ACTION_68,
				ACTION_69,
				ACTION_70,
				ACTION_71,
				ACTION_72,
				ACTION_73,
				ACTION_74,
				ACTION_75,
				ACTION_76,
				ACTION_77,
				ACTION_78,
				ACTION_79,
				ACTION_80,
				ACTION_81,
				ACTION_82,
				ACTION_83,
				ACTION_84,
				ACTION_85,
				ACTION_86,
				ACTION_87,
				ACTION_88,
				ACTION_89,
				ACTION_90,
		}) {
			// Each action is keyed by its own getId(). If two actions share an id, the one listed
			// later replaces the earlier one.
			poseById.put(action.getId(), action);
		}
	}

	/**
	 * SparseArray.get returns null for an id that was never registered, so callers get null rather
	 * than an exception.
	 */
	public static WorkoutAction getPoseById(int id) {
		return poseById.get(id);
	}
}
