package slim.women.exercise.workout.course;

/**
 * Card data: drawable, title and level string resource ids, advanced flag, and the ActionList id used
 * as action id.
 */
public class CourseItem {

  private int imageRes;
  private int levelRes;
  private int titleRes;
  private int actionId;
  private boolean advanced;

  /**
   * The title comes before the level here, unlike the field order.
   */
  public CourseItem(int imageRes, int titleRes, int levelRes, boolean advanced, int actionId) {
    this.imageRes = imageRes;
    this.titleRes = titleRes;
    this.levelRes = levelRes;
    this.advanced = advanced;
    this.actionId = actionId;
  }

  public int getImageRes() {
    return imageRes;
  }

  public int getLevelRes() {
    return levelRes;
  }

  public int getTitleRes() {
    return titleRes;
  }

  public int getActionId() {
    return actionId;
  }

  public boolean isAdvanced() {
    return advanced;
  }
}
