/*
 * start reads venues.json once, then serves each search on a loopback port the system picks: it
 * takes the categoryId list, keeps the venues within radius of ll by haversine distance, and wraps
 * them with meta code 200.
 */
package foursquare;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Foursquare's venue search server: an HTTP server on loopback answering
 * /v2/venues/search with the venues of stubs/venues.json (listed under their top category's id)
 * whose category is categoryId and which stand within radius metres of ll, in Foursquare's JSON
 * shape. start() also points the app's foursquare.url setting at it.
 */
public class VenueSearchServer {
    private static final double EARTH_RADIUS = 6371008.8; // mean radius in metres

    public static HttpServer start() throws IOException {
        JsonObject venuesByCategory;
        try (InputStreamReader reader = new InputStreamReader(
                VenueSearchServer.class.getResourceAsStream("/venues.json"), StandardCharsets.UTF_8)) {
            venuesByCategory = new JsonParser().parse(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v2/venues/search", exchange -> {
            Map<String, String> query = new HashMap<>();
            // Only ll, radius and categoryId are read; other query parameters, such as
            // Foursquare's credentials and version, are ignored here.
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
            String[] ll = query.get("ll").split(",");
            double radius = Double.parseDouble(query.get("radius"));
            JsonArray venues = new JsonArray();
            JsonArray candidates = venuesByCategory.getAsJsonArray(query.get("categoryId"));
            for (JsonElement venue : candidates == null ? new JsonArray() : candidates) {
                JsonObject location = venue.getAsJsonObject().getAsJsonObject("location");
                if (distance(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]),
                        location.get("lat").getAsDouble(), location.get("lng").getAsDouble()) <= radius) {
                    venues.add(venue);
                }
            }
            JsonObject response = new JsonObject();
            response.add("venues", venues);
            JsonObject meta = new JsonObject();
            meta.addProperty("code", 200);
            JsonObject body = new JsonObject();
            body.add("meta", meta);
            body.add("response", response);
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("foursquare.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
