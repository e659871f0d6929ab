/*
 * Reads and writes daily exercise time in t_exercise, one row per date key. queryRange turns each
 * row in a date window into a ProgressCounter through fromCursor, and save upserts a counter keyed
 * by its start value, which becomes the date column.
 */
package slim.women.exercise.workout.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.SortedMap;
import java.util.TreeMap;

import slim.women.exercise.workout.db.WorkoutDatabase;
import slim.women.exercise.workout.excercise.ProgressCounter;

public class ExerciseDao {

    private static ProgressCounter fromCursor(Cursor cursor) {
        long date = cursor.getLong(cursor.getColumnIndex("date"));
        long exercise_time = cursor.getLong(cursor.getColumnIndex("exercise_time"));
        return new ProgressCounter(date, exercise_time);
    }

    /**
     * Requires WorkoutDatabase.init to have run; otherwise getInstance throws.
     */
    public static SQLiteDatabase getWritableDb() {
        return WorkoutDatabase.getInstance().getWritableDatabase();
    }

    /**
     * Both bounds are inclusive; the result is keyed and sorted by start value and is empty when
     * no rows fall in range.
     */
    public static SortedMap<Long, ProgressCounter> queryRange(long start, long end) {
        SortedMap<Long, ProgressCounter> list = new TreeMap<>();
        SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.query("t_exercise", null,
                String.format("%s >= ? AND %s <= ?", "date", "date"),
                new String[]{String.valueOf(start), String.valueOf(end)},
                null, null, null
        );
        if (cursor.moveToFirst()) {
            do {
                ProgressCounter bean = fromCursor(cursor);
                list.put(bean.getStart(), bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Updates the row whose date equals getStart and inserts only if none matched, so saving the
     * same start twice replaces the elapsed time instead of adding a row.
     */
    public static void save(ProgressCounter bean) {
        ContentValues values = new ContentValues();
        values.put("date", bean.getStart());
        values.put("exercise_time", bean.getElapsed());
        SQLiteDatabase db = getWritableDb();
        int effected = db.update("t_exercise", values, "date=?",
                new String[]{String.valueOf(bean.getStart())});
        if (effected < 1) {
            db.insert("t_exercise", null, values);
        }
    }

}
