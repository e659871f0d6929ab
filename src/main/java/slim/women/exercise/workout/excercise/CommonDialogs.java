/*
 * Builds a two-button confirmation dialog from string resources and optional callbacks. Cancel and
 * OK each run their callback, if one is given, and then dismiss the dialog. The dismiss callback
 * runs on every dismissal, so after a button press that button's callback fires first and the
 * dismiss callback second. The dialog is created but not shown; the caller has to call show on the
 * returned dialog.
 */
package slim.women.exercise.workout.excercise;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import exercise.girls.fitness.weightloss.R;

public class CommonDialogs {

    public static Dialog showConfirmDialog(Activity activity, @StringRes int titleId, @StringRes int messageId,
                                           final Runnable onCancelListener, final Runnable onConfirmListener,
                                           final Runnable onDismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A resource id of 0 means no title, and the same rule applies to the message below.
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        if (messageId != 0) {
            builder.setMessage(messageId);
        }
        builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (onCancelListener != null) {
                    onCancelListener.run();
                }
                dialog.dismiss();

            }
        });
        builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onConfirmListener != null) {
                    onConfirmListener.run();
                }
                dialog.dismiss();
            }
        });
        // Also fires on dismissals not caused by a button, such as back or a touch outside, when
        // the dialog allows them.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) {
                    onDismissListener.run();
                }
            }
        });
        return builder.create();

    }
}
