/*
 * Lists the arm courses by inflating the shared course category layout. Its RecyclerView is filled
 * with a CourseCategoryAdapter over CourseCatalog.armCourses.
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

public class ArmCourseFragment extends Fragment {

  private RecyclerView recyclerView;
  private CourseCategoryAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.course_category_fragment, container, false);
    view.getContext();

    // A new adapter is built each time the view is created; it reads the catalog's item count once
    // in its constructor.
    adapter = new CourseCategoryAdapter(CourseCatalog.armCourses);

    recyclerView = view.findViewById(R.id.course_category);
    // The default LinearLayoutManager orientation gives a vertical list of cards.
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
    recyclerView.setAdapter(adapter);

    return view;
  }
}
