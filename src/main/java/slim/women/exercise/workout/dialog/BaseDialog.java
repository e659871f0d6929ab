/*
 * Common base for the app's dialogs. It applies the OpenAdDialogTheme style, stretches the window
 * to full width with wrapped height, and sets the fullscreen window flag. It also asks
 * StatusBarHelper to color the status bar.
 */
package slim.women.exercise.workout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.StatusBarHelper;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context, R.style.OpenAdDialogTheme);
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Copying the theme's current attributes first means only width and height change; the
        // other window settings stay as the style set them.
        param.copyFrom(window.getAttributes());
        // Full width and wrapped height.
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(param);
        // The fullscreen flag hides the status bar while the dialog window is on top.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarHelper.setStatusBarColor(getOwnerActivity(), R.color.dark_black);
    }
}
