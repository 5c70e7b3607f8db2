/*
 * Part of the web-service stand-in (see WebService): the driver's and conductor's month at a glance, score cards, ETA and ETD.
 */
package webstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Month;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import static webstub.WebService.answer;
import static webstub.WebService.matches;
import static webstub.WebService.only;
import static webstub.WebService.text;

final class CrewPaths {
    /** The alert lists of the month at a glance and the alert codes they count. */
    private static final Map<String, String> ALERT_KINDS = new LinkedHashMap<>();
    /** The parts of a score card, driver's and conductor's; their sum is the final score. */
    private static final String[] DRIVER_PARTS = {"speed_adherence", "Punctuality", "stoppage_en_route", "route_adherence", "night_halts", "harsh_braking", "feedback"};
    private static final String[] CONDUCTOR_PARTS = {"Punctuality", "stoppage_en_route", "route_adherence", "night_halts", "feedback"};
    /** The most points a conductor's parts can give (20 + 20 + 10 + 10 + 5). */
    private static final int CONDUCTOR_MAX = 65;
    private static final DateTimeFormatter DAY_MONTH_YEAR = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static {
        ALERT_KINDS.put("harsh_acceleration", "HA");
        ALERT_KINDS.put("harsh_braking", "HB");
        ALERT_KINDS.put("rash_turning", "RT");
        ALERT_KINDS.put("over_speed", "OS");
        ALERT_KINDS.put("route_deviation", "RD");
        ALERT_KINDS.put("flyover", "FO");
        ALERT_KINDS.put("bypass", "BP");
        ALERT_KINDS.put("sos", "EA");
        ALERT_KINDS.put("sos_tamper", "DT");
    }

