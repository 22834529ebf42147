/*
 * Shows a two-column grid of services read from the local DataSource and opens the screen or
 * action for whichever tile is tapped. onCreate loads the full service list and copies every entry
 * except the voice, emoji and share ones into a second list, which alone feeds the adapter. It
 * then wires the share button, the keyboard-activation button and the tile click handler. Tapped
 * tiles are dispatched by service id to small helpers; most of them start a dialog-styled activity
 * in a fresh task, while the torch tile toggles the TorchHelper created in onCreate. onResume
 * hides the activation button once the keyboard is both enabled and the default input method.
 */
package com.pelralix.services.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.android.inputmethod.keyboard.sqlite.DataSource;
import com.android.inputmethod.latin.utils.UncachedInputMethodManagerUtils;
import com.pelralix.R;
import com.pelralix.services.Jyotish.JyotishDialog;
import com.pelralix.services.api.dto.Service;
import com.pelralix.services.jokes.JokeSunoWithAudioDialog;
import com.pelralix.services.setup.KeyboardUtil;
import com.pelralix.services.setup.SuggestionsActivity;
import com.pelralix.services.setup.UsagesActivity;
import com.pelralix.services.setup.WizardTwoActivity;
import com.pelralix.services.torch.TorchHelper;
import com.pelralix.services.utils.Utilities;

import java.util.ArrayList;

import org.smc.inputmethod.indic.settings.SettingsActivity;

public class InAppModeActivity extends AppCompatActivity {
  private DataSource dataSource;
  /**
   * services holds every row DataSource returned; inAppModeServices is the subset shown in the
   * grid, filled once in onCreate and never changed afterwards.
   */
  private ArrayList<Service> services;
  private ArrayList<Service> inAppModeServices = new ArrayList<>();
  private RecyclerView servicesRecyclerView;
  private ServicesMenuListAdapter servicesMenuListAdapter;

