/*
 * Stand-in routes of the backend for the horoscope screen: GET /api/horoscope?sign=<sign> answers
 * the text held for that sign in data/horoscope.json.
 */
package com.pelralix.stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class HoroscopeRoutes {

    private HoroscopeRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/api/horoscope", call -> {
            Map<String, String> horoscopes = server.data("horoscope.json", new TypeToken<Map<String, String>>() { }.getType());
            String sign = call.query("sign") == null ? "" : call.query("sign").toLowerCase(Locale.ROOT);
            String text = horoscopes.get(sign);
            if (text == null) {
                return StubServer.Reply.error(404, "unknown_sign", "No horoscope for sign '" + sign + "'");
            }
            Map<String, String> reply = new LinkedHashMap<>();
            reply.put("sign", sign);
            reply.put("horoscope", text);
            return reply;
        });
    }
}
