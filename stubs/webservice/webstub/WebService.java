/*
 * Stand-in for the app's PHP web service (the paths of drarolia.prtc.staff.webservice.ApiHolder),
 * which can't be had here. A small HTTP server on the JDK's com.sun.net.httpserver that keeps its
 * records in one JSON data file (stubs/webservice/data.json), answers each path in the JSON shape
 * the app's response classes read, computed from those records and the posted fields, and changes
 * the records on writes so that later reads show them. The records live in memory: the file is only
 * read at start.
 */
package webstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.StreamSupport;

public class WebService {
    /** The data file the start example and the tests use; -Dwebservice.data=FILE names another. */
    public static final Path DEFAULT_DATA = Paths.get(System.getProperty("webservice.data", "stubs/webservice/data.json"));
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, BiFunction<Map<String, String>, WebService, Object>> paths = new HashMap<>();

    private WebService(JsonObject data) throws IOException {
        this.data = data;
        AuthPaths.register(this);
        ListPaths.register(this);
        FleetPaths.register(this);
        AlertPaths.register(this);
        MapPaths.register(this);
        AttendancePaths.register(this);
        RotationPaths.register(this);
        CrewPaths.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /**
     * Starts on a free loopback port with the records of the given data file. Dates in the file
     * may be given relative to the day the stand-in starts: "{today}" and "{today-3}" become
     * yyyy-MM-dd, "{month}" and "{month-1}" become yyyy-MM, e.g. "{month}-05 10:20:00".
     */
    public static WebService start(Path dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        Matcher token = Pattern.compile("\\{(today|month)([+-]\\d+)?}").matcher(text);
        StringBuilder resolved = new StringBuilder();
        while (token.find()) {
            int shift = token.group(2) == null ? 0 : Integer.parseInt(token.group(2));
            token.appendReplacement(resolved, token.group(1).equals("today")
                    ? LocalDate.now().plusDays(shift).toString()
                    : YearMonth.now().plusMonths(shift).toString());
        }
        token.appendTail(resolved);
        return new WebService(JsonParser.parseString(resolved.toString()).getAsJsonObject());
    }

    /** The base URL the app's Retrofit client is pointed at (model.Marker.base_url). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The records, as they stand after the writes so far. */
    public JsonObject data() {
        return data;
    }

    /** Answers a path (e.g. "login.php") with what the handler returns, as JSON. */
    void on(String path, BiFunction<Map<String, String>, WebService, Object> handler) {
        paths.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        BiFunction<Map<String, String>, WebService, Object> handler = paths.get(path);
        int status = 200;
        String body;
        if (handler == null) {
            status = 404;
            body = GSON.toJson(answer(0, "No such path: " + path));
        } else {
            synchronized (this) {
                body = GSON.toJson(handler.apply(form, this));
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    // Helpers the path classes share.

    /** The records under a top-level key of the data file, e.g. "users". */
    JsonArray records(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    /** The records under key that match, in file order. */
    JsonArray where(String key, Predicate<JsonObject> test) {
        JsonArray found = new JsonArray();
        StreamSupport.stream(records(key).spliterator(), false).map(JsonElement::getAsJsonObject)
                .filter(test).forEach(found::add);
        return found;
    }

    /** The first record under key that matches, or null. */
    JsonObject first(String key, Predicate<JsonObject> test) {
        JsonArray found = where(key, test);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** A record's field as text, "" when it is missing. */
    static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Whether the record's field equals the value, ignoring case; an empty value matches all. */
    static Predicate<JsonObject> matches(String field, String value) {
        return record -> value == null || value.isEmpty() || text(record, field).equalsIgnoreCase(value);
    }

    /** The usual answer: "type" 1 for done or 0 for refused, and a message under "msg". */
    static Map<String, Object> answer(int type, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("type", type);
        answer.put("msg", msg);
        return answer;
    }

    /** A copy of the records with only the given fields. */
    static JsonArray only(JsonArray records, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement element : records) {
            JsonObject copy = new JsonObject();
            for (String field : fields) {
                copy.add(field, element.getAsJsonObject().get(field));
            }
            out.add(copy);
        }
        return out;
    }
}
