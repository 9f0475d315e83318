// Stand-in for the weather service, which cannot be had here: a small server on this machine with
// its two endpoints, weather (current conditions) and forecast (three-hour slots), answering in the
// service's JSON shape with values computed from the query and the date. Run: java stubs/WeatherServer.java PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

public class WeatherServer {
    // name, country, latitude, longitude, height above the sea in metres; the nearest names a position.
    static final Object[][] PLACES = {{"London", "GB", 51.51, -0.13, 11}, {"Paris", "FR", 48.86, 2.35, 35},
            {"New York", "US", 40.71, -74.01, 10}, {"Tokyo", "JP", 35.68, 139.65, 40}, {"Sydney", "AU", -33.87, 151.21, 58},
            {"Cairo", "EG", 30.04, 31.24, 23}, {"Delhi", "IN", 28.61, 77.21, 216}, {"Nairobi", "KE", -1.29, 36.82, 1795}};

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", WeatherServer::handle);
        server.start();
        System.out.println("weather service replacement on http://127.0.0.1:" + args[0] + "/");
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String path = exchange.getRequestURI().getPath(), raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            q.put(pair.replaceAll("=.*", ""), URLDecoder.decode(pair.replaceAll("^[^=]*=?", ""), StandardCharsets.UTF_8));
        }
        Double lat = number(q.get("lat"), 90), lon = number(q.get("lon"), 180);
        long now = System.currentTimeMillis() / 1000;
        String body = !q.containsKey("appid") ? "{\"cod\":401,\"message\":\"Invalid API key.\"}"
                : !q.containsKey("lat") || !q.containsKey("lon") ? error("Nothing to geocode")
                : lat == null ? error("wrong latitude") : lon == null ? error("wrong longitude")
                : path.endsWith("/weather") ? String.format(Locale.ROOT, "{\"coord\":{\"lon\":%.4f,\"lat\":%.4f},%s,\"dt\":%d,\"sys\":{%s},\"name\":\"%s\",\"cod\":200}",
                        lon, lat, conditions(lat, lon, now, q.get("units")), now, where(lat, lon, now), place(lat, lon)[0])
                : path.endsWith("/forecast") ? forecast(lat, lon, now, q.get("units"), Integer.parseInt(q.getOrDefault("cnt", "40")))
                : error("Internal error").replace("400", "404");
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(Integer.parseInt(body.replaceAll(".*\"cod\":\"?(\\d+).*", "$1")), bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static String forecast(double lat, double lon, long now, String units, int cnt) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringJoiner list = new StringJoiner(",");
        long first = (now / 10800 + 1) * 10800;
        for (int i = 0; i < Math.min(cnt, 40); i++) {
            long dt = first + i * 10800L;
            list.add(String.format("{\"dt\":%d,%s,\"dt_txt\":\"%s\"}", dt, conditions(lat, lon, dt, units), format.format(new Date(dt * 1000))));
        }
        return String.format(Locale.ROOT, "{\"cod\":\"200\",\"message\":0,\"cnt\":%d,\"list\":[%s],\"city\":{\"name\":\"%s\",\"coord\":{\"lat\":%.4f,\"lon\":%.4f},%s}}",
                Math.min(cnt, 40), list, place(lat, lon)[0], lat, lon, where(lat, lon, first));
    }

    static String error(String message) {
        return "{\"cod\":\"400\",\"message\":\"" + message + "\"}";
    }

    /** The value when it is a number within +-limit, else null. */
    static Double number(String text, double limit) {
        try {
            double value = Double.parseDouble(text);
            return Math.abs(value) <= limit ? value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Always answers with one of the eight PLACES, the one at the smallest great-circle angle,
     * even for a position far from all of them. The real service names a place from its own, far
     * larger records.
     */
    static Object[] place(double lat, double lon) {
        Object[] nearest = PLACES[0];
        double best = 9;
        for (Object[] p : PLACES) {
            double a = Math.toRadians(lat), b = Math.toRadians((Double) p[2]);
            double d = Math.acos(Math.min(1, Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(Math.toRadians(lon - (Double) p[3]))));
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    /** "country", "sunrise" and "sunset" of the place at a position on the day of t. */
    static String where(double lat, double lon, long t) {
        return String.format("\"country\":\"%s\",\"sunrise\":%d,\"sunset\":%d", place(lat, lon)[1], sun(lat, lon, t, -1), sun(lat, lon, t, 1));
    }

    /** Sunrise (side -1) or sunset (side 1) in Unix seconds on the local solar day of t. */
    static long sun(double lat, double lon, long t, int side) {
        // Uses a simple declination formula with no refraction and noon at 12:00 mean solar time,
        // so sunrise and sunset can be minutes off the real service's times.
        double declination = -23.44 * Math.cos(2 * Math.PI * ((t / 86400) % 365.25 + 10) / 365.25);
        double cos = -Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(declination));
        long offset = Math.round(lon * 240), noon = Math.floorDiv(t + offset, 86400) * 86400 + 43200 - offset;
        return noon + Math.round(side * Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) * 240);
    }

    /** The weather, main and wind members of a reply at a position and time, in the units asked for. */
    static String conditions(double lat, double lon, long t, String units) {
        double daily = Math.cos(((t % 86400) / 3600.0 + lon / 15 - 15) * Math.PI / 12);
        // Warmer towards the equator, and where the days are long.
        double mean = 28 - 0.35 * Math.abs(lat) + 1.5 * ((sun(lat, lon, t, 1) - sun(lat, lon, t, -1)) / 3600.0 - 12);
        int humidity = (int) Math.round(65 - 15 * daily + 20 * Math.sin(t / 86400.0 + lon));
        int sea = (int) Math.round(1013 + 8 * Math.sin(t / 172800.0 + lat));
        double speed = 2 + 4 * Math.abs(Math.sin(t / 43200.0 + lat));
        String[] sky = (humidity > 85 ? "light rain,10" : humidity > 72 ? "broken clouds,04" : humidity > 60 ? "scattered clouds,03"
                : humidity > 50 ? "few clouds,02" : "clear sky,01").split(",");
        boolean day = t >= sun(lat, lon, t, -1) && t < sun(lat, lon, t, 1);
        return String.format(Locale.ROOT, "\"weather\":[{\"description\":\"%s\",\"icon\":\"%s%s\"}],"
                        + "\"main\":{\"temp\":%.2f,\"temp_min\":%.2f,\"temp_max\":%.2f,\"pressure\":%d,\"humidity\":%d,\"sea_level\":%d,\"grnd_level\":%d},"
                        + "\"wind\":{\"speed\":%.2f,\"deg\":%d}",
                sky[0], sky[1], day ? "d" : "n", temperature(mean + 4 * daily, units), temperature(mean - 4, units),
                temperature(mean + 4, units), sea, Math.min(100, humidity), sea, sea - (Integer) place(lat, lon)[4] / 8,
                "imperial".equals(units) ? speed * 2.23694 : speed, (t / 3600 * 7 + Math.round(lon * 3) + 720) % 360);
    }

    static double temperature(double celsius, String units) {
        return "metric".equals(units) ? celsius : "imperial".equals(units) ? celsius * 9 / 5 + 32 : celsius + 273.15;
    }
}
