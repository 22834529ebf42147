/*
 * Presents the twelve zodiac signs in a non-cancelable AlertDialog hosted by an otherwise
 * transparent activity, and opens HoroscopeDialog for the sign the user taps. All twelve sign
 * views share one listener, which checks connectivity first; a tap while offline only shows a
 * tooltip. The close button is the only way out: it dismisses the dialog and then finishes the
 * activity.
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
import android.view.View;

import com.pelralix.R;
import com.pelralix.services.horoscope.HoroscopeDialog;
import com.pelralix.services.utils.Utilities;

public class InAppModeHoroscopeDialog extends Activity {
  View dialogView = null;
  private AlertDialog alertDialog;

  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Below Android O the activity is locked to portrait; from O on its orientation is left unset.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // The transparent window background means only the AlertDialog shows over whatever lies
    // beneath the activity.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
    dialogView = getLayoutInflater().inflate(R.layout.inappmode_horoscope_dialog, null);

    dialogView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        closeDialog();
      }
    });

    dialogView.findViewById(R.id.horoscopeLL).setVisibility(View.VISIBLE);
    dialogView.findViewById(R.id.aries).setOnClickListener(onClickListener);
    dialogView.findViewById(R.id.taurus).setOnClickListener(onClickListener);
    dialogView.findViewById(R.id.gemini).setOnClickListener(onClickListener);
    dialogView.findViewById(R.id.cancer).setOnClickListener(onClickListener);
    dialogView.findViewById(R.id.leo).setOnClickListener(onClickListener);
    dialogView.findViewById(R.id.virgo).setOnClickListener(onClickListener);
    dialogView.findViewById(R.id.libra).setOnClickListener(onClickListener);
    dialogView.findViewById(R.id.scorpio).setOnClickListener(onClickListener);
    dialogView.findViewById(R.id.sagittarius).setOnClickListener(onClickListener);
    dialogView.findViewById(R.id.capricorn).setOnClickListener(onClickListener);
    dialogView.findViewById(R.id.aquarius).setOnClickListener(onClickListener);
    dialogView.findViewById(R.id.pisces).setOnClickListener(onClickListener);

    dialogBuilder.setTitle(null);
    dialogBuilder.setView(dialogView);
    // Cancelling is turned off on both the builder and the dialog, and touch-outside is off as
    // well. As a result Back and taps outside do nothing, and closeDialog is the only exit.
    dialogBuilder.setCancelable(false);
    alertDialog = dialogBuilder.create();
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.setCancelable(false);
    alertDialog.show();
  }

  private void closeDialog() {
    // The dialog is dismissed before finish() so that it does not outlive the activity window it
    // is attached to.
    alertDialog.dismiss();
    finish();
  }

  public View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (Utilities.isConnectingToInternet(InAppModeHoroscopeDialog.this)) {
        // The sign is whatever tag the tapped view carries. A view with no tag passes null on to
        // HoroscopeDialog.
        String sign = (String) v.getTag();
        openHoroscope(sign);
      } else {
        Utilities.showToolTip(InAppModeHoroscopeDialog.this, v, getString(R.string.no_internet_msg));
      }
    }
  };

  /**
   * The sign travels in the "sign" extra. The flags leave CLEAR_TOP, NEW_TASK and CLEAR_TASK set,
   * so HoroscopeDialog starts in a cleared task. This activity is not finished here.
   */
  private void openHoroscope(String sign) {
    Intent i = new Intent(InAppModeHoroscopeDialog.this, HoroscopeDialog.class);
    i.putExtra("sign", sign);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
  }
}
