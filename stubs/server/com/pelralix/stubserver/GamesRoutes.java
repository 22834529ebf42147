/*
 * Stand-in for the backend's game pages (part of stubs/server): a plain HTML page for each game
 * listed in data/games.json, at /api/games/<id>, and the GIF files of data/gifs at /api/gifs/<name>.
 */
package com.pelralix.stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

final class GamesRoutes {

    private GamesRoutes() {
    }

    static void register(StubServer server) throws java.io.IOException {
        List<Map<String, String>> games = server.data("games.json", new TypeToken<List<Map<String, String>>>() {
        }.getType());
        for (final Map<String, String> game : games) {
            server.route("GET", "/api/games/" + game.get("id"), call -> StubServer.Reply.html(
                    "<!DOCTYPE html><html><head><title>" + game.get("title") + "</title></head><body><h1>"
                            + game.get("title") + "</h1><p>" + game.get("howTo") + "</p></body></html>"));
        }
        server.files("gifs", "/api/gifs/", "image/gif");
    }
}
