/*
 * Part of the web-service stand-in (see WebService): login, the password reset by e-mail OTP and
 * the app version on offer.
 */
package webstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

import static webstub.WebService.answer;
import static webstub.WebService.matches;
import static webstub.WebService.only;
import static webstub.WebService.text;

final class AuthPaths {
    private static final Random RANDOM = new Random();

    static void register(WebService ws) {
        // A user of the role the app asks for ("tag"), with that password; the answer carries the
        // user's details under "data" and the rotations of the user's depot.
        ws.on("login.php", (form, s) -> {
            JsonObject user = s.first("users", u -> text(u, "username").equals(form.get("username"))
                    && text(u, "password").equals(form.get("password"))
                    && text(u, "tag").equalsIgnoreCase(form.get("tag")));
            if (user == null) {
                return answer(0, "Invalid username or password");
            }
            Map<String, Object> answer = answer(1, "Login successful");
            JsonArray data = only(array(user), "full_name", "contact", "depo_id", "status", "username",
                    "id_no", "code", "district_id", "role_id", "role");
            answer.put("data", data);
            answer.put("rotationdata", only(s.where("rotations", matches("depo_id", text(user, "depo_id"))), "rotation_no"));
            return answer;
        });
        // "Mails" a 4-digit OTP to a registered address: the mail is printed, and kept on the user.
        ws.on("reset_verify_email.php", (form, s) -> {
            JsonObject user = s.first("users", u -> text(u, "email").equalsIgnoreCase(form.get("email")));
            if (user == null) {
                return answer(0, "This e-mail is not registered");
            }
            String otp = String.format("%04d", RANDOM.nextInt(10000));
            user.addProperty("otp", otp);
            user.addProperty("otp_verified", false);
            System.out.println("[web-service stand-in] mail to " + text(user, "email") + ": your OTP is " + otp);
            return answer(1, "OTP sent to your e-mail");
        });
        ws.on("reset_verify_otp.php", (form, s) -> {
            JsonObject user = s.first("users", u -> text(u, "email").equalsIgnoreCase(form.get("email"))
                    && text(u, "username").equals(form.get("user_name")));
            if (user == null || text(user, "otp").isEmpty() || !text(user, "otp").equals(form.get("otp"))) {
                return answer(0, "Invalid OTP");
            }
            user.addProperty("otp_verified", true);
            return answer(1, "OTP verified");
        });
        // Only after the OTP of this e-mail was verified; the OTP is then used up.
        ws.on("reset_password.php", (form, s) -> {
            JsonObject user = s.first("users", u -> text(u, "email").equalsIgnoreCase(form.get("email")));
            if (user == null || !user.has("otp_verified") || !user.get("otp_verified").getAsBoolean()) {
                return answer(0, "Verify the OTP first");
            }
            user.addProperty("password", form.get("password"));
            user.remove("otp");
            user.remove("otp_verified");
            return answer(1, "Password changed successfully");
        });
        ws.on("get_version.php", (form, s) -> s.data().getAsJsonObject("version"));
    }

    private static JsonArray array(JsonObject record) {
        JsonArray array = new JsonArray();
        array.add(record);
        return array;
    }
}
