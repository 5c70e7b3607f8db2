/*
 * Drives the admin and depot-officer dashboards through Robolectric on a 360x640dp screen and
 * checks what each fleet screen shows from the test server's seeded data. Each test logs in with a
 * role and taps a dashboard card, drawer item or menu item. It then waits for the screen's load
 * and reads the visible text back as lists of strings through rows, cells and texts, so a whole
 * screen compares in one assertion. Some tests change state partway through: they edit the
 * server's vehicle data, point the shared Marker.base_url at a path the server does not serve, or
 * stop the server. Date and month choices go through the real picker dialogs, so screens reload as
 * they would for a user's choice.
 */
package drarolia.prtc.staff;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import drarolia.prtc.staff.Activity.TrackMapsActivity;
import drarolia.prtc.staff.admin.AdminIdleDetainActivity;
import drarolia.prtc.staff.admin.AdminMainActivity;
import drarolia.prtc.staff.admin.AdminTotalVehicles;
import drarolia.prtc.staff.admin.AssignmentDetail;
import drarolia.prtc.staff.admin.DepoIdleDetainActivity;
import drarolia.prtc.staff.admin.MainStatusActivity;
import drarolia.prtc.staff.admin.SOSDetailActivity;
import drarolia.prtc.staff.admin.adminfragments.AdminAlertsFragment;
import drarolia.prtc.staff.admin.adminfragments.AttendanceSummaryFragment;
import drarolia.prtc.staff.admin.adminfragments.BusStandTimingFragmentStaff;
import drarolia.prtc.staff.admin.adminfragments.DepotPerformanceFragment;
import drarolia.prtc.staff.admin.adminfragments.DutyRoasterFragmentStaff;
import drarolia.prtc.staff.admin.adminfragments.FragmentDashboard;
import drarolia.prtc.staff.admin.adminfragments.LocationDriverConductorFragment;
import drarolia.prtc.staff.admin.adminfragments.ManageRotationFragmentStaff;
import drarolia.prtc.staff.admin.adminfragments.MarkAttendanceFragmentConductor;
import drarolia.prtc.staff.admin.adminfragments.MarkAttendanceFragmentDriver;
import drarolia.prtc.staff.admin.adminfragments.NearByBusesFragment;
import drarolia.prtc.staff.admin.adminfragments.TwoHoursConductorLocationFragment;
import drarolia.prtc.staff.fragments.StaffLocationDriverConductorFragment;
import drarolia.prtc.staff.fragments.StaffTwoHoursConductorLocationFragment;
import drarolia.prtc.staff.model.Marker;
import drarolia.prtc.staff.ui.RouteAssignmentFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fleet jobs of the admin and the depot officer: the dashboard summary and its drill-downs,
 * vehicles by depot and status, detained and idle vehicles, route-assignment percentages, SOS
 * alerts, depot performance, and each drawer item of both dashboards.
 */
@Config(qualifiers = "w360dp-h640dp")
public class FleetDashboardTest extends ScreenTestBase {

    /**
     * Computed once when the class loads and reused by every test that picks a day. The seeded
     * data gives that day a different fleet picture from today: for example Patiala has 6 working
     * buses yesterday against 3 today.
     */
    private static final LocalDate YESTERDAY = LocalDate.now().minusDays(1);

