/*
 * Runs the typing test activity through one timed minute on Robolectric's main looper, checking
 * the score, the timer and the reset afterwards.
 */
package com.pelralix.services.typing;

import android.widget.EditText;
import android.widget.TextView;

import com.pelralix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TypingSpeedActivityTest {

    @Test
    public void countsTheWordsTypedRightInAMinuteAsAPercentageOfThePassage() {
        // Not made visible: a minute of drawn frames would only slow the test.
        TypingSpeedActivity activity = Robolectric.buildActivity(TypingSpeedActivity.class).create().start().postCreate(null).resume().get();
        // The passage is exactly 100 words, so each wrong word costs one percent.
        String[] words = text(activity, R.id.txt_test).split(" ");
        assertEquals(100, words.length);

        activity.findViewById(R.id.btn_start).performClick();
        assertEquals("Stop", text(activity, R.id.btn_start));
        // Three words are replaced, leaving 97 of 100 right, which gives the 97% below.
        words[10] = "x";
        words[20] = "y";
        words[99] = "z";
        EditText input = activity.findViewById(R.id.edittext_test);
        input.setText(String.join(" ", words));

        // At 30 seconds the minute has not run out, and no result is shown yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("", text(activity, R.id.txt_result));
        // 61 seconds in total passes the minute: the result shows, the timer reads 0, the button
        // is back to Start and the input is cleared.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("97%", text(activity, R.id.txt_result));
        assertEquals("0", text(activity, R.id.txt_time));
        assertEquals("Start", text(activity, R.id.btn_start));
        assertEquals("", input.getText().toString());
    }

    private static String text(TypingSpeedActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