    static void register(WebService ws) {
        // This month's alerts and trip punctuality of one driver or conductor of a depot, each as
        // a one-entry list of code and count, with the month's score and its first and last day.
        ws.on("dc-alerts-dashboard.php", (form, s) -> {
            YearMonth month = YearMonth.now();
            Predicate<JsonObject> whose = matches("drv_id", form.get("driver")).and(matches("cnd_id", form.get("conductor")))
                    .and(matches("depo_id", form.get("depo")));
            JsonArray alerts = s.where("alerts", whose.and(a -> text(a, "date_time").startsWith(month.toString())));
            JsonArray trips = s.where("trips", whose.and(t -> text(t, "date").startsWith(month.toString())));
            JsonObject glance = new JsonObject();
            ALERT_KINDS.forEach((kind, code) -> glance.add(kind, count(code, alerts, "alert")));
            for (String punctuality : new String[]{"early", "on_time", "delayed", "missed"}) {
                glance.add(punctuality, count(punctuality, trips, "punctuality"));
            }
            glance.addProperty("month", String.valueOf(month.getMonthValue()));
            glance.addProperty("year", String.valueOf(month.getYear()));
            glance.addProperty("score", monthScore(s, form.get("driver"), form.get("conductor"), form.get("depo"), month));
            glance.addProperty("from_date", month.atDay(1).format(DAY_MONTH_YEAR));
            glance.addProperty("to_date", LocalDate.now().format(DAY_MONTH_YEAR));
            JsonArray list = new JsonArray();
            list.add(glance);
            Map<String, Object> answer = answer(1, "");
            answer.put("alerts", list);
            return answer;
        });
        // The months a score card can be asked for, by number and short name.
        ws.on("year-months.php", (form, s) -> {
            if (s.first("users", u -> text(u, "username").equals(form.get("username"))) == null) {
                return answer(0, "No such user");
            }
            JsonArray months = new JsonArray();
            for (Month m : Month.values()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", String.valueOf(m.getValue()));
                entry.addProperty("name", m.getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
                months.add(entry);
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("months", months);
            return answer;
        });
        ws.on("driver-score-card.php", (form, s) -> {
            JsonObject card = scoreCard(s, "driver_score_cards", form);
            if (card == null) {
                return answer(0, "No Record Found");
            }
            JsonObject shown = only(array(card), DRIVER_PARTS).get(0).getAsJsonObject();
            shown.addProperty("final_score", String.valueOf(sum(card, DRIVER_PARTS)));
            return scoreAnswer(shown);
        });
        ws.on("conductor-score-card.php", (form, s) -> {
            JsonObject card = scoreCard(s, "conductor_score_cards", form);
            if (card == null) {
                return answer(0, "No Record Found");
            }
            JsonObject shown = only(array(card), CONDUCTOR_PARTS).get(0).getAsJsonObject();
            int points = sum(card, CONDUCTOR_PARTS);
            shown.addProperty("points", String.valueOf(points));
            shown.addProperty("percentage", String.valueOf(Math.round(points * 100.0 / CONDUCTOR_MAX)));
            return scoreAnswer(shown);
        });
        // The stops some route serves, for the ETA and ETD source lists.
        ws.on("stops_eta.php", (form, s) -> stops(s, stop -> s.first("route_stops", matches("stop_id", text(stop, "id"))) != null));
        ws.on("stops_etd.php", (form, s) -> stops(s, stop -> s.first("route_stops", matches("stop_id", text(stop, "id"))) != null));
        // The stops of the routes that serve the chosen source ("dest_id" carries the source's id).
        ws.on("stops_etd_dest.php", (form, s) -> {
            String source = form.getOrDefault("dest_id", "");
            List<String> routes = new ArrayList<>();
            for (JsonElement at : s.where("route_stops", r -> text(r, "stop_id").equals(source))) {
                routes.add(text(at.getAsJsonObject(), "route_no"));
            }
            return stops(s, stop -> s.first("route_stops", r -> routes.contains(text(r, "route_no"))
                    && text(r, "stop_id").equals(text(stop, "id"))) != null);
        });
        // The buses whose trip passes the stop, with their time there, earliest first.
        ws.on("eta.php", (form, s) -> {
            String stop = form.getOrDefault("src_id", "");
            JsonArray buses = new JsonArray();
            for (JsonObject trip : trips(s)) {
                JsonObject at = routeStop(s, text(trip, "route_no"), stop);
                if (at != null) {
                    buses.add(bus(s, trip, at));
                }
            }
            if (buses.size() == 0) {
                return answer(0, "No bus reaches this stop");
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("eta", sortedByTime(buses));
            return answer;
        });
        // One bus's trip on a route, stop by stop with its time at each.
        ws.on("eta-list.php", (form, s) -> {
            JsonObject trip = s.first("rotation_trips", t -> text(t, "veh_id").equals(form.get("veh_id"))
                    && text(t, "route_no").equals(form.get("route_id")));
            if (trip == null) {
                return answer(0, "No such trip");
            }
            JsonArray list = new JsonArray();
            for (JsonElement at : s.where("route_stops", r -> text(r, "route_no").equals(text(trip, "route_no")))) {
                JsonObject stop = s.first("bus_stops", b -> text(b, "id").equals(text(at.getAsJsonObject(), "stop_id")));
                JsonObject entry = new JsonObject();
                entry.addProperty("id", text(stop, "id"));
                entry.addProperty("name", text(stop, "name"));
                entry.addProperty("arival_time", timeAt(trip, at.getAsJsonObject()));
                list.add(entry);
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("eta_list", list);
            return answer;
        });
        // The buses leaving the source at or after the time ("tm", HH:mm) that go on to the
        // destination; type "2" asks for AC buses only.
        ws.on("etd.php", (form, s) -> {
            LocalTime from = form.getOrDefault("tm", "").isEmpty() ? LocalTime.MIN : LocalTime.parse(form.get("tm"));
            JsonArray buses = new JsonArray();
            for (JsonObject trip : trips(s)) {
                JsonObject at = routeStop(s, text(trip, "route_no"), form.get("src_id"));
                JsonObject to = routeStop(s, text(trip, "route_no"), form.get("dest_id"));
                JsonObject vehicle = s.first("vehicles", v -> text(v, "veh_id").equals(text(trip, "veh_id")));
                if (at != null && to != null && minutes(to) > minutes(at)
                        && !LocalTime.parse(timeAt(trip, at)).isBefore(from)
                        && (!"2".equals(form.get("type")) || (vehicle != null && text(vehicle, "type").equalsIgnoreCase("AC")))) {
                    buses.add(bus(s, trip, at));
                }
            }
            if (buses.size() == 0) {
                return answer(0, "No bus leaves for this destination");
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("etd", sortedByTime(buses));
            return answer;
        });
    }

    private static JsonArray count(String code, JsonArray records, String field) {
        long n = records.asList().stream().filter(r -> text(r.getAsJsonObject(), field).equalsIgnoreCase(code)).count();
        JsonObject entry = new JsonObject();
        entry.addProperty("code", code);
        entry.addProperty("value", String.valueOf(n));
        JsonArray list = new JsonArray();
        list.add(entry);
        return list;
    }

    /** The month's final score of the driver (or else the conductor), "0" while there is none. */
    private static String monthScore(WebService s, String driver, String conductor, String depo, YearMonth month) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("month", String.valueOf(month.getMonthValue()));
        form.put("year", String.valueOf(month.getYear()));
        form.put("depo", depo);
        if (driver != null && !driver.isEmpty()) {
            JsonObject person = s.first("drivers", d -> text(d, "id_no").equals(driver));
            form.put("code", person == null ? "" : text(person, "d_code"));
            JsonObject card = scoreCard(s, "driver_score_cards", form);
            return card == null ? "0" : String.valueOf(sum(card, DRIVER_PARTS));
        }
        JsonObject person = s.first("conductors", c -> text(c, "id_no").equals(conductor));
        form.put("code", person == null ? "" : text(person, "c_code"));
        JsonObject card = scoreCard(s, "conductor_score_cards", form);
        return card == null ? "0" : String.valueOf(Math.round(sum(card, CONDUCTOR_PARTS) * 100.0 / CONDUCTOR_MAX));
    }

    /** The score card of the code for the month and year asked (month "3" or "03"), or null. */
    private static JsonObject scoreCard(WebService s, String key, Map<String, String> form) {
        String month;
        try {
            month = String.format("%s-%02d", form.get("year"), Integer.parseInt(form.get("month")));
        } catch (NumberFormatException e) {
            return null;
        }
        String code = form.getOrDefault("code", "");
        return s.first(key, c -> !code.isEmpty() && text(c, "code").equalsIgnoreCase(code)
                && text(c, "month").equals(month) && matches("depo_id", form.get("depo")).test(c));
    }

    private static int sum(JsonObject card, String[] parts) {
        int total = 0;
        for (String part : parts) {
            total += Integer.parseInt(text(card, part));
        }
        return total;
    }

    private static Map<String, Object> scoreAnswer(JsonObject card) {
        Map<String, Object> answer = answer(1, "");
        answer.put("score_card", array(card));
        return answer;
    }

    private static Map<String, Object> stops(WebService s, Predicate<JsonObject> served) {
        JsonArray stops = only(s.where("bus_stops", served), "id", "name");
        if (stops.size() == 0) {
            return answer(0, "No stops");
        }
        Map<String, Object> answer = answer(1, "");
        answer.put("stops", stops);
        return answer;
    }

    private static List<JsonObject> trips(WebService s) {
        List<JsonObject> trips = new ArrayList<>();
        s.records("rotation_trips").forEach(t -> trips.add(t.getAsJsonObject()));
        return trips;
    }

    private static JsonObject routeStop(WebService s, String route, String stop) {
        return s.first("route_stops", r -> text(r, "route_no").equals(route) && text(r, "stop_id").equals(stop));
    }

    private static int minutes(JsonObject routeStop) {
        return Integer.parseInt(text(routeStop, "minutes"));
    }

    /** The time (HH:mm) the trip reaches the route stop: its departure plus the stop's minutes. */
    private static String timeAt(JsonObject trip, JsonObject routeStop) {
        return LocalTime.parse(text(trip, "source_dept_time")).plusMinutes(minutes(routeStop)).toString();
    }

    /** A bus on its trip, with its time at the stop, as the ETA and ETD lists show it. */
    private static JsonObject bus(WebService s, JsonObject trip, JsonObject routeStop) {
        JsonObject vehicle = s.first("vehicles", v -> text(v, "veh_id").equals(text(trip, "veh_id")));
        JsonObject bus = new JsonObject();
        bus.addProperty("reg_no", vehicle == null ? "" : text(vehicle, "reg_no"));
        bus.addProperty("veh_type", vehicle == null ? "" : text(vehicle, "type"));
        bus.addProperty("rt_name", text(trip, "source") + " - " + text(trip, "destination"));
        bus.addProperty("eta", timeAt(trip, routeStop));
        bus.addProperty("bus_id", text(trip, "veh_id"));
        bus.addProperty("route_id", text(trip, "route_no"));
        bus.addProperty("s_start", text(trip, "source_dept_time"));
        return bus;
    }

    private static JsonArray sortedByTime(JsonArray buses) {
        JsonArray sorted = new JsonArray();
        buses.asList().stream().sorted(Comparator.comparing(b -> text(b.getAsJsonObject(), "eta"))).forEach(sorted::add);
        return sorted;
    }

    private static JsonArray array(JsonObject record) {
        JsonArray array = new JsonArray();
        array.add(record);
        return array;
    }
}
