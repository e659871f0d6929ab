/*
 * Manages the rows of t_my_workout_lib_action, each tying a workout id and lib id to an action id
 * and an amount. save upserts on that triple, delete removes matching rows, and countActions
 * counts rows for one workout and lib. The two queries turn rows into wlibrary ProgressCounter
 * objects, reusing their done, flag and total fields to carry action id, lib id and amount. Every
 * method gets its connection through getWritableDb, so WorkoutDatabase.init must run first.
 */
package slim.women.exercise.workout.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import slim.women.exercise.workout.db.WorkoutDatabase;
import slim.women.exercise.workout.wlibrary.ProgressCounter;

public class WorkoutActionDao {

    /**
     * Removes every row matching all three ids; with no match nothing changes.
     */
    public static void delete(int workoutId, int lid, int action_id) {
        SQLiteDatabase db = getWritableDb();
        String format = String.format("%s = ? and %s = ? and %s = ? ",
                "workout_id", "lib_id", "action_id");
        Logger.log("snow", "deleteAction" + " sql" + " is " + format + " values is ");
        db.delete("t_my_workout_lib_action",
                format,
                new String[]{String.valueOf(workoutId), String.valueOf(lid), String.valueOf(action_id)});
    }


    /**
     * Requires WorkoutDatabase.init to have run; otherwise getInstance throws.
     */
    public static SQLiteDatabase getWritableDb() {
        return WorkoutDatabase.getInstance().getWritableDatabase();
    }

    /**
     * Counts matching rows by stepping the cursor once per row, giving zero when none match; the
     * boxed result is never null.
     */
    public static Integer countActions(int workoutId, int lid) {
        int count = 0;
        List<ProgressCounter> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDb();
        String format = String.format("%s = ? and %s = ? ",
                "workout_id", "lib_id");
        Cursor cursor = db.query("t_my_workout_lib_action", null,
                format,
                new String[]{String.valueOf(workoutId), String.valueOf(lid)},
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                count++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        Logger.log("snow", "queryActions " + format + "   count is " + count);
        return count;
    }

    /**
     * Returns every action of a workout across all its libs, in whatever order SQLite yields,
     * since no ORDER BY is given.
     */
    public static List<ProgressCounter> queryByWorkout(int workoutId) {
        List<ProgressCounter> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.query("t_my_workout_lib_action", null,
                String.format("%s = ?   ", "workout_id"),
                new String[]{String.valueOf(workoutId)},
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                ProgressCounter workoutAction = new ProgressCounter();

                int action_id = cursor.getInt(cursor.getColumnIndex("action_id"));
                int action_amount = cursor.getInt(cursor.getColumnIndex("action_amount"));
                int lid = cursor.getInt(cursor.getColumnIndex("lib_id"));
                // done carries the action id and total the amount, so callers must read these
                // fields with that meaning rather than as progress.
                workoutAction.setDone(action_id);
                workoutAction.setFlag(lid);//借用标志位
                workoutAction.setTotal(action_amount);
                list.add(workoutAction);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Like queryByWorkout but narrowed to one lib and action and without the lib id in flag; an
     * empty list means that action is not stored for that lib.
     */
    public static List<ProgressCounter> queryActions(int workoutId, int lid, int action_id) {
        List<ProgressCounter> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDb();
        String format = String.format("%s = ? and %s = ? and %s = ? ",
                "workout_id", "lib_id", "action_id");
        Cursor cursor = db.query("t_my_workout_lib_action", null,
                format,
                new String[]{String.valueOf(workoutId), String.valueOf(lid), String.valueOf(action_id)},
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                ProgressCounter workoutAction = new ProgressCounter();

                int action_id2 = cursor.getInt(cursor.getColumnIndex("action_id"));
                int action_amount = cursor.getInt(cursor.getColumnIndex("action_amount"));
                workoutAction.setDone(action_id2);
                workoutAction.setTotal(action_amount);
                list.add(workoutAction);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Updates the amount of the row matching all three ids and inserts only when none matched;
     * save(1, 2, 3, 10) then save(1, 2, 3, 15) leaves one row with amount 15.
     */
    public static void save(int workoutId, int lid, int actionId, int actionAmount) {
        ContentValues values = new ContentValues();
        values.put("workout_id", workoutId);
        values.put("lib_id", lid);
        values.put("action_id", actionId);
        values.put("action_amount", actionAmount);
        Logger.log("snow", "workoutId = " + workoutId + " " +
                "libId = " + lid + " " +
                "actionId = " + actionId + " " +
                "actionAmount = " + actionAmount);
        SQLiteDatabase db = getWritableDb();
        int effected = db.update("t_my_workout_lib_action", values,
                "workout_id=? and lib_id=? and action_id=? ",
                new String[]{String.valueOf(workoutId), String.valueOf(lid), String.valueOf(actionId)});
        if (effected < 1) {
            // The id column is AUTOINCREMENT, so the insert assigns it; the table itself puts no
            // unique constraint on the triple.
            db.insert("t_my_workout_lib_action", null, values);
        }
    }
}
