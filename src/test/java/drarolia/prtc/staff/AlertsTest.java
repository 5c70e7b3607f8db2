/*
 * Robolectric tests of the alert features against the test server started by the base class. Each
 * test logs in as a role, drives dashboard cards, list screens, date pickers or push messages, and
 * checks the texts, row counts, started intents and notifications that follow. The helpers wait on
 * views that are filled only once an answer has arrived, then read TextViews by id. The expected
 * numbers come from the server's data for the logged-in user's depot, so month and day values are
 * built from YearMonth.now and LocalDate.now rather than fixed.
 */
package drarolia.prtc.staff;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import drarolia.prtc.staff.Activity.MainActivity;
import drarolia.prtc.staff.Activity.MainDashboardTrackActivity;
import drarolia.prtc.staff.Driver.DriverActivities.DashboardDetailActivity;
import drarolia.prtc.staff.admin.PermitDetail;
import drarolia.prtc.staff.admin.RCDetail;
import drarolia.prtc.staff.admin.SOSDetailActivity;
import drarolia.prtc.staff.model.Marker;
import drarolia.prtc.staff.webservice.MyFirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlertsTest extends ScreenTestBase {
    /**
     * Formats dates the way list rows show them, e.g. 28 September 2025 becomes "28 Sep 2025"; the
     * English locale keeps the month names fixed on any machine.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    /**
     * Casts to TextView, so each id passed in must name a TextView, or a subclass of it, on that
     * screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the alert dashboard in the host to show the month's counts and idle buses. */
    private static void awaitCounts(Activity host) {
        // The null check comes first because the dashboard's views may not be inflated yet, and
        // the && order keeps text() from reading a missing view.
        waitFor(() -> host.findViewById(R.id.monthyear) != null && text(host, R.id.monthyear).length() > 0
                && text(host, R.id.idle_buses).length() > 0);
    }

    /** Waits for a list screen to show its total, and returns the rows' texts. */
    private static List<String> rows(Activity list) {
        // The total line starts with "Total Count" only after the answer has been drawn, so
        // reading rows earlier could catch an empty list.
        waitFor(() -> text(list, R.id.totalCount).startsWith("Total Count"));
        return texts(list.findViewById(R.id.recyclerView));
    }

    /** The list's rows; none while its adapter, set when the answer arrives, is missing. */
    private static int rowCount(Activity list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The officer's dashboard, with its alerts card on the screen. */
    private Activity officerDashboard() {
        // Each role logs in through its own role button as well as its user name and password.
        Activity dashboard = loginAs("officer13", "pass13", R.id.role_officer);
        waitFor(() -> dashboard.findViewById(R.id.cv_alerts) != null);
        return dashboard;
    }

    @Test
    public void adminAndOfficerSeeTheMonthsCountsAndTheOfficersCardsOpenTheLists() {
        // Expected label, e.g. in September 2025 "For the Month of Sep , 2025", with the space
        // before the comma that the screen writes.
        String month = "For the Month of " + YearMonth.now().getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
                + " , " + YearMonth.now().getYear();

        // The admin's dashboard counts every depot; its cards open nothing.
        Activity admin = loginAs("admin", "admin@123", R.id.role_admin);
        ListView drawer = admin.findViewById(R.id.list_drawer);
        // Taps drawer entry 1 with position 1 and id 1; the counts awaited next show that this
        // entry leads to the alert dashboard.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        awaitCounts(admin);
        assertEquals(month, text(admin, R.id.monthyear));
        // The ten counts, in card order, from harsh acceleration through permits to idle buses,
        // summed over every depot.
        assertEquals(Arrays.asList("4", "4", "4", "4", "4", "4", "4", "4", "3", "3"), Arrays.asList(text(admin, R.id.harsh_acc),
                text(admin, R.id.harsh_brake), text(admin, R.id.rash_turn), text(admin, R.id.over_speed),
                text(admin, R.id.route_deviation), text(admin, R.id.fly_over), text(admin, R.id.byepass),
                text(admin, R.id.rc), text(admin, R.id.permit), text(admin, R.id.idle_buses)));
        assertEquals("Total Vehicles Scheduled : 16", text(admin, R.id.total_schedule));
        // The score ring has to show exactly 50 percent, since the tolerance is 0.
        assertEquals(50f, ((com.timqi.sectorprogressview.ColorfulRingProgressView) admin.findViewById(R.id.score_spv)).getPercent(), 0f);
        admin.findViewById(R.id.cv_harsh_acc).performClick();
        // Drains every intent the tap started; each one must lack a component, so no named screen
        // was opened.
        for (Intent started; (started = shadowOf(admin).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }

        // The officer's dashboard counts depot 1, and a card opens that type's list for the month.
        Activity officer = officerDashboard();
        officer.findViewById(R.id.cv_alerts).performClick();
        awaitCounts(officer);
        // Depot 1's view has four more values at its front than the admin's: the early, on-time,
        // delayed and missed trip counts.
        assertEquals(Arrays.asList("2", "2", "4", "0", "3", "2", "2", "2", "3", "2", "2", "2", "2", "2"), Arrays.asList(
                text(officer, R.id.early), text(officer, R.id.on_time), text(officer, R.id.delayed), text(officer, R.id.missed),
                text(officer, R.id.harsh_acc), text(officer, R.id.harsh_brake), text(officer, R.id.rash_turn),
                text(officer, R.id.over_speed), text(officer, R.id.route_deviation), text(officer, R.id.fly_over),
                text(officer, R.id.byepass), text(officer, R.id.rc), text(officer, R.id.permit), text(officer, R.id.idle_buses)));
        List<String> shown = texts(officer.findViewById(R.id.framelay));
        // Ten texts from "Early" onward check that each label on screen sits just before its own
        // count.
        assertEquals(Arrays.asList("Early", "2", "On Time", "2", "Delayed", "4", "Missed", "0", "Harsh Acceleration Alert", "3"),
                shown.subList(shown.indexOf("Early"), shown.indexOf("Early") + 10));
        officer.findViewById(R.id.cv_harsh_acc).performClick();
        Activity list = next(officer);
        // Opening a list finishes the dashboard, which is why the back press below has to start a
        // new one.
        assertTrue(officer.isFinishing());
        assertEquals("Harsh Acceleration Alert", ((DashboardDetailActivity) list).getSupportActionBar().getTitle());
        // The from-date is the month's first day with no leading zero on the day, e.g.
        // "1-09-2025".
        assertEquals(YearMonth.now().atDay(1).format(DateTimeFormatter.ofPattern("d-MM-yyyy")), text(list, R.id.fromdate));
        // The first row's fields, in order: registration, speed, date and time on two lines, place
        // and route.
        assertEquals(Arrays.asList("PB11AB1234", "Speed - 40", YearMonth.now().atDay(1).format(DAY) + "\n07:00:00",
                "Rajpura", "Patiala-Chandigarh"), rows(list).subList(0, 5));
        assertEquals("Total Count : 3", text(list, R.id.totalCount));
        assertEquals(3, rowCount(list));

        // Over speeding has its own report.
        list.onBackPressed();
        // Back from the list starts a fresh dashboard, and its counts have to load again before a
        // card will open anything.
        Activity back = next(list);
        awaitCounts(back);
        back.findViewById(R.id.cv_over_speed).performClick();
        Activity speeding = next(back);
        // The over-speeding report shows other fields than the alert list: duration, maximum speed
        // and vehicle type.
        assertEquals(Arrays.asList("PB11AB2345", "Duration : 00:06:05", "Patiala-Sangrur", "Max Speed :84", "Veh Type : AC",
                "Bhawanigarh"), rows(speeding).subList(0, 6));
        assertEquals(2, rowCount(speeding));
    }

    @Test
    public void driverPicksTheDatesOfAnAlertList() {
        loginAs("driver1", "drive1", R.id.role_driver);
        // A range from September to October, as a card or a push hands it on.
        Intent card = new Intent(context(), DashboardDetailActivity.class).putExtra("type", "Harsh Acceleration Alert")
                .putExtra("alert_code", "HA").putExtra("value", "").putExtra("frm_date", "25-09-2025").putExtra("to_date", "5-10-2025");
        DashboardDetailActivity list = launch(DashboardDetailActivity.class, card);
        assertEquals("25-09-2025", text(list, R.id.fromdate));
        assertEquals("5-10-2025", text(list, R.id.todate));
        assertEquals(Arrays.asList("PB11AB1234", "Speed - 42", "28 Sep 2025\n08:10:00", "Rajpura", "Patiala-Chandigarh"),
                rows(list).subList(0, 5));
        assertEquals("Total Count : 2", text(list, R.id.totalCount));
        assertEquals(2, rowCount(list));

        list.findViewById(R.id.todate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 8 means September; the range becomes 25 to 30
        // September and one of the two alerts is left.
        picker.updateDate(2025, 8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(list, R.id.totalCount).equals("Total Count : 1"));
        assertEquals("30-09-2025", text(list, R.id.todate));
        assertTrue(texts(list.findViewById(R.id.recyclerView)).contains("Rajpura"));

        list.findViewById(R.id.fromdate).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // With the range now 29 to 30 September no alert matches, so the empty-content text shows
        // and the total line is hidden.
        picker.updateDate(2025, 8, 29);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.findViewById(R.id.txt_content_unavailable).getVisibility() == android.view.View.VISIBLE);
        assertEquals("29-09-2025", text(list, R.id.fromdate));
        assertEquals(android.view.View.GONE, list.findViewById(R.id.totalCount).getVisibility());
    }

    @Test
    public void officerSeesBusesWithExpiredRcAndTripsWithExpiredPermits() {
        Activity officer = officerDashboard();
        officer.findViewById(R.id.cv_alerts).performClick();
        awaitCounts(officer);
        officer.findViewById(R.id.cv_rc).performClick();
        Activity rc = next(officer);
        assertTrue(rc instanceof RCDetail);
        // The first RC row is a registration whose date lies 65 days in the past, written in the
        // DAY format.
        assertEquals(Arrays.asList("PB11AB3456", LocalDate.now().minusDays(65).format(DAY)), rows(rc).subList(0, 2));
        assertEquals("Total Count : 2", text(rc, R.id.totalCount));
        assertEquals(2, rowCount(rc));

        rc.onBackPressed();
        Activity back = next(rc);
        assertTrue(back instanceof MainDashboardTrackActivity);
        awaitCounts(back);
        back.findViewById(R.id.cv_permit).performClick();
        Activity permit = next(back);
        assertTrue(permit instanceof PermitDetail);
        waitFor(() -> rowCount(permit) > 0);
        // Unlike the other lists, the permit screen writes its total with a dash, e.g. "Total
        // Count - 2", so this test waits on the rows instead.
        assertEquals("Total Count - 2", text(permit, R.id.totalCount));
        assertEquals(Arrays.asList("Patiala-Chandigarh", "Expiry Date : " + LocalDate.now().minusDays(12).format(DAY),
                "Src Dep Time : 06:30", "Dest Dep Time : 10:00",
                "Patiala-Delhi", "Expiry Date : " + LocalDate.now().minusDays(3).format(DAY),
                "Src Dep Time : 21:00", "Dest Dep Time : 06:00"), texts(permit.findViewById(R.id.recyclerView)));
    }

    @Test
    public void rcAndPermitListsThatFailToLoadSaySoAndCloseTheirWait() {
        Activity officer = officerDashboard();
        officer.findViewById(R.id.cv_alerts).performClick();
        awaitCounts(officer);
        // An error status without a body first, then no server at all.
        Marker.base_url = server.baseUrl() + "missing/";
        for (int pass = 0; pass < 2; pass++) {
            for (int card : new int[] {R.id.cv_rc, R.id.cv_permit}) {
                officer.findViewById(card).performClick();
                Activity list = next(officer);
                // The wait dialog closing shows that the request has ended, whether it failed or
                // not.
                waitFor(() -> !waitDialogShown());
                assertEquals(0, rowCount(list));
                if (pass == 0) {
                    assertEquals(View.VISIBLE, list.findViewById(R.id.txt_content_unavailable).getVisibility());
                } else {
                    assertEquals("Server Response Timeout, Try Again!", ShadowToast.getTextOfLatestToast());
                }
            }
            // Stopping the server after the first pass makes the second pass fail to connect,
            // which shows the timeout toast instead of the empty-content text.
            server.stop();
        }
    }

    @Test
    public void pushOfEachAlertCodeShowsANotificationThatOpensItsScreen() {
        loginAs("officer13", "pass13", R.id.role_officer);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        DateTimeFormatter dayMonthYear = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        // Each row gives the alert code, the screen its notification opens and the "type" extra
        // expected on it; codes with no list, an unknown code and a missing code all carry no
        // type.
        Object[][] pushes = {{"BR", MainActivity.class, null}, {"BD", MainActivity.class, null},
                {"BP", DashboardDetailActivity.class, "Bypass Alert"}, {"FO", DashboardDetailActivity.class, "Flyover Alert"},
                {"HA", DashboardDetailActivity.class, "Harsh Acceleration Alert"}, {"HB", DashboardDetailActivity.class, "Harsh Braking Alert"},
                {"OS", DashboardDetailActivity.class, "Over Speeding Alert"}, {"RT", DashboardDetailActivity.class, "Rash Turning Alert"},
                {"RD", DashboardDetailActivity.class, "Route Deviation Alert"},
                {"EA", SOSDetailActivity.class, null}, {"DT", SOSDetailActivity.class, null},
                {"XX", MainActivity.class, null}, {null, MainActivity.class, null}};
        Intent opened = null;
        for (Object[] push : pushes) {
            // Clearing notifications before each push lets the count of exactly one below belong
            // to that push alone.
            manager.cancelAll();
            Bundle data = new Bundle();
            data.putString("alert", (String) push[0]);
            data.putString("title", push[0] + " alert");
            data.putString("msg", "PB11AB1234 on Patiala-Chandigarh");
            data.putString("depo", "1");
            // The range covers the whole current month, in dd-MM-yyyy form.
            data.putString("from_date", YearMonth.now().atDay(1).format(dayMonthYear));
            data.putString("to", YearMonth.now().atEndOfMonth().format(dayMonthYear));
            service.onMessageReceived(new RemoteMessage(data));

            List<Notification> shown = shadowOf(manager).getAllNotifications();
            assertEquals(1, shown.size());
            Notification notification = shown.get(0);
            assertEquals(push[0] + " alert", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("PB11AB1234 on Patiala-Chandigarh", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(context().getString(R.string.notification_channel_id), notification.getChannelId());
            // The saved intent is the one wrapped by the notification's PendingIntent, i.e. the
            // intent a tap would start.
            opened = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(((Class<?>) push[1]).getName(), opened.getComponent().getClassName());
            assertEquals(push[2], opened.getStringExtra("type"));
        }
        // The channel the pushes posted to exists by now and carries the name "FCM".
        assertEquals("FCM", manager.getNotificationChannel(context().getString(R.string.notification_channel_id)).getName().toString());

        // Tapping a route-deviation push opens the month's route deviations of the depot.
        manager.cancelAll();
        // This push carries no depo entry, yet the list it opens still shows three rows.
        Bundle data = new Bundle();
        data.putString("alert", "RD");
        data.putString("title", "Route Deviation");
        data.putString("msg", "PB11AB4567 left its route");
        data.putString("from_date", YearMonth.now().atDay(1).format(dayMonthYear));
        data.putString("to", YearMonth.now().atEndOfMonth().format(dayMonthYear));
        service.onMessageReceived(new RemoteMessage(data));
        opened = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Activity list = launch(DashboardDetailActivity.class, opened);
        // The first row is dated the 4th of the current month at 07:28, with no speed field,
        // unlike a harsh-acceleration row.
        assertEquals(Arrays.asList("PB11AB1234", YearMonth.now().atDay(4).format(DAY) + "\n07:28:00", "Khanna",
                "Patiala-Chandigarh"), rows(list).subList(0, 4));
        assertEquals("Total Count : 3", text(list, R.id.totalCount));
    }

    @Test
    public void alertCardsTappedBeforeTheCountsArriveOpenNothing() {
        Activity officer = officerDashboard();
        // The server stops after the dashboard has loaded but before the alert counts are asked
        // for, so the counts never arrive.
        server.stop();
        officer.findViewById(R.id.cv_alerts).performClick();
        // Waits until the cards exist and the wait dialog has closed, meaning the failed request
        // has ended.
        waitFor(() -> officer.findViewById(R.id.cv_permit) != null && !waitDialogShown());
        for (int card : new int[] {R.id.cv_harsh_acc, R.id.cv_harsh_brake, R.id.cv_over_speed, R.id.cv_route_deviation,
                R.id.cv_fly_over, R.id.cv_byepass, R.id.cv_rc, R.id.cv_permit}) {
            officer.findViewById(card).performClick();
        }
        for (Intent started; (started = shadowOf(officer).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
        // The dashboard stays open, unlike after a card tap that did open a list.
        assertFalse(officer.isFinishing());
    }

    @Test
    public void offlineAlertDashboardSaysSoAndItsCardsOpenNothing() {
        Activity officer = officerDashboard();
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app treats itself as offline before sending any request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        officer.findViewById(R.id.cv_alerts).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && latestDialog().isShowing());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Connect to the internet and try again."));
        // Closes the connection dialog so the next check can see whether a card tap brings it
        // back.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !latestDialog().isShowing());

        officer.findViewById(R.id.cv_harsh_brake).performClick();
        // A card tap while offline puts a connection dialog on the screen again instead of opening
        // a list.
        assertTrue(latestDialog().isShowing());
        for (Intent started; (started = shadowOf(officer).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
        // The count stays an empty string because no counts were ever loaded.
        assertEquals("", text(officer, R.id.harsh_brake));
    }
}
