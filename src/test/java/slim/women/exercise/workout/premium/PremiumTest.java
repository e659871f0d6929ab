/*
 * Checks the premium screens and the ad-removal and reward-video dialogs, reached from the Me tab
 * and from a locked course day, with no store products available. startOnMeTab moves the main
 * pager to page 3 and idles the looper so that the tab's views exist before they are clicked.
 * assertUnpaid requires all three paid flags in UserPrefs to be off. The tests move between
 * screens with AppFlow.follow, read dialogs through ShadowDialog and toasts through ShadowToast,
 * and in the middle of a test they write key counts and the user's channel straight into
 * UserPrefs.
 */
package slim.women.exercise.workout.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.SpecialActivity;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.UserPrefs;
import slim.women.exercise.workout.dialog.RemoveAdsDialog;
import slim.women.exercise.workout.dialog.RewardAdDialog;

@RunWith(FreshAppRunner.class)
public class PremiumTest {

    /**
     * One day in milliseconds (86,400,000), the unit getRemoveAdTime returns; the trailing L makes
     * the last multiplication long, so products like 22 × DAY stay long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static MainActivity startOnMeTab() {
        MainActivity main = AppFlow.startApp();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static void assertUnpaid(UserPrefs prefs) {
        assertFalse(prefs.isPremiumUser());
        assertFalse(prefs.isRemoveAdsForever());
        assertFalse(prefs.isRemoveAds());
    }

    @Test
    public void premiumScreensOpenWithNothingToBuyAndClose() {
        MainActivity main = startOnMeTab();
        main.findViewById(R.id.me_premium).performClick();
        VipActivity vip = AppFlow.follow(main, VipActivity.class);
        TextView button = vip.findViewById(R.id.premium_btn_content);
        // With no billing products loaded, the buy button shows a loading label and is disabled,
        // and so are the month and year options, so nothing can be bought.
        assertEquals("loading...", button.getText().toString());
        assertFalse(button.isEnabled());
        assertFalse(vip.findViewById(R.id.premium_layout_month).isEnabled());
        assertFalse(vip.findViewById(R.id.premium_layout_year).isEnabled());
        vip.findViewById(R.id.btn_close).performClick();
        assertTrue(vip.isFinishing());

        main.findViewById(R.id.nav_premium).performClick();
        PremiumActivity premium = AppFlow.follow(main, PremiumActivity.class);
        premium.findViewById(R.id.btn_close).performClick();
        assertTrue(premium.isFinishing());
        // Opening and closing both premium screens leaves every paid flag off.
        assertUnpaid(UserPrefs.getInstance(main));
    }

    @Test
    public void removingAdsCostsKeysAndAddsAdFreeDays() {
        MainActivity main = startOnMeTab();
        UserPrefs prefs = UserPrefs.getInstance(main);
        // The app starts on a known channel, whose ad-free flag is on until it is written.
        main.findViewById(R.id.me_remove_ads).performClick();
        // Because the ad-free flag is on, the Me row only shows a toast and opens no dialog; the
        // navigation row below opens the dialog regardless.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("You are enjoying ad-free time", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.nav_remove_ads).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RemoveAdsDialog);
        // On this channel the lifetime option is hidden and the 7-day option is preselected; the
        // time-left label is invisible because no temporary ad-free time has been bought.
        assertEquals(View.GONE, dialog.findViewById(R.id.item_lifetime).getVisibility());
        assertTrue(dialog.findViewById(R.id.item_7_day).isSelected());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.text_time_left).getVisibility());
        dialog.findViewById(R.id.remove_btn).performClick();
        // With zero keys the purchase is refused by a toast, the dialog stays open and nothing is
        // written.
        assertEquals(main.getString(R.string.key_not_enough), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(prefs.isRemoveAdsTemporary());

        // The 15-day option costs 15 keys: 25 − 15 leaves the 10 checked below, and the dialog
        // closes once the purchase is made.
        prefs.setRewardKey(25);
        dialog.findViewById(R.id.item_15_day).performClick();
        assertFalse(dialog.findViewById(R.id.item_7_day).isSelected());
        dialog.findViewById(R.id.remove_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(10, prefs.getRewardKey());
        assertTrue(prefs.isRemoveAdsTemporary());
        // 15 days are stored as 15 × 86,400,000 ms.
        assertEquals(15 * DAY, prefs.getRemoveAdTime());
        // Kept so that the next purchase can be shown to extend the existing time rather than
        // restart it.
        Long start = prefs.getAdFreeStartTime();

        main.findViewById(R.id.nav_remove_ads).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // A moment has passed since the start, so just under 15 days remain, and the label shows
        // them rounded down to 14 days 23 hours.
        assertEquals("14 Days 23 Hours left", ((TextView) dialog.findViewById(R.id.text_time_left)).getText().toString());
        // The reopened dialog preselects 7 days, which costs the last 10 keys and turns 15 days
        // into 22 days while leaving the start time unchanged.
        dialog.findViewById(R.id.remove_btn).performClick();
        assertEquals(0, prefs.getRewardKey());
        assertEquals(22 * DAY, prefs.getRemoveAdTime());
        assertEquals(start, prefs.getAdFreeStartTime());

        // The store channel offers a lifetime option, which no keys buy and nothing grants.
        prefs.setUserFrom(ChannelConfig.googlePlayChannel);
        prefs.setRewardKey(100);
        main.findViewById(R.id.nav_remove_ads).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.item_7_day).getVisibility());
        assertTrue(dialog.findViewById(R.id.item_lifetime).isSelected());
        // Even with 100 keys the lifetime option buys nothing: the dialog stays open and the keys
        // and the ad-free time are unchanged.
        dialog.findViewById(R.id.remove_btn).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(100, prefs.getRewardKey());
        assertEquals(22 * DAY, prefs.getRemoveAdTime());
        assertUnpaid(prefs);
    }

    @Test
    public void aLockedCourseDayOffersTheRewardVideo() {
        MainActivity main = AppFlow.startApp();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        RecyclerView courses = main.findViewById(R.id.yoga_recycle_view);
        // The first course opens a screen whose day button shows the reward dialog instead of
        // starting the day.
        courses.getChildAt(0).findViewById(R.id.course_bg).performClick();
        SpecialActivity course = AppFlow.follow(main, SpecialActivity.class);
        course.findViewById(R.id.day_start_btn).performClick();
        RewardAdDialog dialog = (RewardAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.watchVideoButton.performClick();
        // While the video loads, the watch button stops taking clicks, so a second tap cannot
        // start another load.
        assertFalse(dialog.watchVideoButton.isClickable());

        // Closed before the video has loaded: the video is not shown and the day stays locked.
        dialog.findViewById(R.id.myworkout_dialog_close_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(dialog.watchVideoButton.isClickable());
        assertEquals(course.getString(R.string.unlock), dialog.unlockText.getText().toString());
        // Idling runs any launch that was still pending; the fact that no activity started shows
        // the day was not unlocked.
        ShadowLooper.idleMainLooper();
        assertNull(org.robolectric.Shadows.shadowOf(course).getNextStartedActivity());
        course.findViewById(R.id.day_start_btn).performClick();
        // After a close, the same day button shows a dialog again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Left with the back key after the watch button: reset as by the close button.
        dialog = (RewardAdDialog) ShadowDialog.getLatestDialog();
        dialog.watchVideoButton.performClick();
        // The back key has to reset the dialog in the same way as the close button does.
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(dialog.watchVideoButton.isClickable());
        assertEquals(course.getString(R.string.unlock), dialog.unlockText.getText().toString());
        assertUnpaid(UserPrefs.getInstance(main));
        // The cancelled video granted no reward keys.
        assertEquals(0, UserPrefs.getInstance(main).getRewardKey());
    }
}
