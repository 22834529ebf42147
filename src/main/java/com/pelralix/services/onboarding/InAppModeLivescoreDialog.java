/*
 * Fetches the list of matches, then fetches the score of each started match one request at a time,
 * and shows the results as a horizontal list inside a non-cancelable AlertDialog on a transparent
 * activity. showLiveScoreboard sends the match request; its success callback keeps the started
 * matches and calls getScore. getScore asks for one score, and that request's callback calls
 * getScore again until matchCount reaches the end of the list. The collected details are then
 * ordered with India matches first and passed to displayMatches. The fields matches, matchDetails,
 * matchDetail and matchCount carry this chain's state from one callback to the next.
 */
package com.pelralix.services.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.pelralix.R;
import com.pelralix.services.api.ApiCallBack;
import com.pelralix.services.api.HashbluRestClient;
import com.pelralix.services.api.dto.Match;
import com.pelralix.services.api.dto.MatchDetails;
import com.pelralix.services.api.dto.MatchListResponse;
import com.pelralix.services.api.dto.MatchScore;
import com.pelralix.services.livescore.MatchListAdapter;
import com.pelralix.services.livescore.ScoreboardActivity;

import java.util.ArrayList;

public class InAppModeLivescoreDialog extends Activity {
  View dialogView = null;
  private AlertDialog alertDialog;
  /**
   * Started matches from the list response, in response order; getScore walks this list by
   * matchCount.
   */
  ArrayList<Match> matches = new ArrayList<>();
  private HashbluRestClient hashbluRestClient;
  /**
   * Created lazily in getScore. It gets one entry per match whose score arrived, so it can be
   * shorter than matches.
   */
  private ArrayList<MatchDetails> matchDetails;
  /**
   * The entry whose score request is in flight; the score callback fills in its score and adds it
   * to matchDetails.
   */
  private MatchDetails matchDetail;
  /**
   * Index of the next match whose score is requested. It advances right after each request is sent
   * and is never reset.
   */
  private int matchCount = 0;

  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
    dialogView = getLayoutInflater().inflate(R.layout.inappmode_livescore_dialog, null);
    hashbluRestClient = new HashbluRestClient(this);
    dialogView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        closeDialog();
      }
    });
    showLiveScoreboard();
    dialogBuilder.setTitle(null);
    dialogBuilder.setView(dialogView);
    dialogBuilder.setCancelable(false);
    alertDialog = dialogBuilder.create();
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.setCancelable(false);
    alertDialog.show();
  }

  private void showLiveScoreboard() {
    // Starts in the loading state: the progress indicator and container are visible, while the
    // empty message and the list stay hidden until results arrive.
    dialogView.findViewById(R.id.livescoreProgress).setVisibility(View.VISIBLE);
    dialogView.findViewById(R.id.livescore_rl).setVisibility(View.VISIBLE);
    dialogView.findViewById(R.id.livescore_empty_list_message).setVisibility(View.GONE);
    dialogView.findViewById(R.id.livescore_matches_list).setVisibility(View.GONE);

    hashbluRestClient.getMatches(new ApiCallBack() {
      @Override
      public void onResponse(Object result) {
        MatchListResponse matchListResponse = (MatchListResponse) result;
        // A null response, a null list or an empty list shows the empty message instead, just as
        // onError does.
        if (matchListResponse != null && matchListResponse.getMatches() != null && !matchListResponse.getMatches().isEmpty()) {
          matches.clear();
          // Only matches that have already started are shown
          for (Match match : matchListResponse.getMatches()) {
            if (match.isMatchStarted())
              matches.add(match);
          }
          getScore();
        } else {
          dialogView.findViewById(R.id.livescoreProgress).setVisibility(View.GONE);
          dialogView.findViewById(R.id.livescore_empty_list_message).setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onError(Object error) {
        dialogView.findViewById(R.id.livescoreProgress).setVisibility(View.GONE);
        dialogView.findViewById(R.id.livescore_empty_list_message).setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Each call handles one step. While matchCount is below matches.size(), it sends one score
   * request and returns, and that request's callback calls getScore again. For example, with three
   * started matches, calls one to three request indexes 0, 1 and 2, and the fourth call, with
   * matchCount 3, moves on to display. If no match had started, or no score arrived, matchDetails
   * is empty and the empty message is shown.
   */
  private void getScore() {
    if (null == matchDetails)
      matchDetails = new ArrayList<MatchDetails>();
    if (null != matches) {
      if (matches.size() > matchCount) {
        matchDetail = new MatchDetails();
        matchDetail.setMatch(matches.get(matchCount));
        // Concatenating with an empty string turns the id into the string the score request takes.
        fetchMatchScore(matches.get(matchCount).getUnique_id() + "");
        matchCount++;
      } else if (null != matchDetails && !matchDetails.isEmpty()) {
        ArrayList<MatchDetails> tempMatchDetails = new ArrayList<>();

        ArrayList<MatchDetails> indiaMatch = new ArrayList<>();
        ArrayList<MatchDetails> other = new ArrayList<>();
        // This is a stable split. Entries whose team1 or team2 contains "India" (a case-sensitive
        // substring match) come first, in their order, followed by the rest in theirs. For
        // example, [A v B, India v C, D v E] becomes [India v C, A v B, D v E].
        for (MatchDetails mDetails : matchDetails) {
          if (mDetails.getMatch() != null && (mDetails.getMatch().getTeam1().contains("India") || mDetails.getMatch().getTeam2().contains("India")))
            indiaMatch.add(mDetails);
          else
            other.add(mDetails);
        }
        tempMatchDetails.addAll(indiaMatch);
        tempMatchDetails.addAll(other);

        displayMatches(tempMatchDetails);
        dialogView.findViewById(R.id.livescoreProgress).setVisibility(View.GONE);
        dialogView.findViewById(R.id.livescore_empty_list_message).setVisibility(View.GONE);
      }else{
        dialogView.findViewById(R.id.livescoreProgress).setVisibility(View.GONE);
        dialogView.findViewById(R.id.livescore_empty_list_message).setVisibility(View.VISIBLE);
      }
    }
  }

  private void fetchMatchScore(String matchId) {
    hashbluRestClient.getMatchesScore(new ApiCallBack() {
      @Override
      public void onResponse(Object result) {
        // A score is attached only when the response is non-null, but getScore is called either
        // way so the chain keeps going. A match without a score is therefore left out of the
        // display.
        if (null != result) {
          MatchScore matchScoreResponse = (MatchScore) result;
          if (null != matchScoreResponse) {
            if (null != matchDetail) {
              matchDetail.setMatchScore(matchScoreResponse);
              matchDetails.add(matchDetail);
            }
          }
        }
        getScore();
      }

      @Override
      public void onError(Object error) {
        // Errors also continue the chain, so only the match being fetched is skipped.
        getScore();
      }
    }, matchId);
  }

  /**
   * The matches parameter hides the field of the same name, so click positions index the sorted
   * list passed in here, not the field.
   */
  private void displayMatches(final ArrayList<MatchDetails> matches) {
    RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.livescore_matches_list);
    LinearLayoutManager layoutManager = new LinearLayoutManager(InAppModeLivescoreDialog.this, LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(layoutManager);

    MatchListAdapter matchListAdapter = new MatchListAdapter(matches, this);
    recyclerView.setAdapter(matchListAdapter);
    recyclerView.setVisibility(View.VISIBLE);

    matchListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final MatchDetails match = matches.get(position);
        // The id of the tapped child view decides the action: scoreboard opens the full scoreboard
        // and share_score opens the keyboard-activation dialog. Taps on any other view do nothing.
        int vId = view.getId();
        if (vId == R.id.scoreboard) {
          showMatchScoreboard(match);
        } else if (vId == R.id.share_score) {
          showEnableKeyboardDialog();
        }
      }
    });
  }

  private void showMatchScoreboard(MatchDetails match) {
    Intent intent = new Intent(InAppModeLivescoreDialog.this, ScoreboardActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The whole MatchDetails, carrying both the match and its score, goes in the "data" extra.
    intent.putExtra("data", match);
    startActivity(intent);
  }

  private void showEnableKeyboardDialog() {
    Intent i = new Intent(this, ActiviateKeyboardDialog.class);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
  }

  private void closeDialog() {
    // This is the only exit because the dialog cannot be cancelled. Dismissing comes before
    // finish() so the dialog does not outlive the activity window.
    alertDialog.dismiss();
    finish();
  }
}
