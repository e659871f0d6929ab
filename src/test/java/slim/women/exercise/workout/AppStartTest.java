package slim.women.exercise.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.base.UserPrefs;
import slim.women.exercise.workout.base.ads.AdSplashActivity;

@RunWith(FreshAppRunner.class)
public class AppStartTest {

    @Test
    public void firstStartAsksForConsentThenOpensTheMainScreenWithItsFourTabs() {
        AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        consent.findViewById(R.id.agree_btn).performClick();

        assertTrue(UserPrefs.getInstance(splash).isAgreePrivacy());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_pager_tabs);
        assertEquals(4, tabs.getTabCount());
    }

    @Test
    public void disagreeingLeavesTheApp() {
        AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree_btn).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(UserPrefs.getInstance(splash).isAgreePrivacy());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterStartSkipsConsentAndShowsTheSplashAdBeforeTheMainScreen() {
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setAgreePrivacy(true);
        prefs.setFirstUserApp(false);
        AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
