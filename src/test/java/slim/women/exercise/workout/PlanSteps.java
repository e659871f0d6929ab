package slim.women.exercise.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.to.aboomy.pager2banner.Banner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.home.WorkoutPlanActivity;

/** Steps through the 30-day plans as a person takes them: the home card, a day row, the player. */
public final class PlanSteps {
    private PlanSteps() {
    }

    /** The home tab's plan card on page 0 (beginner) or 1 (advanced) tapped: the plan screen. */
    public static WorkoutPlanActivity openPlan(MainActivity main, int page) {
        Banner banner = main.findViewById(R.id.top_banner);
        row((RecyclerView) ((ViewPager2) banner.getChildAt(0)).getChildAt(0), page).performClick();
        WorkoutPlanActivity plan = AppFlow.follow(main, WorkoutPlanActivity.class);
        assertEquals(page, plan.getIntent().getIntExtra("plan", -1));
        return plan;
    }

    /** Day {@code day}'s row on the plan screen tapped: the day screen. */
    public static <T extends Activity> T openDay(WorkoutPlanActivity plan, int day, Class<T> screen) {
        row(plan.findViewById(R.id.day_recycler_view), day - 1).performClick();
        return AppFlow.follow(plan, screen);
    }

    /** The row at {@code position}, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The background music as if downloaded before, so that no player fetches it. */
    public static void musicOnDevice() throws IOException {
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "workout_bgm.mp3").createNewFile();
    }

    /** Waits for the records that the app writes on its background thread. */
    public static void idleBackground() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("global_handler_thread")) {
                shadowOf(looper).idle();
            }
        }
    }

    /** The page that the player shows. */
    public static Fragment page(FragmentActivity player) {
        return player.getSupportFragmentManager().findFragmentById(R.id.content_view);
    }

    /** Lets the player run, skipping each break, until it shows a page of type {@code last}. */
    public static <T extends Fragment> T playUntil(FragmentActivity player, Class<T> last) {
        for (int i = 0; i < 60 && !last.isInstance(page(player)); i++) {
            View skip = page(player).getView().findViewById(R.id.break_skip);
            if (skip != null) {
                skip.performClick();
                ShadowLooper.idleMainLooper();
            } else {
                ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            }
        }
        assertTrue("the player shows " + page(player), last.isInstance(page(player)));
        return last.cast(page(player));
    }
}
