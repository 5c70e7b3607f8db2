/*
 * Part of the web-service stand-in (see WebService): attendance, its daily summary, the duty roster and bus-stand timings.
 */
package webstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static webstub.WebService.answer;
import static webstub.WebService.text;

final class AttendancePaths {
    /** The attendance codes the app sends, in the order of its status dialog, with the names it shows. */
    static final Map<String, String> STATUSES = new LinkedHashMap<>();

    static {
        String[] codes = {"N", "Not Marked", "P", "Present", "A", "Absent", "L", "E-Leave", "OD", "Office Duty",
                "S", "Under Susp.", "RO", "RF Duty", "RS", "Rest", "ML", "Med. Leave", "CL", "C-Leave",
                "SP", "Spare", "LV", "Leave", "T", "Transfer"};
        for (int i = 0; i < codes.length; i += 2) {
            STATUSES.put(codes[i], codes[i + 1]);
        }
    }

    static void register(WebService ws) {
        // Marks one driver (tag "D") or conductor ("C") of the depot for a day: one "attendance"
        // record per person and day, replaced when marked again.
        ws.on("mark-atd.php", (form, s) -> {
            String tag = form.getOrDefault("tag", "").toUpperCase(Locale.ROOT);
            String user = form.getOrDefault("user", "");
            String depo = form.getOrDefault("depo", "");
            String status = form.getOrDefault("status", "").toUpperCase(Locale.ROOT);
            String date;
            try {
                date = LocalDate.parse(form.getOrDefault("date", "")).toString();
            } catch (DateTimeParseException e) {
                return answer(0, "Invalid date");
            }
            if (!tag.equals("D") && !tag.equals("C")) {
                return answer(0, "Unknown staff type");
            }
            JsonObject person = s.first(tag.equals("D") ? "drivers" : "conductors",
                    p -> text(p, "id_no").equals(user) && text(p, "depo_id").equals(depo));
            if (person == null) {
                return answer(0, "No such " + (tag.equals("D") ? "driver" : "conductor") + " in this depot");
            }
            if (!STATUSES.containsKey(status)) {
                return answer(0, "Unknown attendance status");
            }
            JsonObject mark = s.first("attendance", a -> text(a, "tag").equals(tag) && text(a, "id_no").equals(user) && text(a, "date").equals(date));
            if (mark == null) {
                mark = new JsonObject();
                mark.addProperty("tag", tag);
                mark.addProperty("id_no", user);
                mark.addProperty("depo_id", depo);
                mark.addProperty("date", date);
                s.records("attendance").add(mark);
            }
            mark.addProperty("status", status);
            return answer(1, "Attendance Marked Successfully!");
        });

        // The day's attendance of a depot: one row per status held by any driver or conductor
        // today, with how many of each.
        ws.on("drv_cond_atd_dtl_listing.php", (form, s) -> {
            String depo = form.getOrDefault("depo_id", "");
            if (s.first("depots", d -> text(d, "id_no").equals(depo)) == null) {
                return answer(0, "No such depot");
            }
            JsonArray drivers = today(s, "D", s.where("drivers", p -> text(p, "depo_id").equals(depo)));
            JsonArray conductors = today(s, "C", s.where("conductors", p -> text(p, "depo_id").equals(depo)));
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, String> status : STATUSES.entrySet()) {
                long d = count(drivers, status.getKey()), c = count(conductors, status.getKey());
                if (d + c > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("status", status.getValue());
                    row.addProperty("drivers", String.valueOf(d));
                    row.addProperty("conductors", String.valueOf(c));
                    rows.add(row);
                }
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("cnd_drv_atd_dtl", rows);
            return answer;
        });

        // A rotation's trips in the depot, each as the app's Vehicle row: the trip id, route,
        // source, departure time, crew, vehicle and trip number.
        ws.on("fetch-rotation-data.php", (form, s) -> {
            String rotation = form.getOrDefault("rotation_no", "");
            String depo = form.getOrDefault("depot_id", "");
            if (s.first("rotations", r -> text(r, "rotation_no").equals(rotation) && text(r, "depo_id").equals(depo)) == null) {
                return answer(0, "No rotation " + rotation + " in this depot");
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("vehicles", trips(s, rotation, depo));
            return answer;
        });

        // Changes the driver, conductor and vehicle of one trip ("0" for none), keeps the change
        // with its remark, and answers with the rotation's trips as they now stand.
        ws.on("update-rotation-data.php", (form, s) -> {
            String id = form.getOrDefault("rotation_id", "");
            JsonObject trip = s.first("rotation_trips", t -> text(t, "rotation_id").equals(id));
            if (trip == null) {
                return answer(0, "No such trip");
            }
            String depo = text(trip, "depo_id");
            String driver = none(form.get("driver_id")), conductor = none(form.get("conductor_id")), vehicle = none(form.get("vehicle_id"));
            if (!driver.isEmpty() && s.first("drivers", p -> text(p, "id_no").equals(driver) && text(p, "depo_id").equals(depo)) == null
                    || !conductor.isEmpty() && s.first("conductors", p -> text(p, "id_no").equals(conductor) && text(p, "depo_id").equals(depo)) == null
                    || !vehicle.isEmpty() && s.first("vehicles", v -> text(v, "veh_id").equals(vehicle) && text(v, "depo_id").equals(depo)) == null) {
                return answer(0, "Crew or vehicle not in this depot");
            }
            trip.addProperty("drv_id", driver);
            trip.addProperty("cnd_id", conductor);
            trip.addProperty("veh_id", vehicle);
            JsonObject change = new JsonObject();
            change.addProperty("rotation_id", id);
            change.addProperty("pre_rotation_no", form.getOrDefault("pre_rotation_no", ""));
            change.addProperty("drv_id", driver);
            change.addProperty("cnd_id", conductor);
            change.addProperty("veh_id", vehicle);
            change.addProperty("remark", form.get("remark"));
            change.addProperty("username", form.getOrDefault("username", ""));
            change.addProperty("date_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            s.records("roster_changes").add(change);
            Map<String, Object> answer = answer(1, "");
            answer.put("status", "Rotation " + text(trip, "rotation_no") + " trip " + text(trip, "rtsno") + " updated");
            answer.put("vehicles", trips(s, text(trip, "rotation_no"), depo));
            return answer;
        });

        // The depot's name and bus stands.
        ws.on("bus-stand-list.php", (form, s) -> {
            String depo = form.getOrDefault("depo_id", "");
            JsonObject depot = s.first("depots", d -> text(d, "id_no").equals(depo));
            if (depot == null) {
                return answer(0, "No such depot");
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("depo_name", text(depot, "name"));
            answer.put("bus_stand_listing", WebService.only(s.where("bus_stands", b -> text(b, "depo_id").equals(depo)), "id", "name"));
            return answer;
        });

        // Adds a departure time ("H:m") at one of the depot's bus stands, kept as HH:mm; a time
        // the stand already has is refused.
        ws.on("add_bus_stand_timing.php", (form, s) -> {
            String depo = form.getOrDefault("depo_id", "");
            String standId = form.getOrDefault("bus_stand_id", "");
            JsonObject stand = s.first("bus_stands", b -> text(b, "id").equals(standId) && text(b, "depo_id").equals(depo));
            if (stand == null) {
                return answer(0, "No such bus stand in this depot");
            }
            String time;
            try {
                time = LocalTime.parse(form.getOrDefault("time", ""), DateTimeFormatter.ofPattern("H:m")).toString();
            } catch (DateTimeParseException e) {
                return answer(0, "Invalid time");
            }
            if (s.first("bus_stand_timings", t -> text(t, "bus_stand_id").equals(standId) && text(t, "time").equals(time)) != null) {
                return answer(0, "Departure at " + time + " is already set at " + text(stand, "name"));
            }
            JsonObject timing = new JsonObject();
            timing.addProperty("depo_id", depo);
            timing.addProperty("bus_stand_id", standId);
            timing.addProperty("time", time);
            s.records("bus_stand_timings").add(timing);
            return answer(1, "Departure at " + time + " added at " + text(stand, "name"));
        });
    }

    /**
     * Sets atd_sts of each of the given driver ("D") or conductor ("C") records to the status
     * marked for today, "N" (not marked) when there is none. Give copies: the records change.
     */
    static JsonArray today(WebService s, String tag, JsonArray people) {
        String today = LocalDate.now().toString();
        for (JsonElement element : people) {
            JsonObject person = element.getAsJsonObject();
            JsonObject mark = s.first("attendance", a -> text(a, "tag").equals(tag) && text(a, "id_no").equals(text(person, "id_no")) && text(a, "date").equals(today));
            person.addProperty("atd_sts", mark == null ? "N" : text(mark, "status"));
        }
        return people;
    }

    private static long count(JsonArray people, String status) {
        return people.asList().stream().filter(p -> text(p.getAsJsonObject(), "atd_sts").equals(status)).count();
    }

    /** A rotation's trips, in file order, shaped as the app's Vehicle. */
    private static JsonArray trips(WebService s, String rotation, String depo) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : s.where("rotation_trips", t -> text(t, "rotation_no").equals(rotation) && text(t, "depo_id").equals(depo))) {
            JsonObject t = element.getAsJsonObject(), row = new JsonObject();
            row.addProperty("id", text(t, "rotation_id"));
            row.addProperty("route_number", text(t, "route_no"));
            row.addProperty("source", text(t, "source"));
            row.addProperty("dep_time", text(t, "source_dept_time"));
            row.addProperty("drv_id", text(t, "drv_id"));
            row.addProperty("cnd_id", text(t, "cnd_id"));
            row.addProperty("veh_id", text(t, "veh_id"));
            row.addProperty("rtsno", text(t, "rtsno"));
            rows.add(row);
        }
        return rows;
    }

    /** A posted id, "" for the app's "0" (none). */
    private static String none(String id) {
        return id == null || id.equals("0") ? "" : id;
    }
}
