/*
 * Shows whether an Ola account is linked and opens the Ola login screen. The click handler set up
 * in onCreate starts the login activity. onResume then reads the stored "ola_access_token"
 * preference each time the screen returns to the front, so the label and its colour update after
 * the user comes back from logging in.
 */
package com.pelralix.services.ola;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelralix.R;
import com.pelralix.services.baseactivity.BaseActivity;

public class CabBookingSettingsActivity extends BaseActivity
{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cab_booking_settings);

        initToolbar();
        setToolbarTitle("Cab booking settings");

        findViewById(R.id.ola).setOnClickListener
                (new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Intent loginIntent = new Intent(CabBookingSettingsActivity.this,OlaLoginActivity.class);
                        startActivity(loginIntent);
                    }
                });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // An empty or missing token counts as not connected. Any non-empty string counts as
        // connected; the token is not checked any further here.
        if(TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(this).
                getString("ola_access_token", ""))){
            ((TextView)findViewById(R.id.ola_connected_text)).setText("Not connected");
            // Context.getColor exists only from API 23 (M). Older devices use the
            // Resources.getColor overload, which still works there.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                ((TextView) findViewById(R.id.ola_connected_text)).setTextColor(getColor(R.color.candidate_recommended));
            }else{
                ((TextView) findViewById(R.id.ola_connected_text)).setTextColor(getResources().getColor(R.color.candidate_recommended));
            }
        }else{
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                ((TextView) findViewById(R.id.ola_connected_text)).setTextColor(getColor(R.color.blacktheme_color_action_pressed));
            }else{
                ((TextView) findViewById(R.id.ola_connected_text)).setTextColor(getResources().getColor(R.color.blacktheme_color_action_pressed));
            }
            ((TextView)findViewById(R.id.ola_connected_text)).setText("Connected");
        }
    }
}
