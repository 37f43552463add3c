/*
 * Stand-in for the weather service that com.brironia.weather.WeatherUrls addresses (api.weather.com:
 * the v1 current observation and the daily and hourly forecasts by coordinates, and the v3 location
 * search by name), which can't be had here. It answers those endpoints in the shapes the
 * app's parsers read, computing every answer from the cities in stubs/weather-server/cities.txt
 * (coordinates, time zone, climate figures) for the place, date and hour asked: temperatures follow the
 * season and the hour, sunrise and sunset are computed for the place and date. Tests and the start
 * command run it on 127.0.0.1 and point the app's weather base address at url().
 */
package weatherserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WeatherServer {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private static final Map<Integer, String> CONDITIONS = Map.of(12, "Rain", 16, "Snow", 26, "Cloudy",
            29, "Partly cloudy", 30, "Partly cloudy", 31, "Clear", 32, "Sunny");

    static final class City {
        String name, address;
        double lat, lon, january, july, range, humidity;
        ZoneId zone;
    }

    private final List<City> cities = new ArrayList<>();
    private final HttpServer server;

    /** Reads the cities and starts serving on 127.0.0.1 at the port given (0: a free one). */
    public WeatherServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/weather-server/cities.txt"))) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(";");
            City city = new City();
            city.name = f[0];
            city.address = f[1];
            city.lat = Double.parseDouble(f[2]);
            city.lon = Double.parseDouble(f[3]);
            city.zone = ZoneId.of(f[4]);
            city.january = Double.parseDouble(f[5]);
            city.july = Double.parseDouble(f[6]);
            city.range = Double.parseDouble(f[7]);
            city.humidity = Double.parseDouble(f[8]);
            cities.add(city);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        // Only the query parameter is ever read, so an apiKey, units or language sent by the app
        // has no effect here; api.weather.com refuses requests that lack a valid apiKey.
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Object answer;
        int status = 200;
        try {
            if (path.startsWith("/v1/geocode/")) {
                String[] parts = path.split("/", 6);
                double lat = Double.parseDouble(parts[3]);
                double lon = Double.parseDouble(parts[4]);
                // Any coordinates get the weather figures of the closest listed city, however far
                // away it is, while the real service answers for the point itself; only sunrise
                // and sunset use the exact coordinates asked.
                City city = nearest(lat, lon);
                Instant now = Instant.now();
                if (parts[5].equals("observations/current.json")) {
                    answer = current(city, lat, lon, now);
                } else if (parts[5].equals("forecast/daily/7day.json")) {
                    answer = daily(city, lat, lon, now);
                } else if (parts[5].equals("forecast/hourly/48hour.json")) {
                    answer = hourly(city, now);
                } else {
                    status = 404;
                    answer = error("Not found.");
                }
            } else if (path.equals("/v3/location/search")) {
                // A location is found only when the query is the start of a listed city's name,
                // ignoring case, while the real location search covers places worldwide and also
                // matches other parts of an address.
                answer = search(query.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT));
                if (answer == null) {
                    status = 404;
                    answer = error("No matching location.");
                }
            } else {
                status = 404;
                answer = error("Not found.");
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = error("Bad request: " + e.getMessage());
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> error(String message) {
        return Map.of("errors", List.of(Map.of("error", Map.of("message", message))));
    }

    private City nearest(double lat, double lon) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City city : cities) {
            // Great-circle angle between the two points.
            double distance = Math.acos(Math.min(1, Math.sin(Math.toRadians(lat)) * Math.sin(Math.toRadians(city.lat))
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(city.lat)) * Math.cos(Math.toRadians(lon - city.lon))));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = city;
            }
        }
        return best;
    }

    /** The v3 search answer: parallel arrays of the cities whose name starts with the query, or null. */
    private Map<String, Object> search(String query) {
        Map<String, List<Object>> location = new LinkedHashMap<>();
        for (String key : new String[]{"address", "city", "latitude", "longitude"}) {
            location.put(key, new ArrayList<>());
        }
        for (City city : cities) {
            if (!query.isEmpty() && city.name.toLowerCase(Locale.ROOT).startsWith(query)) {
                location.get("address").add(city.address);
                location.get("city").add(city.name);
                location.get("latitude").add(city.lat);
                location.get("longitude").add(city.lon);
            }
        }
        return location.get("city").isEmpty() ? null : Map.of("location", location);
    }

    /** Air temperature: the season between the January and July means, a slow swing of a few degrees,
     * and the day's curve, lowest near 3:00 and highest near 15:00 local time. */
    static double temperature(City city, Instant t) {
        ZonedDateTime local = t.atZone(city.zone);
        double hour = local.getHour() + local.getMinute() / 60.0;
        double days = t.getEpochSecond() / 86400.0;
        return (city.january + city.july) / 2
                + (city.january - city.july) / 2 * Math.cos(2 * Math.PI * (local.getDayOfYear() + hour / 24 - 15) / 365.25)
                + 3 * Math.sin(days * 0.9 + city.lat) + 1.5 * Math.sin(days * 2.3 + city.lon)
                + city.range / 2 * Math.sin(2 * Math.PI * (hour - 9) / 24);
    }

    /** Above 0.6 the sky is overcast, above 1.1 it rains (or snows below 1 C). */
    static double wetness(City city, Instant t) {
        return Math.sin(t.getEpochSecond() / 86400.0 * 1.3 + city.lon) + (city.humidity - 70) / 30;
    }

    static int humidity(City city, Instant t) {
        return (int) Math.round(Math.max(15, Math.min(100, city.humidity + 12 * wetness(city, t))));
    }

    static int windSpeed(City city, Instant t) {
        return (int) Math.round(10 + 7 * Math.sin(t.getEpochSecond() / 86400.0 * 1.7 + city.lat));
    }

    static int windDirection(City city, Instant t) {
        return (int) Math.floorMod(Math.round(t.getEpochSecond() / 86400.0 * 37 + city.lon * 3), 360L);
    }

    /** The service's icon codes: 12 rain, 16 snow, 26 cloudy, 29/30 partly cloudy, 31 clear, 32 sunny. */
    static int iconCode(City city, Instant t, boolean night) {
        double wet = wetness(city, t);
        if (wet > 1.1) {
            return temperature(city, t) < 1 ? 16 : 12;
        }
        if (wet > 0.6) {
            return 26;
        }
        if (wet > 0) {
            return night ? 29 : 30;
        }
        return night ? 31 : 32;
    }

    /** Sunrise and sunset of a local date (NOAA's approximate solar equations); null in polar day or
     * night. */
    static ZonedDateTime[] sun(City city, double lat, double lon, LocalDate date) {
        double g = 2 * Math.PI / 365 * (date.getDayOfYear() - 1);
        double equationOfTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double declination = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double latitude = Math.toRadians(lat);
        double cosHourAngle = Math.cos(Math.toRadians(90.833)) / (Math.cos(latitude) * Math.cos(declination))
                - Math.tan(latitude) * Math.tan(declination);
        if (Math.abs(cosHourAngle) > 1) {
            return null;
        }
        double hourAngle = Math.toDegrees(Math.acos(cosHourAngle));
        ZonedDateTime midnight = date.atStartOfDay(ZoneOffset.UTC);
        return new ZonedDateTime[]{
                midnight.plusSeconds(Math.round((720 - 4 * (lon + hourAngle) - equationOfTime) * 60)).withZoneSameInstant(city.zone),
                midnight.plusSeconds(Math.round((720 - 4 * (lon - hourAngle) - equationOfTime) * 60)).withZoneSameInstant(city.zone)};
    }

    private static boolean isNight(ZonedDateTime[] sun, Instant t) {
        return sun != null && (t.isBefore(sun[0].toInstant()) || t.isAfter(sun[1].toInstant()));
    }

    private static String format(ZonedDateTime[] sun, int which) {
        return sun == null ? "" : sun[which].format(ISO);
    }

    private Map<String, Object> current(City city, double lat, double lon, Instant now) {
        ZonedDateTime[] sun = sun(city, lat, lon, now.atZone(city.zone).toLocalDate());
        boolean night = isNight(sun, now);
        double temperature = temperature(city, now);
        double max = -100;
        double min = 100;
        for (int h = 0; h < 24; h++) {
            double past = temperature(city, now.minus(h, ChronoUnit.HOURS));
            max = Math.max(max, past);
            min = Math.min(min, past);
        }
        int wind = windSpeed(city, now);
        Map<String, Object> metric = new LinkedHashMap<>();
        metric.put("temp", Math.round(temperature));
        metric.put("feels_like", Math.round(temperature < 10 ? temperature - wind / 5.0 : temperature));
        metric.put("wspd", wind);
        metric.put("mslp", String.format(Locale.ROOT, "%.1f", 1013 + 8 * Math.sin(now.getEpochSecond() / 86400.0 * 0.7)));
        metric.put("rh", humidity(city, now));
        metric.put("temp_max_24hour", Math.round(max));
        metric.put("temp_min_24hour", Math.round(min));
        Map<String, Object> observation = new LinkedHashMap<>();
        observation.put("obs_time", now.getEpochSecond());
        observation.put("icon_code", iconCode(city, now, night));
        observation.put("wdir", windDirection(city, now));
        observation.put("uv_index", night ? 0 : Math.max(1, Math.min(11, Math.round(temperature / 3))));
        observation.put("sunrise", format(sun, 0));
        observation.put("sunset", format(sun, 1));
        observation.put("metric", metric);
        return Map.of("observation", observation);
    }

    private Map<String, Object> part(City city, Instant t, boolean night) {
        Map<String, Object> part = new LinkedHashMap<>();
        part.put("temp", Math.round(temperature(city, t)));
        part.put("icon_code", iconCode(city, t, night));
        part.put("icon_extd", iconCode(city, t, night) * 100);
        part.put("rh", humidity(city, t));
        part.put("wspd", windSpeed(city, t));
        part.put("wdir", windDirection(city, t));
        return part;
    }

    /** Seven days from the local today; a day's high and low are those of its hours. */
    private Map<String, Object> daily(City city, double lat, double lon, Instant now) {
        LocalDate today = now.atZone(city.zone).toLocalDate();
        List<Object> forecasts = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            LocalDate date = today.plusDays(d);
            double max = -100;
            double min = 100;
            for (int h = 0; h < 24; h++) {
                double t = temperature(city, date.atTime(h, 0).atZone(city.zone).toInstant());
                max = Math.max(max, t);
                min = Math.min(min, t);
            }
            ZonedDateTime[] sun = sun(city, lat, lon, date);
            Map<String, Object> forecast = new LinkedHashMap<>();
            forecast.put("fcst_valid", date.atTime(7, 0).atZone(city.zone).toEpochSecond());
            forecast.put("max_temp", Math.round(max));
            forecast.put("min_temp", Math.round(min));
            forecast.put("sunrise", format(sun, 0));
            forecast.put("sunset", format(sun, 1));
            forecast.put("expire_time_gmt", now.getEpochSecond() + 3600);
            int icon = iconCode(city, date.atTime(14, 0).atZone(city.zone).toInstant(), false);
            forecast.put("narrative", String.format(Locale.ROOT, "%s. High %dC, low %dC.", CONDITIONS.get(icon),
                    Math.round(max), Math.round(min)));
            forecast.put("day", part(city, date.atTime(14, 0).atZone(city.zone).toInstant(), false));
            forecast.put("night", part(city, date.atTime(23, 0).atZone(city.zone).toInstant(), true));
            forecasts.add(forecast);
        }
        return Map.of("forecasts", forecasts);
    }

    /** 48 hours from the next full hour. */
    private Map<String, Object> hourly(City city, Instant now) {
        List<Object> forecasts = new ArrayList<>();
        Instant hour = now.truncatedTo(ChronoUnit.HOURS);
        for (int h = 1; h <= 48; h++) {
            Instant t = hour.plus(h, ChronoUnit.HOURS);
            ZonedDateTime local = t.atZone(city.zone);
            Map<String, Object> forecast = new LinkedHashMap<>();
            // Each hour carries only its local time and temperature, while the real hourly
            // forecast also gives fields such as icon code, humidity and wind for every hour.
            forecast.put("fcst_valid_local", local.format(ISO));
            forecast.put("temp", Math.round(temperature(city, t)));
            forecasts.add(forecast);
        }
        return Map.of("forecasts", forecasts);
    }
}
