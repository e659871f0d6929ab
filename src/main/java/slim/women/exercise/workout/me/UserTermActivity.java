/*
 * Shows a terms document bundled as an HTML asset inside a WebView built in code and added to
 * web_view_container. onDestroy detaches the WebView from its container and then destroys it,
 * which relies on initWebView having run in onCreate.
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

public class UserTermActivity extends BaseActivity {

    private FrameLayout container;
    private WebView webView;

    private void initWebView() {
        container = findViewById(R.id.web_view_container);
        // Built with the application context rather than the activity, so the WebView does not
        // hold this activity.
        webView = new WebView(getApplicationContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        webView.setWebViewClient(new WebViewClient());
        container.addView(webView);
        webView.loadUrl("file:///android_asset/users_term.html");
    }

    private void initTitleBar() {
        TextView titleView = findViewById(R.id.title_bar_text);
        titleView.setText("用户协议");
        View backArrow = findViewById(R.id.title_bar_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserTermActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_term);
        StatusBarHelper.setStatusBarColor(this, R.color.color_status_purple);
        initTitleBar();
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FrameLayout frameLayout = container;
        if (frameLayout != null) {
            // The WebView is taken out of the view hierarchy before destroy() is called on it.
            frameLayout.removeAllViews();
        }
        webView.destroy();
    }
}
