/*
 * Stores step counts and step time per date in t_step. queryRange maps rows in a date window to
 * StepBean objects through fromCursor, and save writes one bean keyed by its date, updating before
 * inserting.
 */
package slim.women.exercise.workout.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;
import java.util.TreeMap;

import slim.women.exercise.workout.db.WorkoutDatabase;
import slim.women.exercise.workout.steps.StepBean;

public class StepDao {
    private static StepBean fromCursor(Cursor cursor) {
        long date = cursor.getLong(cursor.getColumnIndex("date"));
        int step_count = cursor.getInt(cursor.getColumnIndex("step_count"));
        long step_time = cursor.getLong(cursor.getColumnIndex("step_time"));
        return new StepBean(date, step_count, step_time);
    }

    /**
     * Requires WorkoutDatabase.init to have run; otherwise getInstance throws.
     */
    public static SQLiteDatabase getWritableDb() {
        return WorkoutDatabase.getInstance().getWritableDatabase();
    }

    /**
     * Both bounds are inclusive; the TreeMap returns beans sorted by date, and it is empty when no
     * rows fall in range.
     */
    public static Map<Long, StepBean> queryRange(long start, long end) {
        Map<Long, StepBean> list = new TreeMap<>();
        SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.query("t_step", null,
                String.format("%s >= ? AND %s <= ?", "date", "date"),
                new String[]{String.valueOf(start), String.valueOf(end)},
                null, null, null
        );
        if (cursor.moveToFirst()) {
            do {
                StepBean bean = fromCursor(cursor);
                list.put(bean.getDate(), bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * date is the table's primary key, so this updates first and inserts only when no row matched;
     * saving 1200 steps and then 1500 for one date leaves 1500.
     */
    public static void save(StepBean bean) {
        ContentValues values = new ContentValues();
        values.put("date", bean.getDate());
        values.put("step_count", bean.getSteps());
        values.put("step_time", bean.getTime());
        SQLiteDatabase db = getWritableDb();
        int effected = db.update("t_step", values, "date=?",
                new String[]{String.valueOf(bean.getDate())});
        if (effected < 1) {
            db.insert("t_step", null, values);
        }
    }

}
