/*
 * Walks from the main screen's discover tab into the workout library, then into one body part's
 * list of actions, and checks the rows each screen shows. It then opens one action's info panel
 * and its translate tip dialog, and checks that back presses close the panel before they close the
 * screen. Each screen is reached by clicking a view and following the activity that the click
 * starts.
 */
package slim.women.exercise.workout.wlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static slim.women.exercise.workout.wlibrary.CustomWorkoutFlow.row;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.action.ActionList;

@RunWith(FreshAppRunner.class)
public class WlibraryActivityTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aBodyPartListsItsActionsAndShowsTheInfoOfOne() {
        MainActivity main = CustomWorkoutFlow.discoverTab();
        main.findViewById(R.id.action_more_text).performClick();
        WlibraryActivity library = AppFlow.follow(main, WlibraryActivity.class);
        // The library holds 8 rows, and the last one, at index 7, is the yoga entry.
        assertEquals(8, ((RecyclerView) library.findViewById(R.id.library_list)).getAdapter().getItemCount());
        assertEquals(library.getString(R.string.library_yoga),
                text(row(library, R.id.library_list, 7), R.id.workout_item_title));

        // Row 3 is the leg entry, as the title bar of the part screen confirms.
        row(library, R.id.library_list, 3).performClick();
        PartActivity part = AppFlow.follow(library, PartActivity.class);
        assertEquals(library.getString(R.string.library_leg), text(part.getWindow().getDecorView(), R.id.title_bar_text));
        RecyclerView actions = part.findViewById(R.id.library_list);
        // The list has one row more than the leg actions, and row 1 is the first one whose click
        // shows an action.
        assertEquals(ActionList.LEG.getActions().length + 1, actions.getAdapter().getItemCount());
        View info = part.findViewById(R.id.library_action_info);
        assertEquals(View.INVISIBLE, info.getVisibility());

        View second = row(part, R.id.library_list, 1);
        second.performClick();
        assertEquals(View.VISIBLE, info.getVisibility());
        // The info panel shows the clicked row's own title.
        assertEquals(text(second, R.id.item_title), text(part.getWindow().getDecorView(), R.id.info_action_title));
        assertFalse(text(part.getWindow().getDecorView(), R.id.info_action_desc).isEmpty());

        part.findViewById(R.id.info_action_translate_btn).performClick();
        Dialog translate = ShadowDialog.getLatestDialog();
        assertTrue(translate.isShowing());
        translate.findViewById(R.id.disable_tip_dialog_btn).performClick();
        assertFalse(translate.isShowing());
        // Once the tip's button has closed it, a second click on translate opens no new dialog:
        // the latest dialog is still the closed one.
        part.findViewById(R.id.info_action_translate_btn).performClick();
        assertEquals(translate, ShadowDialog.getLatestDialog());

        // The first back press only hides the info panel and leaves the screen open; only the
        // second one finishes it.
        part.onBackPressed();
        assertEquals(View.INVISIBLE, info.getVisibility());
        assertFalse(part.isFinishing());
        part.onBackPressed();
        assertTrue(part.isFinishing());
    }
}
