/*
 * Drives the onboarding tooltip sequence on the intro screen by advancing the main looper. Nothing
 * shows in the first 400 ms, and the welcome tip is showing by 500 ms. By 4000 ms it is gone and
 * the swipe tip is the latest popup, and by 7500 ms that tip is gone too.
 */
package com.pelralix.services.onboarding;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelralix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingToolTipHelperTest {

    @Test
    public void showsTheWelcomeTipOnTheDialoguesViewThenTheSwipeTip() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        ShadowLooper looper = shadowOf(getMainLooper());
        // The helper gets the root of the intro activity's view tree, found through the top menu
        // view.
        new OnBoardingToolTipHelper(intro, intro.findViewById(R.id.topMenuHL).getRootView()).startOnBoarding();

        // Together these bound the first tip's delay to more than 400 ms and at most 500 ms.
        looper.idleFor(Duration.ofMillis(400));
        assertNull(application.getLatestPopupWindow());
        looper.idleFor(Duration.ofMillis(100));
        PopupWindow welcome = application.getLatestPopupWindow();
        assertTrue(welcome.isShowing());
        // The text is compared exactly, including its leading space.
        assertEquals(" Welcome hain Aapka", ((TextView) welcome.getContentView()).getText().toString());

        looper.idleFor(Duration.ofMillis(3500));
        PopupWindow swipe = application.getLatestPopupWindow();
        assertFalse(welcome.isShowing());
        assertEquals(intro.getString(R.string.str_swipe_left_tooltip), ((TextView) swipe.getContentView()).getText().toString());
        // 7500 ms in total since startOnBoarding, and the swipe tip has been dismissed.
        looper.idleFor(Duration.ofMillis(3500));
        assertFalse(swipe.isShowing());
    }
}
