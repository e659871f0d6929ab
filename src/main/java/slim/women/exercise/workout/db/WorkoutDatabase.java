/*
 * Owns the single SQLite database behind the DAOs and builds its schema. init must run before
 * getInstance; the constructor opens the database at version 6, which makes Android call onCreate
 * for a new file or onUpgrade for an older one. Both callbacks find the methods tagged with
 * DbVersion by reflection, sort them by version in a TreeMap and invoke them in ascending order.
 * Adding a schema step therefore means adding one tagged method and raising the version passed to
 * super. saveWeight and loadWeights work on the weight_record table through the held connection.
 */
package slim.women.exercise.workout.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import common.util.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import slim.women.exercise.workout.db.annotation.DbVersion;
import slim.women.exercise.workout.bean.WeightRecord;

public class WorkoutDatabase extends SQLiteOpenHelper {

    public static final String TAG = WorkoutDatabase.class.getSimpleName();

    /**
     * Set only by init; getInstance fails until then, and a second init replaces it with a new
     * helper.
     */
    private static WorkoutDatabase instance;

    /**
     * Connection opened once in the constructor and reused by the weight methods; the DAOs fetch
     * theirs through getWritableDatabase instead.
     */
    private SQLiteDatabase db;

    /**
     * Version-to-method map filled in onCreate; the TreeMap keeps keys sorted so steps run lowest
     * version first.
     */
    private TreeMap<Integer, Method> createMethods = new TreeMap<>();

    /**
     * Same as createMethods, but onUpgrade limits it to versions above the old one and up to the
     * new one.
     */
    private TreeMap<Integer, Method> upgradeMethods = new TreeMap<>();


    /**
     * Opening here runs onCreate or onUpgrade during construction, so the schema is in place
     * before init returns.
     */
    public WorkoutDatabase(Context context) {
        super(context, "workout_db", null, 6);
        db = getWritableDatabase();
    }

    /**
     * Returns the helper built by init; called before init it logs and throws rather than
     * returning null.
     */
    public static WorkoutDatabase getInstance() {
        if (instance == null) {
            Log.e(TAG, "需要先初始化操作");
            // 未初始化时抛出 NullPointerException
            throw null;
        }
        return instance;
    }

    /**
     * Each DbVersion step uses the database handed in, not the db field, because during the first
     * open the field is still unset while the constructor's getWritableDatabase call is running.
     */
    @DbVersion(version = 2)
    private void version2(SQLiteDatabase db){
        String Step = "CREATE TABLE IF NOT EXISTS " + "t_step" + " (" +
                "date INTEGER PRIMARY KEY," +
                "step_count INTEGER," +
                "step_time INTEGER)";
        // IF NOT EXISTS lets this step run again without failing when the table is already there.
        db.execSQL(Step);
    }

    @DbVersion(version = 3)
    private void version3(SQLiteDatabase db) {
        String exercise = "CREATE TABLE IF NOT EXISTS " + "t_exercise" + " (" +
                "date INTEGER PRIMARY KEY," +
                "exercise_time INTEGER)";
        db.execSQL(exercise);
    }

    @DbVersion(version = 5)
    private void version5(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_my_workout (" +
                "workout_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "workout_name VARCHAR," +
                "week_time INTEGER NOT NULL default 0," +
                "workout_type INTEGER NOT NULL default 0," +
                "workout_note VARCHAR(500) NOT NULL default \"\"" +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS t_my_workout_lib (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "workout_id INTEGER," +
                "lib_id INTEGER" +
                ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_my_workout_lib_action (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "workout_id INTEGER," +
                "lib_id INTEGER," +
                "action_id INTEGER," +
                "action_amount INTEGER" +
                ")");
        Logger.log("version5");
    }

    @DbVersion(version = 6)
    private void version6(SQLiteDatabase db) {
        db.execSQL("alter table t_my_workout add "+"column week_time INTEGER NOT NULL default 0");
        db.execSQL("alter table t_my_workout add "+"column workout_type INTEGER NOT NULL default 0");
        db.execSQL("alter table t_my_workout add "+"column workout_note VARCHAR(500) NOT NULL default \"\"");
    }

    /**
     * Uses the application context so the singleton does not keep the caller's Context alive.
     */
    public static void init(Context context) {
        instance = new WorkoutDatabase(context.getApplicationContext());
    }

    /**
     * Upserts by date: any row with this date is updated, and a row is inserted only when none
     * matched, so saving 60.5 and then 59.8 for one date leaves 59.8.
     */
    public void saveWeight(WeightRecord weightRecord) {
        ContentValues values = new ContentValues();
        values.put("weight", weightRecord.getWeight());
        values.put("date", weightRecord.getDate());
        int effected = db.update("weight_record", values, "date=?", new String[]{String.valueOf(weightRecord.getDate())});
        if (effected < 1) {
            db.insert("weight_record", null, values);
        }
    }

    /**
     * Returns every weight record oldest date first; an empty table gives an empty list.
     */
    public List<WeightRecord> loadWeights() {
        List<WeightRecord> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from weight_record order by date ASC", null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                float weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                WeightRecord weightRecord = new WeightRecord(weight, date);
                list.add(weightRecord);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return list;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG, "db onCreate");
        createMethods.clear();
        // weight_record is created here directly and not by a DbVersion method, so onUpgrade never
        // creates it.
        String create = "CREATE TABLE weight_record (id INTEGER PRIMARY KEY,weight FLOAT,date INTEGER)";
        db.execSQL(create);
        Class clazz = WorkoutDatabase.class;
        // getDeclaredMethods includes private methods, which lets the version steps stay private;
        // its order is unspecified, hence the sorting map.
        Method methods[] = clazz.getDeclaredMethods();
        for (Method m : methods
                ) {
            DbVersion dv = m.getAnnotation(DbVersion.class);
            if (dv != null) {
                int version = dv.version();
                // A second method with the same version would overwrite the first here, so each
                // version number must be used once.
                createMethods.put(version, m);
            }

        }
        // A new database runs every tagged step in turn, here versions 2, 3, 5 and 6.
        for (Map.Entry<Integer, Method> entry : createMethods.entrySet()) {
            Integer version = entry.getKey();
            Method method = entry.getValue();
            try {
                // Exceptions thrown inside a step are printed and swallowed, so later steps still
                // run and opening does not fail.
                method.invoke(this, db);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeMethods.clear();
        Class clazz = WorkoutDatabase.class;
        Method methods[] = clazz.getDeclaredMethods();
        for (Method m : methods
                ) {
            DbVersion dv = m.getAnnotation(DbVersion.class);
            if (dv != null) {
                int version = dv.version();
                // Example: upgrading from 3 to 6 picks versions 5 and 6; versions 2 and 3 are
                // skipped as already applied.
                if (version > oldVersion && version <= newVersion) {
                    upgradeMethods.put(version, m);
                }
            }

        }
        // Steps run in ascending version order whatever their declaration order, and a failure in
        // one is printed without stopping the rest.
        for (Map.Entry<Integer, Method> entry : upgradeMethods.entrySet()) {
            Integer version = entry.getKey();
            Method method = entry.getValue();
            try {
                method.invoke(this, db);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

    }
}
