/*
 * Hub screen shown after setup: its buttons open suggestions, support, usages or keyboard
 * settings. Each in-app destination finishes this screen, while the support page opens in a
 * browser and leaves this screen in place.
 */
package com.pelralix.services.setup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelralix.R;

import org.smc.inputmethod.indic.settings.SettingsActivity;

public class WizardTwoActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard_two);
    }

    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.suggestion:
                openSuggestionPage();
                break;
            case R.id.support:
                openSupportPage();
                break;
            case R.id.usages:
                openUsagesPage();
                break;
            case R.id.settings:
                openSettings();
                break;
        }
    }
    private void openSettings() {
        Intent intent = new Intent();
        intent.setClass(this, SettingsActivity.class);
        intent.putExtra("fromWizard",true);
        startActivity(intent);
        finish();
    }


    private void openSuggestionPage() {
        Intent intent = new Intent();
        intent.setClass(this, SuggestionsActivity.class);
        startActivity(intent);
        // Finishing here pairs with SuggestionsActivity.onBackPressed, which starts this screen
        // again.
        finish();
    }

    private void openUsagesPage() {
        Intent intent = new Intent();
        intent.setClass(this, UsagesActivity.class);
        startActivity(intent);
        finish();
    }

    private void openSupportPage() {
        // If no app can open the link, ActivityNotFoundException is printed and this screen stays
        // open.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example"));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
