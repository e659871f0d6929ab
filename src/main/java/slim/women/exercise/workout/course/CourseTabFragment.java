/*
 * Shows one course list chosen by a category index. The constructor stores the index, and
 * onCreateView turns it into a CourseCategoryAdapter attached to a vertical RecyclerView. Because
 * the index is static, all instances share the value from the most recent one-argument constructor
 * call.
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

public class CourseTabFragment extends Fragment {

  /**
   * A static field, so every instance reads the last index passed to the one-argument constructor.
   */
  private static int categoryId;
  private RecyclerView recyclerView;
  private CourseCategoryAdapter adapter;

  public CourseTabFragment(int index) {
    categoryId = index;
  }

  /**
   * Used by the fragment manager when it restores the page; the index set last is kept.
   */
  public CourseTabFragment() {
  }

  /**
   * Index 0 picks absCourses and 1 picks legCourses; 2 through 6 also pick absCourses. Any other
   * index leaves adapter as it was, which is null on a fresh fragment.
   */
  public void chooseAdapter(int index) {
    if (index == 0) {
      adapter = new CourseCategoryAdapter(CourseCatalog.absCourses);
    } else if (index == 1) {
      adapter = new CourseCategoryAdapter(CourseCatalog.legCourses);
    } else if (index == 2) {
      adapter = new CourseCategoryAdapter(CourseCatalog.absCourses);
    } else if (index == 3) {
      adapter = new CourseCategoryAdapter(CourseCatalog.absCourses);
    } else if (index == 4) {
      adapter = new CourseCategoryAdapter(CourseCatalog.absCourses);
    } else if (index == 5) {
      adapter = new CourseCategoryAdapter(CourseCatalog.absCourses);
    } else if (index == 6) {
      adapter = new CourseCategoryAdapter(CourseCatalog.absCourses);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.course_category_fragment, container, false);
    view.getContext();
    // The adapter is chosen here rather than in onCreate, so it reflects categoryId at the time
    // the view is created.
    chooseAdapter(categoryId);
    recyclerView = view.findViewById(R.id.course_category);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
    recyclerView.setAdapter(adapter);

    return view;
  }
}
