/*
 * The cab API (/cab/v1/) of stubs/server, on the data of cab.json: products near a pickup with
 * their ETAs (from the nearest free cab) and, given a drop, the fare estimate of each; bookings that
 * take the nearest free cab of the category; a booking moves one step on per stretch of the
 * server's clock since it was made (ALLOTMENT_PENDING, CALL_DRIVER, CLIENT_LOCATED, IN_PROGRESS,
 * COMPLETED with its bill; the stretch is "stubserver.rideStep", an ISO duration, default a
 * minute), and track_ride reports it; cancel reasons per category and cancel, until the ride is in
 * progress. The bookings calls need an "Authorization: Bearer <token>".
 */
package com.pelralix.stubserver;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public final class CabRoutes {

    private static final List<String> STEPS = Arrays.asList("ALLOTMENT_PENDING", "CALL_DRIVER", "CLIENT_LOCATED", "IN_PROGRESS", "COMPLETED");
    private static final List<String> CANCELLABLE = STEPS.subList(0, 3);

    static class Data {
        double speed_kmph;
        double road_factor;
        double max_pickup_km;
        double estimate_spread;
        List<Product> products;
        List<Cab> cabs;
        Map<String, List<String>> cancel_reasons;
    }

    static class Product {
        String id;
        String display_name;
        String eta;
        List<Fare> fare_breakup;
    }

    static class Fare {
        String type;
        String base_fare;
        String minimum_distance;
        String cost_per_distance;
        String ride_cost_per_minute;
    }

    static class Cab {
        String category;
        double lat;
        double lng;
        String driver_name;
        String driver_number;
        String driver_rating;
        Map<String, String> cab_details;
        transient boolean busy;
    }

    static class Request {
        double pickup_lat;
        double pickup_lng;
        double drop_lat;
        double drop_lng;
        String category;
        String booking_id;
        String reason;
    }

    static class Booking {
        String id;
        Request request;
        Cab cab;
        String otp;
        String status = STEPS.get(0);
        Instant made = StubServer.now();
        String cancel_reason;
    }

    private final Data data;
    private final Map<String, Booking> bookings = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Random random = new Random();

    private CabRoutes(Data data) {
        this.data = data;
    }

    static void register(StubServer server) throws java.io.IOException {
        CabRoutes cab = new CabRoutes(server.data("cab.json", Data.class));
        server.route("GET", "/cab/v1/products", cab::products);
        server.route("POST", "/cab/v1/bookings/create", call -> authorized(call) ? cab.create(call.body(Request.class)) : unauthorized());
        server.route("GET", "/cab/v1/bookings/track_ride", call -> authorized(call) ? cab.track(call.query("booking_id")) : unauthorized());
        server.route("GET", "/cab/v1/bookings/cancel/reasons", call -> authorized(call) ? cab.reasons(call.query("category")) : unauthorized());
        server.route("POST", "/cab/v1/bookings/cancel", call -> authorized(call) ? cab.cancel(call.body(Request.class)) : unauthorized());
    }

    private static boolean authorized(StubServer.Call call) {
        String authorization = call.header("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") && authorization.length() > "Bearer ".length();
    }

    private static StubServer.Reply unauthorized() {
        return failure(401, "Invalid or missing access token");
    }

    private static StubServer.Reply failure(int status, String message) {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("status", "FAILURE");
        reply.put("message", message);
        reply.put("text", message);
        return StubServer.Reply.json(status, reply);
    }

    /** Categories near the pickup (autos only when asked for by category), with estimates given a drop. */
    private synchronized Object products(StubServer.Call call) {
        double pickupLat = Double.parseDouble(call.query("pickup_lat"));
        double pickupLng = Double.parseDouble(call.query("pickup_lng"));
        String category = call.query("category");
        List<Product> categories = new ArrayList<>();
        for (Product p : data.products) {
            if (category != null ? p.id.equalsIgnoreCase(category) : !p.id.equals("auto")) {
                Product product = new Product();
                product.id = p.id;
                product.display_name = p.display_name;
                product.fare_breakup = p.fare_breakup;
                Cab cab = nearestFreeCab(p.id, pickupLat, pickupLng);
                product.eta = cab == null ? "-1" : String.valueOf(Math.max(1, Math.round(minutes(roadKm(cab.lat, cab.lng, pickupLat, pickupLng)))));
                categories.add(product);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("categories", categories);
        if (call.query("drop_lat") != null) {
            double km = roadKm(pickupLat, pickupLng, Double.parseDouble(call.query("drop_lat")), Double.parseDouble(call.query("drop_lng")));
            List<Map<String, Object>> estimates = new ArrayList<>();
            for (Product product : categories) {
                double fare = total(bill(product.fare_breakup.get(0), km));
                Map<String, Object> estimate = new LinkedHashMap<>();
                estimate.put("category", product.id);
                estimate.put("distance", round1(km));
                estimate.put("travel_time_in_minutes", Math.round(minutes(km)));
                estimate.put("amount_min", Math.round(fare));
                estimate.put("amount_max", Math.round(fare * (1 + data.estimate_spread)));
                estimates.add(estimate);
            }
            reply.put("ride_estimate", estimates);
        }
        return reply;
    }

    private synchronized Object create(Request request) {
        Product product = product(request.category);
        if (product == null) {
            return failure(400, "Unknown category " + request.category);
        }
        Cab cab = nearestFreeCab(product.id, request.pickup_lat, request.pickup_lng);
        Map<String, String> reply = new LinkedHashMap<>();
        if (cab == null) {
            reply.put("status", "FAILURE");
            reply.put("message", "No " + product.display_name + " is available near your pickup. Please try again later.");
            return reply;
        }
        cab.busy = true;
        Booking booking = new Booking();
        booking.id = "CRN" + ids.incrementAndGet();
        booking.request = request;
        booking.cab = cab;
        booking.otp = String.format("%04d", random.nextInt(10000));
        bookings.put(booking.id, booking);
        reply.put("status", "SUCCESS");
        reply.put("booking_id", booking.id);
        reply.put("message", "Booking created");
        return reply;
    }

    private synchronized Object track(String bookingId) {
        Booking booking = bookings.get(bookingId);
        if (booking == null) {
            return failure(404, "Unknown booking " + bookingId);
        }
        advance(booking);
        return tracking(booking);
    }

    /** Moves the booking to the step that the time since it was made gives, until it is completed. */
    private static void advance(Booking booking) {
        int step = STEPS.indexOf(booking.status);
        if (step < 0 || step == STEPS.size() - 1) {
            return;
        }
        Duration stretch = Duration.parse(System.getProperty("stubserver.rideStep", "PT1M"));
        long due = Duration.between(booking.made, StubServer.now()).toMillis() / stretch.toMillis();
        booking.status = STEPS.get((int) Math.min(STEPS.size() - 1, Math.max(step, due)));
        if (booking.status.equals("COMPLETED")) {
            booking.cab.lat = booking.request.drop_lat;
            booking.cab.lng = booking.request.drop_lng;
            booking.cab.busy = false;
        }
    }

    private Map<String, Object> tracking(Booking booking) {
        Request r = booking.request;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "SUCCESS");
        reply.put("booking_id", booking.id);
        reply.put("booking_status", booking.status);
        reply.put("pickup_lat", r.pickup_lat);
        reply.put("pickup_lng", r.pickup_lng);
        reply.put("drop_lat", r.drop_lat);
        reply.put("drop_lng", r.drop_lng);
        if (booking.status.equals("ALLOTMENT_PENDING")) {
            return reply;
        }
        reply.put("driver_name", booking.cab.driver_name);
        reply.put("driver_number", booking.cab.driver_number);
        reply.put("driver_rating", booking.cab.driver_rating);
        reply.put("cab_details", booking.cab.cab_details);
        reply.put("otp", Collections.singletonMap("start_trip", Collections.singletonMap("value", booking.otp)));
        // the driver comes to the pickup, is halfway while riding, and ends at the drop
        double[] at;
        switch (booking.status) {
            case "CALL_DRIVER":
                at = new double[]{booking.cab.lat, booking.cab.lng};
                break;
            case "IN_PROGRESS":
                at = new double[]{(r.pickup_lat + r.drop_lat) / 2, (r.pickup_lng + r.drop_lng) / 2};
                break;
            case "COMPLETED":
                at = new double[]{r.drop_lat, r.drop_lng};
                break;
            default:
                at = new double[]{r.pickup_lat, r.pickup_lng};
        }
        reply.put("driver_lat", at[0]);
        reply.put("driver_lng", at[1]);
        if (booking.status.equals("COMPLETED")) {
            double km = roadKm(r.pickup_lat, r.pickup_lng, r.drop_lat, r.drop_lng);
            Map<String, Double> bill = bill(product(r.category).fare_breakup.get(0), km);
            List<Map<String, Object>> breakup = new ArrayList<>();
            for (Map.Entry<String, Double> line : bill.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("display_text", line.getKey());
                item.put("value", line.getValue());
                breakup.add(item);
            }
            double amount = total(bill);
            Map<String, Object> trip = new LinkedHashMap<>();
            trip.put("amount", amount);
            trip.put("advance", 0);
            trip.put("discount", 0);
            trip.put("payable_amount", amount);
            trip.put("distance", measure(String.valueOf(round1(km)), "km"));
            trip.put("trip_time", measure(String.valueOf(Math.round(minutes(km))), "minutes"));
            trip.put("wait_time", measure("0", "minutes"));
            reply.put("trip_info", trip);
            reply.put("fare_breakup", breakup);
        }
        return reply;
    }

    private synchronized Object reasons(String category) {
        Map<String, List<String>> byCategory = new LinkedHashMap<>();
        if (data.cancel_reasons.containsKey(category)) {
            byCategory.put(category, data.cancel_reasons.get(category));
        }
        return Collections.singletonMap("category", byCategory);
    }

    private synchronized Object cancel(Request request) {
        Booking booking = bookings.get(request.booking_id);
        if (booking == null) {
            return failure(404, "Unknown booking " + request.booking_id);
        }
        advance(booking);
        if (!CANCELLABLE.contains(booking.status)) {
            return failure(400, "A booking that is " + booking.status + " cannot be cancelled");
        }
        List<String> reasons = data.cancel_reasons.get(booking.request.category);
        if (reasons == null || !reasons.contains(request.reason)) {
            return failure(400, "Unknown cancel reason " + request.reason);
        }
        booking.status = "BOOKING_CANCELLED";
        booking.cancel_reason = request.reason;
        booking.cab.busy = false;
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("status", "SUCCESS");
        reply.put("request_type", "BOOKING_CANCEL");
        reply.put("text", "Your booking " + booking.id + " has been cancelled.");
        return reply;
    }

    private Product product(String category) {
        for (Product product : data.products) {
            if (product.id.equalsIgnoreCase(category)) {
                return product;
            }
        }
        return null;
    }

    private Cab nearestFreeCab(String category, double lat, double lng) {
        Cab nearest = null;
        for (Cab cab : data.cabs) {
            if (!cab.busy && cab.category.equalsIgnoreCase(category) && roadKm(cab.lat, cab.lng, lat, lng) <= data.max_pickup_km
                    && (nearest == null || roadKm(cab.lat, cab.lng, lat, lng) < roadKm(nearest.lat, nearest.lng, lat, lng))) {
                nearest = cab;
            }
        }
        return nearest;
    }

    /** Base fare, then the distance beyond the base fare's and the minutes of the ride. */
    private Map<String, Double> bill(Fare fare, double km) {
        Map<String, Double> bill = new LinkedHashMap<>();
        bill.put("Base Fare", Double.parseDouble(fare.base_fare));
        bill.put("Distance Fare", (double) Math.round(Math.max(0, km - Double.parseDouble(fare.minimum_distance)) * Double.parseDouble(fare.cost_per_distance)));
        bill.put("Ride Time Fare", (double) Math.round(Math.round(minutes(km)) * Double.parseDouble(fare.ride_cost_per_minute)));
        return bill;
    }

    private static double total(Map<String, Double> bill) {
        double total = 0;
        for (double value : bill.values()) {
            total += value;
        }
        return total;
    }

    private static Map<String, String> measure(String value, String unit) {
        Map<String, String> measure = new LinkedHashMap<>();
        measure.put("value", value);
        measure.put("unit", unit);
        return measure;
    }

    private double minutes(double km) {
        return km / data.speed_kmph * 60;
    }

    /** Great-circle distance stretched by the road factor, in km. */
    private double roadKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * data.road_factor;
    }

    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
