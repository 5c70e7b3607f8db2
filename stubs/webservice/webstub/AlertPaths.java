/*
 * Part of the web-service stand-in (see WebService): the alert dashboard, alert lists over a date range, and RC and permit expiry.
 */
package webstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static webstub.WebService.answer;
import static webstub.WebService.matches;
import static webstub.WebService.text;

final class AlertPaths {
    /** The dashboard's alert categories and the codes the alert records carry. */
    private static final String[][] CATEGORIES = {
            {"harsh_acceleration", "HA"}, {"harsh_braking", "HB"}, {"rash_turning", "RT"},
            {"over_speed", "OS"}, {"route_deviation", "RD"}, {"flyover", "FO"}, {"bypass", "BP"},
            {"sos", "EA"}, {"sos_tamper", "DT"}};
    private static final String[] PUNCTUALITY = {"early", "on_time", "delayed", "missed"};
    /** The app sends dates as year-month-day with the month padded to two digits, the day not. */
    private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{2})-(\\d{1,2})");
    private static final DateTimeFormatter DAY_MONTH_YEAR = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(WebService ws) {
        // A depot's month ("depo" empty: all depots): punctuality of its trips, its alerts by
        // type, its expired RCs and permits, and the report range of the month. The "driver" and
        // "conductor" fields carry the signed-in officer's id and do not filter.
        ws.on("alerts-dashboard.php", (form, s) -> {
            String depo = form.get("depo");
            YearMonth month = YearMonth.now();
            JsonArray alerts = s.where("alerts", matches("depo_id", depo).and(a -> text(a, "date_time").startsWith(month.toString())));
            JsonArray trips = s.where("trips", matches("depo_id", depo).and(t -> text(t, "date").startsWith(month.toString())));
            JsonObject summary = new JsonObject();
            for (String[] category : CATEGORIES) {
                summary.add(category[0], count(category[1], alerts.asList().stream()
                        .filter(a -> text(a.getAsJsonObject(), "alert").equalsIgnoreCase(category[1])).count()));
            }
            long onTime = 0;
            for (String punctuality : PUNCTUALITY) {
                long n = trips.asList().stream().filter(t -> text(t.getAsJsonObject(), "punctuality").equals(punctuality)).count();
                summary.add(punctuality, count(punctuality, n));
                onTime += punctuality.equals("on_time") ? n : 0;
            }
            summary.addProperty("month", String.valueOf(month.getMonthValue()));
            summary.addProperty("year", String.valueOf(month.getYear()));
            summary.addProperty("score", String.valueOf(trips.size() == 0 ? 0 : onTime * 100 / trips.size()));
            summary.addProperty("rc_exp", String.valueOf(expired(s, "rc_records", "rc_exp_date", depo).size()));
            summary.addProperty("permit_exp", String.valueOf(expired(s, "permits", "exp_date", depo).size()));
            summary.addProperty("from_date", month.atDay(1).format(DAY_MONTH_YEAR));
            summary.addProperty("to_date", month.atEndOfMonth().format(DAY_MONTH_YEAR));
            summary.addProperty("tot_sch", String.valueOf(trips.size()));
            JsonArray list = new JsonArray();
            list.add(summary);
            Map<String, Object> answer = answer(1, "");
            answer.put("alerts", list);
            return answer;
        });

        // The alerts of one code over a date range, of a depot and of a driver or a conductor.
        ws.on("dc-alerts.php", (form, s) -> alertList(s, form, form.get("alert"), false));
        // Route deviations over a date range, with the time they began.
        ws.on("rd-report.php", (form, s) -> alertList(s, form, "RD", true));

        // Over-speeding spells over a date range, of a depot and ("did") of a driver.
        ws.on("spd-violation-report.php", (form, s) -> {
            JsonArray found = inRange(s, form, "OS", form.getOrDefault("did", ""), "");
            if (found == null || found.size() == 0) {
                return answer(0, "No Record Found");
            }
            JsonArray rows = new JsonArray();
            for (int i = 0; i < found.size(); i++) {
                JsonObject a = found.get(i).getAsJsonObject();
                JsonObject vehicle = s.first("vehicles", matches("reg_no", text(a, "reg_no")));
                JsonObject row = new JsonObject();
                row.addProperty("reg_no", text(a, "reg_no"));
                row.addProperty("route", text(a, "route"));
                row.addProperty("location", text(a, "location"));
                row.addProperty("max_speed", text(a, "speed"));
                row.addProperty("veh_type", vehicle == null ? "" : text(vehicle, "type"));
                row.addProperty("duration", text(a, "duration"));
                row.addProperty("from", text(a, "date_time"));
                row.addProperty("to", end(a));
                rows.add(row);
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("speed_violation", rows);
            return answer;
        });

        // The buses of a depot whose RC has expired, the oldest first.
        ws.on("rc-exp-details.php", (form, s) -> {
            JsonArray found = expired(s, "rc_records", "rc_exp_date", form.get("depo"));
            if (found.size() == 0) {
                return answer(0, "No Record Found");
            }
            JsonArray rows = new JsonArray();
            for (int i = 0; i < found.size(); i++) {
                JsonObject rc = found.get(i).getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("reg_no", text(rc, "reg_no"));
                row.addProperty("date", text(rc, "rc_exp_date"));
                rows.add(row);
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("routes", rows);
            return answer;
        });

        // The trips of a depot whose route permit has expired, the oldest first.
        ws.on("permit-exp-details.php", (form, s) -> {
            JsonArray found = expired(s, "permits", "exp_date", form.get("depo"));
            if (found.size() == 0) {
                return answer(0, "No Record Found");
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("routes", WebService.only(found, "route_name", "exp_date", "src_time", "dept_time"));
            return answer;
        });
    }

    private static JsonArray count(String code, long value) {
        JsonObject entry = new JsonObject();
        entry.addProperty("code", code);
        entry.addProperty("value", String.valueOf(value));
        JsonArray list = new JsonArray();
        list.add(entry);
        return list;
    }

    /** The records under key of the depot whose date field lies before today, the oldest first. */
    private static JsonArray expired(WebService s, String key, String field, String depo) {
        String today = LocalDate.now().toString();
        JsonArray found = new JsonArray();
        s.where(key, matches("depo_id", depo).and(r -> text(r, field).compareTo(today) < 0)).asList().stream()
                .sorted(Comparator.comparing(r -> text(r.getAsJsonObject(), field))).forEach(found::add);
        return found;
    }

    /**
     * The alerts of the code in the posted depot between the posted "from" and "to" days, both
     * included, of the driver or conductor when the id names one (an officer's own id names
     * neither); null when a date is malformed.
     */
    private static JsonArray inRange(WebService s, Map<String, String> form, String code, String driver, String conductor) {
        LocalDate from = day(form.get("from")), to = day(form.get("to"));
        if (from == null || to == null) {
            return null;
        }
        Predicate<JsonObject> test = matches("depo_id", form.get("depo")).and(matches("alert", code))
                .and(a -> {
                    LocalDate on = LocalDate.parse(text(a, "date_time").substring(0, 10));
                    return !on.isBefore(from) && !on.isAfter(to);
                });
        if (!driver.isEmpty() && s.first("drivers", matches("id_no", driver)) != null) {
            test = test.and(matches("drv_id", driver));
        }
        if (!conductor.isEmpty() && s.first("conductors", matches("id_no", conductor)) != null) {
            test = test.and(matches("cnd_id", conductor));
        }
        JsonArray found = new JsonArray();
        s.where("alerts", test).asList().stream()
                .sorted(Comparator.comparing(a -> text(a.getAsJsonObject(), "date_time"))).forEach(found::add);
        return found;
    }

    private static Map<String, Object> alertList(WebService s, Map<String, String> form, String code, boolean spell) {
        String driver = form.getOrDefault("driver", ""), conductor = form.getOrDefault("conductor", "");
        JsonArray found = code == null || code.isEmpty() ? null : inRange(s, form, code, driver, conductor);
        if (found == null || found.size() == 0) {
            return answer(0, "No Record Found");
        }
        JsonArray rows = new JsonArray();
        for (int i = 0; i < found.size(); i++) {
            JsonObject a = found.get(i).getAsJsonObject();
            JsonObject depot = s.first("depots", matches("id_no", text(a, "depo_id")));
            JsonObject drv = s.first("drivers", matches("id_no", text(a, "drv_id")));
            JsonObject cnd = s.first("conductors", matches("id_no", text(a, "cnd_id")));
            JsonObject row = new JsonObject();
            row.addProperty("alert", text(a, "alert"));
            row.addProperty("reg_no", text(a, "reg_no"));
            row.addProperty("route", text(a, "route"));
            row.addProperty("location", text(a, "location"));
            row.addProperty("depo_name", depot == null ? "" : text(depot, "name"));
            row.addProperty("driver_code", drv == null ? "" : text(drv, "d_code"));
            row.addProperty("driver_name", drv == null ? "" : text(drv, "d_name"));
            row.addProperty("conductor_code", cnd == null ? "" : text(cnd, "c_code"));
            row.addProperty("conductor_name", cnd == null ? "" : text(cnd, "c_name"));
            if (spell) {
                row.addProperty("from_tm", text(a, "date_time"));
                row.addProperty("to_tm", end(a));
            } else {
                row.addProperty("date_time", text(a, "date_time"));
                row.addProperty("speed", text(a, "speed"));
            }
            rows.add(row);
        }
        Map<String, Object> answer = answer(1, "");
        answer.put("alerts_rec", rows);
        return answer;
    }

    /** A day the app sent, or null when it is no date. */
    private static LocalDate day(String text) {
        Matcher m = DATE.matcher(text == null ? "" : text);
        try {
            return m.matches() ? LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) : null;
        } catch (java.time.DateTimeException e) {
            return null;
        }
    }

    /** When a spell alert (over speeding, route deviation) ended: its start plus its duration. */
    private static String end(JsonObject alert) {
        LocalDateTime start = LocalDateTime.parse(text(alert, "date_time"), DATE_TIME);
        String duration = text(alert, "duration");
        return duration.isEmpty() ? "" : start.plus(Duration.between(LocalTime.MIN, LocalTime.parse(duration))).format(DATE_TIME);
    }
}
