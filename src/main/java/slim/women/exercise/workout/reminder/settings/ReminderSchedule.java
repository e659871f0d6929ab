/*
 * Holds when a reminder fires: an id, an on/off flag, seven day flags, a time of day in
 * milliseconds after midnight, and a displayPage value where 1 places the reminder in the settings
 * list. Gson maps the fields to the JSON keys named in the annotations, which is the form
 * ReminderStore keeps in preferences. The static instances are the defaults stored for ids not yet
 * saved.
 */
package slim.women.exercise.workout.reminder.settings;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ReminderSchedule {
    /**
     * Shared by every default schedule below, since the constructor keeps the array it is given
     * rather than copying it. The settings rows read index 0 as Monday, so Saturday and Sunday
     * start off.
     */
    static private boolean weekdays[] = new boolean[]{true, true, true, true, true, false, false};
    static private long timeEvening = 72000000;//20
    static private long timeMidday = 67260000;
    static private long timeEarlyMorning = 28800000;//8
    static private long timeMorning = 32400000;//9
    static private long timeLateMorning = 36000000;//10
    static private long timeAfternoon = 50400000;//14
    static private long timeLateAfternoon = 54000000;//15
    static private long timeNight = 57600000;//16
    /**
     * drinkWater is the only default with displayPage 2, so it starts outside the settings list;
     * all the others use 1.
     */
    static final ReminderSchedule dailyWorkout = new ReminderSchedule(1, true, weekdays, timeEvening, 1);
    static final ReminderSchedule morningWarmup = new ReminderSchedule(3, false, weekdays, timeEarlyMorning, 1);
    public static final ReminderSchedule drinkWater = new ReminderSchedule(2, false, weekdays, timeMidday, 2);
    public static final ReminderSchedule drinkWaterSlot9 = new ReminderSchedule(9, true, weekdays, timeMorning, 1);//9
    public static final ReminderSchedule drinkWaterSlot10 = new ReminderSchedule(10, true, weekdays, timeLateMorning, 1);//10
    public static final ReminderSchedule drinkWaterSlot11 = new ReminderSchedule(11, true, weekdays, timeAfternoon, 1);//14
    public static final ReminderSchedule drinkWaterSlot12 = new ReminderSchedule(12, true, weekdays, timeLateAfternoon, 1);//15
    public static final ReminderSchedule drinkWaterSlot0 = new ReminderSchedule(0, false, weekdays, timeNight, 1);

    @SerializedName("id")
    private int scheduleId;

    @SerializedName("enable")
    private boolean enabled;

    @SerializedName("data")
    private boolean days[];

    @SerializedName("time")
    private long time;

    @SerializedName("displayPage")
    private int displayPage;

    public ReminderSchedule(int scheduleId, boolean enabled, boolean days[], long time, int displayPage) {
        this.scheduleId = scheduleId;
        this.enabled = enabled;
        this.days = days;
        this.time = time;
        this.displayPage = displayPage;
    }

    public static ReminderSchedule fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ReminderSchedule.class);
    }

    public static String toJson(ReminderSchedule schedule) {
        Gson gson = new Gson();
        return gson.toJson(schedule);
    }

    @Override
    public ReminderSchedule clone() {
        // Copies the day array so edits to the clone's days leave this schedule's array untouched.
        return new ReminderSchedule(scheduleId, enabled, days.clone(), time, displayPage);
    }

    /**
     * Returns the live array, so writes through it change this schedule.
     */
    public boolean[] getDays() {
        return days;
    }

    public int getId() {
        return scheduleId;
    }

    public long getTime() {
        return time;
    }

    public boolean isDisplayPage() {
        return displayPage == 1;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDays(boolean[] days) {
        this.days = days;
    }

    public void setDisplayPage(int displayPage) {
        this.displayPage = displayPage;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTime(int hour, int minute) {
        // Hour and minute become milliseconds after midnight; for example 9 and 30 give 32400000 +
        // 1800000 = 34200000.
        this.time = hour * 60L * 60 * 1000 + minute * 60L * 1000;
    }
}
