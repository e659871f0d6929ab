package slim.women.exercise.workout.video;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.WeakHashMap;

/**
 * Plays an action's video, a YouTube id, over the activity that asks for it: a WebView with the
 * id's embed page, laid over the activity's content. One player per activity; Back closes it.
 */
public class VideoPlayer {

    private static final String EMBED_URL = "https://www.youtube.com/embed/%s?autoplay=1&playsinline=1";
    private static final String PAUSE_SCRIPT = "var v = document.querySelector('video'); if (v) v.pause();";
    private static final String RESUME_SCRIPT = "var v = document.querySelector('video'); if (v) v.play();";

    private static final WeakHashMap<Activity, VideoPlayer> players = new WeakHashMap<>();

    private final Activity activity;
    private WebView webView;

    private VideoPlayer(Activity activity) {
        this.activity = activity;
    }

    public static VideoPlayer getInstance(Activity activity) {
        VideoPlayer player = players.get(activity);
        if (player == null) {
            player = new VideoPlayer(activity);
            players.put(activity, player);
        }
        return player;
    }

    /**
     * Shows the video over the whole screen when fullScreen, else in a 16:9 frame across the top.
     * A second call plays the new video in the same view.
     */
    public void play(String videoId, boolean fullScreen) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (webView == null) {
            webView = new WebView(activity);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setMediaPlaybackRequiresUserGesture(false);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setBackgroundColor(Color.BLACK);
            webView.setFocusableInTouchMode(true);
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        release();
                    }
                    return true;
                }
            });
            content.addView(webView);
        }
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : width * 9 / 16, Gravity.TOP));
        webView.loadUrl(String.format(EMBED_URL, videoId));
        webView.requestFocus();
    }

    public void pause() {
        if (webView != null) {
            webView.evaluateJavascript(PAUSE_SCRIPT, null);
            webView.onPause();
        }
    }

    public void resume() {
        if (webView != null) {
            webView.onResume();
            webView.evaluateJavascript(RESUME_SCRIPT, null);
        }
    }

    /**
     * Stops the video and takes its view away. The next getInstance for this activity gives a new
     * player.
     */
    public void release() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        players.remove(activity);
    }
}
