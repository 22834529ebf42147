/*
 * Shows a match scoreboard as two team panels, switched by a top tab bar built from the team names
 * in the MatchDetails passed under the "data" extra. On create it asks the REST client for the
 * scoreboard by the match's unique id. The success callback sorts each batting, bowling and
 * fielding section into a first-team or second-team list, by whether the section title contains
 * the first team's name. Each panel then gets its own ViewPager, whose adapter builds Batting,
 * Bowling and Fielding fragments from those shared lists, with a sub tab bar tied to it. A squad
 * button opens SquadActivity with the same match.
 */
package com.pelralix.services.livescore;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.pelralix.R;
import com.pelralix.services.api.ApiCallBack;
import com.pelralix.services.api.HashbluRestClient;
import com.pelralix.services.api.dto.Batting;
import com.pelralix.services.api.dto.Bowling;
import com.pelralix.services.api.dto.Fielding;
import com.pelralix.services.api.dto.MatchDetails;
import com.pelralix.services.api.dto.Scoreboard;
import com.pelralix.services.api.dto.ScoreboardResponse;
import com.pelralix.services.baseactivity.BaseActivity;
import com.pelralix.services.utils.Utilities;

import java.util.ArrayList;

public class ScoreboardActivity extends BaseActivity {

    private TabLayout tabLayout;
    private MatchDetails match;
    private ViewPager firstTeamViewPager, secondTeamViewPager;
    private TabLayout firstTeamTabLayout, secondTeamTabLayout;
    private FirstTeamVPAdapter firstTeamVPAdapter;
    private SecondTeamVPAdapter secondTeamVPAdapter;
    private HashbluRestClient hashbluRestClient;
    private View firstMatchLayout, secondMatchLayout;


