/*
 * Checks the feedback screen reached from the drawer. Whitespace-only text is refused with a toast
 * and keeps the screen open, while real text is sent as a mailto intent and the screen closes. A
 * mail activity is registered with the shadow package manager first, so the mailto intent has
 * something to resolve to.
 */
package slim.women.exercise.workout.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;

@RunWith(FreshAppRunner.class)
public class FeedbackTest {

    @Test
    public void typedFeedbackGoesOutAsMailAndEmptyTextIsRefused() {
        MainActivity main = AppFlow.startApp();
        // The ResolveInfo carries a package and class name, which the shadow package manager lists
        // as the match for the mailto intent.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "example.mail";
        mailApp.activityInfo.name = "example.mail.Compose";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        main.findViewById(R.id.nav_feedback).performClick();
        FeedbackActivity feedback = AppFlow.follow(main, FeedbackActivity.class);
        EditText input = feedback.findViewById(R.id.feedback_edit_text);

        // Three spaces count as empty: a toast is shown, nothing is started and the screen stays
        // open.
        input.setText("   ");
        feedback.findViewById(R.id.feedback_send_btn).performClick();
        assertEquals(feedback.getString(R.string.common_empty_alert), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());
        assertFalse(feedback.isFinishing());

        // The surrounding spaces are trimmed before the text becomes the mail body.
        input.setText(" More yoga, please ");
        feedback.findViewById(R.id.feedback_send_btn).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("More yoga, please", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The recipient, the subject built from the app name and the closing of the screen are all
        // checked on the same send.
        assertArrayEquals(new String[]{"feedback@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback - " + feedback.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(feedback.isFinishing());
    }
}
