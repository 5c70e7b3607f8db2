/*
 * Drives the splash screen under Robolectric and checks where it sends the user: to login when
 * nobody is logged in, to a dashboard chosen by the tag stored in the login preferences, nowhere
 * once back is pressed, and to the update prompt when the server reports a newer version. Each
 * routing test launches a fresh splash through routeFromSplash and lets the main looper run until
 * the splash starts its next screen.
 */
package drarolia.prtc.staff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import drarolia.prtc.staff.Activity.LoginActivity;
import drarolia.prtc.staff.Activity.MainActivity;
import drarolia.prtc.staff.Activity.MainDashboardTrackActivity;
import drarolia.prtc.staff.Activity.UpdateAppActivity;
import drarolia.prtc.staff.Conductor.ConductorActivities.ConductorDashboardActivity;
import drarolia.prtc.staff.Driver.DriverActivities.DriverDashboardActivity;
import drarolia.prtc.staff.admin.AdminMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ScreenTestBase {

    /**
     * The next started intent is written into a one-element array because the lambda passed to
     * waitFor can only assign through an effectively final holder.
     */
    private Intent routeFromSplash() {
        MainActivity splash = launch(MainActivity.class);
        assertTrue(texts(splash).contains("Version 2.4"));
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void splashShowsVersionAndSendsNewUserToLogin() {
        assertEquals(LoginActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void splashRoutesLoggedInUserByStoredTag() {
        // LinkedHashMap keeps the tags in insertion order, so the cases always run and fail in the
        // same order; "x" is a tag the splash must route to login.
        Map<String, Class<? extends Activity>> homes = new LinkedHashMap<>();
        homes.put("o", MainDashboardTrackActivity.class);
        homes.put("D", DriverDashboardActivity.class);
        homes.put("c", ConductorDashboardActivity.class);
        homes.put("ad", AdminMainActivity.class);
        homes.put("x", LoginActivity.class);
        new AppPreferences(context()).setLoggedIn(true);
        for (Map.Entry<String, Class<? extends Activity>> home : homes.entrySet()) {
            // commit() writes the preference synchronously, so the tag is stored before the next
            // splash reads it; the tag is also the assertion message, so a failure names the case.
            context().getSharedPreferences("login_user_pass", Context.MODE_PRIVATE).edit().putString("tag", home.getKey()).commit();
            assertEquals(home.getKey(), home.getValue().getName(), routeFromSplash().getComponent().getClassName());
        }
    }

    @Test
    public void backDuringTheSplashOpensNoScreenAfterIt() {
        MainActivity splash = launch(MainActivity.class);
        splash.onBackPressed();
        // waitFor keeps running the looper while real time passes, so any delayed work due within
        // these four seconds runs before the check that nothing was started.
        long end = System.currentTimeMillis() + 4000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newerServedVersionOpensUpdatePromptWithItsLink() {
        // Raising the served version above the 2.4 the splash shows makes it route to the update
        // screen, which is then launched with that routed intent.
        server.data().getAsJsonObject("version").addProperty("version", "2.5");
        Activity update = launch(UpdateAppActivity.class, routeFromSplash());
        assertTrue(texts(update).get(0).startsWith("Version 2.5 is available"));
        update.findViewById(R.id.update).performClick();
        assertEquals("https://prtc.example/downloads/staff.apk", shadowOf(update).getNextStartedActivity().getDataString());
    }
}
