/*
 * Shows one player's bio and career tables. onCreate reads the player id from the launching
 * Intent, checks for a connection and asks HashbluRestClient for that player's details. When the
 * callback delivers a PlayerStatsResponse, displayPlayerDetail copies its text fields into the
 * views of activity_player_detail. The stats are nested: data holds a batting group and a bowling
 * group, and each group holds one record per format (first class, List A, ODIs, T20Is, Tests). Any
 * of these may be null and is written only if present. On failure or with no connection a short
 * toast is shown and the views keep their layout defaults.
 */
package com.pelralix.services.livescore;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralix.R;
import com.pelralix.services.api.ApiCallBack;
import com.pelralix.services.api.HashbluRestClient;
import com.pelralix.services.api.dto.PlayerStatsBatting;
import com.pelralix.services.api.dto.PlayerStatsBattingData;
import com.pelralix.services.api.dto.PlayerStatsBowling;
import com.pelralix.services.api.dto.PlayerStatsBowlingData;
import com.pelralix.services.api.dto.PlayerStatsData;
import com.pelralix.services.api.dto.PlayerStatsResponse;
import com.pelralix.services.baseactivity.BaseActivity;
import com.pelralix.services.utils.Utilities;
import com.squareup.picasso.Picasso;

/**
 * PlayerFragment starts this activity with the selected squad player's id under the "pid" extra,
 * which is the only extra read here.
 */
public class PlayerDetailsActivity extends BaseActivity {

    /**
     * Target of the Picasso load in displayPlayerDetail. It is cached in onCreate, before the
     * response arrives, while the text views are looked up only as they are filled.
     */
    private ImageView playerPic;
    /**
     * Read from the "pid" extra. It is null if the launching Intent carried no such extra, and it
     * is passed to getPlayerDetails without a check.
     */
    private String playerId;
    /**
     * Created with this activity as its argument and used only for the single request made in
     * onCreate.
     */
    private HashbluRestClient hashbluRestClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before any findViewById below, so those lookups resolve against
        // activity_player_detail; without it they return null.
        setContentView(R.layout.activity_player_detail);
        initToolbar();
        setToolbarTitle("Player Stats & Bio");
        // This key must match the one PlayerFragment uses in putExtra when it starts this
        // activity.
        playerId = getIntent().getStringExtra("pid");
        playerPic = (ImageView) findViewById(R.id.playerPic);
        hashbluRestClient = new HashbluRestClient(this);
     // The request is made only here. With no connection it is not sent, the screen keeps its
     // layout defaults, and this code does not attempt it again.
     if (Utilities.isConnectingToInternet(this)){
            // The result comes back through ApiCallBack, so displayPlayerDetail runs later, after
            // onCreate has returned. playerId is passed as the last argument.
            hashbluRestClient.getPlayerDetails(new ApiCallBack() {
                @Override
                public void onResponse(Object object) {
                    // The callback hands over a plain Object. This cast assumes it is a
                    // PlayerStatsResponse and throws ClassCastException if it is anything else.
                    PlayerStatsResponse playerStatsResponse = (PlayerStatsResponse) object;
                    displayPlayerDetail(playerStatsResponse);
                }

                @Override
                public void onError(Object object) {
                    // Every error shows the same load_error_msg toast. The error object is not
                    // inspected, and no view is changed.
                    Toast.makeText(getBaseContext(), getString(R.string.load_error_msg), Toast.LENGTH_SHORT).show();
                }
            },playerId);
        } else {
         // Uses no_internet_msg instead of the load error text, so the user can tell a missing
         // connection apart from a failed request.
         Toast.makeText(getBaseContext(), getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show();
         }
    }

