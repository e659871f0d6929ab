/*
 * Checks the weight tracker reached from the Me tab: weight and height entered through dialogs,
 * the BMI and its status band, input limits, units chosen in settings, and a weight saved for a
 * past day. Each test opens the tracker through the app, fills dialog fields by id, and reads back
 * the screen's texts, the BodyMetrics singleton, the stored records or the chart. Imperial units
 * show by default; tests that need metric set UnitPrefs before the app starts.
 */
package slim.women.exercise.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.base.units.UnitPrefs;
import slim.women.exercise.workout.bean.BodyMetrics;
import slim.women.exercise.workout.bean.WeightRecord;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.db.WorkoutDatabase;
import slim.women.exercise.workout.me.SettingActivity;
import slim.women.exercise.workout.weightTracker.WeightTrackerActivity;

@RunWith(FreshAppRunner.class)
public class WeightTrackerTest {

    /**
     * Page 3 of the main pager holds the Me screen's tracker button; idling lets the page build
     * before the click.
     */
    private static WeightTrackerActivity openTracker() {
        MainActivity main = AppFlow.startApp();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.me_weight_tracker).performClick();
        return AppFlow.follow(main, WeightTrackerActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens a dialog with a click, fills its fields (id, text pairs) and presses its OK button. */
    private static Dialog enter(Activity screen, int buttonId, int okId, Object... fields) {
        // Resetting first makes getLatestDialog return the dialog this click opens rather than an
        // earlier one.
        ShadowDialog.reset();
        screen.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // fields alternates view ids and texts; an odd length or a value of the wrong type throws.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) dialog.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        // The dialog is returned whether or not OK closed it, so callers can check isShowing for a
        // refused value.
        dialog.findViewById(okId).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static void enterWeight(Activity screen, String value) {
        enter(screen, R.id.personal_weight_btn, R.id.weight_input_ok_btn, R.id.weight_input, value);
    }

    @Test
    public void weightAndHeightGiveTheBmiAndItsStatus() {
        WeightTrackerActivity tracker = openTracker();
        // Before any input the default units are lb and ft, and BMI reads 0.0.
        assertEquals("lb", text(tracker, R.id.personal_weight_str));
        assertEquals("ft", text(tracker, R.id.personal_height_str));
        assertEquals("0.0", text(tracker, R.id.personal_bmi_value));

        enterWeight(tracker, "132");
        enter(tracker, R.id.personal_height_btn, R.id.height_input_ok_btn,
                R.id.height_input_ft, "5", R.id.height_input_in, "5");

        assertEquals("132.0 lb", text(tracker, R.id.personal_weight_str));
        assertEquals("5 ft 5.0 in", text(tracker, R.id.personal_height_str));
        // 132 lb is 59.87 kg and 5 ft 5 in is 165.1 cm, so BMI = 59.87 / 1.651² ≈ 21.96, shown as
        // 22.0 and in the status1 band.
        assertEquals(59.87f, BodyMetrics.getInstance().getWeight(), 0.001f);
        assertEquals(165.1f, BodyMetrics.getInstance().getHeight(), 0.001f);
        assertEquals("22.0", text(tracker, R.id.personal_bmi_value));
        assertEquals(tracker.getString(R.string.bmi_status1), text(tracker, R.id.personal_bmi_desc));
    }

    @Test
    public void bmiBandsIncludeTheirUpperBoundAndInputsOutOfRangeAreRefused() {
        // Metric units are set before the start, so height is entered in cm and weight in kg.
        UnitPrefs.getInstance().setWeightMetric(true);
        UnitPrefs.getInstance().setHeightMetric(true);
        WeightTrackerActivity tracker = openTracker();

        // 49 cm is refused: the dialog stays open and a toast shows the input alert, while 100 cm
        // is then accepted.
        Dialog refused = enter(tracker, R.id.personal_height_btn, R.id.height_input_ok_btn, R.id.height_input_cm, "49");
        assertTrue(refused.isShowing());
        assertEquals(tracker.getString(R.string.common_input_alert), ShadowToast.getTextOfLatestToast());
        enter(tracker, R.id.personal_height_btn, R.id.height_input_ok_btn, R.id.height_input_cm, "100");
        assertEquals("100.0 cm", text(tracker, R.id.personal_height_str));
        // 300.5 kg and an empty field are both refused, and the stored weight stays at -1.
        refused = enter(tracker, R.id.personal_weight_btn, R.id.weight_input_ok_btn, R.id.weight_input, "300.5");
        assertTrue(refused.isShowing());
        refused = enter(tracker, R.id.personal_weight_btn, R.id.weight_input_ok_btn, R.id.weight_input, "");
        assertTrue(refused.isShowing());
        assertEquals(-1f, BodyMetrics.getInstance().getWeight(), 0f);

        // With a height of 1 m the BMI is the weight itself.
        String[][] bands = {{"18.4", "bmi_status0"}, {"25", "bmi_status1"}, {"30", "bmi_status2"},
                {"35", "bmi_status3"}, {"40", "bmi_status4"}, {"40.1", "bmi_status5"}};
        // Each band's upper bound falls in that band: 25 gives status1, not status2; 40.1 gives
        // status5, and the BMI then reads 40.1.
        for (String[] band : bands) {
            enterWeight(tracker, band[0]);
            int status = tracker.getResources().getIdentifier(band[1], "string", tracker.getPackageName());
            assertEquals(band[0], tracker.getString(status), text(tracker, R.id.personal_bmi_desc));
        }
        assertEquals("40.1", text(tracker, R.id.personal_bmi_value));
    }

    @Test
    public void storedValuesShowInTheChosenUnitsAndFollowAUnitChangeInSettings() {
        // Values stored by an earlier run.
        PreferenceProvider.getGlobalPrefs().edit().putFloat("personal_weight", 70).putFloat("personal_height", 175).commit();
        MainActivity main = AppFlow.startApp();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.me_weight_tracker).performClick();
        WeightTrackerActivity tracker = AppFlow.follow(main, WeightTrackerActivity.class);
        assertEquals("154.3 lb", text(tracker, R.id.personal_weight_str));
        assertEquals("5 ft 8.0 in", text(tracker, R.id.personal_height_str));
        assertEquals("22.9", text(tracker, R.id.personal_bmi_value));
        assertEquals("lb", text(tracker, R.id.chart_unit_str));

        // Settings opens from the main screen, and the tracker built earlier is read again after
        // the units change.
        main.findViewById(R.id.me_unit).performClick();
        SettingActivity settings = AppFlow.follow(main, SettingActivity.class);
        assertEquals("mi", text(settings, R.id.setting_distance_unit));
        for (int row : new int[]{R.id.setting_weight, R.id.setting_height, R.id.setting_distance}) {
            settings.findViewById(row).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("kg", text(settings, R.id.setting_weight_unit));
        assertEquals("cm", text(settings, R.id.setting_height_unit));
        assertEquals("km", text(settings, R.id.setting_distance_unit));
        UnitPrefs units = UnitPrefs.getInstance();
        assertTrue(units.isWeightMetric() && units.isHeightMetric() && units.isDistanceMetric());
        // Without being reopened, the tracker now shows the same stored values as 70.0 kg and
        // 175.0 cm.
        assertEquals("70.0 kg", text(tracker, R.id.personal_weight_str));
        assertEquals("175.0 cm", text(tracker, R.id.personal_height_str));
        assertEquals("kg", text(tracker, R.id.chart_unit_str));
    }

    @Test
    public void aWeightAddedForAPickedDayIsStoredUnderThatDayAndCharted() {
        UnitPrefs.getInstance().setWeightMetric(true);
        WeightTrackerActivity tracker = openTracker();
        tracker.findViewById(R.id.add_weight_btn).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("kg", ((TextView) dialog.findViewById(R.id.add_weight_unit_str)).getText().toString());

        RecyclerView days = dialog.findViewById(R.id.rvDays);
        // This position is taken as two days before today; the stored record's date is asserted
        // against today minus two days.
        int twoDaysAgo = 296 - 2;
        days.scrollToPosition(twoDaysAgo);
        ShadowLooper.idleMainLooper();
        days.findViewHolderForAdapterPosition(twoDaysAgo).itemView.performClick();
        ((EditText) dialog.findViewById(R.id.add_weight_input)).setText("60.5");
        dialog.findViewById(R.id.add_weight_ok_btn).performClick();
        ShadowLooper.idleMainLooper();

        // OK closes the dialog and stores exactly one record, under that day's epoch day.
        assertFalse(dialog.isShowing());
        long day = LocalDate.now().minusDays(2).toEpochDay();
        List<WeightRecord> records = WorkoutDatabase.getInstance().loadWeights();
        assertEquals(1, records.size());
        assertEquals(day, records.get(0).getDate());
        assertEquals(60.5f, records.get(0).getWeight(), 0f);

        // The chart's first data set holds eight entries, with the new weight last and its x equal
        // to the record's epoch day.
        ILineDataSet points = ((LineChart) tracker.findViewById(R.id.personal_weight_chart)).getData().getDataSets().get(0);
        assertEquals(8, points.getEntryCount());
        Entry last = points.getEntryForIndex(7);
        assertEquals(day, (long) last.getX());
        assertEquals(60.5f, last.getY(), 0f);
    }
}
