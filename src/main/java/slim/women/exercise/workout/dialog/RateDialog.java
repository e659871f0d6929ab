package slim.women.exercise.workout.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.me.FeedbackActivity;

/**
 * Asks for a rating. Rate opens the app's store page, feedback opens FeedbackActivity, and every
 * button closes the dialog.
 */
public class RateDialog extends BaseDialog {

    public RateDialog(final Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_rate);

        findViewById(R.id.rate_dialog_rate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(activity);
                dismiss();
            }
        });
        findViewById(R.id.rate_dialog_feedback_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, FeedbackActivity.class));
                dismiss();
            }
        });
        findViewById(R.id.rate_dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Opens the store app on this package's page, or the web page when no store app takes the
     * market: link.
     */
    public static void openStorePage(Context context) {
        String packageName = context.getPackageName();
        if (!AppUtils.openViewUri(context, "market://details?id=" + packageName, null)) {
            AppUtils.openViewUri(context, "https://play.google.com/store/apps/details?id=" + packageName, null);
        }
    }
}
