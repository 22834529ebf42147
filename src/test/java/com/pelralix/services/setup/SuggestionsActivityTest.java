/*
 * Drives the suggestion screen through its two validation toasts and then a valid send, and checks
 * the mail that reaches the SMTP receiver started by Servers. That receiver is kept for the whole
 * test run, so it may already hold mail from other tests, and the checks look only at mail that
 * arrives after this test begins.
 */
package com.pelralix.services.setup;

import android.os.Looper;
import android.widget.EditText;

import com.pelralix.R;
import com.pelralix.stubserver.SmtpReceiver;
import com.pelralix.testing.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsActivityTest {

    @Test
    public void onlyAMessageWithAValidEmailIsMailed() throws Exception {
        SmtpReceiver smtp = Servers.start().smtp();
        // Counts the mails first, so index `before` is the first mail this test causes.
        int before = smtp.mails().size();
        SuggestionsActivity suggestions = Robolectric.setupActivity(SuggestionsActivity.class);
        EditText message = suggestions.findViewById(R.id.user_message);
        EditText email = suggestions.findViewById(R.id.user_email);

        email.setText("reader@mail.example");
        // An address but no message: the message check answers.
        suggestions.findViewById(R.id.save).performClick();
        assertEquals("Please enter message.", ShadowToast.getTextOfLatestToast());
        message.setText("More jokes please");
        // Text with no domain form fails the email check even though a message is now present.
        email.setText("reader-at-mail");
        suggestions.findViewById(R.id.save).performClick();
        assertEquals("Please enter valid email address.", ShadowToast.getTextOfLatestToast());
        // Runs the main looper's pending work before the valid send.
        shadowOf(Looper.getMainLooper()).idle();

        email.setText("reader@mail.example");
        suggestions.findViewById(R.id.save).performClick();
        // The message field is cleared as soon as the send is accepted, but the mail goes out
        // asynchronously, so the await below is needed before counting.
        assertEquals("", message.getText().toString());
        Servers.await(() -> smtp.mails().size() > before);
        assertEquals(before + 1, smtp.mails().size());
        SmtpReceiver.Mail mail = smtp.mails().get(before);
        assertEquals(Collections.singletonList("feedback@company.example"), mail.to);
        assertTrue(mail.data.contains("Subject: Pelralix Android application: Suggestion"));
        // The body holds the message, a blank line (CRLF CRLF in SMTP data) and then the sender's
        // address.
        assertTrue(mail.data.contains("More jokes please\r\n\r\nUser email address: reader@mail.example"));
    }
}
