/*
 * Shows the profile screen of settings rows and turns each row tap into an action: most rows open
 * another activity, share goes through AppUtils, and the ad row either shows a toast or opens
 * RemoveAdsDialog. The fragment registers with the default EventBus in onCreate and unregisters in
 * onDestroy. In between, a LanguageChangedEvent makes it reload its row titles from string
 * resources. onCreateView must run before onResume or a language event, because both use the views
 * it stores. onResume refreshes the reward key count from UserPrefs and hides rows based on the
 * ad-removal flag and the install channel.
 */
package slim.women.exercise.workout.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.UserPrefs;
import slim.women.exercise.workout.dialog.RemoveAdsDialog;
import slim.women.exercise.workout.language.event.LanguageChangedEvent;
import slim.women.exercise.workout.me.AboutUsActivity;
import slim.women.exercise.workout.me.FeedbackActivity;
import slim.women.exercise.workout.me.ReminderSettingActivityV2;
import slim.women.exercise.workout.me.SettingActivity;
import slim.women.exercise.workout.premium.VipActivity;
import slim.women.exercise.workout.report.ReportActivity;
import slim.women.exercise.workout.weightTracker.WeightTrackerActivity;

/**
 * Acts as the single click listener for every row wired in onCreateView, telling rows apart by
 * view id.
 */
public class MeFragment extends Fragment implements View.OnClickListener {

  private View rootView;
  private TextView keyNumberText;
  private View keyView;
  private View premiumView;

  @Override public void onClick(View v) {
    // Any id without a case falls to default and returns with no action.
    switch (v.getId()) {
      case R.id.me_unit:
        Intent intentu = SettingActivity.createIntent(getActivity(), 0);
        startActivity(intentu);
        break;
      case R.id.me_weight_tracker:
        startActivity(new Intent(getActivity(), WeightTrackerActivity.class));
        break;
      case R.id.me_report:
        startActivity(new Intent(getActivity(), ReportActivity.class));
        break;
      case R.id.me_premium:
        startActivity(new Intent(getActivity(), VipActivity.class));
        break;
      case R.id.me_share:
        AppUtils.shareApp(getActivity());
        break;
      case R.id.me_feedback:
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
        break;
      case R.id.me_about:
        startActivity(new Intent(getActivity(), AboutUsActivity.class));
        break;
      case R.id.me_reminder:
        startActivity(new Intent(getActivity(), ReminderSettingActivityV2.class));
        break;
      case R.id.me_remove_ads:
        // Either UserPrefs flag counts as ad-free, so the dialog is offered only when both are
        // false.
        if (UserPrefs.getInstance(getActivity()).isFirebaseRemoveAds() || UserPrefs.getInstance(getActivity()).isRemoveAds()) {
          Toast.makeText(getActivity(), "You are enjoying ad-free time", Toast.LENGTH_LONG).show();
        } else {
          RemoveAdsDialog removeAdsDialog =
              new RemoveAdsDialog(getActivity(), new RemoveAdsDialog.RemoveAdsListener() {
                // Redraws the key count at once, so the label matches UserPrefs without waiting
                // for the next onResume.
                @Override public void onAdFreeGranted() {
                  updateKeyNumber();
                  Log.d("NotificationsFragment", "onCommit: ");
                }
              });

          removeAdsDialog.show();
        }
        break;
      default:
        return;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered for the fragment's whole lifetime rather than per view, and matched by the
    // unregister in onDestroy.
    EventBus.getDefault().register(this);
  }

  @Override public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    rootView = inflater.inflate(R.layout.fragment_me, container, false);

    rootView.findViewById(R.id.me_weight_tracker).setOnClickListener(this);
    rootView.findViewById(R.id.me_report).setOnClickListener(this);
    rootView.findViewById(R.id.me_premium).setOnClickListener(this);
    rootView.findViewById(R.id.me_remove_ads).setOnClickListener(this);
    rootView.findViewById(R.id.me_keys).setOnClickListener(this);
    rootView.findViewById(R.id.me_reminder).setOnClickListener(this);
    rootView.findViewById(R.id.me_unit).setOnClickListener(this);
    rootView.findViewById(R.id.me_feedback).setOnClickListener(this);
    rootView.findViewById(R.id.me_share).setOnClickListener(this);
    rootView.findViewById(R.id.me_about).setOnClickListener(this);
    // These three views are kept in fields because updateKeyNumber and onResume change them after
    // creation.
    keyNumberText = rootView.findViewById(R.id.setting_my_key_number);
    keyView= rootView.findViewById(R.id.key_view);
    premiumView= rootView.findViewById(R.id.me_premium);

    return rootView;
  }
  /**
   * Runs on the main thread because it edits views. Each title is set again from its resource id,
   * so the text is looked up under the configuration in effect at that moment.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLanguageChange(LanguageChangedEvent event) {
    TextView t = rootView.findViewById(R.id.personal_weight_title);
    t.setText(R.string.weight_tracker);
    t = rootView.findViewById(R.id.personal_report_title);
    t.setText(R.string.report_title);
    t = rootView.findViewById(R.id.me_remove_ads_title);
    t.setText(R.string.nav_remove_ads);
    t = rootView.findViewById(R.id.me_reminder_title);
    t.setText(R.string.nav_reminder);
    t = rootView.findViewById(R.id.me_unit_title);
    t.setText(R.string.setting_units);
    t = rootView.findViewById(R.id.me_language_title);
    t.setText(R.string.nav_language);
    t = rootView.findViewById(R.id.me_feedback_title);
    t.setText(R.string.nav_feedback);
    t = rootView.findViewById(R.id.me_share_title);
    t.setText(R.string.nav_share);
    t = rootView.findViewById(R.id.me_about_title);
    t.setText(R.string.nav_about);
  }

  private void updateKeyNumber(){
    // Appending an empty string turns the value from getRewardKey into text for the label.
    keyNumberText.setText(UserPrefs.getInstance(getActivity()).getRewardKey()+"");
  }

   /**
    * Runs each time the screen becomes visible, so the count and row visibility reflect changes
    * made in other activities.
    */
   @Override public void onResume() {
    super.onResume();
    updateKeyNumber();
    // The two checks exclude each other. When the ad-removal flag is set, only the key row is
    // hidden and the channel is not examined. Otherwise the premium row is hidden for any channel
    // other than ChannelConfig's Google Play value. Neither branch makes a view visible again.
    if(UserPrefs.getInstance(getActivity()).isFirebaseRemoveAds()){
      keyView.setVisibility(View.GONE);
    } else if(!UserPrefs.getInstance(getActivity()).getUserFrom().equals(ChannelConfig.googlePlayChannel)){
      premiumView.setVisibility(View.GONE);
    }
  }
}
