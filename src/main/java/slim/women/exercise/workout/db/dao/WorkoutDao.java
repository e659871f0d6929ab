/*
 * Keeps the list of workouts in t_my_workout. saveByName creates or updates a workout keyed by its
 * name, update2 and delete2 act on one by its numeric id, and queryAll maps every row into a
 * WorkoutInfo.
 */
package slim.women.exercise.workout.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import slim.women.exercise.workout.db.WorkoutDatabase;
import slim.women.exercise.workout.wlibrary.WorkoutInfo;

public class WorkoutDao {

     /**
      * Deletes only the t_my_workout row; rows in the lib and action tables that share this
      * workout_id are left in place.
      */
     public static void delete2( int workoutId) {
        SQLiteDatabase db = getWritableDb();
        db.delete("t_my_workout",
                "workout_id=?",
                new String[]{String.valueOf(workoutId)});
    }


    public static SQLiteDatabase getWritableDb() {
        return WorkoutDatabase.getInstance().getWritableDatabase();
    }


    /**
     * Overwrites all four fields of the workout with this id; unlike saveByName, nothing is
     * written when no such row exists.
     */
    public static void update2(String name, int time, int level, String desc, int workoutId) {
        ContentValues values = new ContentValues();
        values.put("workout_name", name);
        values.put("week_time", time);
        values.put("workout_type", level);
        values.put("workout_note", desc);
        SQLiteDatabase db = getWritableDb();
        db.update("t_my_workout", values, "workout_id=?",
                new String[]{String.valueOf(workoutId)});
    }

    /**
     * Returns all workouts with no ordering; week_time goes into the icon field as a string, so 3
     * becomes "3", and workout_type goes into level.
     */
    public static List<WorkoutInfo> queryAll() {
        List<WorkoutInfo> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDb();

        Cursor cursor = db.query("t_my_workout", null,
                null,
                null,
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("workout_name"));
                int workout_id = cursor.getInt(cursor.getColumnIndex("workout_id"));
                int time = cursor.getInt(cursor.getColumnIndex("week_time"));
                int level = cursor.getInt(cursor.getColumnIndex("workout_type"));
                String desc = cursor.getString(cursor.getColumnIndex("workout_note"));
                WorkoutInfo workoutInfo = new WorkoutInfo();
                workoutInfo.setId(workout_id);
                workoutInfo.setTitle(name);
                workoutInfo.setIcon(time + "");
                workoutInfo.setLevel(level);
                workoutInfo.setDescription(desc);
                list.add(workoutInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Upserts keyed by name: every row with this name is overwritten, and a row with a fresh
     * AUTOINCREMENT id is inserted only when none has it. Renaming therefore needs update2, since
     * saving under a new name adds a second workout.
     */
    public static void saveByName(String name, int time, int level, String desc) {
        ContentValues values = new ContentValues();
        values.put("workout_name", name);
        values.put("week_time", time);
        values.put("workout_type", level);
        values.put("workout_note", desc);
        SQLiteDatabase db = getWritableDb();
        int effected = db.update("t_my_workout", values,
                "workout_name=?",
                new String[]{String.valueOf(name)});
        if (effected < 1) {
            db.insert("t_my_workout", null, values);
        }
    }


}
