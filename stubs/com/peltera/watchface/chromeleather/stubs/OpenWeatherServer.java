// Stand-in for OpenWeather's current-weather server, which can't be had here: a local HTTP server that answers
// GET /data/2.5/weather?lat=..&lon=.. in OpenWeather's JSON form from the weather it is given for those coordinates,
// and 404 for coordinates it has no weather for.
// Start: java -cp target/classes com.peltera.watchface.chromeleather.stubs.OpenWeatherServer 8089 48.85,2.35=800,71.6,Paris
package com.peltera.watchface.chromeleather.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves stored current-weather JSON on localhost, keyed by lat and lon rounded to two decimals.
 */
public class OpenWeatherServer {
    private final HttpServer server;
    private final Map<String, String> weather = new HashMap<>();
    private int requests;

    public OpenWeatherServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/data/2.5/weather", this::answer);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/weather";
    }

    public synchronized void setWeather(double lat, double lon, int conditionId, double temp, String name) {
        weather.put(place(lat, lon), String.format(Locale.US,
                "{\"weather\":[{\"id\":%d}],\"main\":{\"temp\":%.2f},\"name\":\"%s\",\"cod\":200}",
                conditionId, temp, name));
    }

    public synchronized int getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private static String place(double lat, double lon) {
        return String.format(Locale.US, "%.2f,%.2f", lat, lon);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        String body;
        synchronized (this) {
            requests++;
            try {
                // Reads only lat and lon, ignoring appid and units; the real service answers 401
                // without a valid key and scales temp by units, while this stub returns the stored
                // temp unchanged.
                body = weather.get(place(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon"))));
            } catch (RuntimeException e) {
                body = null;
            }
        }
        int status = body == null ? 404 : 200;
        if (body == null) {
            body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        OpenWeatherServer server = new OpenWeatherServer(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            String[] placeWeather = args[i].split("=");
            String[] latLon = placeWeather[0].split(",");
            String[] values = placeWeather[1].split(",");
            server.setWeather(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]),
                    Integer.parseInt(values[0]), Double.parseDouble(values[1]), values[2]);
        }
        System.out.println("OpenWeather stand-in at " + server.getUrl());
    }
}
