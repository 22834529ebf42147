/*
 * The backend's device registry: POST /api/users upserts a device by deviceId and
 * POST /api/users/dialogueStatus upserts a user's unlock record by userId, both answering like a
 * Mongo update, {nModified, upserted:[{_id}]} (upserted only when a record was created).
 */
package com.pelralix.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class UsersRoutes {

    private static final Map<String, Map<String, Object>> USERS = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<String, Map<String, Object>> DIALOGUE_STATUS = Collections.synchronizedMap(new LinkedHashMap<>());

    private UsersRoutes() {
    }

    static void register(StubServer server) {
        server.route("POST", "/api/users", call -> upsert(USERS, "deviceId", call));
        server.route("POST", "/api/users/dialogueStatus", call -> upsert(DIALOGUE_STATUS, "userId", call));
    }

    /** The stored device, or null. */
    public static Map<String, Object> user(String deviceId) {
        return USERS.get(deviceId);
    }

    /** The stored unlock record of a user, or null. */
    public static Map<String, Object> dialogueStatus(String userId) {
        return DIALOGUE_STATUS.get(userId);
    }

    @SuppressWarnings("unchecked")
    private static Object upsert(Map<String, Map<String, Object>> store, String keyName, StubServer.Call call) {
        Map<String, Object> fields = call.body(Map.class);
        Object key = fields == null ? null : fields.get(keyName);
        if (key == null) {
            return StubServer.Reply.error(400, "bad_request", keyName + " is required");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> stored = store.get(key.toString());
            if (stored == null) {
                stored = new LinkedHashMap<>(fields);
                stored.put("_id", UUID.randomUUID().toString());
                store.put(key.toString(), stored);
                Map<String, Object> upserted = new LinkedHashMap<>();
                upserted.put("_id", stored.get("_id"));
                List<Object> list = new ArrayList<>();
                list.add(upserted);
                reply.put("nModified", 0);
                reply.put("upserted", list);
            } else {
                int modified = 0;
                for (Map.Entry<String, Object> e : fields.entrySet()) {
                    if (!Objects.equals(stored.put(e.getKey(), e.getValue()), e.getValue())) {
                        modified = 1;
                    }
                }
                reply.put("nModified", modified);
            }
        }
        return reply;
    }
}
