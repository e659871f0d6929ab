/*
 * Shows workout courses from a CourseCatalog as list rows and opens a course's screen on tap.
 * onCreateViewHolder inflates a row and builds a holder that fetches the course array once.
 * onBindViewHolder passes the position to bind, which fills the banner, title and level from that
 * index and attaches a click handler. The row count is fixed at three, so the catalog has to
 * return at least three items for positions 0 to 2 to index safely.
 */
package slim.women.exercise.workout.discover;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.SpecialActivity;
import slim.women.exercise.workout.course.CourseCatalog;
import slim.women.exercise.workout.course.CourseItem;

public class CourseWorkoutAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source of the course array; each holder reads it in its constructor, not on every bind.
     */
    private CourseCatalog courseProvider;

    public CourseWorkoutAdapter2(CourseCatalog courseProvider) {
        this.courseProvider = courseProvider;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((CourseWorkoutViewHolder)viewHolder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discover_course_workout_item,parent,false);
        return new CourseWorkoutViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Fixed count; positions 0 to 2 index straight into the catalog array.
        return 3;
    }

    public class CourseWorkoutViewHolder extends RecyclerView.ViewHolder{

        private View bgView;
        private ImageView bannerView;
        private TextView titleView;
        private TextView levelView;
        private Context context;
        private CourseItem[] courses;
        public CourseWorkoutViewHolder(View view){
            super(view);
            context = view.getContext();
            // Fetched once when the holder is created and reused for every later bind of that
            // holder.
            courses = courseProvider.getItems();
            bgView = view.findViewById(R.id.course_bg);
            bannerView = view.findViewById(R.id.discover_workout_item_banner);
            titleView = view.findViewById(R.id.discover_workout_item_title);
            levelView = view.findViewById(R.id.discover_workout_item_level);
        }
        public void bind(final int position){
            bannerView.setImageResource(courses[position].getImageRes());
            titleView.setText(courses[position].getTitleRes());
            levelView.setText(courses[position].getLevelRes());
            // The click goes to the background view, not the whole row; the listener captures this
            // bind's position, so a recycled holder gets a fresh listener on each bind.
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action id comes from the position captured at bind time, and the
                    // holder's own context starts the activity.
                    Intent intent = SpecialActivity.createIntent(context,0, courses[position].getActionId());
                    context.startActivity(intent);
                }
            });

        }
    }


}
