package com.pelralix.services.setup;

import android.app.Activity;
import android.os.Bundle;

import com.pelralix.R;

/**
 * Explains how to use the keyboard and its services.
 */
public class UsagesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.usages_title);
        setContentView(R.layout.activity_usages);
    }
}
