/*
 * Manages a SQLite database named "lwDB" whose results table holds one row per day of a 30-day
 * programme. One helper instance is kept through getInstance, and openDatabase and closeDatabase
 * share one static connection, so callers open, query and then close.
 */
package slim.women.exercise.workout.meal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DietDatabase extends SQLiteOpenHelper {
    private static DietDatabase instance;

    private static SQLiteDatabase db;

    public DietDatabase(Context context) {
        super(context, "lwDB", null, 1);
    }

    public static void closeDatabase() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        db = null;
    }

    public static DietDatabase getInstance(Context context) {
        synchronized (DietDatabase.class) {
            if (instance == null) {
                // Built from the application context so that the shared helper keeps no activity
                // alive.
                instance = new DietDatabase(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * Any connection still held is closed first, so the static field keeps only one connection at
     * a time.
     */
    public static SQLiteDatabase openDatabase(Context context) {
        if (db != null) {
            closeDatabase();
        }
        db = getInstance(context).getReadableDatabase();
        return db;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE results (day INTEGER PRIMARY KEY,exercise_1 INTEGER DEFAULT 0,exercise_2 INTEGER DEFAULT 0,exercise_3 INTEGER DEFAULT 0,exercise_4 INTEGER DEFAULT 0,exercise_5 INTEGER DEFAULT 0,diet INTEGER DEFAULT 0,weight INTEGER DEFAULT 0,percent_done INTEGER DEFAULT 0,calories_burned INTEGER DEFAULT 0);");
        // Seeds rows for days 1 through 30; every other column takes its default of 0.
        for (int i = 1; i <= 30; i++) {
            db.execSQL("INSERT INTO results(\"day\") VALUES (" + i + " );");
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
