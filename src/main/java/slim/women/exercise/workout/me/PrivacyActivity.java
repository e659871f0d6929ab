/*
 * Shows a privacy policy page bundled in the app assets inside a WebView, under a title bar whose
 * arrow finishes the activity. The WebView is created in code on the application context and added
 * to a container from the layout. onDestroy detaches it from that container and then destroys it.
 */
package slim.women.exercise.workout.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.StatusBarHelper;

public class PrivacyActivity extends BaseActivity {

    private FrameLayout webContainer;
    private WebView webView;

    private void initWebView(){
        webContainer = findViewById(R.id.web_view_container);
        // Created in code rather than declared in the layout, so onDestroy can remove it from the
        // container and destroy it.
        webView = new WebView(getApplicationContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        // With a WebViewClient set, links followed from the page load inside this WebView instead
        // of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webContainer.addView(webView);
        webView.loadUrl("file:///android_asset/privacy_policy.html");
    }

    private void initTitleBar() {
        TextView title = findViewById(R.id.title_bar_text);
        // A fixed literal title, unlike the other screens, which read their titles from string
        // resources.
        title.setText("隐私政策");
        View arrow = findViewById(R.id.title_bar_arrow);

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        StatusBarHelper.setStatusBarColor(this, R.color.color_status_purple);
        initTitleBar();
        // Must run after setContentView, because the container is looked up in the inflated
        // layout.
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is removed from the hierarchy before destroy is called on it.
        if(webContainer != null){
            webContainer.removeAllViews();
        }
        webView.destroy();
    }
}
