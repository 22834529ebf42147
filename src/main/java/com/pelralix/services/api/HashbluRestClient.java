/*
 * Each public call names a path relative to the backend URL, a reply class and, for POSTs, a body
 * object, and hands them to send. send builds a JsonResponseRequest and queues it on the shared
 * Volley queue. GET calls pass no body, and those that take arguments build their path through
 * query, which adds each argument as an encoded query parameter. Replies go straight to the
 * caller's ApiCallBack, except in getInShorts, whose array reply passes through listOf first.
 */
package com.pelralix.services.api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.pelralix.services.api.dto.AppShare;
import com.pelralix.services.api.dto.ErrorResponse;
import com.pelralix.services.api.dto.MatchListResponse;
import com.pelralix.services.api.dto.MatchScore;
import com.pelralix.services.api.dto.PlayerStatsResponse;
import com.pelralix.services.api.dto.HoroscopeResponse;
import com.pelralix.services.api.dto.NewsResponse;
import com.pelralix.services.api.dto.SaveUserResponse;
import com.pelralix.services.api.dto.ScoreboardResponse;
import com.pelralix.services.api.dto.SquadResponse;
import com.pelralix.services.api.dto.User;
import com.pelralix.services.api.dto.VersionCheckRequest;
import com.pelralix.services.api.dto.VersionCheckResponse;
import com.pelralix.services.api.dto.models.Shortcut;
import com.pelralix.services.api.dto.tubestar.VideoListResponse;
import com.pelralix.services.api.volley.JsonResponseRequest;
import com.pelralix.services.api.volley.VolleyRequestHelper;
import com.pelralix.services.api.volley.WSListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's backend, at Configuration.BASE_PROD_URL. Every call is asynchronous through Volley; the
 * ApiCallBack gets the parsed reply or an ErrorResponse on the main thread.
 */
public class HashbluRestClient {

    /** The calls share the app's Volley queue, so the context is not kept. */
    public HashbluRestClient(Context context) {
    }

    public void saveUser(ApiCallBack apiCallBack, User user) {
        send(Request.Method.POST, "users", SaveUserResponse.class, user, apiCallBack);
    }

    /**
     * The reply parses as a SaveUserResponse, the same class saveUser uses.
     */
    public void updateDialogueStatus(ApiCallBack apiCallBack, AppShare appShare) {
        send(Request.Method.POST, "users/dialogueStatus", SaveUserResponse.class, appShare, apiCallBack);
    }

    public void checkVersion(VersionCheckRequest versionCheckRequest, ApiCallBack apiCallBack) {
        send(Request.Method.POST, "version", VersionCheckResponse.class, versionCheckRequest, apiCallBack);
    }

    /** The preloaded shortcuts, as an ArrayList of Shortcut. */
    public void getInShorts(final ApiCallBack apiCallBack) {
        // The reply parses as a Shortcut array, which listOf turns into a list before the caller
        // sees it.
        send(Request.Method.GET, "inshorts", Shortcut[].class, null, listOf(apiCallBack));
    }

    public void getMatches(ApiCallBack apiCallBack) {
        send(Request.Method.GET, "matches", MatchListResponse.class, null, apiCallBack);
    }

    public void getMatchesScore(ApiCallBack apiCallBack, String matchId) {
        // The match id goes out as unique_id, for example cricketScore?unique_id=42.
        send(Request.Method.GET, query("cricketScore", "unique_id", matchId), MatchScore.class, null, apiCallBack);
    }

    public void getMatchesScoreboard(ApiCallBack apiCallBack, String matchId) {
        send(Request.Method.GET, query("fantasySummary", "unique_id", matchId), ScoreboardResponse.class, null, apiCallBack);
    }

    public void getSquad(ApiCallBack apiCallBack, String matchId) {
        send(Request.Method.GET, query("fantasySquad", "unique_id", matchId), SquadResponse.class, null, apiCallBack);
    }

    public void getPlayerDetails(ApiCallBack apiCallBack, String pid) {
        send(Request.Method.GET, query("playerStats", "pid", pid), PlayerStatsResponse.class, null, apiCallBack);
    }

    /** The horoscope of a sign (a HoroscopeResponse). */
    public void getHoroscope(ApiCallBack apiCallBack, String sign) {
        send(Request.Method.GET, query("horoscope", "sign", sign), HoroscopeResponse.class, null, apiCallBack);
    }

    /** A channel's playlists, as a VideoListResponse of at most maxResults items. */
    public void getPlayList(ApiCallBack apiCallBack, String channelId, String maxResults) {
        // maxResults is sent as the given text, so the caller formats the number.
        send(Request.Method.GET, query("playlists", "channelId", channelId, "maxResults", maxResults), VideoListResponse.class, null, apiCallBack);
    }

    /** A playlist's videos, as a VideoListResponse of at most maxResults items. */
    public void getVideos(ApiCallBack apiCallBack, String playlistId, String maxResults) {
        send(Request.Method.GET, query("playlistItems", "playlistId", playlistId, "maxResults", maxResults), VideoListResponse.class, null, apiCallBack);
    }

    /** The articles of a news section; "" is the top stories. */
    public void getNews(ApiCallBack apiCallBack, String section) {
        // An empty section is still sent, as news?section=.
        send(Request.Method.GET, query("news", "section", section), NewsResponse.class, null, apiCallBack);
    }

    /** Hands an array reply on as an ArrayList. */
    private static ApiCallBack listOf(final ApiCallBack apiCallBack) {
        return new ApiCallBack() {
            @Override
            public void onResponse(Object response) {
                // The cast needs the reply class to be an object array, as Shortcut[] is; a null
                // reply stays null, and any other reply is copied into a mutable ArrayList.
                apiCallBack.onResponse(response == null ? null : new ArrayList<>(Arrays.asList((Object[]) response)));
            }

            @Override
            public void onError(Object error) {
                apiCallBack.onError(error);
            }
        };
    }

    /**
     * Reads the varargs as name, value pairs; for example query("playlists", "channelId", "c1",
     * "maxResults", "10") gives playlists?channelId=c1&maxResults=10. With an odd count the last
     * name has no value and is dropped, because the loop needs i + 1 in range.
     */
    static String query(String path, String... namesAndValues) {
        // Uri.Builder percent-encodes names and values, so spaces or ampersands in an id do not
        // break the query.
        Uri.Builder builder = Uri.parse(path).buildUpon();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            builder.appendQueryParameter(namesAndValues[i], namesAndValues[i + 1]);
        }
        return builder.build().toString();
    }

    private <T, S> void send(int method, String path, Class<T> responseClass, S body, final ApiCallBack apiCallBack) {
        // The path is appended with no separator, so the configured base must end with a slash;
        // the setting is read again on every call.
        String url = Configuration.BASE_PROD_URL.getValue() + path;
        // This listener adapts the typed Volley callbacks to the untyped ApiCallBack.
        JsonResponseRequest<T, S> request = new JsonResponseRequest<T, S>(method, url, responseClass, body, new WSListener<T>() {
            @Override
            public void onResponse(T response) {
                apiCallBack.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // onError follows with the parsed ErrorResponse.
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                apiCallBack.onError(errorResponse);
            }
        });
        // Only queued here; the queue runs the request later and the callback fires after that.
        VolleyRequestHelper.getInstance().addToRequestQueue(request);
    }
}
