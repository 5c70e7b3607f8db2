/*
 * Part of the web-service stand-in (see WebService): the fleet dashboard, vehicles by depot and
 * status, detained and idle vehicles, route-assignment percentages, SOS alerts and depot
 * performance.
 */
package webstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.Arrays;
import java.util.Map;

import static webstub.WebService.answer;
import static webstub.WebService.matches;
import static webstub.WebService.text;

final class FleetPaths {
    /** The alert codes of SOS: an emergency button press and tampering with the device. */
    static final String[] SOS_CODES = {"EA", "DT"};

    static void register(WebService ws) {
        // The summary of a depot's fleet ("depo" empty: all depots): vehicles in all and by
        // status, this month's alerts and SOS alerts, and the share of vehicles working.
        ws.on("main-dashboard.php", (form, s) -> {
            String depo = form.get("depo");
            JsonArray vehicles = s.where("vehicles", matches("depo_id", depo));
            long working = count(vehicles, "Working"), detained = count(vehicles, "Detained"), idle = count(vehicles, "Idle");
            String month = YearMonth.now().toString();
            JsonArray alerts = s.where("alerts", matches("depo_id", depo).and(a -> text(a, "date_time").startsWith(month)));
            long sos = alerts.asList().stream().filter(a -> Arrays.asList(SOS_CODES).contains(text(a.getAsJsonObject(), "alert"))).count();
            JsonObject summary = new JsonObject();
            summary.addProperty("total", String.valueOf(vehicles.size()));
            summary.addProperty("detained", String.valueOf(detained));
            summary.addProperty("idle", String.valueOf(idle));
            summary.addProperty("alerts", String.valueOf(alerts.size()));
            summary.addProperty("sos", String.valueOf(sos));
            summary.addProperty("assignment", (vehicles.size() == 0 ? 0 : working * 100 / vehicles.size()) + "%");
            JsonArray data = new JsonArray();
            data.add(summary);
            Map<String, Object> answer = answer(1, "");
            answer.put("data", data);
            return answer;
        });
    }

    static long count(JsonArray vehicles, String status) {
        return vehicles.asList().stream().filter(v -> text(v.getAsJsonObject(), "status").equalsIgnoreCase(status)).count();
    }
}
