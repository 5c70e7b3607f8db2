/*
 * Part of the web-service stand-in (see WebService): route assignment and rotations.
 *
 * Route assignment: "assignment_routes" (id_no, route_name, depo_id, district_id), their daily
 * trips "assignment_trips" (trip_id, route_id, src_dep_timings, dest_dep_timings) and the crew and
 * vehicle given to a trip on a date, "route_assignments" (s_no, date, route_id, trip_id, depo_id,
 * d_id, c_id, reg_no, remarks).
 *
 * Rotations: "rotations" (rotation_no, depo_id, rotation_name, uploaded) and their trips
 * "rotation_trips"; a trip is added from the route numbers "route_numbers" (route_no, kms) and the
 * sources they run from, "route_sources" (route_no, depo_id, src_stop_id, src_name, dept_times,
 * destinations and night_halts of {id, name}).
 */
package webstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static webstub.WebService.answer;
import static webstub.WebService.matches;
import static webstub.WebService.only;
import static webstub.WebService.text;

final class RotationPaths {

    static void register(WebService ws) {
        // The routes of the officer's district.
        ws.on("routes.php", (form, s) -> {
            JsonArray routes = s.where("assignment_routes", matches("district_id", form.get("district_id")));
            Map<String, Object> answer = answer(routes.size() == 0 ? 0 : 1, routes.size() == 0 ? "No route found" : "");
            answer.put("routes", only(routes, "id_no", "route_name"));
            return answer;
        });

        // The route's trips that leave from now until the whole hour "upto" hours on (1 when not
        // sent, as the screen shows), on the date, with the crew and vehicle given to each; the
        // window runs on past midnight, and 24 hours or more take in the whole day.
        ws.on("route-assignment-details.php", (form, s) -> {
            LocalTime now = LocalTime.now();
            int upto = hours(form.get("upto"));
            int nowMinute = now.getHour() * 60 + now.getMinute();
            int window = upto * 60 - now.getMinute();
            String date = date(form.get("date"));
            List<JsonObject> trips = s.where("assignment_trips", t -> text(t, "route_id").equals(form.get("route_id"))).asList().stream()
                    .map(JsonElement::getAsJsonObject)
                    .filter(t -> upto >= 24 || (minute(text(t, "src_dep_timings")) - nowMinute + 1440) % 1440 <= window)
                    .sorted(Comparator.comparingInt(t -> (minute(text(t, "src_dep_timings")) - nowMinute + 1440) % 1440))
                    .collect(Collectors.toList());
            if (trips.isEmpty()) {
                return answer(0, "No trip in this time");
            }
            String curTime = now.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
            JsonArray details = new JsonArray();
            for (JsonObject trip : trips) {
                JsonObject row = new JsonObject();
                JsonObject given = assignment(s, date, form.get("route_id"), text(trip, "trip_id"));
                row.addProperty("s_no", given == null ? "false" : text(given, "s_no"));
                row.addProperty("trip_id", text(trip, "trip_id"));
                row.addProperty("src_dep_timings", text(trip, "src_dep_timings"));
                row.addProperty("dest_dep_timings", text(trip, "dest_dep_timings"));
                row.addProperty("date", date);
                row.addProperty("cur_time", curTime);
                row.addProperty("status", given == null ? "0" : "1");
                if (given != null) {
                    JsonObject driver = s.first("drivers", matches("id_no", text(given, "d_id")));
                    JsonObject conductor = s.first("conductors", matches("id_no", text(given, "c_id")));
                    row.addProperty("d_id", text(given, "d_id"));
                    row.addProperty("d_name", driver == null ? "" : text(driver, "d_name"));
                    row.addProperty("d_code", driver == null ? "" : text(driver, "d_code"));
                    row.addProperty("c_id", text(given, "c_id"));
                    row.addProperty("c_name", conductor == null ? "" : text(conductor, "c_name"));
                    row.addProperty("c_code", conductor == null ? "" : text(conductor, "c_code"));
                    row.addProperty("reg_no", text(given, "reg_no"));
                    row.addProperty("remarks", text(given, "remarks"));
                }
                details.add(row);
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("details", details);
            return answer;
        });

        // Gives a trip on a date its driver, conductor and vehicle, or changes them (by s_no or the
        // trip's earlier record); driver id "0" takes the assignment away.
        ws.on("route-assignment.php", (form, s) -> {
            String routeId = form.get("route_id"), tripId = form.get("trip_id"), date = date(form.get("date"));
            if (s.first("assignment_trips", t -> text(t, "trip_id").equals(tripId) && text(t, "route_id").equals(routeId)) == null) {
                return answer(0, "No such trip on this route");
            }
            JsonObject given = form.containsKey("s_no")
                    ? s.first("route_assignments", a -> text(a, "s_no").equals(form.get("s_no")))
                    : assignment(s, date, routeId, tripId);
            if ("0".equals(form.get("d_id"))) {
                if (given != null) {
                    s.records("route_assignments").remove(given);
                }
                return answer(1, "Assignment removed");
            }
            if (given == null) {
                given = new JsonObject();
                given.addProperty("s_no", String.valueOf(next(s.records("route_assignments"), "s_no")));
                given.addProperty("date", date);
                given.addProperty("route_id", routeId);
                given.addProperty("trip_id", tripId);
                s.records("route_assignments").add(given);
            }
            given.addProperty("depo_id", form.get("depo_id"));
            given.addProperty("d_id", form.get("d_id"));
            given.addProperty("c_id", form.get("c_id"));
            given.addProperty("reg_no", form.get("reg_no"));
            given.addProperty("remarks", form.getOrDefault("remarks", ""));
            return answer(1, "Assignment saved");
        });

        // Every rotation number.
        ws.on("msi_rotations_list.php", (form, s) -> {
            Map<String, Object> answer = answer(1, "");
            answer.put("msirotationdata", only(s.records("rotations"), "rotation_no"));
            return answer;
        });

        // A rotation's trips in order, with their kms added up.
        ws.on("rotation-view-list.php", (form, s) -> {
            if (rotation(s, form.get("rotation_no"), form.get("depo_id")) == null) {
                return answer(0, "No such rotation");
            }
            List<JsonObject> trips = trips(s, form.get("rotation_no"), form.get("depo_id"));
            JsonArray rows = new JsonArray();
            trips.forEach(rows::add);
            Map<String, Object> answer = answer(1, "");
            answer.put("total", trips.stream().mapToDouble(t -> number(text(t, "kms"))).sum());
            answer.put("rotation_view", only(rows, "rotation_id", "rotation_no", "route_no", "source",
                    "source_dept_time", "destination", "night_halt", "kms"));
            return answer;
        });

        ws.on("delete_rotation.php", (form, s) -> {
            JsonObject rotation = rotation(s, form.get("rotation_no"), form.get("depo_id"));
            JsonObject trip = rotation == null ? null : s.first("rotation_trips", t -> text(t, "rotation_id").equals(form.get("rotation_id"))
                    && text(t, "rotation_no").equals(form.get("rotation_no")) && text(t, "depo_id").equals(form.get("depo_id")));
            if (trip == null) {
                return answer(0, "No such trip in this rotation");
            }
            s.records("rotation_trips").remove(trip);
            rotation.addProperty("uploaded", "0");
            return answer(1, "Trip deleted from rotation " + form.get("rotation_no"));
        });

        ws.on("update_rotation_name.php", (form, s) -> {
            JsonObject rotation = rotation(s, form.get("rotation_no"), form.get("depo_id"));
            if (rotation == null) {
                return answer(0, "No such rotation");
            }
            if (form.getOrDefault("rotation_name", "").trim().isEmpty()) {
                return answer(0, "Enter a rotation name");
            }
            rotation.addProperty("rotation_name", form.get("rotation_name").trim());
            return answer(1, "Rotation name updated");
        });

        // Makes the rotation as it stands the one in force.
        ws.on("auto_upload.php", (form, s) -> {
            JsonObject rotation = rotation(s, form.get("rotation_no"), form.get("depo_id"));
            if (rotation == null) {
                return answer(0, "No such rotation");
            }
            rotation.addProperty("uploaded", "1");
            rotation.addProperty("uploaded_by", form.getOrDefault("username", ""));
            return answer(1, "Rotation " + form.get("rotation_no") + " uploaded");
        });

        ws.on("routeno-list.php", (form, s) -> {
            if (s.records("route_numbers").size() == 0) {
                return answer(0, "No route numbers");
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("route_no_list", only(s.records("route_numbers"), "route_no"));
            return answer;
        });

        // The sources a route number runs from, and its length.
        ws.on("routeno-src-listing.php", (form, s) -> {
            JsonObject route = s.first("route_numbers", r -> text(r, "route_no").equals(form.get("route_no")));
            if (route == null) {
                return answer(0, "No such route");
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("kms", text(route, "kms"));
            answer.put("routeno_src_listing", only(s.where("route_sources", r -> text(r, "route_no").equals(form.get("route_no"))),
                    "src_name", "src_stop_id"));
            return answer;
        });

        // The departure times, destinations and night halts of a source of the route, for the depot.
        ws.on("src-detail-listing.php", (form, s) -> {
            JsonObject source = source(s, form.get("route_no"), form.get("depo_id"), form.get("src_stop_id"));
            if (source == null) {
                return answer(0, "No departures from this source for your depot");
            }
            JsonArray times = new JsonArray();
            for (JsonElement time : source.getAsJsonArray("dept_times")) {
                JsonObject row = new JsonObject();
                row.add("time", time);
                times.add(row);
            }
            JsonObject listing = new JsonObject();
            listing.add("dept_time_list", times);
            listing.add("destination_list", source.get("destinations"));
            listing.add("night_hault_list", source.get("night_halts"));
            Map<String, Object> answer = answer(1, "");
            answer.put("src_detail_listing", listing);
            return answer;
        });

        // Adds a trip at the end of the rotation, with no crew or vehicle yet ("0").
        ws.on("add_route_rotation_details.php", (form, s) -> {
            String rotationNo = form.get("rotation_no"), depo = form.get("depo_id");
            JsonObject rotation = rotation(s, rotationNo, depo);
            if (rotation == null) {
                return answer(0, "No such rotation");
            }
            JsonObject source = source(s, form.get("route_no"), depo, form.get("src_stop_id"));
            String time = form.getOrDefault("dept_time", "");
            String destination = source == null ? "" : name(source, "destinations", form.get("destination_id"));
            if (source == null || !source.getAsJsonArray("dept_times").asList().stream().anyMatch(t -> t.getAsString().equals(time))
                    || destination.isEmpty()) {
                return answer(0, "Select route number, source, departure time and destination");
            }
            String halt = "0".equals(form.get("night_halt_id")) ? "" : name(source, "night_halts", form.get("night_halt_id"));
            JsonObject trip = new JsonObject();
            trip.addProperty("rotation_id", String.valueOf(next(s.records("rotation_trips"), "rotation_id")));
            trip.addProperty("rotation_no", rotationNo);
            trip.addProperty("depo_id", depo);
            trip.addProperty("rtsno", String.valueOf(trips(s, rotationNo, depo).stream().mapToInt(t -> (int) number(text(t, "rtsno"))).max().orElse(0) + 1));
            trip.addProperty("route_no", form.get("route_no"));
            trip.addProperty("source", text(source, "src_name"));
            trip.addProperty("source_dept_time", time);
            trip.addProperty("destination", destination);
            trip.addProperty("night_halt", halt);
            trip.addProperty("kms", form.getOrDefault("kms", ""));
            trip.addProperty("drv_id", "0");
            trip.addProperty("cnd_id", "0");
            trip.addProperty("veh_id", "0");
            trip.addProperty("remark", form.getOrDefault("remark", ""));
            s.records("rotation_trips").add(trip);
            rotation.addProperty("uploaded", "0");
            return answer(1, "Trip added to rotation " + rotationNo);
        });
    }

    private static JsonObject assignment(WebService s, String date, String routeId, String tripId) {
        return s.first("route_assignments", a -> text(a, "date").equals(date) && text(a, "route_id").equals(routeId)
                && text(a, "trip_id").equals(tripId));
    }

    private static JsonObject rotation(WebService s, String rotationNo, String depo) {
        return s.first("rotations", r -> text(r, "rotation_no").equals(rotationNo) && text(r, "depo_id").equals(depo));
    }

    private static List<JsonObject> trips(WebService s, String rotationNo, String depo) {
        return s.where("rotation_trips", t -> text(t, "rotation_no").equals(rotationNo) && text(t, "depo_id").equals(depo))
                .asList().stream().map(JsonElement::getAsJsonObject)
                .sorted(Comparator.comparingDouble(t -> number(text(t, "rtsno"))))
                .collect(Collectors.toList());
    }

    private static JsonObject source(WebService s, String routeNo, String depo, String stopId) {
        return s.first("route_sources", r -> text(r, "route_no").equals(routeNo) && text(r, "depo_id").equals(depo)
                && text(r, "src_stop_id").equals(stopId));
    }

    /** The name of the {id, name} entry with the id in the source's list, or "". */
    private static String name(JsonObject source, String list, String id) {
        for (JsonElement entry : source.getAsJsonArray(list)) {
            if (text(entry.getAsJsonObject(), "id").equals(id)) {
                return text(entry.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /** One more than the highest number in the field. */
    private static long next(JsonArray records, String field) {
        long max = 0;
        for (JsonElement record : records) {
            max = Math.max(max, (long) number(text(record.getAsJsonObject(), field)));
        }
        return max + 1;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The date as yyyy-MM-dd; like the database, it takes a month or day of one digit too. */
    private static String date(String date) {
        try {
            return LocalDate.parse(date.trim(), DateTimeFormatter.ofPattern("y-M-d")).toString();
        } catch (DateTimeParseException | NullPointerException e) {
            return date;
        }
    }

    private static int hours(String upto) {
        try {
            return Integer.parseInt(upto.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 1;
        }
    }

    /** Minutes past midnight of "HH:mm". */
    private static int minute(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
