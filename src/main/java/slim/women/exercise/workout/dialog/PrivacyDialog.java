/*
 * Shows the privacy notice and blocks normal dismissal until the user answers. The tip text is
 * styled so that the privacy-policy title and the terms title appear green and open
 * PrivacyActivity and UserTermActivity when tapped. Agree and Disagree only forward to the two
 * listeners, which must be non-null and are left to close the dialog. Outside taps and the back
 * key do nothing.
 */
package slim.women.exercise.workout.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.me.PrivacyActivity;
import slim.women.exercise.workout.me.UserTermActivity;

public class PrivacyDialog extends BaseDialog {

    private TextView privacyTip;
    public PrivacyDialog(final Context context, OnAgreeListener agreeListener, OnDisagreeListener disagreeListener) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        setCanceledOnTouchOutside(false);

        privacyTip = findViewById(R.id.privacy_tip);

        String source = context.getResources().getString(R.string.privacy_tip);
        String privacy = context.getResources().getString(R.string.privacy_title);
        String term = context.getResources().getString(R.string.term_title);

        // The tip string must contain both titles verbatim; indexOf returns -1 otherwise, and
        // setSpan rejects the resulting range.
        int indexPrivacy = source.indexOf(privacy);
        int indexTerm = source.indexOf(term);
        SpannableString msp = new SpannableString(source);
        // The color spans and the click spans below cover the same ranges, so each link is green
        // and tappable.
        msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green)), indexPrivacy, indexPrivacy + privacy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green)), indexTerm, indexTerm + term.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        msp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, PrivacyActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Clearing the underline keeps the links marked only by the green color span.
                ds.setUnderlineText(false);
            }
        }, indexPrivacy, indexPrivacy + privacy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        msp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, UserTermActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, indexTerm, indexTerm + term.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan.onClick.
        privacyTip.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTip.setText(msp);

        findViewById(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here; the agree listener decides what happens next.
                agreeListener.onAgree();
            }
        });

        findViewById(R.id.disagree_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                disagreeListener.onDisagree();
            }
        });
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK ) {
                    Log.d("RateDialog", "back btn press, do nothing");
                }
                // Consuming every key, including back, together with
                // setCanceledOnTouchOutside(false) leaves the two buttons as the only way to
                // answer.
                return true;
            }
        });
    }



    public interface OnAgreeListener {
        void onAgree();
    }

    public interface OnDisagreeListener {
        void onDisagree();
    }
}