    /**
     * Checks the dashboard cards for the admin, who sees all 13 vehicles, and for officer4. The
     * officer's figures of 6 total, 3 detained and 1 idle match the Ludhiana row of the admin's
     * depot breakup.
     */
    @Test
    public void dashboardShowsEachUsersFleetRefreshesAndOpensTheAlerts() {
        AdminMainActivity admin = (AdminMainActivity) loginAs("admin", "admin@123", R.id.role_admin);
        // Waiting on the total card gives the dashboard's load time to finish before the other
        // cards are read.
        waitFor(() -> text(admin, R.id.total_count).equals("13"));
        assertEquals(Arrays.asList("5", "3", "33", "SOS Alerts 5", "38%"), Arrays.asList(text(admin, R.id.detained),
                text(admin, R.id.idle), text(admin, R.id.alerts), text(admin, R.id.sos_alerts), text(admin, R.id.tvPercent)));
        assertEquals(38f, ((ColorfulRingProgressView) admin.findViewById(R.id.assignment_spv)).getPercent(), 0f);
        // subList(1, 12) skips the first text found under the swipe view and takes the eleven card
        // texts in layout order, so the order of the cards on screen is checked as well as each
        // value.
        assertEquals(Arrays.asList("Total Vehicles", "13", "Alerts", "33", "Detained Vehicles", "5", "Idle Vehicles", "3",
                "Route Assignment", "38%", "SOS Alerts 5"), texts(admin.findViewById(R.id.swip_view)).subList(1, 12));

        // A bus is detained meanwhile; pulling the dashboard down shows it.
        vehicle("V1").addProperty("status", "Detained");
        SwipeRefreshLayout swipe = admin.findViewById(R.id.swip_view);
        pullDown(swipe);
        // One more detained bus moves the detained count from 5 to 6 and the route-assignment
        // share from 38% to 30%. This shows both cards are recomputed from the reload rather than
        // kept.
        waitFor(() -> text(admin, R.id.detained).equals("6"));
        assertEquals("30%", text(admin, R.id.tvPercent));
        // pullDown sets refreshing before calling the listener, so this proves the screen turns
        // the spinner off once its reload ends.
        assertFalse(swipe.isRefreshing());

        // The alerts card swaps the fragment inside the same activity, unlike the vehicle cards,
        // which start new activities. Idling the looper lets that fragment transaction commit.
        admin.findViewById(R.id.cv_alerts).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen(admin) instanceof AdminAlertsFragment);

