package slim.women.exercise.workout;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Status bar colour, and the room that a screen drawn under a translucent status bar keeps free
 * for it.
 */
public class StatusBarHelper {

    /**
     * FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19) on.
     */
    public static boolean isTranslucentStatusSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Window.setStatusBarColor exists from Lollipop (API 21) on; older systems keep their colour.
     * A dialog that has no owner activity yet passes null and leaves the bar as it is.
     */
    public static void setStatusBarColor(Activity activity, @ColorRes int colorRes) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /**
     * Moves the view's content below a translucent status bar: the bar's height is added to the
     * top padding, and to the height when the layout gives a fixed one.
     */
    public static void fitStatusBar(View view) {
        if (view == null || !isTranslucentStatusSupported()) {
            return;
        }
        int barHeight = getStatusBarHeight(view.getResources());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + barHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += barHeight;
            view.setLayoutParams(params);
        }
    }

    private static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
