/*
 * Shows the full course library as a swipeable pager with a tab strip, one page per body area,
 * under a title bar. The title bar's arrow acts like the back button. onCreate sets the layout,
 * the status bar color on API 21 and up, and the title bar. It then attaches the pager adapter
 * and, last, links the tab strip to the pager.
 */
package slim.women.exercise.workout.course;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.BaseActivity;

public class MoreCourseActivity extends BaseActivity {

  private ViewPager viewPager;
  private TabLayout tabLayout;

  private CoursePagerAdapter pagerAdapter;

  private void setupTitleBar() {
    View backArrow = findViewById(R.id.title_bar_arrow);
    TextView title = findViewById(R.id.title_bar_text);

    backArrow.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    title.setText(getString(R.string.course_all));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_all_course);

    // Window.setStatusBarColor exists only from API 21, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(getResources().getColor(R.color.color_status_purple));
    }

    setupTitleBar();

    viewPager = findViewById(R.id.course_view_page);
    pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager(), this);
    viewPager.setAdapter(pagerAdapter);
    // Keeps up to three pages on each side of the current one alive, instead of the default of
    // one.
    viewPager.setOffscreenPageLimit(3);

    tabLayout = findViewById(R.id.tab_layout);
    // These seven tabs follow the same order as CoursePagerAdapter's pages.
    Tab tab = tabLayout.newTab();
    tab.setText(R.string.library_abs);
    tabLayout.addTab(tab);

    tab = tabLayout.newTab();
    tab.setText(R.string.library_leg);
    tabLayout.addTab(tab);

    tab = tabLayout.newTab();
    tab.setText(R.string.library_arm);
    tabLayout.addTab(tab);

    tab = tabLayout.newTab();
    tab.setText(R.string.library_yoga);
    tabLayout.addTab(tab);

    tab = tabLayout.newTab();
    tab.setText(R.string.library_glute);
    tabLayout.addTab(tab);

    tab = tabLayout.newTab();
    tab.setText(R.string.library_waist);
    tabLayout.addTab(tab);

    tab = tabLayout.newTab();
    tab.setText(R.string.library_back);
    tabLayout.addTab(tab);

    // TabLayout.setupWithViewPager fills the tabs from the adapter's page titles and keeps tab
    // selection and swipes in step.
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
