package slim.women.exercise.workout;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import exercise.girls.fitness.weightloss.R;

/** Steps on the screens of courses, top workouts and challenges, as a person takes them. */
public final class Screens {
    private Screens() {
    }

    /** The app started and the main screen's tab at {@code index} (1 Discover, 2 Challenge) chosen. */
    public static MainActivity tab(int index) {
        // The players' tick sounds are assets; Robolectric's MediaPlayer plays any source this long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = AppFlow.startApp();
        ((TabLayout) main.findViewById(R.id.main_pager_tabs)).getTabAt(index).select();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The row at {@code i} of a list, scrolled into view as a swipe would. */
    public static View row(Activity screen, int listId, int i) {
        return row((RecyclerView) screen.findViewById(listId), i);
    }

    public static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        list.measure(0, 0);
        list.layout(0, 0, 2000, 2000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
