/*
 * Part of the web-service stand-in (see WebService): staff locations, conductors on duty in the next two hours, one bus's position, the live map of a depot's buses and nearby buses.
 *
 * The buses' last reported positions are the "positions" records (one per reg_no). A driver's or
 * conductor's bus is the vehicle of their rotation trips. The "departures" records are the day's
 * departures with their conductors, given in minutes after the stand-in starts, so that the next
 * two hours hold some whenever it is started.
 */
package webstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static webstub.WebService.answer;
import static webstub.WebService.matches;
import static webstub.WebService.text;

final class MapPaths {

    static void register(WebService ws) {
        LocalDateTime started = LocalDateTime.now();

        // The bus of a driver ("tag" D) or conductor (C) of the depot, from their rotation trips,
        // with where it is now; "location" is "false" for a bus that has reported no position.
        ws.on("srch-locations.php", (form, s) -> {
            boolean driver = "D".equalsIgnoreCase(form.get("tag"));
            String userId = form.get("user_id");
            JsonObject person = s.first(driver ? "drivers" : "conductors", p -> text(p, "id_no").equals(userId));
            if (person == null) {
                return answer(0, "No Record Found");
            }
            Set<String> vehIds = new LinkedHashSet<>();
            JsonArray found = new JsonArray();
            for (JsonElement element : s.where("rotation_trips", matches("depo_id", form.get("depo_id"))
                    .and(matches(driver ? "drv_id" : "cnd_id", userId)))) {
                JsonObject trip = element.getAsJsonObject();
                JsonObject vehicle = s.first("vehicles", v -> text(v, "veh_id").equals(text(trip, "veh_id")));
                if (vehicle == null || !vehIds.add(text(vehicle, "veh_id"))) {
                    continue;
                }
                JsonObject position = s.first("positions", matches("reg_no", text(vehicle, "reg_no")));
                JsonObject row = new JsonObject();
                row.addProperty("code", text(person, driver ? "d_code" : "c_code"));
                row.addProperty("name", text(person, driver ? "d_name" : "c_name"));
                row.addProperty("reg_no", text(vehicle, "reg_no"));
                row.addProperty("rt_name", position != null && !text(position, "route_name").isEmpty()
                        ? text(position, "route_name")
                        : text(trip, "source") + "-" + text(trip, "destination"));
                row.addProperty("latitude", position == null ? "" : text(position, "lat"));
                row.addProperty("longitude", position == null ? "" : text(position, "lng"));
                row.addProperty("location", position == null ? "false" : text(position, "current_location"));
                found.add(row);
            }
            if (found.size() == 0) {
                return answer(0, "No Record Found");
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("srch_locs", found);
            return answer;
        });

        // The conductors of the depot's departures from now to two hours on, earliest first.
        ws.on("assigned-conductors.php", (form, s) -> {
            LocalDateTime now = LocalDateTime.now();
            JsonArray found = new JsonArray();
            s.where("departures", matches("depo_id", form.get("depo_id"))).asList().stream()
                    .map(JsonElement::getAsJsonObject)
                    .sorted((a, b) -> Integer.compare(a.get("in_minutes").getAsInt(), b.get("in_minutes").getAsInt()))
                    .forEach(departure -> {
                        LocalDateTime at = started.plusMinutes(departure.get("in_minutes").getAsInt());
                        JsonObject conductor = s.first("conductors", matches("id_no", text(departure, "cnd_id")));
                        JsonObject vehicle = s.first("vehicles", matches("veh_id", text(departure, "veh_id")));
                        if (at.isBefore(now) || at.isAfter(now.plusHours(2)) || conductor == null || vehicle == null) {
                            return;
                        }
                        JsonObject row = new JsonObject();
                        row.addProperty("code", text(conductor, "c_code"));
                        row.addProperty("name", text(conductor, "c_name"));
                        row.addProperty("reg_no", text(vehicle, "reg_no"));
                        row.addProperty("rt_name", text(departure, "route"));
                        row.addProperty("s_time", at.format(DateTimeFormatter.ofPattern("HH:mm")));
                        found.add(row);
                    });
            if (found.size() == 0) {
                return answer(0, "No Record Found");
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("assigned_cnds", found);
            return answer;
        });

        // One bus with its details.
        ws.on("veh-detail.php", (form, s) -> {
            String regNo = form.get("reg_no");
            JsonObject position = regNo == null || regNo.isEmpty() ? null : s.first("positions", matches("reg_no", regNo));
            if (position == null) {
                return answer(0, "Vehicle not found.");
            }
            Map<String, Object> answer = answer(1, "");
            JsonArray details = new JsonArray();
            details.add(track(s, position));
            answer.put("veh_details", details);
            return answer;
        });

        // The buses of the user's depot (all depots for a user without one), or only the bus
        // "reg_no" names.
        ws.on("veh-track.php", (form, s) -> {
            String regNo = form.get("reg_no");
            JsonObject user = s.first("users", u -> text(u, "username").equals(form.get("username")));
            String depo = user == null ? null : text(user, "depo_id");
            JsonArray tracks = new JsonArray();
            for (JsonElement element : s.records("positions")) {
                JsonObject position = element.getAsJsonObject();
                JsonObject vehicle = s.first("vehicles", matches("reg_no", text(position, "reg_no")));
                boolean wanted = regNo != null && !regNo.isEmpty()
                        ? text(position, "reg_no").equalsIgnoreCase(regNo)
                        : user != null && vehicle != null && matches("depo_id", depo).test(vehicle);
                if (wanted) {
                    tracks.add(track(s, position));
                }
            }
            if (tracks.size() == 0) {
                return answer(0, "No Record Found");
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("veh_track", tracks);
            return answer;
        });

        // The buses within "range" km of the given point, nearest first.
        ws.on("nearby.php", (form, s) -> {
            double lat, lng, range;
            try {
                lat = Double.parseDouble(form.get("latitude"));
                lng = Double.parseDouble(form.get("longitude"));
                range = Double.parseDouble(form.get("range"));
            } catch (RuntimeException e) {
                return answer(0, "Invalid position");
            }
            JsonArray tracks = new JsonArray();
            s.records("positions").asList().stream().map(JsonElement::getAsJsonObject)
                    .filter(p -> km(lat, lng, p) <= range)
                    .sorted((a, b) -> Double.compare(km(lat, lng, a), km(lat, lng, b)))
                    .forEach(p -> tracks.add(track(s, p)));
            if (tracks.size() == 0) {
                return answer(0, "No bus nearby");
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("veh_track", tracks);
            return answer;
        });
    }

    /** A position as the app's VehTrack reads it, with the bus's type and depot. */
    private static JsonObject track(WebService s, JsonObject position) {
        JsonObject vehicle = s.first("vehicles", matches("reg_no", text(position, "reg_no")));
        JsonObject depot = vehicle == null ? null : s.first("depots", matches("id_no", text(vehicle, "depo_id")));
        JsonObject track = new JsonObject();
        track.addProperty("reg_no", text(position, "reg_no"));
        track.add("lat", position.get("lat"));
        track.add("lng", position.get("lng"));
        track.addProperty("speed", text(position, "speed"));
        track.addProperty("angle", text(position, "angle"));
        track.addProperty("last_upt", text(position, "last_upt"));
        track.addProperty("route_name", text(position, "route_name"));
        track.addProperty("next_stop", text(position, "next_stop"));
        track.add("next_dist", position.get("next_dist"));
        track.addProperty("current_location", text(position, "current_location"));
        track.addProperty("veh_type", vehicle == null ? "" : text(vehicle, "type"));
        track.addProperty("depo_name", depot == null ? "" : text(depot, "name"));
        return track;
    }

    /** The great-circle distance in km from the point to the position. */
    private static double km(double lat, double lng, JsonObject position) {
        double lat2 = position.get("lat").getAsDouble(), lng2 = position.get("lng").getAsDouble();
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
