package com.pelralix.services.utils;

import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    /** The app's start prepares the tracker, so a tab click (games, video channels) is logged. */
    @Test
    public void tabClickIsLogged() {
        AnalyticsTracker.logTabClickEvent("Action");

        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getEvents();
        Pair<String, Bundle> last = events.get(events.size() - 1);
        assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, last.first);
        assertEquals("Action", last.second.getString(FirebaseAnalytics.Param.ITEM_NAME));
    }
}
