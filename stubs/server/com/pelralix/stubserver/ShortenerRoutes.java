/*
 * Part of the stub server: the link shortener. A POST of {"longDynamicLink"} stores the link under
 * a new code and answers {"shortLink"}; a GET of the short link redirects to the long one.
 */
package com.pelralix.stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class ShortenerRoutes {

    static final Map<String, String> LINKS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    static class ShortLinkRequest {
        String longDynamicLink;
    }

    static void register(final StubServer server) {
        server.route("POST", "/shortener/v1/shortLinks", call -> {
            String longLink = call.body(ShortLinkRequest.class).longDynamicLink;
            if (longLink == null || longLink.isEmpty()) {
                return StubServer.Reply.error(400, "bad_request", "longDynamicLink is required");
            }
            String code = Integer.toString(NEXT.getAndIncrement(), 36);
            LINKS.put(code, longLink);
            Map<String, String> reply = new java.util.LinkedHashMap<>();
            reply.put("shortLink", server.url("/s?c=" + code));
            return reply;
        });
        server.route("GET", "/s", call -> {
            String longLink = LINKS.get(call.query("c"));
            if (longLink == null) {
                return StubServer.Reply.error(404, "not_found", "unknown short link");
            }
            return new StubServer.Reply(302, "text/plain", new byte[0]).header("Location", longLink);
        });
    }
}
