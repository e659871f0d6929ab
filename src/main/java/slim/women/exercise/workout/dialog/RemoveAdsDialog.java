/*
 * Offers ad-free periods paid for with reward keys kept in UserPrefs. The user picks one of four
 * period items, and the choice lives in selectedDays. The remove button passes it to grantAdFree,
 * which checks and deducts keys, shows a toast, calls extendAdFree to start or lengthen the
 * period, and closes the dialog. Ad-free state is three preferences: a temporary flag, a start
 * time and a total duration in milliseconds. updateTimeLeft derives the remaining days and hours
 * from them, both on construction and on every show.
 */
package slim.women.exercise.workout.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.UserPrefs;

public class RemoveAdsDialog extends BaseDialog {

    private Activity activity;

    private RemoveAdsListener listener;

    private RelativeLayout sevenDayItem;
    private RelativeLayout fifteenDayItem;
    private RelativeLayout thirtyDayItem;
    private RelativeLayout lifetimeItem;
    private View removeButton;
    private TextView timeLeftText;

    /**
     * Set from the four day-count fields below by the channel check and the item clicks;
     * grantAdFree switches on it by literal value.
     */
    private int selectedDays;
    private int sevenDays = 7;
    private int fifteenDays = 15;
    private int thirtyDays = 30;
    private int lifetimeDays = 1000;