  private TorchHelper torchHelper;
  /**
   * Set in onCreate and read by invokeSubtypeEnablerOfThisIme to find this package's input method,
   * so that method relies on onCreate having run first.
   */
  InputMethodManager imm;

  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_inappmode);


    servicesRecyclerView = (RecyclerView) findViewById(R.id.servicesList);
    // Two tiles per row.
    GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
    servicesRecyclerView.setLayoutManager(layoutManager);
    dataSource = new DataSource(this);
    services = dataSource.getServiceist();
    torchHelper = new TorchHelper(this, null);

    imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The shared text is the main message, a newline, then the sub-message, a space and the
        // URL from Utilities.getShareUrl.
        String shareSubmessage = getString(R.string.str_share_submessage_text) + " " + Utilities.getShareUrl(InAppModeActivity.this);
        String shareMessage = getString(R.string.str_share_message_text) + "\n" + shareSubmessage;
        Utilities.shareAppInAppMode(InAppModeActivity.this, shareMessage);
      }
    });

    // Names are compared ignoring case, so "emoji" or "SHARE" are also dropped. Both "Share" and
    // "Share " with a trailing space are listed because equalsIgnoreCase does not trim. Every
    // other service keeps the order DataSource returned.
    for (Service ser : services) {
      if (!ser.getName().equalsIgnoreCase("Google voice") && !ser.getName().equalsIgnoreCase("Emoji")
          && !ser.getName().equalsIgnoreCase("Share ") && !ser.getName().equalsIgnoreCase("Share")) {
        inAppModeServices.add(ser);
      }
    }


    findViewById(R.id.activateKeyboardNow).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(InAppModeActivity.this, EnableKeyboardActivity.class);
        startActivity(intent);
        // finish() removes this screen, so backing out of EnableKeyboardActivity does not land
        // here again.
        finish();
      }
    });

    // The adapter is given only the filtered list; the full services list is never displayed.
    servicesMenuListAdapter = new ServicesMenuListAdapter(this, inAppModeServices);
    servicesRecyclerView.setAdapter(servicesMenuListAdapter);

    servicesMenuListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Service service = servicesMenuListAdapter.getService(position);
        // Dispatch goes by service id, not grid position, so filtering or reordering the list does
        // not change what a tile does. Each case is the id that SQLiteHelper seeds for the service
        // its branch opens: Live Traffic, Auto and Taxi all open the taxi dialog, no seeded service
        // opens the video channels, and an id not listed here does nothing when tapped.
        switch (service.getId()) {

          case 11:
            clickTorch();
            break;
          case 16:
            showTaxiAutoTrafficeDialog();
            break;
          case 6:
            onJokeClick();
            break;
          case 12:
            showAddReminderDialog();
            break;
          case 5:
            onJyotishiClick();
            break;
          case 7:
            onHoroscopeClick();
            break;
          case 15:
            showTaxiAutoTrafficeDialog();
            break;
          case 14:
            showTaxiAutoTrafficeDialog();
            break;
          case 18:
            onNewsClick();
            break;
          case 9:
            onLiveScoreClick();
            break;

          case 8:
            onGameClick();
            break;
          case 4:
            onRadioClick();
            break;
        }
      }
    });
  }

  /**
   * The intent ends up with CLEAR_TOP, NEW_TASK and CLEAR_TASK set. With NEW_TASK and CLEAR_TASK
   * together, any existing task for the target activity is cleared and the target starts as the
   * root of a new task. The other dialog launchers below end with the same three flags.
   */
  private void onGameClick() {
    Intent i = new Intent(InAppModeActivity.this, GameDialog.class);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
  }

  private void onRadioClick() {
    Intent i = new Intent(InAppModeActivity.this, InAppModeRadioDialog.class);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);

  }

  @Override
  protected void onResume() {
    // This runs on every return to the screen, so the button disappears after the user enables and
    // selects the keyboard elsewhere and comes back. Nothing in this class makes the button
    // visible again.
    super.onResume();
    if (KeyboardUtil.isEboardKeyboardEnabled(InAppModeActivity.this) && KeyboardUtil.isHashBluKeyboardSetAsDefaultIME(InAppModeActivity.this))
      findViewById(R.id.activateKeyboardNow).setVisibility(View.GONE);
  }
  private void openWizardTwoActivity() {
    Intent activateKeyboardWizard = new Intent(this, WizardTwoActivity.class);
    startActivity(activateKeyboardWizard);
    InAppModeActivity.this.finish();
  }
  /**
   * Handles the language, settings, support and usages views by their ids. Any other id matches no
   * case and does nothing.
   */
  public void onClick(View view) {
    switch (view.getId()) {

      case R.id.lang:
        invokeSubtypeEnablerOfThisIme();
        break;

      case R.id.settings:
        openSettings();
        break;

      case R.id.support:
        openSupportPage();
        break;

      case R.id.usages:
        openUsagesPage();
        break;
    }
  }

  /**
   * Looks up this app's InputMethodInfo by package name. If the system has no such input method
   * the lookup gives null and nothing opens. Otherwise the system subtype settings screen opens
   * for that input method's id.
   */
  void invokeSubtypeEnablerOfThisIme() {
    final InputMethodInfo imi =
        UncachedInputMethodManagerUtils.getInputMethodInfoOf(getPackageName(), imm);
    if (imi == null) {
      return;
    }
    final Intent intent = new Intent();
    intent.setAction(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra(Settings.EXTRA_INPUT_METHOD_ID, imi.getId());
    startActivity(intent);
  }

  private void openSettings() {
    final Intent intent = new Intent();
    intent.setClass(this, SettingsActivity.class);
    startActivity(intent);
  }

  private void openSuggestionPage() {
    final Intent intent = new Intent();
    intent.setClass(this, SuggestionsActivity.class);
    startActivity(intent);
  }

  private void openUsagesPage() {
    final Intent intent = new Intent();
    intent.setClass(this, UsagesActivity.class);
    startActivity(intent);
  }

  private void openSupportPage() {
    // startActivity throws ActivityNotFoundException when no app can view the URL. The exception
    // is caught and only printed, so in that case the tap has no visible effect.
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.support.example"));
      startActivity(intent);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void onLiveScoreClick() {
    Intent i = new Intent(InAppModeActivity.this, InAppModeLivescoreDialog.class);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
  }

  private void onNewsClick() {
    Intent i = new Intent(InAppModeActivity.this, InAppModeNewsDialog.class);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
  }

  private void onHoroscopeClick() {
    Intent i = new Intent(InAppModeActivity.this, InAppModeHoroscopeDialog.class);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
  }

  private void onJyotishiClick() {
    Intent i = new Intent(InAppModeActivity.this, JyotishDialog.class);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
  }

  private void onTubeStarClick() {
    Intent i = new Intent(InAppModeActivity.this, TubeStarDialog.class);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
  }

  private void onJokeClick() {
    Intent i = new Intent(InAppModeActivity.this, JokeSunoWithAudioDialog.class);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
  }

  private void showAddReminderDialog() {
    // Ends with the same CLEAR_TOP, NEW_TASK and CLEAR_TASK combination as the other launchers, so
    // the scheduler dialog starts in a cleared task.
    Intent i = new Intent(InAppModeActivity.this, InAppModeSchedularDialog.class);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
  }

  private void showTaxiAutoTrafficeDialog() {
    Intent i = new Intent(InAppModeActivity.this, InAppModeTaxiDialog.class);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
  }

  private void clickTorch() {
    torchHelper.toggleTorch();
  }
}
