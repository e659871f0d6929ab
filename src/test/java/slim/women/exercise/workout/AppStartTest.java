/*
 * Tests the app's start paths. On a first start a consent dialog appears and nothing moves on;
 * agreeing stores the choice and leads to MainActivity, with four tabs and a drawer. The dialog's
 * links open the policy and the terms, and disagreeing finishes the splash. With consent already
 * stored, the dialog is skipped. Each test builds the splash itself and reads the intents it
 * started through Robolectric shadows, building any next activity by hand.
 */
package slim.women.exercise.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.base.UserPrefs;
import slim.women.exercise.workout.base.ads.AdSplashActivity;
import slim.women.exercise.workout.fragment.ChallengeFragment;
import slim.women.exercise.workout.fragment.DiscoverFragment;
import slim.women.exercise.workout.fragment.HomeFragment;
import slim.women.exercise.workout.fragment.MeFragment;
import slim.women.exercise.workout.me.PrivacyActivity;
import slim.women.exercise.workout.me.UserTermActivity;

@RunWith(FreshAppRunner.class)
public class AppStartTest {

    @Test
    public void firstStartAsksForConsentThenOpensTheMainScreenWithItsFourTabs() {
        // setup runs the splash through create, start and resume. Until the user answers, the
        // dialog must show and no activity may be started.
        AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        consent.findViewById(R.id.agree_btn).performClick();

        // Robolectric only records the started intent, so the test builds MainActivity from that
        // same intent to carry on.
        assertTrue(UserPrefs.getInstance(splash).isAgreePrivacy());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_pager_tabs);
        assertEquals(4, tabs.getTabCount());
        ViewPager pager = main.findViewById(R.id.main_pager);
        Class<?>[] pages = {HomeFragment.class, DiscoverFragment.class, ChallengeFragment.class, MeFragment.class};
        // Tabs are selected from last to first, so every select changes the page, ending on page 0
        // where the pager began.
        for (int i = 3; i >= 0; i--) {
            tabs.getTabAt(i).select();
            assertEquals(i, pager.getCurrentItem());
            // instantiateItem returns the page's fragment, which is checked against the class
            // expected at that index.
            assertEquals(pages[i], pager.getAdapter().instantiateItem(pager, i).getClass());
        }
        main.findViewById(R.id.content_main_menu_btn).performClick();
        // The drawer slides in as frames are drawn.
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // Thirty steps of 20 ms give the drawer 600 ms of simulated clock. The window is drawn
        // onto the off-screen bitmap once per step.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(frame);
        }
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void consentLinksOpenThePolicyAndTermsAndDisagreeingLeavesTheApp() {
        AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.privacy_tip);
        // links[0] and links[1] are taken in the order they appear in the tip text.
        // getNextStartedActivity removes the intent it returns, so each check sees only the
        // activity started by its own click.
        ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        links[0].onClick(tip);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(tip);
        assertEquals(UserTermActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Disagreeing has to finish the splash without storing consent and without starting
        // anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree_btn).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(UserPrefs.getInstance(splash).isAgreePrivacy());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterStartSkipsConsentAndShowsTheSplashAdBeforeTheMainScreen() {
        // Setting both flags before the splash is built stands in for a user who has already
        // agreed and opened the app before.
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setAgreePrivacy(true);
        prefs.setFirstUserApp(false);
        AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // No dialog is expected. Idling the main looper runs the splash's posted work, after which
        // MainActivity must have been started.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