    /**
     * Fills the views from one response. The response must be non-null, because its bio fields are
     * read without a check. Below that, data, the batting and bowling groups and each per-format
     * record are all checked, and a null at any level skips only the views under it. For example,
     * with Tests and ODIs bowling present but T20Is bowling null, the T20 bowling views keep their
     * layout text and every other present table is filled.
     */
    private void displayPlayerDetail(PlayerStatsResponse playerStatsResponse) {
        // Picasso loads the picture from the URL in the response into the view cached in onCreate.
        // The text fields below are set without waiting for the image.
        Picasso.with(this).load(playerStatsResponse.getImageURL()).into(playerPic);
        ((TextView) findViewById(R.id.name)).setText(playerStatsResponse.getFullName());
        ((TextView) findViewById(R.id.description)).setText(playerStatsResponse.getProfile());
        ((TextView) findViewById(R.id.playsFor)).setText(playerStatsResponse.getCountry());
        ((TextView) findViewById(R.id.born)).setText(playerStatsResponse.getBorn());
        ((TextView) findViewById(R.id.age)).setText(playerStatsResponse.getCurrentAge());
        ((TextView) findViewById(R.id.battingStyle)).setText(playerStatsResponse.getBattingStyle());
        ((TextView) findViewById(R.id.bowlingStyle)).setText(playerStatsResponse.getBowlingStyle());
        ((TextView) findViewById(R.id.playingRole)).setText(playerStatsResponse.getPlayingRole());
        // The bio fields above come from the top level of the response; all career numbers are
        // read from getData().
        PlayerStatsData playerStatsData = playerStatsResponse.getData();

        // A response without data still shows the bio; only the stats tables stay unfilled.
        if(playerStatsData != null) {
            // Batting and bowling are read independently, so a null batting group does not stop
            // the bowling tables from being filled, and the reverse.
            PlayerStatsBattingData playerStatsBattingData = playerStatsData.getBatting();
            PlayerStatsBowlingData playerStatsBowlingData = playerStatsData.getBowling();
            if(playerStatsBattingData != null) {
                // Each format has its own record of the same PlayerStatsBatting type. The five
                // blocks below are therefore alike apart from the view ids they write, and their
                // order does not matter because no two blocks share an id.
                PlayerStatsBatting playerStatsFirstClassBatting = playerStatsBattingData.getFirstClass();
                PlayerStatsBatting playerStatsListABatting = playerStatsBattingData.getListA();
                PlayerStatsBatting playerStatsODIBatting = playerStatsBattingData.getODIs();
                PlayerStatsBatting playerStatsT20Batting = playerStatsBattingData.getT20Is();
                PlayerStatsBatting playerStatsTestBatting = playerStatsBattingData.getTests();

                // Each getter's result goes straight into setText; no formatting or conversion
                // happens here. Ids are a format prefix plus a field suffix, e.g. firstClass + Avg
                // gives firstClassAvg.
                if(playerStatsFirstClassBatting != null) {
                    ((TextView) findViewById(R.id.firstClass4s)).setText(playerStatsFirstClassBatting.getFours());
                    ((TextView) findViewById(R.id.firstClassFifty)).setText(playerStatsFirstClassBatting.getFifty());
                    ((TextView) findViewById(R.id.firstClassHundred)).setText(playerStatsFirstClassBatting.getHundreds());
                    ((TextView) findViewById(R.id.firstClassSt)).setText(playerStatsFirstClassBatting.getSt());
                    ((TextView) findViewById(R.id.firstClassCt)).setText(playerStatsFirstClassBatting.getCt());
                    ((TextView) findViewById(R.id.firstClass6s)).setText(playerStatsFirstClassBatting.getSixes());
                    ((TextView) findViewById(R.id.firstClass4s)).setText(playerStatsFirstClassBatting.getFours());
                    ((TextView) findViewById(R.id.firstClassAvg)).setText(playerStatsFirstClassBatting.getAve());
                    ((TextView) findViewById(R.id.firstClassHs)).setText(playerStatsFirstClassBatting.getHS());
                    ((TextView) findViewById(R.id.firstClassRuns)).setText(playerStatsFirstClassBatting.getRuns());
                    ((TextView) findViewById(R.id.firstClassNo)).setText(playerStatsFirstClassBatting.getNO());
                    ((TextView) findViewById(R.id.firstClassInns)).setText(playerStatsFirstClassBatting.getInns());
                    ((TextView) findViewById(R.id.firstClassMat)).setText(playerStatsFirstClassBatting.getMat());
                }

                // ODIs batting uses the "odis" prefix with the same suffixes as the first-class
                // block: 4s, Fifty, Hundred, St, Ct, 6s, Avg, Hs, Runs, No, Inns and Mat.
                if(playerStatsODIBatting != null) {
                    ((TextView) findViewById(R.id.odis4s)).setText(playerStatsODIBatting.getFours());
                    ((TextView) findViewById(R.id.odisFifty)).setText(playerStatsODIBatting.getFifty());
                    ((TextView) findViewById(R.id.odisHundred)).setText(playerStatsODIBatting.getHundreds());
                    ((TextView) findViewById(R.id.odisSt)).setText(playerStatsODIBatting.getSt());
                    ((TextView) findViewById(R.id.odisCt)).setText(playerStatsODIBatting.getCt());
                    ((TextView) findViewById(R.id.odis6s)).setText(playerStatsODIBatting.getSixes());
                    ((TextView) findViewById(R.id.odis4s)).setText(playerStatsODIBatting.getFours());
                    ((TextView) findViewById(R.id.odisAvg)).setText(playerStatsODIBatting.getAve());
                    ((TextView) findViewById(R.id.odisHs)).setText(playerStatsODIBatting.getHS());
                    ((TextView) findViewById(R.id.odisRuns)).setText(playerStatsODIBatting.getRuns());
                    ((TextView) findViewById(R.id.odisNo)).setText(playerStatsODIBatting.getNO());
                    ((TextView) findViewById(R.id.odisInns)).setText(playerStatsODIBatting.getInns());
                    ((TextView) findViewById(R.id.odisMat)).setText(playerStatsODIBatting.getMat());
                }

                // T20Is batting uses the "t20" prefix; t204s and t206s are that prefix joined to
                // 4s and 6s.
                if(playerStatsT20Batting != null) {
                    ((TextView) findViewById(R.id.t204s)).setText(playerStatsT20Batting.getFours());
                    ((TextView) findViewById(R.id.t20Fifty)).setText(playerStatsT20Batting.getFifty());
                    ((TextView) findViewById(R.id.t20Hundred)).setText(playerStatsT20Batting.getHundreds());
                    ((TextView) findViewById(R.id.t20St)).setText(playerStatsT20Batting.getSt());
                    ((TextView) findViewById(R.id.t20Ct)).setText(playerStatsT20Batting.getCt());
                    ((TextView) findViewById(R.id.t206s)).setText(playerStatsT20Batting.getSixes());
                    ((TextView) findViewById(R.id.t204s)).setText(playerStatsT20Batting.getFours());
                    ((TextView) findViewById(R.id.t20Avg)).setText(playerStatsT20Batting.getAve());
                    ((TextView) findViewById(R.id.t20Hs)).setText(playerStatsT20Batting.getHS());
                    ((TextView) findViewById(R.id.t20Runs)).setText(playerStatsT20Batting.getRuns());
                    ((TextView) findViewById(R.id.t20No)).setText(playerStatsT20Batting.getNO());
                    ((TextView) findViewById(R.id.t20Inns)).setText(playerStatsT20Batting.getInns());
                    ((TextView) findViewById(R.id.t20Mat)).setText(playerStatsT20Batting.getMat());
                }

                // List A batting uses the same suffixes under the "listA" prefix.
                if(playerStatsListABatting != null) {
                    ((TextView) findViewById(R.id.listA4s)).setText(playerStatsListABatting.getFours());
                    ((TextView) findViewById(R.id.listAFifty)).setText(playerStatsListABatting.getFifty());
                    ((TextView) findViewById(R.id.listAHundred)).setText(playerStatsListABatting.getHundreds());
                    ((TextView) findViewById(R.id.listASt)).setText(playerStatsListABatting.getSt());
                    ((TextView) findViewById(R.id.listACt)).setText(playerStatsListABatting.getCt());
                    ((TextView) findViewById(R.id.listA6s)).setText(playerStatsListABatting.getSixes());
                    ((TextView) findViewById(R.id.listA4s)).setText(playerStatsListABatting.getFours());
                    ((TextView) findViewById(R.id.listAAvg)).setText(playerStatsListABatting.getAve());
                    ((TextView) findViewById(R.id.listAHs)).setText(playerStatsListABatting.getHS());
                    ((TextView) findViewById(R.id.listARuns)).setText(playerStatsListABatting.getRuns());
                    ((TextView) findViewById(R.id.listANo)).setText(playerStatsListABatting.getNO());
                    ((TextView) findViewById(R.id.listAInns)).setText(playerStatsListABatting.getInns());
                    ((TextView) findViewById(R.id.listAMat)).setText(playerStatsListABatting.getMat());
                }

                // Tests batting uses the same suffixes under the "tests" prefix.
                if(playerStatsTestBatting != null) {
                    ((TextView) findViewById(R.id.tests4s)).setText(playerStatsTestBatting.getFours());
                    ((TextView) findViewById(R.id.testsFifty)).setText(playerStatsTestBatting.getFifty());
                    ((TextView) findViewById(R.id.testsHundred)).setText(playerStatsTestBatting.getHundreds());
                    ((TextView) findViewById(R.id.testsSt)).setText(playerStatsTestBatting.getSt());
                    ((TextView) findViewById(R.id.testsCt)).setText(playerStatsTestBatting.getCt());
                    ((TextView) findViewById(R.id.tests6s)).setText(playerStatsTestBatting.getSixes());
                    ((TextView) findViewById(R.id.tests4s)).setText(playerStatsTestBatting.getFours());
                    ((TextView) findViewById(R.id.testsAvg)).setText(playerStatsTestBatting.getAve());
                    ((TextView) findViewById(R.id.testsHs)).setText(playerStatsTestBatting.getHS());
                    ((TextView) findViewById(R.id.testsRuns)).setText(playerStatsTestBatting.getRuns());
                    ((TextView) findViewById(R.id.testsNo)).setText(playerStatsTestBatting.getNO());
                    ((TextView) findViewById(R.id.testsInns)).setText(playerStatsTestBatting.getInns());
                    ((TextView) findViewById(R.id.testsMat)).setText(playerStatsTestBatting.getMat());
                }
            }

            // Bowling records are a separate PlayerStatsBowling type with their own fields: Tens,
            // FiveW, FourW, Econ, Ave, BBM, BBI, Wkts, Runs, Balls, Inns and Mat.
            if(playerStatsBowlingData != null) {
                // The same five formats are read as for batting, and each may be null
                // independently of its batting counterpart.
                PlayerStatsBowling playerStatsFirstClassBowling = playerStatsBowlingData.getFirstClass();
                PlayerStatsBowling playerStatsListABowling = playerStatsBowlingData.getListA();
                PlayerStatsBowling playerStatsODIBowling = playerStatsBowlingData.getODIs();
                PlayerStatsBowling playerStatsT20Bowling = playerStatsBowlingData.getT20Is();
                PlayerStatsBowling playerStatsTestBowling = playerStatsBowlingData.getTests();

                // Bowling Runs, Balls, Inns and Mat go to ids with a "Bowling" infix, e.g.
                // firstClassBowlingRuns, because firstClassRuns, firstClassInns and firstClassMat
                // already hold the batting values. The bowling average uses the Ave suffix where
                // batting uses Avg, so the two tables never overwrite each other.
                if(playerStatsFirstClassBowling != null) {
                    ((TextView) findViewById(R.id.firstClassTen)).setText(playerStatsFirstClassBowling.getTens());
                    ((TextView) findViewById(R.id.firstClass5w)).setText(playerStatsFirstClassBowling.getFiveW());
                    ((TextView) findViewById(R.id.firstClass4w)).setText(playerStatsFirstClassBowling.getFourW());
                    ((TextView) findViewById(R.id.firstClassEcon)).setText(playerStatsFirstClassBowling.getEcon());
                    ((TextView) findViewById(R.id.firstClassAve)).setText(playerStatsFirstClassBowling.getAve());
                    ((TextView) findViewById(R.id.firstClassBBM)).setText(playerStatsFirstClassBowling.getBBM());
                    ((TextView) findViewById(R.id.firstClassBBI)).setText(playerStatsFirstClassBowling.getBBI());
                    ((TextView) findViewById(R.id.firstClassWkts)).setText(playerStatsFirstClassBowling.getWkts());
                    ((TextView) findViewById(R.id.firstClassBowlingRuns)).setText(playerStatsFirstClassBowling.getRuns());
                    ((TextView) findViewById(R.id.firstClassBowlingBalls)).setText(playerStatsFirstClassBowling.getBalls());
                    ((TextView) findViewById(R.id.firstClassBowlingInns)).setText(playerStatsFirstClassBowling.getInns());
                    ((TextView) findViewById(R.id.firstClassBowlingMat)).setText(playerStatsFirstClassBowling.getMat());
                }

                // T20Is bowling uses the "t20" prefix; t205w and t204w are formed from that prefix
                // plus 5w and 4w.
                if(playerStatsT20Bowling != null) {
                    ((TextView) findViewById(R.id.t20Ten)).setText(playerStatsT20Bowling.getTens());
                    ((TextView) findViewById(R.id.t205w)).setText(playerStatsT20Bowling.getFiveW());
                    ((TextView) findViewById(R.id.t204w)).setText(playerStatsT20Bowling.getFourW());
                    ((TextView) findViewById(R.id.t20Econ)).setText(playerStatsT20Bowling.getEcon());
                    ((TextView) findViewById(R.id.t20Ave)).setText(playerStatsT20Bowling.getAve());
                    ((TextView) findViewById(R.id.t20BBM)).setText(playerStatsT20Bowling.getBBM());
                    ((TextView) findViewById(R.id.t20BBI)).setText(playerStatsT20Bowling.getBBI());
                    ((TextView) findViewById(R.id.t20Wkts)).setText(playerStatsT20Bowling.getWkts());
                    ((TextView) findViewById(R.id.t20BowlingRuns)).setText(playerStatsT20Bowling.getRuns());
                    ((TextView) findViewById(R.id.t20BowlingBalls)).setText(playerStatsT20Bowling.getBalls());
                    ((TextView) findViewById(R.id.t20BowlingInns)).setText(playerStatsT20Bowling.getInns());
                    ((TextView) findViewById(R.id.t20BowlingMat)).setText(playerStatsT20Bowling.getMat());
                }

                // List A bowling follows the same id scheme under the "listA" prefix.
                if(playerStatsListABowling != null) {
                    ((TextView) findViewById(R.id.listATen)).setText(playerStatsListABowling.getTens());
                    ((TextView) findViewById(R.id.listA5w)).setText(playerStatsListABowling.getFiveW());
                    ((TextView) findViewById(R.id.listA4w)).setText(playerStatsListABowling.getFourW());
                    ((TextView) findViewById(R.id.listAEcon)).setText(playerStatsListABowling.getEcon());
                    ((TextView) findViewById(R.id.listAAve)).setText(playerStatsListABowling.getAve());
                    ((TextView) findViewById(R.id.listABBM)).setText(playerStatsListABowling.getBBM());
                    ((TextView) findViewById(R.id.listABBI)).setText(playerStatsListABowling.getBBI());
                    ((TextView) findViewById(R.id.listAWkts)).setText(playerStatsListABowling.getWkts());
                    ((TextView) findViewById(R.id.listABowlingRuns)).setText(playerStatsListABowling.getRuns());
                    ((TextView) findViewById(R.id.listABowlingBalls)).setText(playerStatsListABowling.getBalls());
                    ((TextView) findViewById(R.id.listABowlingInns)).setText(playerStatsListABowling.getInns());
                    ((TextView) findViewById(R.id.listABowlingMat)).setText(playerStatsListABowling.getMat());
                }

                // ODIs bowling uses the "odis" prefix. It runs after List A here, in a different
                // order from the batting blocks, which has no effect because the ids are distinct.
                if(playerStatsODIBowling != null) {
                    ((TextView) findViewById(R.id.odisTen)).setText(playerStatsODIBowling.getTens());
                    ((TextView) findViewById(R.id.odis5w)).setText(playerStatsODIBowling.getFiveW());
                    ((TextView) findViewById(R.id.odis4w)).setText(playerStatsODIBowling.getFourW());
                    ((TextView) findViewById(R.id.odisEcon)).setText(playerStatsODIBowling.getEcon());
                    ((TextView) findViewById(R.id.odisAve)).setText(playerStatsODIBowling.getAve());
                    ((TextView) findViewById(R.id.odisBBM)).setText(playerStatsODIBowling.getBBM());
                    ((TextView) findViewById(R.id.odisBBI)).setText(playerStatsODIBowling.getBBI());
                    ((TextView) findViewById(R.id.odisWkts)).setText(playerStatsODIBowling.getWkts());
                    ((TextView) findViewById(R.id.odisBowlingRuns)).setText(playerStatsODIBowling.getRuns());
                    ((TextView) findViewById(R.id.odisBowlingBalls)).setText(playerStatsODIBowling.getBalls());
                    ((TextView) findViewById(R.id.odisBowlingInns)).setText(playerStatsODIBowling.getInns());
                    ((TextView) findViewById(R.id.odisBowlingMat)).setText(playerStatsODIBowling.getMat());
                }

                // Tests bowling uses the "tests" prefix and is the last table filled.
                if(playerStatsTestBowling != null) {
                    ((TextView) findViewById(R.id.testsTen)).setText(playerStatsTestBowling.getTens());
                    ((TextView) findViewById(R.id.tests5w)).setText(playerStatsTestBowling.getFiveW());
                    ((TextView) findViewById(R.id.tests4w)).setText(playerStatsTestBowling.getFourW());
                    ((TextView) findViewById(R.id.testsEcon)).setText(playerStatsTestBowling.getEcon());
                    ((TextView) findViewById(R.id.testsAve)).setText(playerStatsTestBowling.getAve());
                    ((TextView) findViewById(R.id.testsBBM)).setText(playerStatsTestBowling.getBBM());
                    ((TextView) findViewById(R.id.testsBBI)).setText(playerStatsTestBowling.getBBI());
                    ((TextView) findViewById(R.id.testsWkts)).setText(playerStatsTestBowling.getWkts());
                    ((TextView) findViewById(R.id.testsBowlingRuns)).setText(playerStatsTestBowling.getRuns());
                    ((TextView) findViewById(R.id.testsBowlingBalls)).setText(playerStatsTestBowling.getBalls());
                    ((TextView) findViewById(R.id.testsBowlingInns)).setText(playerStatsTestBowling.getInns());
                    ((TextView) findViewById(R.id.testsBowlingMat)).setText(playerStatsTestBowling.getMat());
                }
            }
        }
    }
}
