/*
 * Supplies the seven pages of the course library pager: abs, leg, arm, yoga, glute, waist and
 * back. Titles and fragments follow that same order. The page fragments are created once with the
 * adapter, and getItem returns the same instances on every call. The abs page is a
 * CourseTabFragment built with index 0.
 */
package slim.women.exercise.workout.course;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import exercise.girls.fitness.weightloss.R;

public class CoursePagerAdapter extends FragmentPagerAdapter {

  /**
   * Constructing it with 0 sets CourseTabFragment's static index, which selects the abs catalog
   * when its view is created.
   */
  private CourseTabFragment absFragment = new CourseTabFragment(0);
  private LegCourseCategoryFragment legFragment = new LegCourseCategoryFragment();
  private ArmCourseFragment armFragment = new ArmCourseFragment();
  private ButtCourseCategoryFragment gluteFragment = new ButtCourseCategoryFragment();
  private YogaCourseCategoryFragment yogaFragment = new YogaCourseCategoryFragment();
  private WaistCourseCategoryFragment waistFragment = new WaistCourseCategoryFragment();
  private BackCourseFragment backFragment = new BackCourseFragment();

  private Context context;

  public CoursePagerAdapter(FragmentManager fm, Context context) {
    super(fm);
    this.context = context;
  }

  /**
   * Positions 0 to 6 map to the tab labels in the same order that getItem uses; any other position
   * gets an empty title.
   */
  @Override
  public CharSequence getPageTitle(int position) {
    if (position == 0) {
      return context.getString(R.string.library_abs);
    }else if (position == 1) {
      return context.getString(R.string.library_leg);
    }else if (position == 2) {
      return context.getString(R.string.library_arm);
    } else if (position == 3) {
      return context.getString(R.string.library_yoga);
    } else if (position == 4) {
      return context.getString(R.string.library_glute);
    } else if (position == 5) {
      return context.getString(R.string.library_waist);
    } else if (position == 6) {
      return context.getString(R.string.library_back);
    }else{
      return "";
    }
  }

  /**
   * Any position outside 0 to 5, negative ones included, falls through to the back page; getCount
   * keeps the pager within 0 to 6.
   */
  @Override
  public Fragment getItem(int position) {
    if (position == 0) {
      return absFragment;
    } else if (position == 1) {
      return legFragment;
    } else if (position == 2) {
      return armFragment;
    } else if (position == 3) {
      return yogaFragment;
    } else if (position == 4) {
      return gluteFragment;
    } else if (position == 5) {
      return waistFragment;
    } else {
      return backFragment;
    }
  }

  /**
   * Must match the seven branches in getItem and getPageTitle.
   */
  @Override
  public int getCount() {
    return 7;
  }
}
