/*
 * Offers a watch-video button and reports taps to two callbacks. A watch tap goes to
 * watchListener, and the button is disabled so it cannot be tapped again. Closing, by the close
 * button or by cancel, restores the button and its label and reports to closeListener. The button
 * and label are public fields, so code holding the dialog can reach them.
 */
package slim.women.exercise.workout.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import exercise.girls.fitness.weightloss.R;

public class RewardAdDialog extends BaseDialog {

    public LinearLayout watchVideoButton;
    public TextView unlockText;

    private RewardWatchListener watchListener;

    private RewardCloseListener closeListener;

    public RewardAdDialog(Activity context, RewardWatchListener watchListener, RewardCloseListener closeListener) {
        super(context);

        this.watchListener = watchListener;

        this.closeListener = closeListener;

        WindowManager.LayoutParams type = new WindowManager.LayoutParams();
        Window window = getWindow();//类dialog,得到Window对象
        // Copying the current attributes first keeps the window's other settings; only the width
        // and height change, to full width and content height.
        type.copyFrom(window.getAttributes());
        type.width = WindowManager.LayoutParams.MATCH_PARENT;
        type.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(type);
        // Outside taps cannot dismiss the dialog. The close button and the back key both reset
        // state and notify closeListener.
        this.setCanceledOnTouchOutside(false);
        // The listener is set before setContentView, but it reads the view fields only when a
        // cancel happens, and by then they are assigned.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                watchVideoButton.setClickable(true);
                unlockText.setText(R.string.unlock);
                closeListener.onClose();
            }
        });
        setContentView(R.layout.dialog_reward_ad);

        watchVideoButton = findViewById(R.id.watch_video_btn);
        unlockText = findViewById(R.id.unlock_text);
        ImageView closeBtn = findViewById(R.id.myworkout_dialog_close_btn);

        findViewById(R.id.myworkout_dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener, so the close button repeats the
                // same reset and callback itself.
                dismiss();
                watchVideoButton.setClickable(true);
                unlockText.setText(R.string.unlock);
                closeListener.onClose();
            }
        });
        findViewById(R.id.watch_video_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays unclickable until a close or cancel restores it, so one tap
                // sends one onWatchVideo.
                watchVideoButton.setClickable(false);
                watchListener.onWatchVideo();
            }
        });
    }

    public interface RewardCloseListener {
        void onClose();
    }

    public interface RewardWatchListener {
        void onWatchVideo();
    }
}
