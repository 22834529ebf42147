/*
 * Stand-in for the cricket part of the app's backend (cricapi-style replies): the match list, each
 * match's score, scoreboard and squads, and player stats, served from stubs/server/data/livescore.json,
 * and each player's picture (data/playerpic.png) at /api/playerpic/<pid>.jpg.
 * A match counts as started once its dateTimeGMT is reached on the server's clock (system property
 * "stubserver.now", an ISO instant, fixes that clock).
 */
package com.pelralix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;

final class LiveScoreRoutes {

    private LiveScoreRoutes() {
    }

    static void register(StubServer server) throws IOException {
        final JsonObject data = server.data("livescore.json", JsonObject.class);
        final JsonArray matches = data.getAsJsonArray("matches");
        final JsonArray players = data.getAsJsonArray("players");

        server.route("GET", "/api/matches", call -> {
            Instant now = StubServer.now();
            JsonArray list = new JsonArray();
            for (JsonElement element : matches) {
                JsonObject match = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String key : new String[]{"unique_id", "team-1", "team-2", "type", "dateTimeGMT"}) {
                    item.add(key, match.get(key));
                }
                item.addProperty("matchStarted", !Instant.parse(match.get("dateTimeGMT").getAsString()).isAfter(now));
                list.add(item);
            }
            JsonObject reply = new JsonObject();
            reply.add("matches", list);
            return reply;
        });

        server.route("GET", "/api/cricketScore", call -> {
            JsonObject match = find(matches, "unique_id", call.query("unique_id"));
            if (match == null) {
                return StubServer.Reply.error(404, "no_match", "No match " + call.query("unique_id"));
            }
            JsonObject reply = new JsonObject();
            reply.add("unique_id", match.get("unique_id"));
            if (match.has("score")) {
                reply.add("score", match.get("score"));
            }
            return reply;
        });

        server.route("GET", "/api/fantasySummary", call -> {
            JsonObject match = find(matches, "unique_id", call.query("unique_id"));
            if (match == null) {
                return StubServer.Reply.error(404, "no_match", "No match " + call.query("unique_id"));
            }
            JsonObject scoreboard = match.has("scoreboard") ? match.getAsJsonObject("scoreboard") : new JsonObject();
            for (String section : new String[]{"batting", "bowling", "fielding"}) {
                if (!scoreboard.has(section)) {
                    scoreboard.add(section, new JsonArray());
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("data", scoreboard);
            return reply;
        });

        server.route("GET", "/api/fantasySquad", call -> {
            JsonObject match = find(matches, "unique_id", call.query("unique_id"));
            if (match == null) {
                return StubServer.Reply.error(404, "no_match", "No match " + call.query("unique_id"));
            }
            JsonArray squad = new JsonArray();
            if (match.has("squad")) {
                for (JsonElement team : match.getAsJsonArray("squad")) {
                    JsonObject entry = new JsonObject();
                    entry.add("name", team.getAsJsonObject().get("name"));
                    JsonArray list = new JsonArray();
                    for (JsonElement pid : team.getAsJsonObject().getAsJsonArray("players")) {
                        JsonObject player = find(players, "pid", pid.getAsString());
                        JsonObject item = new JsonObject();
                        item.add("pid", pid);
                        item.add("name", player.get("fullName"));
                        list.add(item);
                    }
                    entry.add("players", list);
                    squad.add(entry);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("squad", squad);
            return reply;
        });

        server.route("GET", "/api/playerStats", call -> {
            JsonObject player = find(players, "pid", call.query("pid"));
            if (player == null) {
                return StubServer.Reply.error(404, "no_player", "No player " + call.query("pid"));
            }
            // The data file names the picture relative to the server; the app gets its full URL.
            JsonObject reply = player.deepCopy();
            reply.addProperty("imageURL", server.url(player.get("imageURL").getAsString()));
            return reply;
        });

        final byte[] picture = Files.readAllBytes(server.dataFile("playerpic.png"));
        for (JsonElement player : players) {
            server.route("GET", "/api/playerpic/" + player.getAsJsonObject().get("pid").getAsString() + ".jpg",
                    call -> new StubServer.Reply(200, "image/png", picture));
        }
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
