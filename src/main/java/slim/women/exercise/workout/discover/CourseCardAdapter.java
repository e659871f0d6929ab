/*
 * Fills a RecyclerView with course cards from a CourseCatalog and opens SpecialActivity when a
 * card is tapped. The adapter inflates one card layout per holder. Each holder fetches the
 * catalog's item array in its constructor. On bind, it sets the image, title and level resources
 * of the entry at the bound position. The tap listener uses the same position to choose the action
 * id it passes on.
 */
package slim.women.exercise.workout.discover;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.SpecialActivity;
import slim.women.exercise.workout.course.CourseCatalog;
import slim.women.exercise.workout.course.CourseItem;

public class CourseCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CourseCatalog courseItems;

    public CourseCardAdapter(CourseCatalog courseCatalog) {
        this.courseItems = courseCatalog;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.discover_course_workout_item, parent, false);
        return new CourseCardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CourseCardHolder)holder).bindCourse(position);
    }

    @Override
    public int getItemCount() {
        // Always three cards, and positions 0 to 2 index the catalog array directly, so the
        // catalog must supply at least three items.
        return 3;
    }

    public class CourseCardHolder extends RecyclerView.ViewHolder {

        private View background;
        private ImageView banner;
        private TextView titleText;
        private TextView levelText;
        private CourseItem[] courses;
        private Context context;

        public CourseCardHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // The item array is fetched once, when the holder is created, and every later bind
            // indexes into it by adapter position.
            courses = courseItems.getItems();
            background = itemView.findViewById(R.id.course_bg);
            banner = itemView.findViewById(R.id.discover_workout_item_banner);
            titleText = itemView.findViewById(R.id.discover_workout_item_title);
            levelText = itemView.findViewById(R.id.discover_workout_item_level);
        }

        public void bindCourse(final int position) {
            banner.setImageResource(courses[position].getImageRes());
            titleText.setText(courses[position].getTitleRes());
            levelText.setText(courses[position].getLevelRes());

            // The listener is replaced on every bind, and position is final, so a recycled card
            // opens the course it currently shows rather than an earlier one.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 0 is passed with the course's action id, and the item view's own
                    // context starts the activity.
                    Intent intent = SpecialActivity.createIntent(context, 0, courses[position].getActionId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
