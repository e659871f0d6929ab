/*
 * Plain data holder for one workout's id, title, description, level, icon, action count and
 * duration. Setters store values without checks, and unset fields keep Java defaults: 0 for
 * numbers and null for strings.
 */
package slim.women.exercise.workout.wlibrary;

public class WorkoutInfo {
    private int id;
    private String title;
    private String description;
    private int level;
    /**
     * The icon is kept as a String, not a resource id.
     */
    private String icon;
    private int actionCount;
    /**
     * Duration is a long while the action count is an int.
     */
    private long duration;

    public int getActionCount() {
        return actionCount;
    }

    public long getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getLevel() {
        return level;
    }

    public String getIcon() {
        return icon;
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
