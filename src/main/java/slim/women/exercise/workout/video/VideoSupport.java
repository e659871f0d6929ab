package slim.women.exercise.workout.video;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.WorkoutApplication;

/**
 * Whether VideoPlayer can play the actions' videos here, and telling the user when not. The
 * videos are web pages, so they need a WebView and a network connection.
 */
public class VideoSupport {

    public static boolean isSupported() {
        Context context = WorkoutApplication.getAppContext();
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW)) {
            return false;
        }
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showNotSupported(Context context) {
        Toast.makeText(context, R.string.video_not_supported, Toast.LENGTH_LONG).show();
    }
}
