/*
 * Shows a vertical list of challenges from a ChallengeAdapter and swaps in a new adapter whenever
 * a LanguageChangedEvent arrives. The fragment is subscribed on the default EventBus from onCreate
 * until onDestroy, and the event handler uses the list that onCreateView stored.
 */
package slim.women.exercise.workout.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.challenge.ChallengeAdapter;
import slim.women.exercise.workout.language.event.LanguageChangedEvent;

public class ChallengeFragment extends Fragment {

    private RecyclerView challengeList;
    private ChallengeAdapter challengeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister in onDestroy, so the subscription spans the
        // whole fragment lifetime rather than only the view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_challenge,container,false);
        challengeList = view.findViewById(R.id.challenge_list);
        challengeAdapter = new ChallengeAdapter(getActivity());
        challengeList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        challengeList.setAdapter(challengeAdapter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches the RecyclerView. A new adapter makes every row
     * be created and bound again, so text drawn for the old language is replaced. It relies on
     * onCreateView having already set challengeList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChange(LanguageChangedEvent event) {
        challengeList.setAdapter(new ChallengeAdapter(getActivity()));
    }
}
