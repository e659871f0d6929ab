/*
 * Shows the premium screen from the same layout as PremiumActivity, but in a waiting state: the
 * purchase button and the free, monthly and yearly option layouts are disabled, and their subtitle
 * texts read loading.... The close button goes back. The middle panel is sized from manually
 * measured views and the screen height, as in PremiumActivity but with a 1.0 ratio when the free
 * layout is narrower than the container. onCreate must set the content view before setupViews,
 * because every lookup reads from that layout.
 */
package slim.women.exercise.workout.premium;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import exercise.girls.fitness.weightloss.R;

public class VipActivity extends AppCompatActivity {

  /**
   * Views whose text or enabled state is set after lookup are kept as fields, while the title
   * views stay local.
   */
  private TextView btnContent;
  private LinearLayout freeLayout;
  private LinearLayout topLayout;
  private LinearLayout mediumLayout;
  private LinearLayout mediumContainer;
  private LinearLayout monthLayout;
  private LinearLayout yearLayout;
  private TextView freeSubContent;
  private TextView freeSubTitle;
  private TextView monthSubTitle;
  private TextView monthSubContent;
  private TextView yearSubTitle;
  private TextView yearSubContent;

  /**
   * Runs once from onCreate, leaving every status and option view disabled with placeholder text.
   */
  private void setupViews() {

    btnContent = findViewById(R.id.premium_btn_content);
    btnContent.setText("loading...");
    btnContent.setEnabled(false);

    freeLayout = findViewById(R.id.premium_layout_free);
    freeLayout.setEnabled(false);
    // Measuring with UNSPECIFIED specs gives natural sizes now, since no layout pass has run yet
    // in onCreate.
    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    freeLayout.measure(widthMeasureSpec, heightMeasureSpec);

    topLayout = findViewById(R.id.premium_top);
    widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    topLayout.measure(widthMeasureSpec, heightMeasureSpec);
    int topWidth = topLayout.getMeasuredWidth();
    int topHeight = topLayout.getMeasuredHeight();

    WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics outMetrics = new DisplayMetrics();
    manager.getDefaultDisplay().getMetrics(outMetrics);
    int screenH = outMetrics.heightPixels;
    float density = outMetrics.density;

    mediumLayout = findViewById(R.id.premium_medium);
    // The params are changed in place before the first layout, so the new heights apply when the
    // views are first laid out; the casts need LinearLayout parents.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mediumLayout.getLayoutParams();
    int freeWidth = freeLayout.getMeasuredWidth();
    mediumContainer = findViewById(R.id.premium_medium_container);
    LinearLayout.LayoutParams params2 =
        (LinearLayout.LayoutParams) mediumContainer.getLayoutParams();
    // Example: screenH 1920, topHeight 400 and density 3 give a container of 1920 - 400 - 405 =
    // 1115 px. With freeWidth 1200 the panel is 960 px; with freeWidth 1000 it is 1000 px, the
    // full width, where PremiumActivity would use 900.
    params2.height = (int) (screenH - topHeight - 135 * density);
    if (freeWidth >= params2.height) {
      params.height = (int) (freeWidth * 0.8);
    } else {
      params.height = (int) (freeWidth * 1.0);
    }
    monthLayout = findViewById(R.id.premium_layout_month);
    monthLayout.setEnabled(false);
    yearLayout = findViewById(R.id.premium_layout_year);
    yearLayout.setEnabled(false);
    TextView freeTitle = findViewById(R.id.premium_free_title);
    freeSubContent = findViewById(R.id.premium_free_sub_content);
    freeSubContent.setText("loading...");
    freeSubTitle = findViewById(R.id.premium_free_sub_title);
    freeSubTitle.setText("loading...");
    TextView monthTitle = findViewById(R.id.premium_month_title);
    monthSubTitle = findViewById(R.id.premium_month_sub_title);
    monthSubTitle.setText("loading...");
    monthSubContent = findViewById(R.id.premium_month_sub_content);
    monthSubContent.setText("loading...");
    TextView yearTitle = findViewById(R.id.premium_year_title);
    yearSubTitle = findViewById(R.id.premium_year_sub_title);
    yearSubTitle.setText("loading...");
    yearSubContent = findViewById(R.id.premium_year_sub_content);
    yearSubContent.setText("loading...");
  }

  /**
   * The close button behaves like the system back button.
   */
  private void setupCloseButton() {
    findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  public void onClick(View v) {
    switch (v.getId()) {

    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_premium);
    setupCloseButton();
    setupViews();
  }

  @Override protected void onResume() {
    super.onResume();
  }
}
