/*
 * Collects a suggestion and the sender's email address, checks both, and sends them as one mail
 * through SendMail. Cancel and back both lead to the second wizard screen.
 */
package com.pelralix.services.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelralix.R;
import com.pelralix.services.api.dto.SendMail;

public class SuggestionsActivity extends Activity {

    private EditText emailEditText;
    private EditText messageEdittext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions);
        this.messageEdittext = (EditText) this.findViewById(R.id.user_message);
        this.emailEditText = (EditText) this.findViewById(R.id.user_email);
    }

    /**
     * The checks run in this order: message empty, email empty, email format. The first failure
     * shows its toast and stops, so at most one toast appears. After the mail task starts, both
     * fields are cleared, whatever the outcome of the send.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.save:
                if (TextUtils.isEmpty(this.messageEdittext.getText().toString().trim())) {
                    Toast.makeText(getBaseContext(), "Please enter message.", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(this.emailEditText.getText().toString().trim())) {
                    Toast.makeText(getBaseContext(), "Please enter your email address.", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!Patterns.EMAIL_ADDRESS.matcher(this.emailEditText.getText().toString().trim()).matches()) {
                    Toast.makeText(getBaseContext(), "Please enter valid email address.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String message = this.messageEdittext.getText().toString().trim();
                // The sender's address goes below the message after a blank line, so the recipient
                // can see who wrote it.
                message += "\n\nUser email address: " + this.emailEditText.getText().toString();
                new SendMail(this, "feedback@company.example", "Pelralix Android application: Suggestion", message).execute();
                this.messageEdittext.setText("");
                this.emailEditText.setText("");
        }
    }


    @Override
    public void onBackPressed() {
        // super finishes this screen first. The wizard screen is then started as a new activity
        // instead of being returned to, so it is created again each time.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(this, WizardTwoActivity.class);
        startActivity(intent);
    }
}
