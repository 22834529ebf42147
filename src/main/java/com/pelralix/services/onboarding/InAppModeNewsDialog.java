/*
 * Shows a news feed inside a non-cancelable AlertDialog, hosted by an activity whose window is
 * transparent so the dialog is all the user sees. onCreate inflates the layout, wires the close
 * button and four category labels, then loads the first feed by calling fetchNews with an empty
 * section name. Each category click resets every label to black through clearNewsMenuUI,
 * highlights the clicked one and calls fetchNews with that label's tag as the section. fetchNews
 * shows the spinner and hands a callback to HashbluRestClient; success and error both end in
 * onNewsListResponse, which swaps the spinner back for the list and installs a fresh adapter.
 * Tapping any article opens ActiviateKeyboardDialog rather than the article itself.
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
import android.widget.TextView;
import android.widget.Toast;

import com.pelralix.R;
import com.pelralix.services.api.ApiCallBack;
import com.pelralix.services.api.HashbluRestClient;
import com.pelralix.services.api.dto.Article;
import com.pelralix.services.api.dto.NewsResponse;
import com.pelralix.services.news.NewsAdapter;
import com.pelralix.services.utils.Utilities;

import java.util.ArrayList;

public class InAppModeNewsDialog extends Activity  {

    /**
     * Kept so closeDialog can dismiss the same dialog that onCreate showed.
     */
    private AlertDialog alertDialog;
    /**
     * Inflated once in onCreate; every later lookup of labels, spinner and list goes through this
     * view, so it must be set before any listener or fetch runs.
     */
    View dialogView=null;
    /**
     * Created in onCreate with this activity as context and reused for every fetch.
     */
    private HashbluRestClient hashbluRestClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is requested only below API 26 (Android 8.0); from then on the orientation is
        // left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The transparent window background leaves the AlertDialog as the only visible surface
        // over whatever is underneath.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with a null parent because the view is handed to the dialog builder rather than
        // attached to the activity.
        dialogView = getLayoutInflater().inflate(R.layout.inappmode_news_dialog, null);
        hashbluRestClient = new HashbluRestClient(this);
        dialogView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });
        // The four category listeners differ only in which label they highlight; the section sent
        // to the server comes from the clicked view's tag, so each label needs a tag set in the
        // layout.
        dialogView.findViewById(R.id.topStories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every label is reset to black first, so exactly one is highlighted after the
                // click.
                clearNewsMenuUI();
                // getColor(int, Theme) exists from API 23; older devices use the single-argument
                // form. The same split recurs for every color lookup in this class.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((TextView) dialogView.findViewById(R.id.topStories)).setTextColor(getResources().getColor(R.color.candidate_recommended, null));
                } else {
                    ((TextView) dialogView.findViewById(R.id.topStories)).setTextColor(getResources().getColor(R.color.candidate_recommended));
                }
                // When offline the highlight still moves but no request is made, so the list keeps
                // the previous category's articles under the newly highlighted label.
                if (Utilities.isConnectingToInternet(InAppModeNewsDialog.this)) {
                    fetchNews(v.getTag().toString());
                } else {
                    Toast.makeText(InAppModeNewsDialog.this, getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialogView.findViewById(R.id.sports).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearNewsMenuUI();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((TextView) dialogView.findViewById(R.id.sports)).setTextColor(getResources().getColor(R.color.candidate_recommended, null));
                } else {
                    ((TextView) dialogView.findViewById(R.id.sports)).setTextColor(getResources().getColor(R.color.candidate_recommended));
                }
                if (Utilities.isConnectingToInternet(InAppModeNewsDialog.this)) {
                    fetchNews(v.getTag().toString());
                } else {
                    Toast.makeText(InAppModeNewsDialog.this, getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialogView.findViewById(R.id.finance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearNewsMenuUI();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((TextView) dialogView.findViewById(R.id.finance)).setTextColor(getResources().getColor(R.color.candidate_recommended, null));
                } else {
                    ((TextView) dialogView.findViewById(R.id.finance)).setTextColor(getResources().getColor(R.color.candidate_recommended));
                }
                if (Utilities.isConnectingToInternet(InAppModeNewsDialog.this)) {
                    fetchNews(v.getTag().toString());
                } else {
                    Toast.makeText(InAppModeNewsDialog.this, getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialogView.findViewById(R.id.bollywood).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearNewsMenuUI();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((TextView) dialogView.findViewById(R.id.bollywood)).setTextColor(getResources().getColor(R.color.candidate_recommended, null));
                } else {
                    ((TextView) dialogView.findViewById(R.id.bollywood)).setTextColor(getResources().getColor(R.color.candidate_recommended));
                }
                if (Utilities.isConnectingToInternet(InAppModeNewsDialog.this)) {
                    fetchNews(v.getTag().toString());
                } else {
                    Toast.makeText(InAppModeNewsDialog.this, getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The news container is made visible explicitly before the first load.
        dialogView.findViewById(R.id.news_rl).setVisibility(View.VISIBLE);
        // Start from a neutral state; top stories is highlighted further down whether or not the
        // first load runs.
        clearNewsMenuUI();


        // The first load passes an empty section name rather than any label's tag.
        if (Utilities.isConnectingToInternet(InAppModeNewsDialog.this)) {
            fetchNews("");
        } else {
            Toast.makeText(InAppModeNewsDialog.this, getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show();
            // With no request there is no response to hide the spinner, so it is hidden here; the
            // list itself is not made visible on this path.
            dialogView.findViewById(R.id.newsProgress).setVisibility(View.GONE);

        }
        // Top stories starts highlighted whatever the outcome of the first load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((TextView) dialogView.findViewById(R.id.topStories)).setTextColor(getResources().getColor(R.color.candidate_recommended, null));
        } else {
            ((TextView) dialogView.findViewById(R.id.topStories)).setTextColor(getResources().getColor(R.color.candidate_recommended));
        }

        builder.setTitle(null);

        builder.setView(dialogView);
        // Cancelation is disabled on both the builder and the created dialog, and outside taps are
        // ignored, so back presses and taps outside do nothing; close_button is the only way out.
        builder.setCancelable(false);

        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void clearNewsMenuUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((TextView) dialogView.findViewById(R.id.sports)).setTextColor(getResources().getColor(R.color.black, null));
            ((TextView) dialogView.findViewById(R.id.finance)).setTextColor(getResources().getColor(R.color.black, null));
            ((TextView) dialogView.findViewById(R.id.bollywood)).setTextColor(getResources().getColor(R.color.black, null));
            ((TextView) dialogView.findViewById(R.id.topStories)).setTextColor(getResources().getColor(R.color.black, null));
        } else {
            ((TextView) dialogView.findViewById(R.id.sports)).setTextColor(getResources().getColor(R.color.black));
            ((TextView) dialogView.findViewById(R.id.finance)).setTextColor(getResources().getColor(R.color.black));
            ((TextView) dialogView.findViewById(R.id.bollywood)).setTextColor(getResources().getColor(R.color.black));
            ((TextView) dialogView.findViewById(R.id.topStories)).setTextColor(getResources().getColor(R.color.black));
        }
    }


    /**
     * Starts an asynchronous load for sectionName; results always come back through
     * onNewsListResponse, which restores the spinner and list visibility. Earlier requests are not
     * cancelled, so when categories are tapped quickly each arriving response replaces the adapter
     * and the last one to arrive wins.
     */
    private void fetchNews(String sectionName) {
        dialogView.findViewById(R.id.newsProgress).setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the list's space in the layout while the spinner shows.
        dialogView.findViewById(R.id.news_list).setVisibility(View.INVISIBLE);
        hashbluRestClient.getNews(new ApiCallBack() {
            @Override
            public void onResponse(Object response) {
                onNewsListResponse((NewsResponse) response);
            }

            @Override
            public void onError(Object error) {
                // Passing null reuses the response path to hide the spinner and show the list
                // again, leaving the previous adapter in place; the toast then reports the
                // failure.
                onNewsListResponse(null);
                Toast.makeText(InAppModeNewsDialog.this, getString(R.string.load_error_msg), Toast.LENGTH_SHORT).show();
            }
        }, sectionName);
    }

    /**
     * A null response only restores visibility; a non-null one rebuilds the adapter and layout
     * manager from scratch each time.
     */
    public void onNewsListResponse(@Nullable NewsResponse response) {

        // Visibility is restored before the null check so the spinner never stays up after a
        // failure.
        dialogView.findViewById(R.id.newsProgress).setVisibility(View.GONE);
        dialogView.findViewById(R.id.news_list).setVisibility(View.VISIBLE);
        if (null == response)
            return;

        final ArrayList<Article> articles = response.getArticles();

        // A new adapter per response, built straight from the response's article list.
        NewsAdapter adapter = new NewsAdapter(articles, this);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every article tap, whatever its position, leads to the keyboard activation
                // screen.
                showEnableKeyboardDialog();
            }
        });
        // A new vertical LinearLayoutManager is attached on each response together with the
        // adapter.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(InAppModeNewsDialog.this);
        ((RecyclerView) dialogView.findViewById(R.id.news_list)).setLayoutManager(mLayoutManager);
        ((RecyclerView) dialogView.findViewById(R.id.news_list)).setAdapter(adapter);
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the task the target launches into before it starts,
     * so the screens that were in that task are gone.
     */
    private void showEnableKeyboardDialog() {
        Intent enableKeyboardDialogIntent = new Intent(this, ActiviateKeyboardDialog.class);
        enableKeyboardDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        enableKeyboardDialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        enableKeyboardDialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(enableKeyboardDialogIntent);
    }


    /**
     * The dialog is dismissed before finishing so its window does not outlive the activity.
     */
    private void closeDialog() {
        alertDialog.dismiss();
        finish();
    }
}
