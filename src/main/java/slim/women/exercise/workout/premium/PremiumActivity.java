/*
 * Sets up a premium offer screen. It inflates the layout, tints the status bar on Lollipop and
 * later, wires the close button to back navigation, and sizes the middle panel from measured views
 * and the screen height. Sizing happens in onCreate before any layout pass, so views are measured
 * by hand to get usable sizes.
 */
package slim.women.exercise.workout.premium;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.BaseActivity;

public class PremiumActivity extends BaseActivity {

  private LinearLayout freeLayout;
  private LinearLayout topLayout;
  private LinearLayout mediumLayout;
  private LinearLayout mediumContainer;

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_premium);
    // Window.setStatusBarColor exists only from API 21, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.setStatusBarColor(getResources().getColor(R.color.color_status_purple));
    }
    setupCloseButton();
    setupLayouts();
  }

  private void setupLayouts() {
    TextView btnContent = findViewById(R.id.premium_btn_content);

    freeLayout = findViewById(R.id.premium_layout_free);
    // With UNSPECIFIED specs each view reports its natural size. Nothing has been laid out yet in
    // onCreate, so without this call the measured values would still be zero.
    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    freeLayout.measure(widthMeasureSpec, heightMeasureSpec);

    topLayout = findViewById(R.id.premium_top);
    widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    topLayout.measure(widthMeasureSpec, heightMeasureSpec);
    int topWidth = topLayout.getMeasuredWidth();
    int topHeight = topLayout.getMeasuredHeight();

    // Reads the full display height in pixels and the density factor that converts dp to pixels.
    WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics outMetrics = new DisplayMetrics();
    manager.getDefaultDisplay().getMetrics(outMetrics);
    int screenH = outMetrics.heightPixels;
    float density = outMetrics.density;

    mediumLayout = findViewById(R.id.premium_medium);
    // The casts require both views to sit inside a LinearLayout parent. The params objects are
    // edited in place before the first layout pass, so the new heights take effect when the views
    // are first laid out.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mediumLayout.getLayoutParams();
    int freeWidth = freeLayout.getMeasuredWidth();
    mediumContainer = findViewById(R.id.premium_medium_container);
    LinearLayout.LayoutParams params2 =
        (LinearLayout.LayoutParams) mediumContainer.getLayoutParams();
    // Container height is the screen height minus the top block and 135 dp. Example: screenH 1920,
    // topHeight 400 and density 3 give 1920 - 400 - 405 = 1115 px.
    params2.height = (int) (screenH - topHeight - 135 * density);
    // Panel height scales with the natural width of the free layout. With the container at 1115
    // px, freeWidth 1200 takes the first branch and gives 960, while freeWidth 1000 takes the
    // second and gives 900.
    if (freeWidth >= params2.height) {
      params.height = (int) (freeWidth * 0.8);
    } else {
      params.height = (int) (freeWidth * 0.9);
    }
    LinearLayout monthLayout = findViewById(R.id.premium_layout_month);
    LinearLayout yearLayout = findViewById(R.id.premium_layout_year);
    TextView freeTitle = findViewById(R.id.premium_free_title);
    TextView freeSubContent = findViewById(R.id.premium_free_sub_content);
    TextView freeSubTitle = findViewById(R.id.premium_free_sub_title);
    TextView monthTitle = findViewById(R.id.premium_month_title);
    TextView monthSubTitle = findViewById(R.id.premium_month_sub_title);
    TextView monthSubContent = findViewById(R.id.premium_month_sub_content);
    TextView yearTitle = findViewById(R.id.premium_year_title);
    TextView yearSubTitle = findViewById(R.id.premium_year_sub_title);
    TextView yearSubContent = findViewById(R.id.premium_year_sub_content);
  }

  private void setupCloseButton() {
    findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }
}
