/*
 * Builds the discover screen. Two horizontal strips show recommended workouts and the action
 * library. Three vertical lists show abs, yoga and leg courses taken from CourseCatalog's banner
 * course lists. Click targets open the top workout, workout library, more courses and custom week
 * screens. The fragment is subscribed on the default EventBus from onCreate to onDestroy. On a
 * LanguageChangedEvent it replaces each adapter and resets every fixed heading from its string
 * resource, so the screen redraws in the new language without being recreated. That handler
 * depends on rootView and the list fields that onCreateView sets.
 */
package slim.women.exercise.workout.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.course.CourseCatalog;
import slim.women.exercise.workout.course.MoreCourseActivity;
import slim.women.exercise.workout.discover.CourseCardAdapter;
import slim.women.exercise.workout.discover.CourseWorkoutAdapter;
import slim.women.exercise.workout.discover.CourseWorkoutAdapter2;
import slim.women.exercise.workout.discover.LibraryAdapter;
import slim.women.exercise.workout.discover.TopWorkoutActivity;
import slim.women.exercise.workout.discover.TopWorkoutAdapter;
import slim.women.exercise.workout.language.event.LanguageChangedEvent;
import slim.women.exercise.workout.wlibrary.WlibraryActivity;
import slim.women.exercise.workout.wlibrary.week.MyWorkoutWeekActivity;

public class DiscoverFragment extends Fragment {

    /**
     * Kept as a field so the language handler can look up the heading TextViews after onCreateView
     * has returned.
     */
    private View rootView;
    private RecyclerView recommendList;
    private TopWorkoutAdapter recommendAdapter;
    private RecyclerView actionLibraryList;
    private LibraryAdapter actionLibraryAdapter;

    private RecyclerView absList;
    private CourseWorkoutAdapter absAdapter;
    private RecyclerView yogaList;
    private CourseWorkoutAdapter2 yogaAdapter;
    private RecyclerView legList;
    private CourseCardAdapter legAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate so the subscription outlives view recreation; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        recommendList = rootView.findViewById(R.id.discover_recommend_workout);
        actionLibraryList = rootView.findViewById(R.id.discover_action_library);

        absList = rootView.findViewById(R.id.abs_recycle_view);
        yogaList = rootView.findViewById(R.id.yoga_recycle_view);
        legList = rootView.findViewById(R.id.leg_recycle_view);

        // Nested scrolling is turned off on all five lists, so none of them takes part in nested
        // scrolling with a scrolling parent.
        recommendList.setNestedScrollingEnabled(false);
        actionLibraryList.setNestedScrollingEnabled(false);

        absList.setNestedScrollingEnabled(false);
        yogaList.setNestedScrollingEnabled(false);
        legList.setNestedScrollingEnabled(false);

        // The recommend and library adapters are built from the activity, while the three course
        // adapters take their item lists straight from CourseCatalog.
        recommendAdapter  = new TopWorkoutAdapter(getActivity());
        actionLibraryAdapter = new LibraryAdapter(getActivity());

        absAdapter = new CourseWorkoutAdapter(CourseCatalog.absBannerCourses);
        yogaAdapter = new CourseWorkoutAdapter2(CourseCatalog.yogaBannerCourses);
        legAdapter = new CourseCardAdapter(CourseCatalog.legBannerCourses);

        // Two separate managers are needed because a LayoutManager can be attached to only one
        // RecyclerView at a time; sharing one would throw.
        LinearLayoutManager  layoutManager_1 = new LinearLayoutManager(getActivity());
        layoutManager_1.setOrientation(RecyclerView.HORIZONTAL);

        LinearLayoutManager  layoutManager_2 = new LinearLayoutManager(getActivity());
        layoutManager_2.setOrientation(RecyclerView.HORIZONTAL);

        recommendList.setLayoutManager(layoutManager_1);
        actionLibraryList.setLayoutManager(layoutManager_2);
        recommendList.setAdapter(recommendAdapter);
        actionLibraryList.setAdapter(actionLibraryAdapter);

        // The course lists keep the default vertical orientation and are built on the application
        // context.
        absList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        absList.setAdapter(absAdapter);

        yogaList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        yogaList.setAdapter(yogaAdapter);

        legList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        legList.setAdapter(legAdapter);

        // The header card opens the top workout screen.
        rootView.findViewById(R.id.discover_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), TopWorkoutActivity.class));
            }
        });
        rootView.findViewById(R.id.action_more_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), WlibraryActivity.class));
            }
        });

        rootView.findViewById(R.id.course_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), MoreCourseActivity.class));
            }
        });

        // Opens the custom week screen with 0 as the createIntent argument, the same call
        // HomeFragment makes for its custom plan page.
        rootView.findViewById(R.id.course_myworkout_item_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = MyWorkoutWeekActivity.createIntent(getActivity(), 0);
                getActivity().startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views. Fresh adapter instances force each row to
     * be rebuilt, and the course adapters read the same CourseCatalog lists as onCreateView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChange(LanguageChangedEvent event) {
        recommendList.setAdapter(new TopWorkoutAdapter(getActivity()));
        absList.setAdapter(new CourseWorkoutAdapter(CourseCatalog.absBannerCourses));
        yogaList.setAdapter(new CourseWorkoutAdapter2(CourseCatalog.yogaBannerCourses));
        legList.setAdapter(new CourseCardAdapter(CourseCatalog.legBannerCourses));

        // Headings outside the lists are not redrawn by any adapter, so each one is reset from its
        // resource below. A heading added to the layout must also be added here, or it keeps the
        // old language.
        actionLibraryList.setAdapter(new LibraryAdapter(getActivity()));
        ((TextView)rootView.findViewById(R.id.discover_text_recommend)).setText(R.string.course_recommend);
        ((TextView)rootView.findViewById(R.id.discover_text_course)).setText(R.string.course_title);
        ((TextView)rootView.findViewById(R.id.discover_text_action_lir)).setText(R.string.library_title);
        ((TextView)rootView.findViewById(R.id.course_more_btn)).setText(R.string.course_more_course);

        ((TextView)rootView.findViewById(R.id.discover_header_seven_min_tag)).setText(R.string.discover_header_seven_min);
        ((TextView)rootView.findViewById(R.id.discover_header_title)).setText(R.string.discover_top_7min_title);
        ((TextView)rootView.findViewById(R.id.discover_header_desc)).setText(R.string.discover_top_7min_desc);
        ((TextView)rootView.findViewById(R.id.discover_abs_title)).setText(R.string.special_abs_title);
        ((TextView)rootView.findViewById(R.id.discover_yoga_title)).setText(R.string.special_yoga_title);
        ((TextView)rootView.findViewById(R.id.discover_leg_title)).setText(R.string.special_leg_title);
        ((TextView)rootView.findViewById(R.id.discover_my_workout_title)).setText(R.string.course_my_workout);

        ((TextView)rootView.findViewById(R.id.course_myworkout_title)).setText(R.string.premium_custom);
        ((TextView)rootView.findViewById(R.id.course_myworkout_desc)).setText(R.string.premium_custom_content);

    }

    /**
     * Only calls super, so the lists change only through the language event or when the view is
     * recreated.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