    /**
     * Section lists per team, filled by displayMatchScore and read by the pager adapters when they
     * build fragments. Suffix 1 holds sections whose title contains team1; suffix 2 holds all
     * others.
     */
    ArrayList<FieldingExpandable> fieldingExpandables1 = new ArrayList<>();
    ArrayList<FieldingExpandable> fieldingExpandables2 = new ArrayList<>();
    ArrayList<BowlingExpandable> bowlingExpandables1 = new ArrayList<>();
    ArrayList<BowlingExpandable> bowlingExpandables2 = new ArrayList<>();
    ArrayList<BattingExpandable> battingExpandables1 = new ArrayList<>();
    ArrayList<BattingExpandable> battingExpandables2 = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scoreboard);

        initToolbar();
        setToolbarTitle("Scoreboard");

        // The match passed in by the caller under "data". The tabs, the squad button and the
        // scoreboard request all read it, so the activity expects this extra to be present.
        match = (MatchDetails) getIntent().getSerializableExtra("data");

        tabLayout = (TabLayout) findViewById(R.id.matchTabLayout);
        // Position 0 is team1 and position 1 is team2, and the selection listener below relies on
        // this order.
        tabLayout.addTab(tabLayout.newTab().setText(match.getMatch().getTeam1()));
        tabLayout.addTab(tabLayout.newTab().setText(match.getMatch().getTeam2()));

        findViewById(R.id.squadBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSquadActivity();
            }
        });



        // Tab 0 shows the first team's panel and hides the second; any other position does the
        // reverse. The listener uses the two layout fields that are assigned a few lines further
        // down.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getPosition() == 0) {
                    firstMatchLayout.setVisibility(View.VISIBLE);
                    secondMatchLayout.setVisibility(View.GONE);
                } else {
                    firstMatchLayout.setVisibility(View.GONE);
                    secondMatchLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        firstMatchLayout = findViewById(R.id.firstMatchLayout);
        secondMatchLayout = findViewById(R.id.secondMatchLayout);


        hashbluRestClient = new HashbluRestClient(this);

        // Without a connection no request is made and only a toast is shown, so neither panel gets
        // a pager adapter.
        if(Utilities.isConnectingToInternet(this)) {
            // The unique id is passed in its string form. On success the response payload goes to
            // displayMatchScore; on error only a load-error toast is shown and the lists stay
            // empty.
            hashbluRestClient.getMatchesScoreboard(new ApiCallBack() {
                @Override
                public void onResponse(Object result) {
                    ScoreboardResponse scoreboardResponse = (ScoreboardResponse) result;
                    displayMatchScore(scoreboardResponse.getData());
                }

                @Override
                public void onError(Object error) {
                    Toast.makeText(getBaseContext(), getString(R.string.load_error_msg), Toast.LENGTH_SHORT).show();
                }
            }, match.getMatch().getUnique_id() + "");
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forwards the same MatchDetails under the "data" key, which SquadActivity reads back in its
     * onCreate.
     */
    private void openSquadActivity() {
        Intent intent = new Intent(this, SquadActivity.class);
        intent.putExtra("data", match);
        startActivity(intent);
    }


    /**
     * Sorts the three section kinds into per-team lists, then attaches the pagers. Sections with
     * null or empty scores are dropped. A section goes to team 1 when its title contains team1's
     * name, else to team 2. For example, with team1 "India", "India Innings" goes to list 1 and
     * "Australia Innings" goes to list 2. The lists are fields that are only appended to, so
     * calling this twice would duplicate entries.
     */
    private void displayMatchScore(Scoreboard scoreboard) {

        String team1 = match.getMatch().getTeam1();
        FieldingExpandable fieldingExpandable;
        for(Fielding field: scoreboard.getFielding()) {
            if(field.getScores() != null && !field.getScores().isEmpty()) {
                fieldingExpandable = new FieldingExpandable(field.getTitle(), field.getScores());
                if(field.getTitle().contains(team1)) {
                    fieldingExpandables1.add(fieldingExpandable);
                } else {
                    fieldingExpandables2.add(fieldingExpandable);
                }
            }
            
        }

        BattingExpandable battingExpandable;
        for(Batting bat: scoreboard.getBatting()) {
            if(bat.getScores() != null && !bat.getScores().isEmpty()) {
                battingExpandable = new BattingExpandable(bat.getTitle(), bat.getScores());
                if(bat.getTitle().contains(team1)) {
                    battingExpandables1.add(battingExpandable);
                } else {
                    battingExpandables2.add(battingExpandable);
                }
            }
            
        }

        BowlingExpandable bowlingExpandable;
        for(Bowling bow: scoreboard.getBowling()) {
            // Bowling sections expose getScore rather than getScores, but the same null-or-empty
            // check applies.
            if(bow.getScore() != null && !bow.getScore().isEmpty()) {
                bowlingExpandable = new BowlingExpandable(bow.getTitle(), bow.getScore());
                if(bow.getTitle().contains(team1)) {
                    bowlingExpandables1.add(bowlingExpandable);
                } else {
                    bowlingExpandables2.add(bowlingExpandable);
                }
            }

        }

        firstTeamViewPager = (ViewPager) firstMatchLayout.findViewById(R.id.firstMatchScoreViewPager);
        secondTeamViewPager = (ViewPager) secondMatchLayout.findViewById(R.id.secondMatchScoreViewPager);

        // Makes the first team's panel visible once data arrives, matching the first team tab at
        // position 0.
        firstMatchLayout.setVisibility(View.VISIBLE);


        firstTeamTabLayout = (TabLayout) firstMatchLayout.findViewById(R.id.firstTeamtablayout);
        secondTeamTabLayout = (TabLayout) secondMatchLayout.findViewById(R.id.secondTeamtablayout);

        // Both adapters use the activity's fragment manager, and each one reads only its own
        // team's lists.
        firstTeamVPAdapter = new FirstTeamVPAdapter(getSupportFragmentManager(), scoreboard);
        firstTeamViewPager.setAdapter(firstTeamVPAdapter);

        secondTeamVPAdapter = new SecondTeamVPAdapter(getSupportFragmentManager(), scoreboard);
        secondTeamViewPager.setAdapter(secondTeamVPAdapter);


        // setupWithViewPager fills each sub tab bar from the adapter's page titles, so the tabs
        // read Batting, Bowling and Fielding.
        firstTeamTabLayout.setupWithViewPager(firstTeamViewPager);
        secondTeamTabLayout.setupWithViewPager(secondTeamViewPager);
        firstTeamViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Pages for the first team are built from the suffix-1 lists: position 0 is batting, 1 is
     * bowling and 2 is fielding. getCount fixes three pages, so the null fallbacks in getItem and
     * getPageTitle are reached only for other positions.
     */
    private class FirstTeamVPAdapter extends FragmentStatePagerAdapter {


        private Scoreboard scoreboard;

        public FirstTeamVPAdapter(FragmentManager fm, Scoreboard scoreboard) {
            super(fm);
            this.scoreboard = scoreboard;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return BattingFragment.getInstance(battingExpandables1);
                case 1:
                    return BowlingFragment.getInstance(bowlingExpandables1);
                case 2:
                    return FieldingFragment.getInstance(fieldingExpandables1);
            }
            return null;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Batting";
                case 1:
                    return "Bowling";
                case 2:
                    return "Fielding";
            }
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }

    }


    /**
     * Same three pages as FirstTeamVPAdapter, but backed by the suffix-2 lists, which hold every
     * kept section whose title does not contain team1.
     */
    private class SecondTeamVPAdapter extends FragmentStatePagerAdapter {


        private Scoreboard scoreboard;

        public SecondTeamVPAdapter(FragmentManager fm, Scoreboard scoreboard) {
            super(fm);
            this.scoreboard = scoreboard;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return BattingFragment.getInstance(battingExpandables2);
                case 1:
                    return BowlingFragment.getInstance(bowlingExpandables2);
                case 2:
                    return FieldingFragment.getInstance(fieldingExpandables2);
            }
            return null;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Batting";
                case 1:
                    return "Bowling";
                case 2:
                    return "Fielding";
            }
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }

    }

}
