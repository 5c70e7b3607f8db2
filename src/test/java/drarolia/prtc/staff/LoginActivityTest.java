/*
 * Runs the staff app's login flows through Robolectric against the test server and helpers from
 * ScreenTestBase (server, launch, loginAs, next, waitFor, latestDialog). The tests cover
 * role-based routing to dashboards, the session fields saved in the "login_user_pass" preferences,
 * rejections from the server, and checks made before any request is sent. They also follow the
 * forgotten-password path from dialog to OTP screen to reset screen, the behaviour when the
 * endpoint is missing or the server is stopped, and logout from each dashboard's drawer.
 * requestOtp must run before mailedOtp, because the OTP is read back from the server's data only
 * after the request has been handled.
 */
package drarolia.prtc.staff;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import drarolia.prtc.staff.Activity.LoginActivity;
import drarolia.prtc.staff.Activity.MainActivity;
import drarolia.prtc.staff.Activity.MainDashboardTrackActivity;
import drarolia.prtc.staff.Activity.ResetPassword;
import drarolia.prtc.staff.Activity.VerifyOtp;
import drarolia.prtc.staff.Conductor.ConductorActivities.ConductorDashboardActivity;
import drarolia.prtc.staff.Driver.DriverActivities.DriverDashboardActivity;
import drarolia.prtc.staff.admin.AdminMainActivity;
import drarolia.prtc.staff.model.Marker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ScreenTestBase {

    /**
     * Opens the same preferences file the login screen writes, so the assertions see the stored
     * session fields.
     */
    private SharedPreferences prefs() {
        return context().getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
    }

    @Test
    public void eachRoleLogsInToItsDashboardWithItsDetailsStored() {
        assertTrue(loginAs("admin", "admin@123", R.id.role_admin) instanceof AdminMainActivity);
        assertTrue(loginAs("driver1", "drive1", R.id.role_driver) instanceof DriverDashboardActivity);
        assertTrue(loginAs("conductor1", "cond1", R.id.role_conductor) instanceof ConductorDashboardActivity);
        // The officer logs in last, and the checks below expect officer values, so these keys hold
        // only the most recent login's details.
        assertTrue(loginAs("officer8", "pass8", R.id.role_officer) instanceof MainDashboardTrackActivity);
        assertEquals("o", prefs().getString("tag", ""));
        assertEquals("officer8", prefs().getString("s_uuser", ""));
        assertEquals("2", prefs().getString("depot_id", ""));
        assertEquals("8", prefs().getString("role", ""));
        assertEquals("Sukhwinder Singh", prefs().getString("fullname", ""));
        // The rotation data is stored as a JSON string, so only one fragment of it is matched.
        assertTrue(prefs().getString("rotationdata", "").contains("\"rotation_no\":\"201\""));
        assertTrue(new AppPreferences(context()).isLoggedIn());
    }

    @Test
    public void wrongPasswordOrRoleShowsTheServersMessage() {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText("driver1");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.role_driver).performClick();
        login.findViewById(R.id.login).performClick();
        // The login reply arrives asynchronously, so waitFor polls until the toast appears rather
        // than asserting straight away.
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast shadow stops the next wait from being satisfied by the first
        // attempt's toast.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.password)).setText("drive1");
        // A correct password with the wrong role must also be rejected by the server.
        login.findViewById(R.id.role_admin).performClick();
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        // Neither rejected attempt may start another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText("driver1");
        // Validation here is synchronous, so the toast is checked immediately without waitFor.
        login.findViewById(R.id.login).performClick();
        assertEquals("Please Enter Password!", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.password)).setText("drive1");
        login.findViewById(R.id.login).performClick();
        assertEquals("Please Select your Role!", ShadowToast.getTextOfLatestToast());
        // No dialog was shown, which shows no request was sent for either missing field.
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /** Asks for a password-reset OTP for driver1 from the login screen; returns the OTP screen. */
    private Activity requestOtp() {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText("driver1");
        login.findViewById(R.id.forgot_password).performClick();
        // The email field is located by type inside the forgot-password dialog's view tree.
        find(latestDialog().getWindow().getDecorView(), EditText.class).setText("driver1@prtc.example");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // next returns the activity the login screen started, which is the OTP screen.
        return next(login);
    }

    /** The OTP the stand-in "mailed" to driver1. */
    private String mailedOtp() {
        // Index 6 is zero-based, so this reads the seventh user's "otp" field, which the server
        // sets when it handles the request.
        return server.data().getAsJsonArray("users").get(6).getAsJsonObject().get("otp").getAsString();
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedOtp() {
        Activity verify = requestOtp();
        assertTrue(verify instanceof VerifyOtp);
        String otp = mailedOtp();
        ((EditText) verify.findViewById(R.id.otptv)).setText(otp);
        Activity reset = next(verify);
        assertTrue(reset instanceof ResetPassword);
        ((EditText) reset.findViewById(R.id.pswrd)).setText("newpass");
        ((EditText) reset.findViewById(R.id.c_pswrd)).setText("newpass");
        reset.findViewById(R.id.set).performClick();
        // A successful reset returns to the login screen, and the new password must then work.
        assertTrue(next(reset) instanceof LoginActivity);
        assertTrue(loginAs("driver1", "newpass", R.id.role_driver) instanceof DriverDashboardActivity);

        // The old password must now be refused.
        LoginActivity again = launch(LoginActivity.class);
        ((EditText) again.findViewById(R.id.username)).setText("driver1");
        ((EditText) again.findViewById(R.id.password)).setText("drive1");
        again.findViewById(R.id.role_driver).performClick();
        again.findViewById(R.id.login).performClick();
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wrongOtpKeepsThePasswordAndSaysSo() {
        Activity verify = requestOtp();
        String otp = mailedOtp();
        ((EditText) verify.findViewById(R.id.otptv)).setText(otp.equals("0000") ? "1111" : "0000");
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void failedOtpAndResetRequestsCloseTheWaitDialogAndSaySo() {
        Activity verify = requestOtp();
        String otp = mailedOtp();
        // Pointing the base URL at a path the server does not serve gives both the OTP and reset
        // requests a "No data" outcome.
        Marker.base_url = server.baseUrl() + "missing/";
        ((EditText) verify.findViewById(R.id.otptv)).setText(otp);
        waitFor(() -> "No data".equals(ShadowToast.getTextOfLatestToast()));
        // The wait dialog must be dismissed on failure, not left on screen.
        assertFalse(waitDialogShown());

        // The reset screen is launched directly with the email extra, because the failed OTP step
        // never opened it.
        Activity reset = launch(ResetPassword.class, new android.content.Intent(context(), ResetPassword.class)
                .putExtra("email", "driver1@prtc.example"));
        ((EditText) reset.findViewById(R.id.pswrd)).setText("newpass");
        ((EditText) reset.findViewById(R.id.c_pswrd)).setText("newpass");
        ShadowToast.reset();
        reset.findViewById(R.id.set).performClick();
        waitFor(() -> "No data".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(waitDialogShown());

        // With the server stopped, each request times out. The loop reuses the same screens for
        // reset, resend and verify.
        server.stop();
        for (Runnable request : new Runnable[]{() -> reset.findViewById(R.id.set).performClick(),
                () -> verify.findViewById(R.id.resend_otp).performClick(),
                () -> ((EditText) verify.findViewById(R.id.otptv)).setText(otp)}) {
            // Clearing the toast before each request means each wait matches only that request's
            // toast.
            ShadowToast.reset();
            request.run();
            waitFor(() -> "Server Response Timeout, Try Again!".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(waitDialogShown());
        }
    }

    @Test
    public void logoutFromEachDashboardDrawerReturnsToLogin() {
        Activity[] dashboards = {
                loginAs("officer13", "pass13", R.id.role_officer),
                loginAs("driver1", "drive1", R.id.role_driver),
                loginAs("conductor1", "cond1", R.id.role_conductor),
                loginAs("admin", "admin@123", R.id.role_admin)};
        // This security manager turns System.exit into a SecurityException so the test JVM
        // survives. Its empty checkPermission allows everything else, including restoring the
        // previous manager.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            logOutOf(dashboards);
        } finally {
            // The finally block restores the previous manager even if a logout assertion fails.
            System.setSecurityManager(previous);
        }
        // After every logout the splash screen must route to login, which shows no session
        // survived.
        MainActivity splash = launch(MainActivity.class);
        assertTrue(next(splash) instanceof LoginActivity);
    }

    private void logOutOf(Activity[] dashboards) {
        for (Activity dashboard : dashboards) {
            ListView drawer = dashboard.findViewById(R.id.list_drawer);
            // Logout is taken to be the last drawer entry on every dashboard.
            int last = drawer.getAdapter().getCount() - 1;
            // performItemClick gets a freshly built view for that position and uses the position
            // as the item id.
            drawer.performItemClick(drawer.getAdapter().getView(last, null, drawer), last, last);
            // The logout confirmation is accepted through the dialog's negative button.
            latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            try {
                waitFor(dashboard::isFinishing);
            } catch (SecurityException exit) {
                // The admin's logout ends the process after starting the login screen.
            }
            // The dashboard's class name is the assertion message, so a failure shows which role's
            // logout broke.
            assertTrue(dashboard.getClass().getSimpleName(), next(dashboard) instanceof LoginActivity);
            assertTrue(!new AppPreferences(context()).isLoggedIn());
        }
    }
}
