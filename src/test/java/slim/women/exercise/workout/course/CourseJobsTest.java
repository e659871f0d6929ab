/*
 * Tests the course screens. MoreCourseActivity shows seven titled tabs whose pages list course
 * cards, and each card opens SpecialActivity with a "day" extra. moreCourses and courseTab
 * navigate to a tab's list. open builds the SpecialActivity from the intent a card sent, which
 * proves the screen accepts that id. The second test opens every card on the main tab's three
 * lists and on all seven tabs, then counts the distinct ids sent.
 */
package slim.women.exercise.workout.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static slim.women.exercise.workout.Screens.row;
import static slim.women.exercise.workout.Screens.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.Screens;
import slim.women.exercise.workout.SpecialActivity;
import slim.women.exercise.workout.action.ActionList;

@RunWith(FreshAppRunner.class)
public class CourseJobsTest {

    /**
     * Clicks the more button on the main screen and follows the started intent into the new
     * activity.
     */
    private static MoreCourseActivity moreCourses(MainActivity main) {
        main.findViewById(R.id.course_more_btn).performClick();
        return AppFlow.follow(main, MoreCourseActivity.class);
    }

    /** The course list on the tab at {@code index}, after choosing that tab. */
    private static RecyclerView courseTab(MoreCourseActivity more, int index) {
        ((TabLayout) more.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // Idling runs the main-looper work that the tab selection queued before the page's view is
        // read.
        ShadowLooper.idleMainLooper();
        ViewPager pager = more.findViewById(R.id.course_view_page);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return page.getView().findViewById(R.id.course_category);
    }

    @Test
    public void moreCoursesShowsSevenCourseTabsAndACardOpensItsCourse() {
        MoreCourseActivity more = moreCourses(Screens.tab(1));
        TabLayout tabs = more.findViewById(R.id.tab_layout);
        int[] titles = {R.string.library_abs, R.string.library_leg, R.string.library_arm, R.string.library_yoga,
                R.string.library_glute, R.string.library_waist, R.string.library_back};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(more.getString(titles[i]), tabs.getTabAt(i).getText().toString());
        }

        // Tab 5 is waist in the titles order above; row 2 is its advanced card.
        RecyclerView waist = courseTab(more, 5);
        View advanced = row(waist, 2);
        assertEquals(more.getString(R.string.course_level_advance_1), text(advanced, R.id.course_level));
        advanced.performClick();
        SpecialActivity course = AppFlow.follow(more, SpecialActivity.class);
        assertEquals(course.getString(R.string.special_waist_title), text(course, R.id.special_head_title));
        // The course's day list has one row more than the actions of WAIST_ADVANCED.
        assertEquals(ActionList.WAIST_ADVANCED.getActions().length + 1,
                ((RecyclerView) course.findViewById(R.id.day_recycler_view)).getAdapter().getItemCount());

        // Rotated, the screen restores its pages, the abs list among them.
        ((TabLayout) more.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // The recreated instance is a new activity, so the list is looked up on it directly; tab 0
        // was selected before, and its list holds one row per absCourses item.
        more = AppFlow.recreate(more);
        RecyclerView abs = more.findViewById(R.id.course_category);
        assertEquals(CourseCatalog.absCourses.getItems().length, abs.getAdapter().getItemCount());
    }

    /** Opens the course that a card sends and returns its id; SpecialActivity throws on an id it lacks. */
    private static int open(Activity from, View card) {
        card.performClick();
        // getNextStartedActivity removes the recorded intent, so each open reads only its own
        // card's intent.
        Intent sent = shadowOf(from).getNextStartedActivity();
        SpecialActivity course = Robolectric.buildActivity(SpecialActivity.class, sent).setup().get();
        assertFalse(text(course, R.id.special_head_title).isEmpty());
        course.finish();
        // Returns 0 if the card sent no "day" extra.
        return sent.getIntExtra("day", 0);
    }

    @Test
    public void everyCourseCardSendsAnIdThatTheCourseScreenAccepts() {
        MainActivity main = Screens.tab(1);
        for (int list : new int[]{R.id.abs_recycle_view, R.id.yoga_recycle_view, R.id.leg_recycle_view}) {
            for (int i = 0; i < 3; i++) {
                // The main tab's cards are opened only to check that the course screen accepts
                // them; their ids are not counted.
                open(main, row(main, list, i));
            }
        }
        MoreCourseActivity more = moreCourses(main);
        Set<Integer> sent = new HashSet<>();
        for (int tab = 0; tab < 7; tab++) {
            RecyclerView list = courseTab(more, tab);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                sent.add(open(more, row(list, i)));
            }
        }
        // Every course list (ids 60-81) is reachable, and the warm-up (91) from the yoga tab.
        assertEquals(23, sent.size());
    }
}
