/*
 * Builds the workout list screens from the database, computing each stored workout's total
 * duration and action count from its action rows. loadWorkouts() fills the full list, while
 * loadFilteredWorkouts() keeps only workouts whose icon text contains the given type. Both rebuild
 * their shared static list and return that same list object. Each list starts with a header entry
 * of type 2 with no workout and id -1.
 */
package slim.women.exercise.workout.bean;

import java.util.ArrayList;
import java.util.List;

import slim.women.exercise.workout.action.ActionPoseRegistry;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.db.dao.WorkoutActionDao;
import slim.women.exercise.workout.db.dao.WorkoutDao;
import slim.women.exercise.workout.wlibrary.ProgressCounter;
import slim.women.exercise.workout.wlibrary.WorkoutInfo;

public class WorkoutStore {

    public static final List<StoredWorkout> mainList = new ArrayList<>();
    public static final List<StoredWorkout> filteredList = new ArrayList<>();

    private static void addMain(StoredWorkout item) {
        mainList.add(item);
    }

    private static void addFiltered(StoredWorkout item) {
        filteredList.add(item);
    }

    /**
     * Set to the number of stored workouts by each load call; the header entry is not counted.
     */
    public static int workoutCount = 1;

    public static List<StoredWorkout> loadWorkouts() {
        List<WorkoutInfo> wInfos = WorkoutDao.queryAll();
        workoutCount = wInfos.size();
        mainList.clear();
        mainList.add(new StoredWorkout(2, null, -1));
        for (int i = 0; i < workoutCount; i++) {
            WorkoutInfo info = wInfos.get(i);
            List<ProgressCounter> actionList = WorkoutActionDao.queryByWorkout(info.getId());
            long d = 0;
            // Each counter's done value is used as the pose id and its total as the repetition
            // count.
            for (ProgressCounter counter : actionList)
                d += calculateDuration(ActionPoseRegistry.getPoseById(counter.getDone()), counter.getTotal());

            info.setDuration(d);
            info.setActionCount(actionList.size());
            addMain(new StoredWorkout(1, info, info.getId()));
        }
        return mainList;
    }

    /**
     * Returns the duration in milliseconds: one second per repetition, or two when the pose is
     * paired. Example: total 12 on a paired pose gives 24000.
     */
    private static long calculateDuration(WorkoutAction action, int total) {
        return total * (action.isPaired() ? 2000L : 1000L);
    }

    public static List<StoredWorkout> loadFilteredWorkouts(int warmType) {
        List<WorkoutInfo> wInfos = WorkoutDao.queryAll();
        workoutCount = wInfos.size();
        filteredList.clear();
        filteredList.add(new StoredWorkout(2, null, -1));
        for (int i = 0; i < workoutCount; i++) {
            WorkoutInfo info = wInfos.get(i);
            List<ProgressCounter> actionList = WorkoutActionDao.queryByWorkout(info.getId());
            long d = 0;
            for (ProgressCounter counter : actionList)
                d += calculateDuration(ActionPoseRegistry.getPoseById(counter.getDone()), counter.getTotal());
            // Duration and count are written to every workout, including ones the filter below
            // drops.
            info.setDuration(d);
            info.setActionCount(actionList.size());
            // This is a plain substring test: warmType 1 matches icons containing "1" anywhere,
            // such as "10".
            if (info.getIcon().indexOf(String.valueOf(warmType)) != -1) {
                addFiltered(new StoredWorkout(1, info, info.getId()));
            }
        }
        return filteredList;
    }

    public static class StoredWorkout {
        public int type;
        public int id;
        public WorkoutInfo workout;

        public StoredWorkout(int type, WorkoutInfo workout,int id) {
            this.id = id;
            this.type = type;
            this.workout = workout;
        }


        @Override
        public String toString() {
            return "MyWorkoutItemViewBean{" +
                    "type=" + type +
                    ", id=" + id +
                    ", myWorkoutBean=" + workout +
                    '}';
        }
    }

}
