/*
 * Stand-in for the app's own backend, the part the setup uses: device registration (users, upserted
 * by deviceId, answering like a Mongo update), the dialogue unlock status per user, the preloaded
 * shortcuts of data/shortcuts.json and the version check against data/version.json.
 */
package com.pelralix.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class BackendRoutes {

    private static final Map<StubServer, BackendRoutes> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    /** Registered users by deviceId, each with its "_id". */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Dialogue unlock status by userId. */
    private final Map<String, JsonObject> dialogueStatus = new LinkedHashMap<>();

    static void register(StubServer server) {
        BackendRoutes backend = new BackendRoutes();
        ALL.put(server, backend);
        server.route("POST", "/api/users", call -> backend.upsert(backend.users, call.body(JsonObject.class), "deviceId"));
        server.route("POST", "/api/users/dialogueStatus", call -> backend.upsert(backend.dialogueStatus, call.body(JsonObject.class), "userId"));
        server.route("GET", "/api/inshorts", call -> server.data("shortcuts.json", new TypeToken<List<JsonObject>>() { }.getType()));
        server.route("POST", "/api/version", call -> {
            JsonObject version = server.data("version.json", JsonObject.class);
            double appVersion = call.body(JsonObject.class).get("appVersion").getAsDouble();
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("forceUpgrade", appVersion < version.get("minimumVersion").getAsDouble());
            answer.put("recommendUpgrade", appVersion < version.get("latestVersion").getAsDouble());
            answer.put("title", version.get("title").getAsString());
            answer.put("message", version.get("message").getAsString());
            return answer;
        });
    }

    /** The backend state of that server. */
    public static BackendRoutes of(StubServer server) {
        return ALL.get(server);
    }

    /** The registered user with this deviceId, or null. */
    public synchronized JsonObject user(String deviceId) {
        return users.get(deviceId);
    }

    /** The dialogue unlock status of this user, or null. */
    public synchronized JsonObject dialogueStatus(String userId) {
        return dialogueStatus.get(userId);
    }

    /** Inserts the document or replaces the fields of the one with the same key, as Mongo's upsert. */
    private synchronized Object upsert(Map<String, JsonObject> collection, JsonObject document, String key) {
        if (document == null || !document.has(key) || document.get(key).isJsonNull()) {
            return StubServer.Reply.error(400, "bad_request", key + " is required");
        }
        String id = document.get(key).getAsString();
        JsonObject stored = collection.get(id);
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Map<String, String>> upserted = new ArrayList<>();
        if (stored == null) {
            document.addProperty("_id", UUID.randomUUID().toString().replace("-", "").substring(0, 24));
            collection.put(id, document);
            Map<String, String> one = new LinkedHashMap<>();
            one.put("_id", document.get("_id").getAsString());
            upserted.add(one);
            answer.put("nModified", 0);
        } else {
            JsonObject before = stored.deepCopy();
            for (String field : document.keySet()) {
                stored.add(field, document.get(field));
            }
            answer.put("nModified", stored.equals(before) ? 0 : 1);
        }
        answer.put("upserted", upserted);
        return answer;
    }
}