        Activity officer = loginAs("officer4", "pass4", R.id.role_officer);
        waitFor(() -> text(officer, R.id.total_count).equals("6"));
        assertEquals(Arrays.asList("3", "1", "14", "SOS Alerts 2", "33%"), Arrays.asList(text(officer, R.id.detained),
                text(officer, R.id.idle), text(officer, R.id.alerts), text(officer, R.id.sos_alerts), text(officer, R.id.tvPercent)));
    }

    /**
     * Each depot row gives total, working, detained and idle, and each total is the sum of the
     * other three: Patiala 3+2+2=7 and Ludhiana 2+3+1=6. The two totals add up to the dashboard's
     * 13.
     */
    @Test
    public void adminSeesVehiclesByDepotForAChosenDayAndSortsThem() {
        AdminMainActivity admin = (AdminMainActivity) loginAs("admin", "admin@123", R.id.role_admin);
        admin.findViewById(R.id.cv_total).performClick();
        AdminTotalVehicles totals = (AdminTotalVehicles) next(admin);
        assertEquals("Vehicles Breakup : Depotwise", totals.getSupportActionBar().getTitle());
        ListView list = totals.findViewById(R.id.list_vehicles);
        // depot, total, working, detained, idle; the biggest fleet first
        waitFor(() -> rows(list).equals(Arrays.asList(
                Arrays.asList("Patiala", "7", "3", "2", "2"), Arrays.asList("Ludhiana", "6", "2", "3", "1"))));

        // The sort item reverses the biggest-first order, so the smaller Ludhiana fleet comes
        // first.
        shadowOf(totals).clickMenuItem(R.id.sort);
        assertEquals("Ludhiana", rows(list).get(0).get(0));

        // Choosing a day reloads the breakup for that day. The totals stay at 7 and 6, but the
        // status split moves, for example Patiala to 6 working, 0 detained and 1 idle.
        pickDay(totals.findViewById(R.id.fromdate), YESTERDAY);
        waitFor(() -> rows(list).equals(Arrays.asList(
                Arrays.asList("Patiala", "7", "6", "0", "1"), Arrays.asList("Ludhiana", "6", "3", "3", "0"))));
    }

    /**
     * officer13 gets a per-vehicle list of its depot's 7 buses instead of the admin's per-depot
     * breakup. Each row gives the number, type, status and install date, in dd MMM yyyy form.
     */
    @Test
    public void officerSeesTheDepotsVehiclesWithTypeStatusAndInstallDate() {
        Activity officer = loginAs("officer13", "pass13", R.id.role_officer);
        officer.findViewById(R.id.cv_total).performClick();
        MainStatusActivity status = (MainStatusActivity) next(officer);
        assertEquals("Total Vehicles", status.getSupportActionBar().getTitle());
        waitFor(() -> text(status, R.id.count).equals("Total Vehicles : 7"));
        List<List<String>> rows = rows(status.findViewById(R.id.list_vehicles));
        assertEquals(Arrays.asList("PB11AB1234", "Vehicle Type : Ordinary", "Status : Working", "14 Mar 2022"), rows.get(0));
        assertEquals(Arrays.asList("PB11AB3456", "Vehicle Type : Ordinary", "Status : Detained", "20 Nov 2021"), rows.get(2));
        assertEquals(Arrays.asList("PB11AB6789", "Vehicle Type : AC", "Status : Idle", "18 Feb 2023"), rows.get(5));
        assertEquals(View.GONE, status.findViewById(R.id.relay).getVisibility());
    }

    /**
     * Detained counts come largest first (Ludhiana 3, Patiala 2, adding up to the dashboard's 5),
     * and the sort item flips them. The idle counts, 2 and 1, likewise add up to the dashboard's
     * 3.
     */
    @Test
    public void adminSeesDetainedAndIdleCountsPerDepotSorted() {
        AdminMainActivity admin = (AdminMainActivity) loginAs("admin", "admin@123", R.id.role_admin);
        admin.findViewById(R.id.cv_detained).performClick();
        // The card finishes the dashboard as it opens the list. Pressing home therefore has to
        // start a fresh AdminMainActivity, which is why the idle card is clicked on that new one
        // and not on admin.
        assertTrue(admin.isFinishing());
        AdminIdleDetainActivity detained = (AdminIdleDetainActivity) next(admin);
        assertEquals("Detained Vehicles", detained.getSupportActionBar().getTitle());
        ListView list = detained.findViewById(R.id.list_vehicles);
        waitFor(() -> rows(list).equals(Arrays.asList(Arrays.asList("Ludhiana", "3"), Arrays.asList("Patiala", "2"))));
        shadowOf(detained).clickMenuItem(R.id.sort);
        assertEquals(Arrays.asList(Arrays.asList("Patiala", "2"), Arrays.asList("Ludhiana", "3")), rows(list));

        shadowOf(detained).clickMenuItem(android.R.id.home);
        AdminMainActivity again = (AdminMainActivity) next(detained);
        again.findViewById(R.id.cv_idle).performClick();
        AdminIdleDetainActivity idle = (AdminIdleDetainActivity) next(again);
        assertEquals("Idle Vehicles", idle.getSupportActionBar().getTitle());
        ListView idleList = idle.findViewById(R.id.list_vehicles);
        waitFor(() -> rows(idleList).equals(Arrays.asList(Arrays.asList("Patiala", "2"), Arrays.asList("Ludhiana", "1"))));
    }

    /**
     * Repeats the check for three admin list screens. cv_one_login opens the route-assignment
     * screen, whose ListView has the recyclerView id, so the list lookup depends on the card.
     */
    @Test
    public void adminsFleetListsForADayWithoutBusesShowNoRowsOfTheDayBefore() {
        AdminMainActivity admin = (AdminMainActivity) loginAs("admin", "admin@123", R.id.role_admin);
        for (int card : new int[] {R.id.cv_total, R.id.cv_detained, R.id.cv_one_login}) {
            admin.findViewById(card).performClick();
            Activity screen = next(admin);
            ListView list = screen.findViewById(card == R.id.cv_one_login ? R.id.recyclerView : R.id.list_vehicles);
            // Waiting for both depot rows first ensures there is earlier content that an empty
            // reload must hide.
            waitFor(() -> rows(list).size() == 2);
            // No bus was in service yet on that day.
            pickDay(screen.findViewById(R.id.fromdate), LocalDate.of(2015, 1, 1));
            waitFor(() -> screen.findViewById(R.id.txt_content_unavailable).getVisibility() == View.VISIBLE);
            // The list itself must be hidden too; a visible list would still show the two rows
            // loaded before.
            assertEquals(View.GONE, list.getVisibility());
        }
    }

    /**
     * Each pass opens the three admin list screens and requires their wait dialog to close.
     * Sorting right after the failed load must then leave zero rows and not throw.
     */
    @Test
    public void adminsFleetListsThatFailToLoadCloseTheirWaitAndSortNothing() {
        AdminMainActivity admin = (AdminMainActivity) loginAs("admin", "admin@123", R.id.role_admin);
        // The dashboard loads before the base URL is changed, so only the list screens meet the
        // failing server.
        waitFor(() -> text(admin, R.id.total_count).equals("13"));
        // An error status without a body first, then no server at all.
        Marker.base_url = server.baseUrl() + "missing/";
        for (int pass = 0; pass < 2; pass++) {
            for (int card : new int[] {R.id.cv_total, R.id.cv_detained, R.id.cv_one_login}) {
                admin.findViewById(card).performClick();
                Activity screen = next(admin);
                waitFor(() -> !waitDialogShown());
                shadowOf(screen).clickMenuItem(R.id.sort);
                assertEquals(0, rows(screen.findViewById(card == R.id.cv_one_login ? R.id.recyclerView : R.id.list_vehicles)).size());
            }
            // Stopping the server after the first pass makes the second pass a connection failure
            // instead of an error response.
            server.stop();
        }
    }

    /**
     * Gives the officer's vehicle list and SOS screens the same two failures. The No data toast is
     * required only on the first pass, the error-response one, because the check runs only when
     * pass is 0.
     */
    @Test
    public void officersVehiclesAndSosScreensThatFailToLoadCloseTheirWait() {
        Activity officer = loginAs("officer8", "pass8", R.id.role_officer);
        waitFor(() -> text(officer, R.id.sos_alerts).equals("SOS Alerts 2"));
        Marker.base_url = server.baseUrl() + "missing/";
        for (int pass = 0; pass < 2; pass++) {
            officer.findViewById(R.id.cv_total).performClick();
            assertTrue(next(officer) instanceof MainStatusActivity);
            waitFor(() -> !waitDialogShown());
            if (pass == 0) {
                assertEquals("No data", ShadowToast.getTextOfLatestToast());
            }
            officer.findViewById(R.id.sos_alerts).performClick();
            assertTrue(next(officer) instanceof SOSDetailActivity);
            waitFor(() -> !waitDialogShown());
            server.stop();
        }
    }

    /**
     * The depot officer's detained and idle lists have one row per depot for the chosen day, with
     * the vehicle numbers joined by a comma and a space. today is formatted the way the row shows
     * its date.
     */
    @Test
    public void officerSeesTheDepotsDetainedAndIdleVehiclesForAChosenDay() {
        Activity officer = loginAs("officer13", "pass13", R.id.role_officer);
        officer.findViewById(R.id.cv_detained).performClick();
        DepoIdleDetainActivity detained = (DepoIdleDetainActivity) next(officer);
        assertEquals("Detained Vehicles", detained.getSupportActionBar().getTitle());
        ListView list = detained.findViewById(R.id.list_vehicles);
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
        // PB11AB3456 is also the bus shown as Detained in this officer's vehicle list, so both
        // screens read the same data.
        waitFor(() -> rows(list).equals(Arrays.asList(Arrays.asList("Patiala", today, "PB11AB3456, PB11AB5678"))));

        // None of the depot's buses was detained yesterday.
        pickDay(detained.findViewById(R.id.fromdate), YESTERDAY);
        TextView none = detained.findViewById(R.id.txt_content_unavailable);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No data available", none.getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        // Unlike the admin flow, home here only finishes the list, and the officer's original
        // dashboard stays usable for the idle card.
        shadowOf(detained).clickMenuItem(android.R.id.home);
        assertTrue(detained.isFinishing());
        officer.findViewById(R.id.cv_idle).performClick();
        DepoIdleDetainActivity idle = (DepoIdleDetainActivity) next(officer);
        assertEquals("Idle Vehicles", idle.getSupportActionBar().getTitle());
        ListView idleList = idle.findViewById(R.id.list_vehicles);
        waitFor(() -> rows(idleList).equals(Arrays.asList(Arrays.asList("Patiala", today, "PB11AB4567, PB11AB6789"))));
    }

    /**
     * Depots are listed lowest share first, Ludhiana at 33% and then Patiala at 42%. The second
     * row's SeekBar progress carries the same number as its percent text, 42.
     */
    @Test
    public void adminSeesRouteAssignmentPercentagePerDepot() {
        AdminMainActivity admin = (AdminMainActivity) loginAs("admin", "admin@123", R.id.role_admin);
        admin.findViewById(R.id.cv_one_login).performClick();
        assertTrue(admin.isFinishing());
        AssignmentDetail assignment = (AssignmentDetail) next(admin);
        ListView list = assignment.findViewById(R.id.recyclerView);
        // the lowest share first
        waitFor(() -> rows(list).equals(Arrays.asList(Arrays.asList("Ludhiana", "33%"), Arrays.asList("Patiala", "42%"))));
        assertEquals(42, ((SeekBar) list.getAdapter().getView(1, null, list).findViewById(R.id.seek_progress)).getProgress());

        shadowOf(assignment).clickMenuItem(R.id.sort);
        assertEquals(Arrays.asList(Arrays.asList("Patiala", "42%"), Arrays.asList("Ludhiana", "33%")), rows(list));

        pickDay(assignment.findViewById(R.id.fromdate), YESTERDAY);
        // Yesterday's data raises the shares to 50% and 85%, and the reload keeps the lowest-first
        // order.
        waitFor(() -> rows(list).equals(Arrays.asList(Arrays.asList("Ludhiana", "50%"), Arrays.asList("Patiala", "85%"))));
    }

    /**
     * Alerts come latest first: the one from the 9th of this month comes before the one from the
     * 4th. Each card shows the vehicle, date, depot, speed, driver, conductor and place.
     */
    @Test
    public void officerSeesTheDepotsSosAlertsLatestFirst() {
        Activity officer = loginAs("officer8", "pass8", R.id.role_officer);
        waitFor(() -> text(officer, R.id.sos_alerts).equals("SOS Alerts 2"));
        officer.findViewById(R.id.sos_alerts).performClick();
        SOSDetailActivity sos = (SOSDetailActivity) next(officer);
        assertEquals("SOS Alert Details", sos.getSupportActionBar().getTitle());
        RecyclerView list = sos.findViewById(R.id.recyclerView);
        // This reads the RecyclerView's laid-out children, not its adapter, so two children means
        // both alerts were bound to views.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("PB10CD1111", day(9), "Depot : Ludhiana", "Speed : 78", "Driver : DR201",
                "Conductor : CN301", "Zirakpur"), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("PB10CD4444", day(4), "Depot : Ludhiana", "Speed : 68", "Driver : DR202",
                "Conductor : CN302", "Sahnewal"), texts(list.getChildAt(1)));
    }

    @Test
    public void adminRanksDepotsByMonthlyPerformance() {
        // Drawer position 4 opens depot performance for the current month. One table holds the
        // depot names, another the eleven figure columns per depot with the final rank last, and a
        // third the column headers.
        AdminMainActivity admin = (AdminMainActivity) loginAs("admin", "admin@123", R.id.role_admin);
        clickDrawer(admin, 4);
        assertTrue(screen(admin) instanceof DepotPerformanceFragment);
        assertEquals("Depot Performance", admin.getTitle().toString());
        assertEquals(new SimpleDateFormat("MMM, yyyy").format(new java.util.Date()), text(admin, R.id.month_year_picker));
        TableLayout names = admin.findViewById(R.id.rows);
        TableLayout body = admin.findViewById(R.id.content);
        waitFor(() -> cells(names).equals(Arrays.asList(Arrays.asList("Patiala"), Arrays.asList("Ludhiana"))));
        assertEquals(Arrays.asList("2", "2", "24", "27", "5", "3", "2", "88", "90", "79", "2"), cells(body).get(0));
        assertEquals("Final Rank", header(admin, 10).getText().toString());
        // One second of simulated main-looper time lets posted tasks run before any view position
        // or width is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View name = ((TableRow) names.getChildAt(0)).getChildAt(0);
        // Checks the first and last columns, 0 and 10. Each header must start at the same x as its
        // body cell and have the same width, and the depot-name column must end at or before the
        // header's left edge.
        for (int column : new int[] {0, 10}) {
            View cell = ((TableRow) body.getChildAt(0)).getChildAt(column);
            int[] over = new int[2], under = new int[2], depot = new int[2];
            header(admin, column).getLocationOnScreen(over);
            cell.getLocationOnScreen(under);
            name.getLocationOnScreen(depot);
            assertEquals(under[0], over[0]);
            assertEquals(cell.getWidth(), header(admin, column).getWidth());
            assertTrue(depot[0] + name.getWidth() <= over[0]);
        }

        // The first tap on Final Rank sorts in ascending order, so Ludhiana, with rank 1, moves to
        // the top of both the names and the body. The second tap restores Patiala, with rank 2, to
        // first place.
        header(admin, 10).performClick();
        assertEquals(Arrays.asList(Arrays.asList("Ludhiana"), Arrays.asList("Patiala")), cells(names));
        assertEquals("1", cells(body).get(0).get(10));
        header(admin, 10).performClick();
        assertEquals(Arrays.asList(Arrays.asList("Patiala"), Arrays.asList("Ludhiana")), cells(names));

        pickMonth(admin, YearMonth.now().minusMonths(1));
        // The first cell changes from this month's "2" to last month's "1" only once the new
        // month's rows have arrived, so waiting on it marks the end of the reload.
        waitFor(() -> cells(body).size() == 2 && cells(body).get(0).get(0).equals("1"));
        assertEquals(Arrays.asList("1", "3", "29", "30", "2", "2", "1", "94", "93", "87", "1"), cells(body).get(0));

        server.stop();
        pickMonth(admin, YearMonth.now());
        // With the server stopped, choosing a month must still close the wait dialog and clear the
        // table rather than keep last month's rows.
        waitFor(() -> !waitDialogShown() && body.getChildCount() == 0);
    }

    @Test
    public void eachDrawerItemOpensItsScreenForTheAdminAndEveryOfficerRole() {
        // Logs in all six accounts and then checks each drawer's labels and the screen behind
        // every item. The admin and four of the five officers open FragmentDashboard first;
        // officer26 opens NearByBusesFragment.
        Activity admin = loginAs("admin", "admin@123", R.id.role_admin);
        Activity officer13 = loginAs("officer13", "pass13", R.id.role_officer);
        Activity officer26 = loginAs("officer26", "pass26", R.id.role_officer);
        Activity officer4 = loginAs("officer4", "pass4", R.id.role_officer);
        Activity officer8 = loginAs("officer8", "pass8", R.id.role_officer);
        Activity officer3 = loginAs("officer3", "pass3", R.id.role_officer);

        // LinkedHashMap keeps insertion order, which checkDrawer needs: the keys must equal the
        // drawer labels in order, and the values are matched position by position.
        Map<String, Class<?>> items = new LinkedHashMap<>();
        items.put("Main Dashboard", FragmentDashboard.class);
        items.put("Alert Dashboard", AdminAlertsFragment.class);
        items.put("Search Drv/Cnd", LocationDriverConductorFragment.class);
        items.put("On-Job Cond(next 2 hrs)", TwoHoursConductorLocationFragment.class);
        items.put("Depot Performance", DepotPerformanceFragment.class);
        // Dialog.class marks an item that must show a Logout dialog rather than open a screen.
        items.put("Logout", Dialog.class);
        checkDrawer(admin, items);

        items.clear();
        items.put("Dashboard", FragmentDashboard.class);
        items.put("Alert Dashboard", AdminAlertsFragment.class);
        items.put("Route Assignment", RouteAssignmentFragment.class);
        items.put("Driver Attendance", MarkAttendanceFragmentDriver.class);
        items.put("Conductor Attendance", MarkAttendanceFragmentConductor.class);
        items.put("Attendance Summary", AttendanceSummaryFragment.class);
        items.put("Search Drv/Cnd", StaffLocationDriverConductorFragment.class);
        items.put("On-Job Cond(nxt 2 hrs)", StaffTwoHoursConductorLocationFragment.class);
        items.put("Logout", Dialog.class);
        checkDrawer(officer13, items);

        items.clear();
        items.put("Dashboard", NearByBusesFragment.class);
        items.put("Map View", TrackMapsActivity.class);
        items.put("Logout", Dialog.class);
        checkDrawer(officer26, items);

        items.clear();
        items.put("Dashboard", FragmentDashboard.class);
        items.put("Alert Dashboard", AdminAlertsFragment.class);
        items.put("Route Assignment", RouteAssignmentFragment.class);
        items.put("Logout", Dialog.class);
        checkDrawer(officer4, items);

        items.clear();
        items.put("Dashboard", FragmentDashboard.class);
        items.put("Alert Dashboard", AdminAlertsFragment.class);
        items.put("Driver Attendance", MarkAttendanceFragmentDriver.class);
        items.put("Conductor Attendance", MarkAttendanceFragmentConductor.class);
        items.put("Duty Roaster", DutyRoasterFragmentStaff.class);
        items.put("Logout", Dialog.class);
        checkDrawer(officer8, items);

        items.clear();
        items.put("Dashboard", FragmentDashboard.class);
        items.put("Manage Rotation", ManageRotationFragmentStaff.class);
        items.put("Duty Roaster", DutyRoasterFragmentStaff.class);
        items.put("Bus Stand Timings", BusStandTimingFragmentStaff.class);
        items.put("Map", TrackMapsActivity.class);
        items.put("Logout", Dialog.class);
        checkDrawer(officer3, items);
    }

    @Test
    public void backClosesTheOfficersOpenDrawerBeforeAskingToExit() {
        // With the drawer open, the first back press must close it and show no exit AlertDialog.
        // Only a second press, once the drawer is shut, asks whether to exit.
        Activity officer = loginAs("officer13", "pass13", R.id.role_officer);
        androidx.drawerlayout.widget.DrawerLayout drawer = officer.findViewById(R.id.drawer_layout);
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        pressBack(officer);
        assertFalse(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        // The drawer slides shut as frames are drawn; here the test draws them.
        for (int frame = 0; frame < 60 && drawer.isDrawerOpen(androidx.core.view.GravityCompat.START); frame++) {
            // Each pass moves the looper on by 16 ms and calls computeScroll to step the drawer's
            // settle animation. Sixty passes give it just under a second before the check below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START));
        pressBack(officer);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Are you sure you want to exit?")));
    }

    private static void pressBack(Activity host) {
        // Sends a full down-and-up pair for the back key through the activity's key dispatch, then
        // idles the main looper so whatever the press posts has run.
        host.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        host.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Two months back the server has no figures. The screen empties the table and shows a No data
     * found dialog, and that dialog's positive button reopens the month picker under the Select
     * month title.
     */
    @Test
    public void monthWithoutPerformanceFiguresSaysSoAndOffersTheMonthPickerAgain() {
        AdminMainActivity admin = (AdminMainActivity) loginAs("admin", "admin@123", R.id.role_admin);
        clickDrawer(admin, 4);
        TableLayout body = admin.findViewById(R.id.content);
        // Waiting for the current month's two rows first shows that the later count of zero is a
        // clearing, not a screen that never loaded.
        waitFor(() -> body.getChildCount() == 2);

        pickMonth(admin, YearMonth.now().minusMonths(2));
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No data found"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Please select another month."));
        assertEquals(0, body.getChildCount());

        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Select month"));
    }

    // Helpers

    private static String text(Activity activity, int id) {
        // A view of another type under this id fails the test with a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the vehicle's object inside the server's data; the dashboard test edits it in place
     * and expects the next reload to reflect the change. An unknown id fails the test with that id
     * as the message.
     */
    private JsonObject vehicle(String id) {
        for (JsonElement v : server.data().getAsJsonArray("vehicles")) {
            if (v.getAsJsonObject().get("veh_id").getAsString().equals(id)) {
                return v.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /** What the pull-down gesture ends in: the refresh listener the screen set is called. */
    private static void pullDown(SwipeRefreshLayout swipe) {
        // Reads SwipeRefreshLayout's private mListener by reflection because the gesture itself is
        // not replayed. Refreshing is set first, as the gesture would set it, and a missing field
        // surfaces as an AssertionError.
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment screen(AppCompatActivity host) {
        // Returns the fragment currently in the framelay container, or null if none has been
        // added.
        return host.getSupportFragmentManager().findFragmentById(R.id.framelay);
    }

    private static void clickDrawer(Activity host, int position) {
        ListView drawer = host.findViewById(R.id.list_drawer);
        // Builds the row view for the position and passes it with the position as the id; idling
        // afterwards lets the resulting fragment change commit.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Taps each drawer item in turn: its label, and the fragment, activity or dialog it opens. The
     * screens are only opened (their fragment transaction run), not left to load: the other
     * screens' own tests drive them with their data.
     */
    private static void checkDrawer(Activity host, Map<String, Class<?>> items) {
        ListView drawer = host.findViewById(R.id.list_drawer);
        List<String> labels = new ArrayList<>();
        // Labels are read from the txtDrawer text of freshly built row views, in adapter order.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            labels.add(((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.txtDrawer)).getText().toString());
        }
        assertEquals(new ArrayList<>(items.keySet()), labels);
        int position = 0;
        for (Class<?> screen : items.values()) {
            String what = host.getClass().getSimpleName() + " " + labels.get(position);
            drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
            position++;
            ((AppCompatActivity) host).getSupportFragmentManager().executePendingTransactions();
            if (screen == Dialog.class) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(what, dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("Logout"));
                dialog.dismiss();
            } else if (Activity.class.isAssignableFrom(screen)) {
                Intent started;
                // Skips started intents that name no component, such as implicit ones, until one
                // names an activity class.
                do {
                    started = shadowOf(host).getNextStartedActivity();
                } while (started != null && started.getComponent() == null);
                assertEquals(what, screen.getName(), started.getComponent().getClassName());
            } else {
                // getClass is compared for equality, so a subclass of the expected fragment would
                // fail.
                assertEquals(what, screen, screen((AppCompatActivity) host).getClass());
            }
        }
    }

    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        // Gives one list of texts per adapter row, each read from a newly built view. A list with
        // no adapter, as after a failed load, gives no rows instead of a NullPointerException.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static List<List<String>> cells(TableLayout table) {
        List<List<String>> rows = new ArrayList<>();
        // Reads the table's child rows as laid out, one list of texts per row.
        for (int i = 0; i < table.getChildCount(); i++) {
            rows.add(texts(table.getChildAt(i)));
        }
        return rows;
    }

    private static TextView header(Activity host, int column) {
        // Header cells sit in the first row of the separate columns table and are indexed like the
        // body columns, so column 10 is Final Rank.
        return (TextView) ((TableRow) ((TableLayout) host.findViewById(R.id.columns)).getChildAt(0)).getChildAt(column);
    }

    /** The day of this month as the SOS list shows it. */
    private static String day(int day) {
        // The English locale keeps month names such as Mar fixed whatever the device locale is.
        return YearMonth.now().atDay(day).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
    }

    /** Taps the date field and picks the day in its calendar. */
    private static void pickDay(EditText field, LocalDate day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so March is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the month label and picks the month and year in the month picker. */
    private static void pickMonth(Activity host, YearMonth month) {
        host.findViewById(R.id.month_year_picker).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        // Wheel 0 takes the month counting from 0 and wheel 1 the plain year. Their order follows
        // the depth-first walk in collect.
        wheels.get(0).setValue(month.getMonthValue() - 1);
        wheels.get(1).setValue(month.getYear());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<NumberPicker> found) {
        // Depth-first walk that adds every NumberPicker in the tree, in child order, without
        // looking inside a NumberPicker itself.
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
