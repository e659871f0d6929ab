/*
 * Collects the typed feedback and hands it to an email app through an ACTION_SENDTO intent with a
 * mailto: URI, then closes the screen. onCreate wires the title bar and send button, and starts
 * loading a full-screen ad as its last step. The title-bar arrow and the system back key both go
 * through onBackPressed. That method may show the loaded ad before leaving, and it checks that the
 * ad helper was created.
 */
package slim.women.exercise.workout.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.ads.FullScreenVideoManager;

public class FeedbackActivity extends BaseActivity {
    private EditText feedbackInput;
    private FullScreenVideoManager feedbackHelper;

    /**
     * Passed as EXTRA_EMAIL, so the email app pre-fills these addresses as recipients.
     */
    private String[] recipients = new String[]{"feedback@app.example"};

    private void initTitleBar() {
        View arrow = findViewById(R.id.title_bar_arrow);
        TextView title = findViewById(R.id.title_bar_text);

        // Routed through onBackPressed rather than finish, so the arrow gets the same ad check as
        // the system back key.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        title.setText(getString(R.string.feedback));
    }

    /**
     * The subject is "Feedback - " followed by the app name. The mailto: data limits matching to
     * email handlers. If no activity resolves, nothing starts and no toast is shown. The toast
     * appears only when starting the activity throws. finish runs in every case, so the screen
     * closes whether or not an email app opened.
     */
    public void sendEmail(String[] address, String body){
        String sub = "Feedback - " + getString(com.umeng.umzid.R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, sub);
        intent.putExtra(Intent.EXTRA_EMAIL, address);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try{
            if(intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }catch(Exception e){
            Toast.makeText(this, "not email app to open", Toast.LENGTH_LONG).show();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only if onCreate got as far as creating the helper and AppUtils allows
        // it; super.onBackPressed still runs afterwards, so the screen closes either way.
        if(feedbackHelper != null && AppUtils.shouldShowHalfScreen(this)){
            feedbackHelper.showAd();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // setStatusBarColor exists only from API 21, hence the version guard.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }

        initTitleBar();
        feedbackInput = findViewById(R.id.feedback_edit_text);
        View sendButton = findViewById(R.id.feedback_send_btn);
        sendButton.setActivated(true);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty: for example, "   " becomes
                // "", its length is 0, the alert toast shows and no email is sent.
                String feedback = feedbackInput.getText().toString().trim();
                if(feedback.length() == 0){
                    Toast.makeText(FeedbackActivity.this, FeedbackActivity.this.getString(R.string.common_empty_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                sendEmail(recipients, feedback);
            }
        });
        // Loaded here so the ad can be ready by the time the user backs out.
        feedbackHelper = new FullScreenVideoManager(this, ChannelConfig.adSlotKeyK);
        feedbackHelper.loadAd();
    }
}
