/*
 * Holds the fixed course lists shown by the course screens. There is one static CourseCatalog per
 * body area, plus banner variants for abs, legs and yoga. Each catalog wraps an array of
 * CourseItem entries in display order. CourseCategoryAdapter turns each entry into one card whose
 * click starts SpecialActivity with that entry's ActionList id. The static import of ActionList
 * members lets each entry take its id from the matching list constant.
 */
package slim.women.exercise.workout.course;

import static slim.women.exercise.workout.action.ActionList.*;

import exercise.girls.fitness.weightloss.R;

public class CourseCatalog {

  /**
   * Each CourseItem takes image, title, level, advanced flag, then the id of the matching
   * ActionList entry. Abs has four levels, and only the beginner entry is not flagged advanced.
   */
  public static final CourseCatalog absCourses = new CourseCatalog(new CourseItem[] {
      new CourseItem(R.drawable.abs_workout, R.string.special_abs_title,
          R.string.course_level_beginner, false, ABS_BEGINNER.getId()),
      new CourseItem(R.drawable.core_workout, R.string.special_abs_title,
          R.string.course_level_intermediate_1, true, CORE.getId()),
      new CourseItem(R.drawable.abs_workout_intermediate2, R.string.special_abs_title,
          R.string.course_level_intermediate_2, true, ABS_INTERMEDIATE.getId()),
      new CourseItem(R.drawable.abs_workout_advanced1, R.string.special_abs_title,
          R.string.course_level_advance_1, true, ABS_ADVANCED.getId())});

  /**
   * Banner variant of the abs list: same titles, levels, flags and ids, with banner images.
   * It stops at intermediate 2, so it has three entries instead of four.
   */
  public static final CourseCatalog absBannerCourses = new CourseCatalog(new CourseItem[] {
      new CourseItem(R.drawable.discover_abs_banner_1, R.string.special_abs_title,
          R.string.course_level_beginner, false, ABS_BEGINNER.getId()),
      new CourseItem(R.drawable.discover_abs_banner_2, R.string.special_abs_title,
          R.string.course_level_intermediate_1, true, CORE.getId()),
      new CourseItem(R.drawable.discover_abs_banner_3, R.string.special_abs_title,
          R.string.course_level_intermediate_2, true, ABS_INTERMEDIATE.getId())});

  /**
   * Four leg levels in the order beginner, intermediate 1, intermediate 2, advanced 1. Only the
   * beginner entry has the advanced flag false, so only its card hides the advanced sign.
   */
  public static final CourseCatalog legCourses = new CourseCatalog(new CourseItem[] {
      new CourseItem(R.drawable.leg_workout, R.string.special_leg_title,
          R.string.course_level_beginner, false, LEG_BEGINNER.getId()),
      new CourseItem(R.drawable.leg_workout_intermediate1, R.string.special_leg_title,
          R.string.course_level_intermediate_1, true, LEG_INTERMEDIATE1.getId()),
      new CourseItem(R.drawable.leg_workout_intermediate2, R.string.special_leg_title,
          R.string.course_level_intermediate_2, true, LEG_INTERMEDIATE2.getId()),
      new CourseItem(R.drawable.leg_workout_advance1, R.string.special_leg_title,
          R.string.course_level_advance_1, true, LEG_ADVANCED.getId())});

  /**
   * Banner images for the first three leg entries, with the same titles, levels, flags and ids as
   * legCourses.
   */
  public static final CourseCatalog legBannerCourses = new CourseCatalog(new CourseItem[] {
      new CourseItem(R.drawable.discover_leg_banner_1, R.string.special_leg_title,
          R.string.course_level_beginner, false, LEG_BEGINNER.getId()),
      new CourseItem(R.drawable.discover_leg_banner_2, R.string.special_leg_title,
          R.string.course_level_intermediate_1, true, LEG_INTERMEDIATE1.getId()),
      new CourseItem(R.drawable.discover_leg_banner_3, R.string.special_leg_title,
          R.string.course_level_intermediate_2, true, LEG_INTERMEDIATE2.getId())});

  /**
   * Three arm levels, with intermediate 2 skipped. Every entry, the beginner one included, is
   * flagged advanced, so every arm card shows the sign.
   */
  public static final CourseCatalog armCourses = new CourseCatalog(new CourseItem[] {
      new CourseItem(R.drawable.arm_workout, R.string.special_arm_title,
          R.string.course_level_beginner, true, ARM_BEGINNER.getId()),
      new CourseItem(R.drawable.arm_workout_intermediate1, R.string.special_arm_title,
          R.string.course_level_intermediate_1, true, ARM_INTERMEDIATE.getId()),
      new CourseItem(R.drawable.arm_workout_advanced1, R.string.special_arm_title,
          R.string.course_level_advance_1, true, ARM_ADVANCED.getId())});

