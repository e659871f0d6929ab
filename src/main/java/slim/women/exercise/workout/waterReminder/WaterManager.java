package slim.women.exercise.workout.waterReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * Helper for the "water_db" database, version 1. One row per day in t_water, keyed by the
 * "dd-MM-yyyy" text of AppUtils.getCurrentDate, with the water drunk that day in ml and the
 * target that applied when the day was first recorded.
 */
public class WaterManager extends SQLiteOpenHelper {

    public WaterManager(Context context) {
        super(context.getApplicationContext(), "water_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_water (" +
                "date TEXT PRIMARY KEY," +
                "intake INTEGER NOT NULL default 0," +
                "target INTEGER NOT NULL default 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates the day's row when it is missing. An existing row keeps its intake and target.
     */
    public void ensureDayRecord(String date, int intake, int target) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("intake", intake);
        values.put("target", target);
        getWritableDatabase().insertWithOnConflict("t_water", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Adds amount ml to the day's intake and returns the number of rows changed (1). A day with no
     * row yet, such as one that began while the water screen was away, gets one first, with no
     * target recorded.
     */
    public int addIntake(String date, int amount) {
        ensureDayRecord(date, 0, 0);
        SQLiteStatement statement = getWritableDatabase().compileStatement("UPDATE t_water SET intake = intake + ? WHERE date = ?");
        statement.bindLong(1, amount);
        statement.bindString(2, date);
        int changed = statement.executeUpdateDelete();
        statement.close();
        return changed;
    }

    /**
     * The day's intake in ml, 0 for a day without a row.
     */
    public int getIntake(String date) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT intake FROM t_water WHERE date = ?", new String[]{date});
        int intake = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return intake;
    }
}
