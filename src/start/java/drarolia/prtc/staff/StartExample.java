package drarolia.prtc.staff;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import drarolia.prtc.staff.Activity.MainActivity;

/**
 * The start: Robolectric stands in for the phone. Starts the web-service stand-in with its data
 * file, launches the app's launcher screen, lets the splash run out, and prints each screen shown:
 * its activity and its texts.
 *
 * Run with: mvn -q test-compile exec:java   (another data file: -Dwebservice.data=FILE)
 */
public class StartExample extends ScreenTestBase {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartExample.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void print(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        texts(screen).forEach(text -> System.out.println("  " + text));
    }

    @Test
    public void start() {
        System.out.println("Web service stand-in at " + server.baseUrl() + " with " + webstub.WebService.DEFAULT_DATA);
        Activity splash = launch(MainActivity.class);
        print(splash);
        print(next(splash));
    }
}
