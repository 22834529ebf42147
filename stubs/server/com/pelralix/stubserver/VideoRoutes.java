/*
 * Stand-in for the backend's video calls (part of stubs/server): the playlists of a channel and the
 * items of a playlist, held in data/videos.json in the YouTube Data API shape the app's DTOs read,
 * and the thumbnail pictures in data/thumbnails.
 */
package com.pelralix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class VideoRoutes {

    private VideoRoutes() {
    }

    static void register(final StubServer server) throws java.io.IOException {
        server.route("GET", "/api/playlists", call -> list(server, "playlists", call.query("channelId"), call.query("maxResults")));
        server.route("GET", "/api/playlistItems", call -> list(server, "playlistItems", call.query("playlistId"), call.query("maxResults")));
        server.files("thumbnails", "/api/thumbnails/", "image/png");
    }

    /** {items: [...]}: the first maxResults entries held under the id, none for an unknown id. */
    private static Object list(StubServer server, String kind, String id, String maxResults) throws Exception {
        if (id == null) {
            return StubServer.Reply.error(400, "bad_request", "missing id");
        }
        JsonObject data = server.data("videos.json", JsonObject.class);
        JsonArray held = data.getAsJsonObject(kind).has(id) ? data.getAsJsonObject(kind).getAsJsonArray(id) : new JsonArray();
        int max = maxResults == null ? 5 : Integer.parseInt(maxResults);
        JsonArray items = new JsonArray();
        for (int i = 0; i < held.size() && i < max; i++) {
            JsonObject item = held.get(i).getAsJsonObject();
            absoluteThumbnails(server, item);
            items.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        return reply;
    }

    /** The data file names thumbnails relative to /api/; the app gets full URLs. */
    private static void absoluteThumbnails(StubServer server, JsonObject item) {
        JsonObject snippet = item.getAsJsonObject("snippet");
        if (snippet == null || !snippet.has("thumbnails")) {
            return;
        }
        for (Map.Entry<String, JsonElement> size : snippet.getAsJsonObject("thumbnails").entrySet()) {
            JsonObject thumbnail = size.getValue().getAsJsonObject();
            String url = thumbnail.get("url").getAsString();
            if (!url.startsWith("http")) {
                thumbnail.addProperty("url", server.url("/api/" + url));
            }
        }
    }
}
