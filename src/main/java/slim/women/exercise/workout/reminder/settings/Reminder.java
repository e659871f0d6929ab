/*
 * Describes one reminder kind: an id, string and drawable resources for its title, icon and
 * banner, and its current ReminderSchedule. The static instances are the fixed set of reminders.
 * ReminderRegistry indexes them by id, and ReminderStore pairs them with the schedules it loads
 * from preferences.
 */
package slim.women.exercise.workout.reminder.settings;

import exercise.girls.fitness.weightloss.R;

public class Reminder {
    /**
     * Each static reminder's id equals the id of the schedule it is built with (1, 2, 3, 9, 10,
     * 11, 12, 0). ReminderStore saves under the schedule id and loads under the reminder id, so
     * the two must stay equal.
     */
    public static Reminder dailyWorkout = new Reminder(1, R.string.reminder_title_daily_workout, R.drawable.reminder_icon_daily_workout, R.drawable.reminder_banner_daily_workout, ReminderSchedule.dailyWorkout);
    public static Reminder drinkWater = new Reminder(2, R.string.reminder_title_drink_water, R.drawable.reminder_icon_drink_water, R.drawable.reminder_banner_drink_water, ReminderSchedule.drinkWater);
    public static Reminder morningWarmup = new Reminder(3, R.string.reminder_title_morning_warmup, R.drawable.reminder_icon_morning_warmup, R.drawable.reminder_banner_morning_warmup, ReminderSchedule.morningWarmup);
    /**
     * The numbered drink-water slots reuse the drink-water title, icon and banner, so only their
     * schedules tell them apart.
     */
    public static Reminder drinkWaterSlot9 = new Reminder(9, R.string.reminder_title_drink_water, R.drawable.reminder_icon_drink_water, R.drawable.reminder_banner_drink_water, ReminderSchedule.drinkWaterSlot9);
    public static Reminder drinkWaterSlot10 = new Reminder(10, R.string.reminder_title_drink_water, R.drawable.reminder_icon_drink_water, R.drawable.reminder_banner_drink_water, ReminderSchedule.drinkWaterSlot10);
    public static Reminder drinkWaterSlot11 = new Reminder(11, R.string.reminder_title_drink_water, R.drawable.reminder_icon_drink_water, R.drawable.reminder_banner_drink_water, ReminderSchedule.drinkWaterSlot11);
    public static Reminder drinkWaterSlot12 = new Reminder(12, R.string.reminder_title_drink_water, R.drawable.reminder_icon_drink_water, R.drawable.reminder_banner_drink_water, ReminderSchedule.drinkWaterSlot12);
    public static Reminder drinkWaterSlot0 = new Reminder(0, R.string.reminder_title_drink_water, R.drawable.reminder_icon_drink_water, R.drawable.reminder_banner_drink_water, ReminderSchedule.drinkWaterSlot0);

    private int bannerRes;
    private int iconRes;

    private int reminderId;

    /**
     * Starts as a default schedule and is replaced by ReminderStore with the stored copy whenever
     * it filters reminders. Since these instances are static, every holder of one sees that latest
     * schedule.
     */
    private ReminderSchedule schedule;

    private int titleRes;

    public Reminder(int reminderId, int titleRes, int iconRes, int bannerRes, ReminderSchedule schedule) {
        this.reminderId = reminderId;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.bannerRes = bannerRes;
        this.schedule = schedule;
    }

    public int getBannerRes() {
        return bannerRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getId() {
        return reminderId;
    }

    public ReminderSchedule getSchedule() {
        return schedule;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setSchedule(ReminderSchedule schedule) {
        this.schedule = schedule;
    }
}
