/*
 * Part of the stub server, standing in for the app's backend: the news sections.
 */
package com.pelralix.stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * News of the backend: GET /api/news?section= answers {articles:[...]} with the articles that
 * data/news.json holds for that section ("" is the top stories, an unknown section has none);
 * their images are served from data/news/ at GET /api/news/images/<name>.
 */
final class NewsRoutes {

    private NewsRoutes() {
    }

    static void register(final StubServer server) throws java.io.IOException {
        server.route("GET", "/api/news", call -> {
            Map<String, List<Map<String, String>>> sections = server.data("news.json",
                    new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
            String section = call.query("section") == null ? "" : call.query("section");
            List<Map<String, String>> articles = new ArrayList<>();
            for (Map<String, String> article : sections.getOrDefault(section, new ArrayList<>())) {
                Map<String, String> copy = new LinkedHashMap<>(article);
                String image = copy.get("urlToImage");
                if (image != null && image.startsWith("/")) {
                    copy.put("urlToImage", server.url(image));
                }
                articles.add(copy);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("articles", articles);
            return reply;
        });
        server.files("news", "/api/news/images/", "image/png");
    }
}
