/*
 * Shows a premium guide that cannot be cancelled by tapping outside. The close button dismisses
 * only the dialog. The back key dismisses the dialog and also finishes the hosting activity, so
 * the context passed in must be an Activity.
 */
package slim.women.exercise.workout.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import exercise.girls.fitness.weightloss.R;

public class PremiumGuideDialog extends BaseDialog {

    private TextView guideButton;
    public PremiumGuideDialog(final Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_myworkout_premium_guide);
        guideButton = findViewById(R.id.guide_dialog_btn);
        TextView guideDesc = findViewById(R.id.guide_dialog_desc);

        findViewById(R.id.myworkout_dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Returning true for every key means the dialog consumes all key events, not just back.
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK ) {
                    // The cast below throws ClassCastException when the dialog was built with a
                    // non-Activity context.
                    dialog.dismiss();
                    ((Activity)context).finish();
                    Log.d("RateDialog", "back btn press, do nothing");
                }
                return true;
            }
        });
    }
}