    public RemoveAdsDialog(Activity context, RemoveAdsListener listener) {
        super(context);

        this.activity = context;

        setContentView(R.layout.dialog_remove_ads);
        this.listener = listener;

        sevenDayItem = findViewById(R.id.item_7_day);
        fifteenDayItem = findViewById(R.id.item_15_day);
        thirtyDayItem = findViewById(R.id.item_30_day);
        lifetimeItem = findViewById(R.id.item_lifetime);
        removeButton = findViewById(R.id.remove_btn);
        timeLeftText = findViewById(R.id.text_time_left);

        updateTimeLeft(context);

        // Users from the googlePlayChannel value start with the lifetime item selected and never
        // see the seven-day item. Other channels start on seven days with the lifetime item
        // hidden.
        String userFrom = UserPrefs.getInstance(context).getUserFrom();
        if (userFrom.equals(ChannelConfig.googlePlayChannel)) {
            lifetimeItem.setSelected(true);
            selectedDays = lifetimeDays;
            sevenDayItem.setVisibility(View.GONE);
        } else {
            sevenDayItem.setSelected(true);
            selectedDays = sevenDays;
            lifetimeItem.setVisibility(View.GONE);
        }

        // Each item click records its day count and marks only itself selected, clearing the other
        // three, so exactly one item shows as selected.
        sevenDayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDays = sevenDays;
                sevenDayItem.setSelected(true);
                fifteenDayItem.setSelected(false);
                thirtyDayItem.setSelected(false);
                lifetimeItem.setSelected(false);
            }
        });
        fifteenDayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDays = fifteenDays;
                sevenDayItem.setSelected(false);
                fifteenDayItem.setSelected(true);
                thirtyDayItem.setSelected(false);
                lifetimeItem.setSelected(false);
            }
        });
        thirtyDayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDays = thirtyDays;
                sevenDayItem.setSelected(false);
                fifteenDayItem.setSelected(false);
                thirtyDayItem.setSelected(true);
                lifetimeItem.setSelected(false);
            }
        });
        lifetimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDays = lifetimeDays;
                sevenDayItem.setSelected(false);
                fifteenDayItem.setSelected(false);
                thirtyDayItem.setSelected(false);
                lifetimeItem.setSelected(true);
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grantAdFree(selectedDays, activity);

                if (listener != null) {
                    listener.onAdFreeGranted();
                }
            }
        });
    }

    /**
     * Cost in keys per period: 7 days costs 10 keys, 15 days costs 15, and 30 days costs 30. With
     * too few keys only a toast appears and the dialog stays open. Otherwise the keys are deducted
     * before the period is extended, and the dialog closes. Example: with 12 keys, buying 7 days
     * leaves 2 keys.
     */
    private void grantAdFree(int days, Activity activity) {
        switch (days) {
            case 7:
                if (UserPrefs.getInstance(activity).getRewardKey() < 10) {
                    showNotEnoughKeys(activity);
                } else {
                    UserPrefs.getInstance(activity).setRewardKey(UserPrefs.getInstance(activity).getRewardKey() - 10);
                    Toast.makeText(activity, activity.getString(R.string.enjoy_7_days_ad_free), Toast.LENGTH_LONG).show();
                    extendAdFree(days, activity);
                    dismiss();
                }
                break;
            case 15:
                if (UserPrefs.getInstance(activity).getRewardKey() < 15) {
                    showNotEnoughKeys(activity);
                } else {
                    UserPrefs.getInstance(activity).setRewardKey(UserPrefs.getInstance(activity).getRewardKey() - 15);
                    Toast.makeText(activity, activity.getString(R.string.enjoy_15_days_ad_free), Toast.LENGTH_LONG).show();
                    extendAdFree(days, activity);
                    dismiss();
                }
                break;
            case 30:
                if (UserPrefs.getInstance(activity).getRewardKey() < 30) {
                    showNotEnoughKeys(activity);
                } else {
                    UserPrefs.getInstance(activity).setRewardKey(UserPrefs.getInstance(activity).getRewardKey() - 30);
                    Toast.makeText(activity, activity.getString(R.string.enjoy_30_days_ad_free), Toast.LENGTH_LONG).show();
                    extendAdFree(days, activity);
                    dismiss();
                }
                break;
        }
    }

    /**
     * A first grant starts the clock now and sets the duration. A later grant made while the flag
     * is set only adds to the duration and keeps the original start time, so periods queue end to
     * end. The int product days * 24 * 3600 is multiplied by 1000L, making the result a long: 7
     * days gives 604,800,000 ms.
     */
    private void extendAdFree(int days, Context context) {
        if (!UserPrefs.getInstance(context).isRemoveAdsTemporary()) {
            UserPrefs.getInstance(context).setAdFreeStartTime(System.currentTimeMillis());
            UserPrefs.getInstance(context).setRemoveAdTime(days * 24 * 3600 * 1000L);
            UserPrefs.getInstance(context).setRemoveAdsTemporary(true);
        } else {
            UserPrefs.getInstance(context).setRemoveAdTime(UserPrefs.getInstance(context).getRemoveAdTime() + days * 24 * 3600 * 1000L);
        }
    }

    private void updateTimeLeft(Context context) {
        if (!UserPrefs.getInstance(context).isRemoveAdsTemporary()) {
            // INVISIBLE rather than GONE keeps the text's space in the layout.
            timeLeftText.setVisibility(View.INVISIBLE);
        } else {
            // Remaining time is the stored duration minus the time elapsed since the start.
            // Example: 90,000,000 ms left gives 1 day of 86,400,000 ms, plus a remainder of
            // 3,600,000 ms, which is 1 hour.
            long leftTime = UserPrefs.getInstance(context).getRemoveAdTime() - (System.currentTimeMillis() - UserPrefs.getInstance(context).getAdFreeStartTime());
            int day = (int) (leftTime / (24 * 3600 * 1000L));
            int hour = (int) (leftTime % (24 * 3600 * 1000L) / (3600 * 1000));
            timeLeftText.setVisibility(View.VISIBLE);
            timeLeftText.setText(day + " Days " + hour + " Hours left");
        }
    }

    private void showNotEnoughKeys(Activity activity) {
        Toast.makeText(activity, activity.getString(R.string.key_not_enough), Toast.LENGTH_LONG).show();
    }

    @Override
    public void show() {
        // Recomputed on each show, since time has passed since the constructor's computation.
        super.show();
        updateTimeLeft(activity);
    }

    public interface RemoveAdsListener {
        void onAdFreeGranted();
    }
}
