/*
 * Shows the about screen: onCreate sets the layout and the purple status bar, then fills the title
 * bar, the version line and the four buttons. Each button starts another screen or hands off to
 * RateDialog. The helpers find their views by id, so they depend on the layout already being set;
 * apart from the activity itself they share no state.
 */
package slim.women.exercise.workout.me;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.DebugActivity;
import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.dialog.RateDialog;

/**
 * Shows the app version and opens the privacy policy, the terms of use, the store page for a
 * rating and the debug screen.
 */
public class AboutUsActivity extends BaseActivity {

    /**
     * The arrow only finishes this activity, so the user lands back on whichever screen opened it.
     */
    private void initTitleBar() {
        TextView title = findViewById(R.id.title_bar_text);
        title.setText(getString(R.string.nav_about));
        findViewById(R.id.title_bar_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showVersion() {
        TextView version = findViewById(R.id.about_us_version);
        try {
            // The label is "v" followed by the installed package's versionName; if the lookup
            // throws, the view keeps the text the layout gave it.
            version.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The running package is always installed, so this is not reached.
            e.printStackTrace();
        }
    }

    /**
     * Each listener builds an explicit Intent from this activity, so every target opens on top of
     * the about screen in the same task.
     */
    private void bindButtons() {
        findViewById(R.id.about_us_policy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutUsActivity.this, PrivacyActivity.class));
            }
        });
        findViewById(R.id.about_us_term_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutUsActivity.this, UserTermActivity.class));
            }
        });
        findViewById(R.id.about_us_rate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finding and opening the store page is left entirely to RateDialog.openStorePage.
                RateDialog.openStorePage(AboutUsActivity.this);
            }
        });
        findViewById(R.id.about_us_debug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutUsActivity.this, DebugActivity.class));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        StatusBarHelper.setStatusBarColor(this, R.color.color_status_purple);
        // These calls run after setContentView, because before it findViewById returns null and
        // the first lookup in them would fail.
        initTitleBar();
        showVersion();
        bindButtons();
    }
}
