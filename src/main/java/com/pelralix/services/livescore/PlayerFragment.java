/*
 * Shows a squad as a vertical list and opens the player details screen for a tapped row.
 * getInstance puts the players into the fragment's arguments under "data". onCreateView inflates
 * fragment_player and keeps its root, and onActivityCreated then calls initUI. initUI reads the
 * list back from the arguments, binds it to a PlayerListAdapter and sends row clicks to
 * PlayerDetailsActivity.
 */
package com.pelralix.services.livescore;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelralix.R;
import com.pelralix.services.api.dto.SquadPlayer;

import java.util.ArrayList;

public class PlayerFragment extends Fragment {
    private View rootView;
    private PlayerListAdapter playerListAdapter;
    private RecyclerView playerRecyclerView;
    private ArrayList<SquadPlayer> players;

    /**
     * Create the fragment through this method rather than the constructor. initUI reads the list
     * from the arguments, and a fragment created without them has null getArguments().
     */
    public static PlayerFragment getInstance(ArrayList<SquadPlayer> players){
        PlayerFragment playerFragment = new PlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", players);
        playerFragment.setArguments(args);
        return  playerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_player, container, false);
        return  rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    /**
     * Runs only after onCreateView, so rootView is already set. A RecyclerView needs a layout
     * manager before it lays out any rows.
     */
    private void initUI() {
        playerRecyclerView = (RecyclerView) rootView.findViewById(R.id.playerList);
        LinearLayoutManager playerLayoutManager = new LinearLayoutManager(getActivity());
        playerRecyclerView.setLayoutManager(playerLayoutManager);

        // This is an unchecked cast of what getInstance stored. The players field and the adapter
        // hold this one reference, so a click position indexes straight into it.
        players = (ArrayList<SquadPlayer>) getArguments().getSerializable("data");
        playerListAdapter = new PlayerListAdapter(getActivity(),players);
        playerListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PlayerDetailsActivity.class);
                // The position comes from the adapter's row tag. The id is sent under "pid", the
                // key PlayerDetailsActivity reads.
                intent.putExtra("pid",players.get(position).getPid());
                startActivity(intent);
            }
        });

        playerRecyclerView.setAdapter(playerListAdapter);
    }
}
