/*
 * Shows batting scores grouped under titled headers, in a list whose groups all start expanded.
 * The factory stores the groups in the argument Bundle. onCreateView inflates the layout and keeps
 * its root view. onActivityCreated runs after that, reads the groups back, and then either
 * attaches an adapter or shows the empty-score message.
 */
package com.pelralix.services.livescore;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralix.R;

import java.util.ArrayList;

public class BattingFragment extends Fragment {
    private View rootView;
    private RecyclerView battingRV;
    private BattingScoreListAdapter battingScoreListAdapter;
    private ArrayList<BattingExpandable> scores;

    /**
     * Passing the list through setArguments rather than a field means the fragment gets it back if
     * the system recreates the fragment; the key must match the one read in initUI.
     */
    public static BattingFragment getInstance(ArrayList<BattingExpandable> scores) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("batting", scores);
        BattingFragment battingFragment = new BattingFragment();
        battingFragment.setArguments(bundle);
        return battingFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.batting_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI needs rootView, so it can only run once onCreateView has returned; this callback
        // comes after that.
        initUI();
    }

    private void initUI() {
        scores = (ArrayList<BattingExpandable>) getArguments().getSerializable("batting");
        battingRV = (RecyclerView) rootView.findViewById(R.id.fieldingRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        battingRV.setLayoutManager(linearLayoutManager);
        // A null or empty list leaves the RecyclerView with no adapter and shows only the
        // empty-score message.
        if (scores != null && !scores.isEmpty()) {
            battingScoreListAdapter = new BattingScoreListAdapter(scores);
            battingRV.setAdapter(battingScoreListAdapter);
            battingScoreListAdapter.expandAll();
            rootView.findViewById(R.id.empty_score_message).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.empty_score_message).setVisibility(View.VISIBLE);
        }
    }
}