  /**
   * The third yoga entry is the warm-up, with the warm-up title and id under the
   * intermediate 2 level label. It is the only yoga entry not flagged advanced.
   */
  public static final CourseCatalog yogaCourses = new CourseCatalog(new CourseItem[] {
      new CourseItem(R.drawable.yoga_workout, R.string.special_yoga_title,
          R.string.course_level_beginner, true, YOGA_BEGINNER.getId()),
      new CourseItem(R.drawable.yoga_workout_intermediate1, R.string.special_yoga_title,
          R.string.course_level_intermediate_1, true, YOGA_INTERMEDIATE.getId()),
      new CourseItem(R.drawable.warmup_workout, R.string.special_warmup_title,
          R.string.course_level_intermediate_2, false, WARMUP.getId())});

  /**
   * Mirrors yogaCourses entry for entry with banner images, including the warm-up entry in third
   * place with its flag false.
   */
  public static final CourseCatalog yogaBannerCourses = new CourseCatalog(new CourseItem[] {
      new CourseItem(R.drawable.discover_yoga_banner_1, R.string.special_yoga_title,
          R.string.course_level_beginner, true, YOGA_BEGINNER.getId()),
      new CourseItem(R.drawable.discover_yoga_banner_2, R.string.special_yoga_title,
          R.string.course_level_intermediate_1, true, YOGA_INTERMEDIATE.getId()),
      new CourseItem(R.drawable.discover_yoga_banner_3, R.string.special_warmup_title,
          R.string.course_level_intermediate_2, false, WARMUP.getId())});

  /**
   * Beginner, intermediate 1 and advanced 1, with all three entries flagged advanced.
   */
  public static final CourseCatalog buttCourses = new CourseCatalog(new CourseItem[] {
      new CourseItem(R.drawable.butt_workout, R.string.special_butt_title,
          R.string.course_level_beginner, true, BUTT_BEGINNER.getId()),
      new CourseItem(R.drawable.buttock_intermediate1, R.string.special_butt_title,
          R.string.course_level_intermediate_1, true, BUTT_INTERMEDIATE.getId()),
      new CourseItem(R.drawable.buttock_workout_advanced1, R.string.special_butt_title,
          R.string.course_level_advance_1, true, BUTT_ADVANCED.getId())});

  /**
   * Beginner, intermediate 1 and advanced 1, with all three entries flagged advanced.
   */
  public static final CourseCatalog waistCourses = new CourseCatalog(new CourseItem[] {
      new CourseItem(R.drawable.waist_workout, R.string.special_waist_title,
          R.string.course_level_beginner, true, WAIST_BEGINNER.getId()),
      new CourseItem(R.drawable.waist_workout_intermediate1, R.string.special_waist_title,
          R.string.course_level_intermediate_1, true, WAIST_INTERMEDIATE.getId()),
      new CourseItem(R.drawable.waist_workout_advanced1, R.string.special_waist_title,
          R.string.course_level_advance_1, true, WAIST_ADVANCED.getId())});

  /**
   * Beginner, intermediate 1 and advanced 1, with all three entries flagged advanced.
   */
  public static final CourseCatalog backCourses = new CourseCatalog(new CourseItem[] {
      new CourseItem(R.drawable.back_workout, R.string.special_back_title,
          R.string.course_level_beginner, true, BACK_BEGINNER.getId()),
      new CourseItem(R.drawable.back_workout_intermediate1, R.string.special_back_title,
          R.string.course_level_intermediate_1, true, BACK_INTERMEDIATE.getId()),
      new CourseItem(R.drawable.back_workout_advanced1, R.string.special_back_title,
          R.string.course_level_advance_1, true, BACK_ADVANCED.getId())});

  /**
   * Kept in the order given; the adapter binds entry i to list position i.
   */
  private CourseItem[] items;

  /**
   * Stores the array reference itself, so later writes to that array show up in the catalog.
   */
  public CourseCatalog(CourseItem[] items) {
    this.items = items;
  }

  /**
   * Returns the stored array, not a copy. CourseCategoryAdapter reads its length once and indexes
   * it by position.
   */
  public CourseItem[] getItems() {
    return items;
  }
}
