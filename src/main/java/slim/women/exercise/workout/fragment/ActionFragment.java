package slim.women.exercise.workout.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.bean.ActionDataStore;
import slim.women.exercise.workout.wlibrary.PartAdapter;

/**
 * Lists the actions from ActionDataStore in a vertical list. The adapter is created each time the
 * view is inflated.
 */
public class ActionFragment extends Fragment {

    private View rootView;
    private PartAdapter actionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_action, container, false);
        RecyclerView actionList = rootView.findViewById(R.id.action_list);
        actionList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter is built straight from ActionDataStore.items, so load() has to run first
        // or the list would be built from whatever that field held before.
        ActionDataStore.load();
        actionAdapter = new PartAdapter(ActionDataStore.items);
        actionList.setAdapter(actionAdapter);

        return rootView;
    }
}
