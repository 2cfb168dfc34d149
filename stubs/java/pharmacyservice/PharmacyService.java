// Stand-in for the app's pharmacy service: the real server can't be had; a small JSON-over-HTTP server that computes the answers from /pharmacies.json.
package pharmacyservice;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Answers POST /service?Method=Initial|CheckVersion|GetDailyDuties|GetCompanyList|GetCompanyLocation.
 * The on-duty pharmacies of a city on a date are those whose group is epochDay % (highest group + 1).
 */
public class PharmacyService {
    public static final int PORT = 18089;
    public static final ZoneId ZONE = ZoneId.of("Europe/Istanbul");
    public static final int EXPIRE_SECONDS = 600;
    static final String SALT = "YOUR_VALIDATE_KEY_SALT";
    static final String UPDATE_URL = "market://details?id=com.obterex.eczane";
    static final DateTimeFormatter DM = DateTimeFormatter.ofPattern("dd.MM");
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    static final DateTimeFormatter LONG = DateTimeFormatter.ofPattern("d MMMM yyyy EEEE", new Locale("tr"));
    static final Gson GSON = new Gson();

    /** Versions below this get an update answer from Initial and CheckVersion. */
    public static volatile String minVersion = "1.0.0";
    /** When non-null, GetDailyDuties answers errFlag true with this message. */
    public static volatile String failMessage = null;

    public static class Item {
        public String id, title, desc, addr, town, borough, tel, duty, url, nav;
        public double lat, lng, distance;
    }

    /** A pharmacy of the data file: rotation group, and listWithoutLocation when the duty list omits its coordinates. */
    static class Pharmacy extends Item { int group; boolean listWithoutLocation; }

    static class City { int id; String name; double lat, lng; Pharmacy[] pharmacies; }

    static class Data { City[] cities; }

    /** The fields read from the app's clsPush / clsBaseRequest bodies. */
    static class Request {
        String userid, version, location, filtertype, filtervalue, cityid, comid;
        double latitude, longitude;
    }

    static class Err { boolean errFlag; String errMsg, updateUrl; }

    static class Answer extends Err {
        Item[] items;
        String tabLabel, cityName, description, dateStr;
        int cityid, expireSeconds = EXPIRE_SECONDS;
        boolean showFilter;
        long dateLong;
    }

    static final City[] CITIES = load();
    private static PharmacyService running;

    private final HttpServer server;
    private final Map<String, JsonObject> users = new HashMap<>();

