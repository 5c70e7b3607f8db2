/*
 * Part of the web-service stand-in (see WebService): the lists many screens share, of depots,
 * drivers, conductors and vehicles, and the remarks a roster change can give.
 */
package webstub;

import java.util.Map;

import static webstub.WebService.answer;
import static webstub.WebService.matches;
import static webstub.WebService.only;

final class ListPaths {

    static void register(WebService ws) {
        ws.on("depos.php", (form, s) -> {
            Map<String, Object> answer = answer(1, "");
            answer.put("depos", only(s.records("depots"), "id_no", "name"));
            return answer;
        });
        ws.on("drivers.php", (form, s) -> {
            if (s.first("drivers", matches("depo_id", form.get("depo_id"))) == null) {
                return answer(0, "No drivers in this depot");
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("drivers", AttendancePaths.today(s, "D", only(s.where("drivers", matches("depo_id", form.get("depo_id"))), "id_no", "d_code", "d_name", "atd_sts")));
            return answer;
        });
        ws.on("conductors.php", (form, s) -> {
            if (s.first("conductors", matches("depo_id", form.get("depo_id"))) == null) {
                return answer(0, "No conductors in this depot");
            }
            Map<String, Object> answer = answer(1, "");
            answer.put("conductors", AttendancePaths.today(s, "C", only(s.where("conductors", matches("depo_id", form.get("depo_id"))), "id_no", "c_code", "c_name", "atd_sts")));
            return answer;
        });
        ws.on("vehicles.php", (form, s) -> {
            Map<String, Object> answer = answer(1, "");
            answer.put("vehicles", only(s.where("vehicles", matches("depo_id", form.get("depo"))), "veh_id", "reg_no", "type", "status", "install_date"));
            return answer;
        });
        ws.on("remarks-listing.php", (form, s) -> {
            Map<String, Object> answer = answer(1, "");
            answer.put("remarks_listing", s.records("remarks"));
            return answer;
        });
    }
}
