/*
 * Walks the app's launch chain under Robolectric: it resolves the launcher activity from the
 * manifest, builds each activity through setup, and follows whatever activity that one starts
 * until none is started. After each screen it saves a PNG of the window; when a showing dialog has
 * an agree button, it saves that dialog too and clicks agree before looking for the next start. It
 * prints the application class, then each screen with the file it was saved to.
 */
package slim.women.exercise.workout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import exercise.girls.fitness.weightloss.R;

/**
 * Not a test: the start command of the README (mvn -q test -Dtest=StartApp). It starts the app as
 * a person would, from the manifest's launcher under the real application, agrees to the consent
 * dialog when it shows, follows each activity a screen starts, prints the chain and saves a PNG of
 * each screen under target/screens/.
 */
@RunWith(FreshAppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Relative to the working directory; start creates it with mkdirs before the first save.
     */
    private final File dir = new File("target/screens");
    /**
     * Counts saved shots so the file names sort in the order they were taken.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first launcher match; if none resolves, the run fails with
        // IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        // setClassName turns the implicit launcher intent into an explicit one on the same object.
        Intent next = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // The loop ends when a screen starts nothing or the started intent names no component.
        while (next != null && next.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // Lets the new screen's posted work run before it is drawn and before dialogs are
            // looked for.
            ShadowLooper.idleMainLooper();
            System.out.println("-> " + type.getSimpleName() + "  " + save(screen.getWindow().getDecorView(), type.getSimpleName()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.agree_btn) != null) {
                // Resetting the shadow dialog list stops the next round's getLatestDialog from
                // returning this dialog again and clicking it twice.
                ShadowDialog.reset();
                System.out.println("   consent dialog  " + save(dialog.getWindow().getDecorView(), "consent"));
                System.out.println("   agree");
                dialog.findViewById(R.id.agree_btn).performClick();
                ShadowLooper.idleMainLooper();
            }
            next = shadowOf(screen).getNextStartedActivity();
        }
    }

    private String save(View view, String name) throws IOException {
        // A view that is not yet laid out has width and height 0, which createBitmap rejects, so
        // 1080 by 1920 are used instead.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The third shot, taken of a dialog named consent, is written as 03-consent.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
