/*
 * Fragment that inflates the explanation layout and asks the hosting TaskPageActivity, through
 * hideExplainFragment, to hide it when back is tapped.
 */
package com.st.rewardsdk.taskmodule.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.st.rewardsdk.R;
import com.st.rewardsdk.taskmodule.view.activity.TaskPageActivity;

/**
 * The rules of the task page, laid over it; back closes it.
 */
public class ExplainFragment extends Fragment {

    public static ExplainFragment newInstance() {
        return new ExplainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_explain, container, false);
        // The host must be a TaskPageActivity, or the cast in the click handler throws
        // ClassCastException.
        view.findViewById(R.id.img_explain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TaskPageActivity) getActivity()).hideExplainFragment();
            }
        });
        return view;
    }
}
