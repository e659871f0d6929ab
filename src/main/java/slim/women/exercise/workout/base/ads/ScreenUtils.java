package slim.women.exercise.workout.base.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for ad requests: image sizes in pixels, express (template) sizes in dp. The
 * display is read on first use and again on each initScreen call.
 */
public class ScreenUtils {
    private static int screenWidth;
    private static int screenHeight;
    private static float density;

    public static void initScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    private static void ensureScreen(Context context) {
        if (density == 0) {
            initScreen(context);
        }
    }

    public static int getScreenWidth(Context context) {
        ensureScreen(context);
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        ensureScreen(context);
        return screenHeight;
    }

    public static int getImageWidth(Context context) {
        return getScreenWidth(context);
    }

    public static float getExpressWidth(Context context) {
        return getScreenWidth(context) / density;
    }

    /** heightPx in dp, for example 1600 px at density 2 gives 800 dp. */
    public static float getExpressHeight(Context context, int heightPx) {
        ensureScreen(context);
        return heightPx / density;
    }
}
