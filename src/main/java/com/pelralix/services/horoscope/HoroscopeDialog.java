/*
 * onCreate shows the dialog at once with a progress view and then starts the request. Success and
 * error both go through onHoroscopeResponse, which fills the text and sets horoscopeText for the
 * share button. Because the dialog can't be cancelled, the close button is how the user leaves.
 */
package com.pelralix.services.horoscope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.pelralix.R;
import com.pelralix.services.api.ApiCallBack;
import com.pelralix.services.api.HashbluRestClient;
import com.pelralix.services.api.dto.HoroscopeResponse;
import com.pelralix.services.utils.Utilities;

/**
 * Transparent activity hosting a non-cancelable AlertDialog with the horoscope of the sign given
 * in the extra "sign", fetched from the backend. Share sends the horoscope once it is shown.
 */
public class HoroscopeDialog extends Activity {

    /**
     * Kept as a field so that the callback can reach the progress view and the text view after
     * onCreate returns.
     */
    View dialogView = null;
    private AlertDialog alertDialog;
    private String horoscopeText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested only below Android O; on O and later the orientation is left as it
        // is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A transparent window background leaves only the dialog visible over the previous screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialogView = getLayoutInflater().inflate(R.layout.horoscope_dialog, null);

        // sign is null if the extra is missing; it is shown as it is and passed unchanged to the
        // request.
        String sign = getIntent().getStringExtra("sign");
        ((TextView) dialogView.findViewById(R.id.horoscope_sign)).setText(sign);

        dialogView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        dialogView.findViewById(R.id.share_horoscope_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // horoscopeText stays null until a successful response arrives, so share does
                // nothing while loading or after an error.
                if (horoscopeText != null) {
                    Utilities.shareHoroscope(HoroscopeDialog.this, horoscopeText);
                }
            }
        });

        builder.setTitle(null);
        builder.setView(dialogView);
        // Cancelling is turned off on both the builder and the built dialog, so the back key and
        // outside touches can't close it.
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();

        // The request starts after show, so the progress view is already on screen.
        new HashbluRestClient(this).getHoroscope(new ApiCallBack() {
            @Override
            public void onResponse(Object response) {
                onHoroscopeResponse((HoroscopeResponse) response);
            }

            @Override
            public void onError(Object error) {
                onHoroscopeResponse(null);
            }
        }, sign);
    }

    private void onHoroscopeResponse(@Nullable HoroscopeResponse response) {
        dialogView.findViewById(R.id.horoscope_progress).setVisibility(View.GONE);
        TextView textView = (TextView) dialogView.findViewById(R.id.horoscope_text);
        // An error and a response without a horoscope both show the same error text; horoscopeText
        // is left null, so share stays inert.
        if (response == null || response.getHoroscope() == null) {
            textView.setText(R.string.str_horoscope_error);
            return;
        }
        horoscopeText = response.getHoroscope();
        textView.setText(horoscopeText);
    }

    /**
     * Dismisses before finish so that the dialog isn't left attached to a finishing activity.
     */
    private void closeDialog() {
        alertDialog.dismiss();
        finish();
    }
}
