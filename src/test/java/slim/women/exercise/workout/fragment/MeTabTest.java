/*
 * Opens the Me tab (page 3 of the main pager) and the side drawer, clicks each entry and checks
 * which activity it starts. Every checked entry leads to the named screen except remove-ads, which
 * starts no activity and shows a RemoveAdsDialog instead. The helper takes the next started intent
 * from the shadow activity after each click.
 */
package slim.women.exercise.workout.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.dialog.RemoveAdsDialog;
import slim.women.exercise.workout.meal.MealplanActivity;
import slim.women.exercise.workout.me.AboutUsActivity;
import slim.women.exercise.workout.me.FeedbackActivity;
import slim.women.exercise.workout.me.ReminderSettingActivityV2;
import slim.women.exercise.workout.me.SettingActivity;
import slim.women.exercise.workout.premium.PremiumActivity;
import slim.women.exercise.workout.premium.VipActivity;
import slim.women.exercise.workout.report.ReportActivity;
import slim.women.exercise.workout.weightTracker.WeightTrackerActivity;

@RunWith(FreshAppRunner.class)
public class MeTabTest {

    /**
     * Returns the class name of the next activity start recorded after the click, or null when
     * there is none. Idling the main looper first lets work posted by the click run.
     */
    private static String opened(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void meTabRowsAndDrawerEntriesOpenWhatTheyName() {
        MainActivity main = AppFlow.startApp();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(3);
        // Idling lets the pager settle on the Me page before its rows are clicked.
        ShadowLooper.idleMainLooper();
        assertEquals(SettingActivity.class.getName(), opened(main, R.id.me_unit));
        assertEquals(WeightTrackerActivity.class.getName(), opened(main, R.id.me_weight_tracker));
        assertEquals(ReportActivity.class.getName(), opened(main, R.id.me_report));
        assertEquals(VipActivity.class.getName(), opened(main, R.id.me_premium));
        assertEquals(FeedbackActivity.class.getName(), opened(main, R.id.me_feedback));
        assertEquals(AboutUsActivity.class.getName(), opened(main, R.id.me_about));
        assertEquals(ReminderSettingActivityV2.class.getName(), opened(main, R.id.me_reminder));

        // Opens the drawer. No idle is needed here because opened idles after each click that
        // follows.
        main.findViewById(R.id.content_main_menu_btn).performClick();
        assertEquals(SettingActivity.class.getName(), opened(main, R.id.nav_setting));
        assertEquals(ReminderSettingActivityV2.class.getName(), opened(main, R.id.nav_reminder));
        assertEquals(ReportActivity.class.getName(), opened(main, R.id.nav_report));
        assertEquals(MealplanActivity.class.getName(), opened(main, R.id.nav_meal));
        assertEquals(FeedbackActivity.class.getName(), opened(main, R.id.nav_feedback));
        assertEquals(PremiumActivity.class.getName(), opened(main, R.id.nav_premium));
        // Remove-ads starts no activity; the latest dialog shows what it opens instead.
        assertNull(opened(main, R.id.nav_remove_ads));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RemoveAdsDialog);
        // The lucky button on the main screen leads to the weight tracker.
        assertEquals(WeightTrackerActivity.class.getName(), opened(main, R.id.content_main_lucky_btn));
    }
}