    private PharmacyService() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/service", this::handle);
        server.start();
    }

    /** Starts the service once per JVM and returns the running one. */
    public static synchronized PharmacyService start() {
        if (running == null) {
            try {
                running = new PharmacyService();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (PharmacyService.class) {
            server.stop(0);
            if (running == this) running = null;
        }
    }

    public static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    /** The rows of the city's duty list on that date, as GetDailyDuties sends them. */
    public static List<Item> onDuty(int cityId, LocalDate date) {
        List<Item> items = new ArrayList<>();
        for (Pharmacy p : dutyOf(city(cityId), date)) {
            Item item = item(p, date);
            if (p.listWithoutLocation) item.lat = item.lng = 0;
            items.add(item);
        }
        return items;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String method = String.valueOf(exchange.getRequestURI().getQuery()).replaceFirst("^Method=", "");
        byte[] out = answer(method, body, exchange.getRequestHeaders().getFirst("VALIDATE_KEY")).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    String answer(String method, String body, String key) {
        if (!md5(body + SALT).equals(key)) return GSON.toJson(error("Geçersiz istek anahtarı (VALIDATE_KEY)."));
        Request r = GSON.fromJson(body, Request.class);
        switch (method) {
            case "Initial":
                return initial(JsonParser.parseString(body).getAsJsonObject(), r);
            case "CheckVersion":
                return GSON.toJson(versionOk(r.version) ? new Err() : updateError());
            case "GetDailyDuties":
                if (failMessage != null) return GSON.toJson(error(failMessage));
                return GSON.toJson("Location".equals(r.filtertype) ? nearest(r, true) : daily(r));
            case "GetCompanyList":
                return GSON.toJson(nearest(r, false));
            case "GetCompanyLocation":
                return GSON.toJson(companyLocation(r.comid));
            default:
                return GSON.toJson(error("Bilinmeyen metot: " + method));
        }
    }

    /** Keeps the config and answers it back with location set to the user's city. */
    private String initial(JsonObject config, Request r) {
        if (!versionOk(r.version)) return GSON.toJson(updateError());
        config.addProperty("location", String.valueOf(cityOf(r).id));
        config.addProperty("errFlag", false);
        users.put(r.userid, config);
        return config.toString();
    }

    private Err daily(Request r) {
        City city;
        if (toInt(r.cityid) != 0) {
            city = city(toInt(r.cityid));
            if (city == null) return error("Şehir bulunamadı: " + r.cityid);
        } else {
            JsonObject config = users.get(r.userid);
            city = config == null ? CITIES[0] : cityOf(GSON.fromJson(config, Request.class));
        }
        int offset = toInt(r.filtervalue);
        LocalDate day = today().plusDays(offset);
        Answer a = new Answer();
        a.items = onDuty(city.id, day).toArray(new Item[0]);
        a.cityid = city.id;
        a.cityName = city.name;
        a.tabLabel = offset == 0 ? "Bugün " + day.format(DM) : offset == 1 ? "Yarın " + day.format(DM) : day.format(DMY);
        a.description = city.name + " nöbetçi eczaneleri, " + day.format(LONG);
        a.dateStr = day.format(DMY);
        a.dateLong = day.atStartOfDay(ZONE).toEpochSecond();
        a.showFilter = Arrays.stream(a.items).map(i -> i.borough).distinct().count() > 1;
        return a;
    }

    /** Today's on-duty pharmacies (or every pharmacy) with coordinates, nearest to the request's point first. */
    private static Answer nearest(Request r, boolean onDutyOnly) {
        LocalDate today = today();
        List<Item> items = new ArrayList<>();
        for (City c : CITIES) {
            for (Pharmacy p : onDutyOnly ? dutyOf(c, today) : Arrays.asList(c.pharmacies)) {
                if (p.lat == 0 && p.lng == 0) continue;
                Item item = item(p, onDutyOnly ? today : null);
                item.distance = Math.round(km(r.latitude, r.longitude, p.lat, p.lng) * 10) / 10.0;
                items.add(item);
            }
        }
        items.sort(Comparator.comparingDouble(i -> i.distance));
        Answer a = new Answer();
        a.items = items.toArray(new Item[0]);
        a.description = onDutyOnly ? "Size en yakın nöbetçi eczaneler" : "Size en yakın eczaneler";
        a.dateStr = today.format(DMY);
        a.dateLong = today.atStartOfDay(ZONE).toEpochSecond();
        return a;
    }

    private static Err companyLocation(String comid) {
        for (City c : CITIES) {
            for (Pharmacy p : c.pharmacies) {
                if (!p.id.equals(comid)) continue;
                if (p.lat == 0 && p.lng == 0) return error(p.title + " için konum bilgisi bulunamadı.");
                Answer a = new Answer();
                a.items = new Item[]{item(p, null)};
                return a;
            }
        }
        return error("Eczane bulunamadı.");
    }

    /** The config's own city when set, else the city nearest to its coordinates, else the first city. */
    private static City cityOf(Request config) {
        City city = city(toInt(config.location));
        if (city != null) return city;
        if (config.latitude == 0 && config.longitude == 0) return CITIES[0];
        return Arrays.stream(CITIES).min(Comparator.comparingDouble(c -> km(config.latitude, config.longitude, c.lat, c.lng))).get();
    }

    private static City city(int id) {
        return Arrays.stream(CITIES).filter(c -> c.id == id).findFirst().orElse(null);
    }

    private static List<Pharmacy> dutyOf(City city, LocalDate date) {
        int groups = Arrays.stream(city.pharmacies).mapToInt(p -> p.group).max().getAsInt() + 1;
        return Arrays.stream(city.pharmacies).filter(p -> p.group == date.toEpochDay() % groups).collect(Collectors.toList());
    }

    /** A copy of the pharmacy with the app's item fields; dutyDay (may be null) gives the duty text. */
    private static Item item(Pharmacy p, LocalDate dutyDay) {
        Item item = GSON.fromJson(GSON.toJson(p), Item.class);
        if (dutyDay != null) item.duty = dutyDay.format(DMY) + " 18:00 - " + dutyDay.plusDays(1).format(DMY) + " 09:00";
        return item;
    }

    private static Err error(String message) {
        Err e = new Err();
        e.errFlag = true;
        e.errMsg = message;
        return e;
    }

    private static Err updateError() {
        Err e = error("Uygulamanın yeni bir sürümü var (" + minVersion + "). Devam etmek için lütfen güncelleyin.");
        e.updateUrl = UPDATE_URL;
        return e;
    }

    /** Compares part by part as numbers: "1.5.1" is below "1.10.0". */
    static boolean versionOk(String version) {
        String[] v = String.valueOf(version).split("\\.");
        String[] min = minVersion.split("\\.");
        for (int i = 0; i < Math.max(v.length, min.length); i++) {
            int a = i < v.length ? toInt(v[i]) : 0;
            int b = i < min.length ? toInt(min[i]) : 0;
            if (a != b) return a > b;
        }
        return true;
    }

    private static int toInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return 0; }
    }

    /** Great-circle distance in km (haversine). */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static City[] load() {
        try (Reader in = new InputStreamReader(PharmacyService.class.getResourceAsStream("/pharmacies.json"), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, Data.class).cities;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
