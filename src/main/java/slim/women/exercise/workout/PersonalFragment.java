/*
 * Shows the stored height, weight and BMI, and a scrollable weight history chart, and keeps them
 * current through dialogs and bus events. onCreateView binds the views and fills the texts. It
 * waits one layout pass for the BMI bar width before placing the BMI marker, then loads weight
 * records from the database into the line chart. Dialog callbacks and the subscriber methods for
 * unit, language and weight events rerun the same update methods. The fragment registers with the
 * default EventBus in onCreate and unregisters in onDestroy, and it republishes its scroll offset
 * through the shared ScrollState object.
 */
package slim.women.exercise.workout;

import android.content.Intent;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.charts.LineChart;

import exercise.girls.fitness.weightloss.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.units.Length;
import slim.women.exercise.workout.base.units.UnitPrefs;
import slim.women.exercise.workout.base.units.Weight;
import slim.women.exercise.workout.base.units.preset.HeightOption;
import slim.women.exercise.workout.base.units.preset.WeightOption;
import slim.women.exercise.workout.db.WorkoutDatabase;
import slim.women.exercise.workout.dialog.AddWeightDialog;
import slim.women.exercise.workout.dialog.HeightInputDialog;
import slim.women.exercise.workout.dialog.WeightInputDialog;
import slim.women.exercise.workout.language.event.LanguageChangedEvent;
import slim.women.exercise.workout.bean.BodyMetrics;
import slim.women.exercise.workout.bean.WeightRecord;

public class PersonalFragment extends Fragment implements View.OnClickListener {

  public static final String TAG = PersonalFragment.class.getSimpleName();

  private View rootView;
  private TextView weightText;
  private TextView heightText;
  private TextView bmiValueText;
  private TextView bmiDescText;
  private TextView chartUnitText;
  private View bmiBar;
  /**
   * Pixel width of the BMI bar. It stays zero until the runnable posted in onCreateView runs after
   * layout, and updateBmi positions the marker against it.
   */
  private int bmiBarWidth;
  private LineChart chart;
  /**
   * Records returned by the database, preceded by placeholder days added in reloadWeightData.
   * getDate is a day count since the epoch and is used directly as the chart x value.
   */
  private List<WeightRecord> weightRecords;
  /**
   * Set by onLanguageChange and consumed once in onResume, which then restarts the activity.
   */
  private boolean pendingRecreate = false;
  private ViewTreeObserver.OnScrollChangedListener scrollListener;

