/*
 * Moves onboarding on once this app's keyboard is both enabled and the default input method.
 * onResume runs that check each time the screen returns. The enable button opens the system input
 * method picker and starts a Handler loop that repeats the same check every 500 ms. When the check
 * passes, it stops the loop by removing the callback and nulling the handler, then opens
 * InAppModeActivity and finishes; the skip button opens it directly.
 */
package com.pelralix.services.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelralix.R;
import com.pelralix.services.setup.KeyboardUtil;

public class SelectKeyboardActivity extends AppCompatActivity {
    InputMethodManager imm;
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setkeyboard);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        findViewById(R.id.enableSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectKeyboard();
            }
        });

        findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInAppModeActivity();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkSelectedKeyboard();
    }

    /**
     * Both KeyboardUtil conditions must hold. Nulling handler is what makes the runnable stop
     * re-posting itself.
     */
    private void checkSelectedKeyboard() {
        if (KeyboardUtil.isEboardKeyboardEnabled(this) && KeyboardUtil.isHashBluKeyboardSetAsDefaultIME(this)) {
            if (handler != null) {
                handler.removeCallbacks(runnable);
                handler = null;
            }
            showInAppModeActivity();
        }

    }

    private void showInAppModeActivity() {
        Intent intent = new Intent(SelectKeyboardActivity.this, InAppModeActivity.class);
        startActivity(intent);
        finish();

    }

    public void selectKeyboard() {
        imm.showInputMethodPicker();
        handler = new Handler();
        handler.postDelayed(runnable, 500);

    }

    // Polls until the keyboard has been picked as the default input method
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            checkSelectedKeyboard();
            // handler is null here once checkSelectedKeyboard has succeeded, which ends the 500 ms
            // loop.
            if (handler != null) {
                handler.postDelayed(runnable, 500);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending check so it cannot run after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

}
