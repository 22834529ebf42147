/*
 * Wraps one shared FirebaseAnalytics instance. It logs share and selection events and sets user
 * properties for searches and shared stickers. getInstance creates and caches the instance on its
 * first call, and every other method uses the cached field directly, so getInstance must run
 * before any of them.
 */
package com.pelralix.services.utils;

import android.content.Context;
import android.os.Bundle;

import com.android.inputmethod.keyboard.sqlite.Dialogue;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {
    /**
     * Null until getInstance is first called; after that the same instance is reused.
     */
    private static FirebaseAnalytics FIREBASEANALYTICS;
    private static String DIALOGUE_SEARCH_EVENT = "DialogueSearch";
    private static String GREETING_SEARCH_EVENT = "GreetingSearch";
    private static String FAILED_DIALOGUE_SEARCH_EVENT = "FailedDialogueSearch";
    private static String STICKER_SHARED_EVENT = "StickerShared";

    public static FirebaseAnalytics getInstance(Context context) {
        if (FIREBASEANALYTICS != null) {
            return FIREBASEANALYTICS;
        } else {
            FIREBASEANALYTICS = FirebaseAnalytics.getInstance(context);
            return FIREBASEANALYTICS;
        }
    }

    /**
     * Logs a SHARE event carrying the id, name and category, with the content type fixed to
     * "share".
     */
    public static void logStickerEvent(String id, String name, String description, String category) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "share");
        FIREBASEANALYTICS.logEvent(FirebaseAnalytics.Event.SHARE, bundle);

        // These settings are applied again on every sticker event, after the event is logged. The
        // minimum session is 20 000 ms and the timeout is Firebase's default of 30 minutes.
        FIREBASEANALYTICS.setAnalyticsCollectionEnabled(true);
        FIREBASEANALYTICS.setMinimumSessionDuration(20000);
        FIREBASEANALYTICS.setSessionTimeoutDuration(1800000);
        // The sticker id also becomes the user ID, and the name becomes the StickerShared user
        // property, so each call overwrites the values set by the call before it.
        FIREBASEANALYTICS.setUserId(id);
        FIREBASEANALYTICS.setUserProperty(STICKER_SHARED_EVENT, name);
    }

    /**
     * Each of these setters overwrites one user property, so only the latest value for each
     * property is kept.
     */
    public static void logStickerShared(String sticker) {
        FIREBASEANALYTICS.setUserProperty(STICKER_SHARED_EVENT, sticker);
    }

    public static void logDialogueSearch(String sticker) {
        FIREBASEANALYTICS.setUserProperty(DIALOGUE_SEARCH_EVENT, sticker);
    }

    public static void logFailedDialogueSearch(String search) {
        FIREBASEANALYTICS.setUserProperty(FAILED_DIALOGUE_SEARCH_EVENT, search);
    }

    public static void logGreetingSearch(String sticker) {
        FIREBASEANALYTICS.setUserProperty(GREETING_SEARCH_EVENT, sticker);
    }

    public static void logTabClickEvent(String name) {
        // Any exception while building or logging the event, including a NullPointerException when
        // getInstance has not run, is swallowed, so a tab click is never interrupted.
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, name);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, name);
            FIREBASEANALYTICS.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
        }
    }

    /**
     * The dialogue's id, text and image URL fill the item ID, name and content type. A null data
     * argument is caught below like any other failure.
     */
    public static void logDialogueClickEvent(Dialogue data) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, data.getId());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, data.getDialogueText());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, data.getDialogueImageUrl());
            FIREBASEANALYTICS.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
        }
    }
}
