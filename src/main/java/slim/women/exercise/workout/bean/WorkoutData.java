/*
 * Builds one row per library part for a single workout. Each row holds a WorkoutInfo with that
 * workout's id and the number of its actions that fall in the part. loadLibrary() clears the
 * shared list and refills it in part order, querying the action DAO once per row.
 */
package slim.women.exercise.workout.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.db.dao.WorkoutActionDao;
import slim.women.exercise.workout.db.dao.WorkoutDao;
import slim.women.exercise.workout.wlibrary.WorkoutInfo;

public class WorkoutData {

    public static final List<WorkoutItem> items = new ArrayList<>();

    private static void addItem(WorkoutItem item) {
        items.add(item);
    }

    /**
     * Number of rows built. Rows 1..8 map to the library parts ABS..YOGA.
     */
    public static int libraryCount = 8;

    public static void loadLibrary(int workoutID) {
        int library_size = WorkoutDao.queryAll().size();
        items.clear();
        Log.d("snow","my workout LIBRARY_COUNT"+libraryCount);
        // Row i maps to a part through the switch; any i past 8 keeps the ABS default set just
        // above the switch.
        for (int i = 1; i <= libraryCount; i++) {
            WorkoutInfo info = new WorkoutInfo();
            int videoId = ActionList.ABS.getId();
            switch (i) {
                case 1:
                    videoId = ActionList.ABS.getId();
                    break;
                case 2:
                    videoId = ActionList.GLUTE.getId();
                    break;
                case 3:
                    videoId = ActionList.ARM.getId();
                    break;
                case 4:
                    videoId = ActionList.LEG.getId();
                    break;
                case 5:
                    videoId = ActionList.CHEST.getId();
                    break;
                case 6:
                    videoId = ActionList.WAIST.getId();
                    break;
                case 7:
                    videoId = ActionList.BACK.getId();
                    break;
                case 8:
                    videoId = ActionList.YOGA.getId();
                    break;
            }

            // Number of this workout's actions in the row's library part.
            int acts = WorkoutActionDao.countActions(workoutID, videoId);

            // Every row carries the same workout id; only the action count differs per part.
            info.setId(workoutID);
            info.setActionCount(acts);
            // Each row gets its own WorkoutInfo instance, and the row id is the 1-based part
            // position, not the workout id.
            addItem(new WorkoutItem(1, info, i));
        }
    }

    public static class WorkoutItem {
        /**
         * This field is static, so every WorkoutItem reads the type passed by the latest
         * constructor call, which is 1 for all rows built here.
         */
        public static int type;
        public int id;
        public WorkoutInfo workout;

        public WorkoutItem(int type, WorkoutInfo workout,int id) {
            this.id = id;
            WorkoutItem.type = type;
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
