/*
 * Shows the leg course list. onCreateView inflates the shared course_category_fragment layout and
 * fills its RecyclerView with a new CourseCategoryAdapter over CourseCatalog.legCourses. The
 * adapter is built again each time onCreateView runs, so the rows reflect the list's contents at
 * that moment.
 */
package slim.women.exercise.workout.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

public class LegCourseCategoryFragment extends Fragment {

    private RecyclerView categoryList;
    private CourseCategoryAdapter adapter;
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate(R.layout.course_category_fragment, container, false);
        view.getContext();

        adapter = new CourseCategoryAdapter(CourseCatalog.legCourses);

        categoryList = view.findViewById(R.id.course_category);
        // LinearLayoutManager defaults to vertical, so the courses stack top to bottom.
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        categoryList.setAdapter(adapter);
        return view;
    }
}
