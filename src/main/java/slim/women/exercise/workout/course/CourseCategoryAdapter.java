/*
 * Renders a CourseCatalog as a list of cards, one per CourseItem. Each card shows the item's
 * background image, title and level, plus an advanced sign when the item is flagged. A click
 * starts SpecialActivity with the item's action id. The item count is read once when the adapter
 * is built, and each holder indexes the same catalog array by adapter position.
 */
package slim.women.exercise.workout.course;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.SpecialActivity;
import slim.women.exercise.workout.view.RoundRelativeLayout;

public class CourseCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Read once from the catalog's array length; positions 0 to itemCount minus 1 index that array.
   */
  private int itemCount;
  private CourseCatalog catalog;

  public CourseCategoryAdapter(CourseCatalog catalog) {
    itemCount = catalog.getItems().length;
    this.catalog = catalog;
  }

  @Override
  public int getItemCount() {
    return itemCount;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Only one view type is ever created, so every holder here is a CourseViewHolder.
    CourseViewHolder courseHolder = (CourseViewHolder) holder;
    courseHolder.bind(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.course_category_item, parent, false);

    return new CourseViewHolder(view);
  }

  /**
   * An inner, non-static class, so each holder reads the enclosing adapter's catalog.
   */
  public class CourseViewHolder extends RecyclerView.ViewHolder {

    private RoundRelativeLayout itemLayout;
    private TextView titleView;
    private TextView levelView;
    private ImageView advanceSign;
    private Context context;

    /**
     * Filled when the holder is constructed, from the adapter's catalog.
     */
    private CourseItem[] items = catalog.getItems();

    public CourseViewHolder(View itemView) {
      super(itemView);

      context = itemView.getContext();

      itemLayout = itemView.findViewById(R.id.course_category_item);
      titleView = itemView.findViewById(R.id.course_title);
      levelView = itemView.findViewById(R.id.course_level);
      advanceSign = itemView.findViewById(R.id.course_advance_sign);
    }

    public void bind(final int position) {
      itemLayout.setBackgroundResource(items[position].getImageRes());
      titleView.setText(items[position].getTitleRes());
      levelView.setText(items[position].getLevelRes());

      // Both branches set visibility because a holder is reused for other positions. INVISIBLE
      // keeps the sign's space, so the text layout does not shift between flagged and unflagged
      // cards.
      if (!items[position].isAdvanced()) {
        advanceSign.setVisibility(View.INVISIBLE);
      } else {
        advanceSign.setVisibility(View.VISIBLE);
      }

      // The listener is replaced on every bind and captures this position, so a reused holder
      // opens the entry it now shows.
      itemView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // The action id passed is the ActionList id stored in the catalog entry.
          Intent intent = SpecialActivity
              .createIntent(context, 0, items[position].getActionId());
          context.startActivity(intent);
        }
      });
    }
  }
}
