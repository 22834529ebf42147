/*
 * Shows the two team squads of the match passed under the "data" extra, one pager page per team,
 * with tabs titled by team name. On create it requests the squad by the match's unique id. The
 * result goes to a pager adapter that, for each tab, picks whichever squad entry's name matches
 * that tab's team and builds a PlayerFragment from its players.
 */
package com.pelralix.services.livescore;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.pelralix.R;
import com.pelralix.services.api.ApiCallBack;
import com.pelralix.services.api.HashbluRestClient;
import com.pelralix.services.api.dto.MatchDetails;
import com.pelralix.services.api.dto.SquadResponse;
import com.pelralix.services.baseactivity.BaseActivity;
import com.pelralix.services.utils.Utilities;

public class SquadActivity extends BaseActivity {

    private MatchDetails match;
    private TabLayout tabLayout;
    private ViewPager squadViewPager;
    private PlayerVPAdapter playerVPAdapter;
    private HashbluRestClient hashbluRestClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_squad);

        initToolbar();
        setToolbarTitle("Squad");

        match = (MatchDetails) getIntent().getSerializableExtra("data");

        // Tabs are added by hand here. setupWithViewPager in displayPlayers later rebuilds them
        // from the adapter's page titles, which are the same two team names.
        tabLayout = (TabLayout) findViewById(R.id.matchTabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(match.getMatch().getTeam1()));
        tabLayout.addTab(tabLayout.newTab().setText(match.getMatch().getTeam2()));

        squadViewPager = (ViewPager) findViewById(R.id.playerVP);
        hashbluRestClient = new HashbluRestClient(this);

        // Without a connection only a toast appears. On a request error nothing is shown and the
        // pager stays without an adapter.
        if(Utilities.isConnectingToInternet(this)) {
            hashbluRestClient.getSquad(new ApiCallBack() {
                @Override
                public void onResponse(Object result) {
                    SquadResponse squadResponse = (SquadResponse) result;
                    displayPlayers(squadResponse);
                }

                @Override
                public void onError(Object error) {

                }
            }, match.getMatch().getUnique_id() + "");
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs from the success callback. The adapter is set before setupWithViewPager so the tab bar
     * can read its two titles.
     */
    private void displayPlayers(SquadResponse squadResponse) {
       playerVPAdapter = new PlayerVPAdapter(getSupportFragmentManager(), squadResponse);
       squadViewPager.setAdapter(playerVPAdapter);
       tabLayout.setupWithViewPager(squadViewPager);
    }


    private class PlayerVPAdapter extends FragmentStatePagerAdapter {

        private SquadResponse squadResponse;

        public PlayerVPAdapter(FragmentManager fm, SquadResponse squadResponse) {
            super(fm);
            this.squadResponse = squadResponse;
        }

        /**
         * Position 0 uses squad 0 if its name contains team1, else squad 1; position 1 runs the
         * same test against team2. For example, with team1 "India" and squads "Australia Squad"
         * and "India Squad", tab 0 gets index 1. The else branch reads index 1, so the response
         * must hold at least two squads whenever the first one does not match.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if(squadResponse.getSquad().get(0).getName().contains(match.getMatch().getTeam1())) {
                        return PlayerFragment.getInstance(squadResponse.getSquad().get(0).getPlayers());
                    } else {
                        return PlayerFragment.getInstance(squadResponse.getSquad().get(1).getPlayers());
                    }
                case 1:
                    if(squadResponse.getSquad().get(0).getName().contains(match.getMatch().getTeam2())) {
                        return PlayerFragment.getInstance(squadResponse.getSquad().get(0).getPlayers());
                    } else {
                        return PlayerFragment.getInstance(squadResponse.getSquad().get(1).getPlayers());
                    }
            }
            return null;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return match.getMatch().getTeam1();
                case 1:
                    return match.getMatch().getTeam2();
            }
            return "";
        }

        @Override
        public int getCount() {
            // Two pages, one per team, matching the two cases in getItem and getPageTitle.
            return 2;
        }

    }
}