  /**
   * A negative BMI from BodyMetrics is treated as no value and blanks the texts. Otherwise the
   * value label is slid along the bar, one of six colour and description bands is chosen, and the
   * label background is tinted with that colour.
   */
  private void updateBmi() {
    float bmi = BodyMetrics.getInstance().calculateBmi();
    if (bmi < 0) {
      bmiValueText.setText("0.0");
      bmiDescText.setText("");
    } else {
      int color;
      String desc;
      bmiValueText.setText(String.format(Locale.US, "%.1f", bmi));

      int bmiValueTextWidth = AppUtils.dpToPx(35);
      int padding = AppUtils.dpToPx(15);
      // Map the BMI range starting at 13 onto the bar width, clamped to the bar
      float x = (bmi - 13) / 30 * bmiBarWidth;
      // For example, with a 900 px bar, a BMI of 22 gives x = 9 / 30 * 900 = 270, and a BMI of 13
      // gives 0, which is raised to padding. The upper bound keeps the label's right edge within
      // padding of the bar end.
      if (x < padding)
        x = padding;
      else if (x > bmiBarWidth - bmiValueTextWidth + padding) {
        x = bmiBarWidth - bmiValueTextWidth + padding;
      }
      Log.e(TAG, "bmi: " + bmi + " fit x: " + x);
      bmiValueText.setX(x);

      // Only the first band has an exclusive upper bound, and the later ones include theirs: 18.4
      // is band 0, 25.0 is band 1 and 25.1 is band 2.
      if (bmi < 18.5) {
        color = 0xFF38DBE8;
        desc = getResources().getString(R.string.bmi_status0);
      } else if (bmi <= 25) {
        color = 0xFF89E5AF;
        desc = getResources().getString(R.string.bmi_status1);
      } else if (bmi <= 30) {
        color = 0xFFF2E565;
        desc = getResources().getString(R.string.bmi_status2);
      } else if (bmi <= 35) {
        color = 0xFFFDA65E;
        desc = getResources().getString(R.string.bmi_status3);
      } else if (bmi <= 40) {
        color = 0xFFFD8263;
        desc = getResources().getString(R.string.bmi_status4);
      } else {
        color = 0xFFFC6B68;
        desc = getResources().getString(R.string.bmi_status5);
      }
      bmiDescText.setText(desc);
      bmiDescText.setTextColor(color);
      // SRC_IN replaces the colour of the label's background drawable with the band colour while
      // keeping its shape.
      bmiValueText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);

      float gap = AppUtils.dpToPx(2);
      // Place the description on whichever side of the value has more room
      if (x > padding + bmiBarWidth / 2 - bmiValueTextWidth / 2) {
        final float anchorX = x;
        // Posted so that getWidth reflects the newly set description after layout. On the right
        // half the text ends gap pixels left of the value label, and otherwise it starts gap
        // pixels after the label's width.
        bmiDescText.post(new Runnable() {
          @Override
          public void run() {
            bmiDescText.setX(anchorX - bmiDescText.getWidth() - gap);
          }
        });
      } else {
        final float anchorX = x;
        bmiDescText.post(new Runnable() {
          @Override
          public void run() {
            bmiDescText.setX(anchorX + bmiValueTextWidth + gap);
          }
        });
      }
    }
  }

  /**
   * Height is held in centimetres. Metric units show it with one decimal; otherwise it shows whole
   * feet plus inches to one decimal. A non-positive height shows only the unit symbol. BMI is
   * recomputed only when updateBmi is true and a positive weight exists as well.
   */
  private void updateHeightText(boolean updateBmi) {
    float heightCm = BodyMetrics.getInstance().getHeight();
    if (heightCm > 0) {
      if (UnitPrefs.getInstance().isHeightMetric()) {
        heightText.setText(AppUtils.roundToScale(heightCm, 1)
            + " "
            + UnitPrefs.getInstance().getHeightUnit().getSymbol());
      } else {
        Length[] lengthLength = new Length(heightCm, Length.LengthUnit.CM).toFeetInches();
        StringBuilder builder = new StringBuilder();
        builder.append((int) lengthLength[0].getValue())
            .append(" ")
            .append(lengthLength[0].getUnit().getSymbol())
            .append(" ")
            .append(AppUtils.roundToScale(lengthLength[1].getValue(), 1))
            .append(" ")
            .append(lengthLength[1].getUnit().getSymbol());
        heightText.setText(builder);
      }
      if (BodyMetrics.getInstance().getWeight() > 0 && updateBmi)
        updateBmi();
    } else
      heightText.setText(UnitPrefs.getInstance().getHeightUnit().getSymbol());
  }

  /**
   * Weight is held in kilograms and is converted to pounds for display when the preference is not
   * metric. Like updateHeightText, it refreshes BMI only when asked to and when the other value is
   * positive.
   */
  private void updateWeightText(boolean updateBmi) {
    float weightKg = BodyMetrics.getInstance().getWeight();
    if (weightKg > 0) {
      if (UnitPrefs.getInstance().isWeightMetric()) {
        weightText.setText(AppUtils.roundToScale(weightKg, 1)
            + " "
            + UnitPrefs.getInstance().getWeightUnit().getSymbol());
      } else {
        Weight weight = new Weight(weightKg, Weight.WeightUnit.KG);
        Weight lb = weight.convertTo(Weight.WeightUnit.LB);
        weightText.setText(AppUtils.roundToScale(lb.getValue(), 1) + " " + lb.getUnit().getSymbol());
      }
      if (BodyMetrics.getInstance().getHeight() > 0 && updateBmi)
        updateBmi();
    } else {
      weightText.setText(UnitPrefs.getInstance().getWeightUnit().getSymbol());
    }
  }

  /**
   * Day indices come from UTC milliseconds divided by the milliseconds in a day. An empty result
   * gets eight placeholders of 30 for the eight days before today; for today = 19000 that is days
   * 18992 to 18999. Otherwise seven placeholders of 20 go before the first returned record's day.
   * The chart then shows at most seven x units and scrolls to the last record.
   */
  private void reloadWeightData() {
    weightRecords = WorkoutDatabase.getInstance().loadWeights();
    long today = System.currentTimeMillis() / (24L * 3600 * 1000);
    // Pad the chart with placeholder days before the recorded data
    if (weightRecords.isEmpty()) {
      for (int i = 8; i > 0; i--) {
        weightRecords.add(new WeightRecord(30, today - (long) i));
      }
    } else {
      WeightRecord weightRecord = weightRecords.get(0);
      List<WeightRecord> newRecords = new ArrayList<>();
      for (int i = 7; i > 0; i--) {
        newRecords.add(new WeightRecord(20, weightRecord.getDate() - (long) i));
      }
      newRecords.addAll(weightRecords);
      weightRecords = newRecords;
    }

    refreshChart();

    chart.setVisibleXRangeMaximum(7);
    chart.moveViewToX(weightRecords.get(weightRecords.size() - 1).getDate());
  }

  /**
   * Builds the single chart dataset from weightRecords in the current weight unit, so it must run
   * after weightRecords is loaded. The pound path converts each kilogram value and rounds it to
   * one decimal.
   */
  private void refreshChart() {
    ArrayList<Entry> entries = new ArrayList<>();
    chartUnitText.setText(UnitPrefs.getInstance().getWeightUnit().getSymbol());
    if (!UnitPrefs.getInstance().isWeightMetric()) {
      for (WeightRecord record : weightRecords) {
        Weight weight = new Weight(record.getWeight(), Weight.WeightUnit.KG);
        float lbValue = weight.convertTo(Weight.WeightUnit.LB).getValue();
        // Show the converted 30 kg placeholder as a round 66 lb
        if (lbValue < 66.1387 && lbValue > 66.1386) {
          lbValue = 66.0f;
        }
        entries.add(new Entry(record.getDate(), AppUtils.roundToScale(lbValue, 1)));
      }
      // 66 lb is the pound floor that matches the 30 kg floor used for metric charts.
      chart.getAxisLeft().setAxisMinimum(66);
    } else {
      for (WeightRecord record : weightRecords) {
        entries.add(new Entry(record.getDate(), record.getWeight()));
      }
      chart.getAxisLeft().setAxisMinimum(30);
    }
    LineDataSet weightDataSet = new LineDataSet(entries, "Weight");
    weightDataSet.setDrawIcons(false);
    weightDataSet.setColor(0xFFF37177);
    weightDataSet.setCircleColor(0xFFF37177);
    weightDataSet.setLineWidth(2.0f);
    weightDataSet.setCircleRadius(3.0f);
    weightDataSet.setDrawCircleHole(false);
    weightDataSet.setValueTextSize(9);
    weightDataSet.setDrawFilled(true);
    weightDataSet.setFormLineWidth(1.0f);
    weightDataSet.setFormLineDashEffect(new DashPathEffect(new float[] { 10, 5 }, 0));
    weightDataSet.setFormSize(15.0f);
    weightDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
    weightDataSet.setDrawValues(false);
    weightDataSet.setDrawHighlightIndicators(false);
    // On API 18 and above the area under the line is filled with a gradient drawable. Older
    // versions get a flat colour, whose alpha of 60 out of 255 is set separately by setFillAlpha.
    if (Build.VERSION.SDK_INT >= 18) {
      weightDataSet.setFillDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.weight_chart_red_fade));
    } else {
      weightDataSet.setFillColor(0xFC7D86);
      weightDataSet.setFillAlpha(60);
    }
    ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<>();
    dataSets.add(weightDataSet);
    LineData weightData = new LineData(dataSets);
    chart.setData(weightData);
  }

  @Override
  public void onClick(View v) {
    // Each button opens a dialog whose callback refreshes only what changed. The height and weight
    // callbacks pass true, so BMI follows as soon as both values are positive.
    switch (v.getId()) {
      case R.id.personal_height_btn:
        new HeightInputDialog(getContext(), new HeightInputDialog.OnHeightSetListener() {
          @Override
          public void onHeightSet() {
            updateHeightText(true);
          }
        }).show();
        break;
      case R.id.personal_weight_btn:
        new WeightInputDialog(getContext(), new WeightInputDialog.WeightInputListener() {
          @Override
          public void onWeightEntered() {
            updateWeightText(true);
          }
        }).show();
        break;
      case R.id.add_weight_btn:
        new AddWeightDialog(getContext(), new AddWeightDialog.OnWeightAddedListener() {
          @Override
          public void onAdded() {
            reloadWeightData();
          }
        }).show();
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so bus events can arrive while the view is
    // being recreated.
    EventBus.getDefault().register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_personal, container, false);

    rootView.findViewById(R.id.personal_height_btn).setOnClickListener(this);
    rootView.findViewById(R.id.personal_weight_btn).setOnClickListener(this);
    rootView.findViewById(R.id.add_weight_btn).setOnClickListener(this);

    weightText = rootView.findViewById(R.id.personal_weight_str);
    heightText = rootView.findViewById(R.id.personal_height_str);
    bmiValueText = rootView.findViewById(R.id.personal_bmi_value);
    bmiDescText = rootView.findViewById(R.id.personal_bmi_desc);
    bmiBar = rootView.findViewById(R.id.bmi_bar);

    chartUnitText = rootView.findViewById(R.id.chart_unit_str);
    chart = rootView.findViewById(R.id.personal_weight_chart);

    chart.setScaleEnabled(false);
    chart.setDoubleTapToZoomEnabled(false);
    chart.getDescription().setEnabled(false);
    chart.setDragYEnabled(false);

    // Passing false avoids placing the BMI marker before the bar has a width. The runnable posted
    // below does the first BMI update.
    updateWeightText(false);

    updateHeightText(false);

    // The bar width is only known after layout
    bmiBar.post(new Runnable() {
      @Override
      public void run() {
        bmiBarWidth = bmiBar.getWidth();
        // Runs once after layout, whether or not height and weight are set, and relies on
        // updateBmi's negative check for the no-value case.
        updateBmi();
      }
    });

    ViewGroup adContentView = rootView.findViewById(R.id.ad_content_view);

    chart.getAxisRight().setEnabled(false);
    YAxis leftAxis = chart.getAxisLeft();
    leftAxis.setDrawGridLines(true);
    leftAxis.setGridColor(0x88B3B3B3);
    leftAxis.setDrawZeroLine(false);
    leftAxis.setTextSize(12);
    leftAxis.setTextColor(0xFFB3B3B3);
    leftAxis.setAxisLineWidth(2);
    leftAxis.setAxisLineColor(0x77B3B3B3);

    XAxis xAxis = chart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setLabelCount(7);
    xAxis.setTextSize(12);
    xAxis.setTextColor(0xFFB3B3B3);
    xAxis.setAxisLineWidth(2);
    xAxis.setAxisLineColor(0x77B3B3B3);
    xAxis.setGridColor(0x88B3B3B3);
    // X values are day indices, which the formatter turns into MM/dd labels.
    xAxis.setValueFormatter(new DateAxisFormatter());

    chart.getLegend().setEnabled(false);

    reloadWeightData();

    chart.setExtraBottomOffset(2);

    // The cast requires the inflated layout's root to be a ScrollView.
    final ScrollView scrollView = (ScrollView) rootView;
    scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Every scroll event reuses the same shared instance, carrying the negated scroll
                // offset and mode 3.
                ScrollState.instance.scrollY = -scrollView.getScrollY();
                ScrollState.instance.scrollMode = 3;
                EventBus.getDefault().post(ScrollState.instance);
            }
        };
    scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Removing the listener stops the view tree from calling back into this fragment once its view
    // is gone.
    if (rootView != null && scrollListener != null) {
      rootView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
      scrollListener = null;
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHeightUnitChange(HeightOption option) {
    updateHeightText(false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLanguageChange(LanguageChangedEvent e) {
    // The two titles update immediately. The full restart is deferred to onResume through
    // pendingRecreate.
    TextView textView = rootView.findViewById(R.id.personal_weight_title);
    textView.setText(R.string.weight);
    textView = rootView.findViewById(R.id.personal_height_title);
    textView.setText(R.string.height);

    pendingRecreate = true;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The flag is cleared before the restart so it happens once, and the activity is relaunched
    // with its own intent.
    if(pendingRecreate) {
      pendingRecreate = false;
      updateBmi();
      Intent intent = getActivity().getIntent();
      getActivity().finish();
      startActivity(intent);
    }
  }

  public class DateAxisFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {
    /**
     * One formatter instance is reused for every label, and its time zone is reset to UTC on each
     * call so labels match the UTC day arithmetic.
     */
    private final java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("MM/dd", Locale.getDefault());

    // x is the UTC day index of reloadWeightData, so the date is read in UTC as well.
    @Override
    public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
      format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
      return format.format(new java.util.Date((long) value * 24L * 3600 * 1000));
    }
  }

  /**
   * Carries a weight value that onWeightAdded stores unchanged, and refreshChart reads stored
   * weights as kilograms.
   */
  public static class WeightEvent {
    public float weight;

    public WeightEvent(float weight) {
      this.weight = weight;
    }
  }

  // Ordered, so a weight kept from the finish page arrives once the chart exists.
  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
  public void onWeightAdded(WeightEvent e) {
    // Removing the sticky event first makes it take effect once, so it is not delivered again on a
    // later registration.
    EventBus.getDefault().removeStickyEvent(e);
    // Uses the same UTC day arithmetic as reloadWeightData, so the new record lands on the same
    // day index the chart uses.
    long today = new org.joda.time.DateTime().getMillis() / (24L * 3600 * 1000);
    WorkoutDatabase.getInstance().saveWeight(new WeightRecord(e.weight, today));
    reloadWeightData();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWeightUnitChange(WeightOption option) {
    // Both the weight text and the chart are redrawn because each formats stored kilograms in the
    // chosen unit. BMI is left as it is, since the stored values do not change.
    updateWeightText(false);
    reloadWeightData();
  }
}
