/*
 * Part of the web-service stand-in (see WebService): the fleet dashboard, vehicles by depot and
 * status, detained and idle vehicles, route-assignment percentages, SOS alerts and depot
 * performance.
 */
package webstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Collectors;

import static webstub.WebService.answer;
import static webstub.WebService.matches;
import static webstub.WebService.text;

final class FleetPaths {
    /** The alert codes of SOS: an emergency button press and tampering with the device. */
    static final String[] SOS_CODES = {"EA", "DT"};

    static void register(WebService ws) {
        // The summary of a depot's fleet ("depo" empty: all depots): vehicles in all and by
        // status today, this month's alerts and SOS alerts, and the share of vehicles working.
        ws.on("main-dashboard.php", (form, s) -> {
            String depo = form.get("depo");
            String today = LocalDate.now().toString();
            JsonArray vehicles = s.where("vehicles", matches("depo_id", depo));
            long total = count(vehicles, today, ""), working = count(vehicles, today, "Working");
            JsonArray alerts = thisMonthsAlerts(s, depo);
            long sos = alerts.asList().stream().filter(a -> isSos(a.getAsJsonObject())).count();
            JsonObject summary = new JsonObject();
            summary.addProperty("total", String.valueOf(total));
            summary.addProperty("detained", String.valueOf(count(vehicles, today, "Detained")));
            summary.addProperty("idle", String.valueOf(count(vehicles, today, "Idle")));
            summary.addProperty("alerts", String.valueOf(alerts.size()));
            summary.addProperty("sos", String.valueOf(sos));
            summary.addProperty("assignment", percent(working, total) + "%");
            JsonArray data = new JsonArray();
            data.add(summary);
            Map<String, Object> answer = answer(1, "");
            answer.put("data", data);
            return answer;
        });
        // Per depot ("depo" empty: all depots), its vehicles by status over the days fm_dt to
        // to_dt (vehicle-days, so one day gives the vehicles), and the share of them working.
        ws.on("route-assignment-summary.php", (form, s) -> {
            JsonArray details = new JsonArray();
            for (JsonElement depot : s.where("depots", matches("id_no", form.get("depo")))) {
                JsonArray vehicles = s.where("vehicles", v -> text(v, "depo_id").equals(text(depot.getAsJsonObject(), "id_no")));
                long total = 0, working = 0, detained = 0, idle = 0;
                for (LocalDate day = LocalDate.parse(form.get("fm_dt")); !day.isAfter(LocalDate.parse(form.get("to_dt"))); day = day.plusDays(1)) {
                    total += count(vehicles, day.toString(), "");
                    working += count(vehicles, day.toString(), "Working");
                    detained += count(vehicles, day.toString(), "Detained");
                    idle += count(vehicles, day.toString(), "Idle");
                }
                if (total == 0) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("depo_name", text(depot.getAsJsonObject(), "name"));
                row.addProperty("total_vehs", String.valueOf(total));
                row.addProperty("working_vehs", String.valueOf(working));
                row.addProperty("detained_vehs", String.valueOf(detained));
                row.addProperty("idle_vehs", String.valueOf(idle));
                row.addProperty("percentage", String.valueOf(percent(working, total)));
                details.add(row);
            }
            if (details.size() == 0) {
                return answer(0, "No vehicles on these days");
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("details", details);
            return answer;
        });
        ws.on("detained-vehicles.php", (form, s) -> vehiclesOnDay(s, form, "Detained", "dtn_vehs"));
        ws.on("idle-vehicles.php", (form, s) -> vehiclesOnDay(s, form, "Idle", "idl_vehs"));
        // This month's SOS alerts of a depot ("depo" empty: all depots), the latest first; a
        // driver or conductor who isn't known is "false".
        ws.on("sos-details.php", (form, s) -> {
            JsonArray rows = new JsonArray();
            thisMonthsAlerts(s, form.get("depo")).asList().stream().map(JsonElement::getAsJsonObject).filter(FleetPaths::isSos)
                    .sorted(Comparator.comparing((JsonObject a) -> text(a, "date_time")).reversed()).forEach(alert -> {
                JsonObject driver = s.first("drivers", d -> text(d, "id_no").equals(text(alert, "drv_id")));
                JsonObject conductor = s.first("conductors", c -> text(c, "id_no").equals(text(alert, "cnd_id")));
                JsonObject row = new JsonObject();
                row.addProperty("reg_no", text(alert, "reg_no"));
                row.addProperty("date_time", text(alert, "date_time"));
                row.addProperty("depo", depotName(s, text(alert, "depo_id")));
                row.addProperty("speed", text(alert, "speed"));
                row.addProperty("driver_code", driver == null ? "false" : text(driver, "d_code"));
                row.addProperty("conductor_code", conductor == null ? "false" : text(conductor, "c_code"));
                row.addProperty("location", text(alert, "location"));
                rows.add(row);
            });
            if (rows.size() == 0) {
                return answer(0, "No SOS alerts");
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("sos-alerts", rows);
            return answer;
        });
        // The month's performance figures of each depot ("depo" empty: all depots). A month
        // without figures is one entry whose final_rank is "false", the app's mark for no data.
        ws.on("depo-performance.php", (form, s) -> {
            String month = YearMonth.of(Integer.parseInt(form.get("year")), Integer.parseInt(form.get("month"))).toString();
            JsonArray rows = new JsonArray();
            for (JsonElement depot : s.where("depots", matches("id_no", form.get("depo")))) {
                JsonObject figures = s.first("depot_performance", p -> text(p, "month").equals(month)
                        && text(p, "depo_id").equals(text(depot.getAsJsonObject(), "id_no")));
                if (figures != null) {
                    JsonObject row = figures.deepCopy();
                    row.remove("month");
                    row.remove("depo_id");
                    row.addProperty("depo_name", text(depot.getAsJsonObject(), "name"));
                    rows.add(row);
                }
            }
            if (rows.size() == 0) {
                JsonObject none = new JsonObject();
                none.addProperty("final_rank", "false");
                rows.add(none);
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("performance", rows);
            return answer;
        });
    }

    /**
     * Per depot ("depo" empty: all depots) with any vehicle in the status on the day "date", the
     * registration numbers of those vehicles, under key.
     */
    private static Map<String, Object> vehiclesOnDay(WebService s, Map<String, String> form, String status, String key) {
        JsonArray rows = new JsonArray();
        for (JsonElement depot : s.where("depots", matches("id_no", form.get("depo")))) {
            String regNos = s.where("vehicles", v -> text(v, "depo_id").equals(text(depot.getAsJsonObject(), "id_no"))
                    && statusOn(v, form.get("date")).equalsIgnoreCase(status))
                    .asList().stream().map(v -> text(v.getAsJsonObject(), "reg_no")).collect(Collectors.joining(", "));
            if (!regNos.isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("depo", text(depot.getAsJsonObject(), "name"));
                row.addProperty("vehicles", regNos);
                row.addProperty("date", form.get("date"));
                rows.add(row);
            }
        }
        if (rows.size() == 0) {
            return answer(0, "No " + status.toLowerCase() + " vehicles on " + form.get("date"));
        }
        Map<String, Object> answer = answer(1, "");
        answer.put(key, rows);
        return answer;
    }

    /**
     * A vehicle's status on a day (yyyy-MM-dd): the one its "status_by_day" gives for that day,
     * else its "status"; "" before its install date.
     */
    static String statusOn(JsonObject vehicle, String day) {
        if (day == null || text(vehicle, "install_date").compareTo(day) > 0) {
            return "";
        }
        JsonObject byDay = vehicle.getAsJsonObject("status_by_day");
        return byDay != null && byDay.has(day) ? byDay.get(day).getAsString() : text(vehicle, "status");
    }

    /** How many of the vehicles had the status on the day ("": all those in service). */
    static long count(JsonArray vehicles, String day, String status) {
        return vehicles.asList().stream().map(v -> statusOn(v.getAsJsonObject(), day))
                .filter(st -> !st.isEmpty() && (status.isEmpty() || st.equalsIgnoreCase(status))).count();
    }

    private static long percent(long part, long total) {
        return total == 0 ? 0 : part * 100 / total;
    }

    private static JsonArray thisMonthsAlerts(WebService s, String depo) {
        String month = YearMonth.now().toString();
        return s.where("alerts", matches("depo_id", depo).and(a -> text(a, "date_time").startsWith(month)));
    }

    private static boolean isSos(JsonObject alert) {
        return Arrays.asList(SOS_CODES).contains(text(alert, "alert"));
    }

    private static String depotName(WebService s, String id) {
        JsonObject depot = s.first("depots", d -> text(d, "id_no").equals(id));
        return depot == null ? "" : text(depot, "name");
    }
}
