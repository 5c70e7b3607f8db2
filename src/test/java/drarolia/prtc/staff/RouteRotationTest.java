/*
 * Exercises two officer screens against the sample data served for each test: Route Assignment,
 * where a route is searched over a date and a time window and a trip's crew is edited, and Manage
 * Rotation, where a rotation's trips are listed, deleted, added, renamed and uploaded. Helpers log
 * in, open a drawer item, pick spinner entries by prefix and find list rows by their first text,
 * each letting the main looper run so network answers and listeners are handled before asserting.
 * Several tests then read the server's data back to check what was stored. The static
 * ManageRotationFragmentStaff.flag is expected to be set by a delete or an add and cleared by an
 * upload.
 */
package drarolia.prtc.staff;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import drarolia.prtc.staff.Activity.MainDashboardTrackActivity;
import drarolia.prtc.staff.admin.AddRotationActivity;
import drarolia.prtc.staff.admin.adminfragments.ManageRotationFragmentStaff;
import drarolia.prtc.staff.model.Marker;
import drarolia.prtc.staff.ui.RouteSingleItemActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a phone of today's size; the route-assignment test checks its layout on a small one.
 */
@Config(qualifiers = "w411dp-h891dp")
public class RouteRotationTest extends ScreenTestBase {

    /**
     * The method's small-screen qualifier overrides the class's; the route spinner must hold three
     * entries, and an assigned row's texts must include its return time, crew and vehicle, while
     * an unassigned row shows only its two times and Add.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void officerBrowsesARoutesAssignmentsForADateAndWindow() {
        Activity dashboard = routeAssignment();
        Spinner routes = dashboard.findViewById(R.id.s_routes);
        assertEquals(3, routes.getAdapter().getCount());
        RecyclerView rows = patialaChandigarhTrips(dashboard);
        List<String> first = texts(row(rows, "06:30"));
        assertTrue(first.toString(), first.containsAll(List.of("09:00", "BALWINDER SINGH (DR101)", "JASWINDER KAUR (CN201)", "PB11AB1234")));
        assertEquals(List.of("08:30", "11:00", "Add"), texts(row(rows, "08:30")));
        // The trips take the screen's free height, each row its own.
        View screen = (View) rows.getParent();
        // getBottom is in the parent's coordinates, so equalling the parent's height less its
        // bottom padding means the list reaches the screen's lower edge; an assigned row being
        // taller than an unassigned one shows rows are not sized alike.
        assertEquals(screen.getHeight() - screen.getPaddingBottom(), rows.getBottom());
        assertTrue(row(rows, "08:30").getHeight() < row(rows, "06:30").getHeight());
        assertTrue(texts(row(rows, "14:00")).contains("KULWANT SINGH (DR102)"));

        dashboard.findViewById(R.id.date_pick).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog takes a zero-based month while LocalDate's is one-based, hence the
        // minus one; a date in March, for example, is passed as month 2.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        dashboard.findViewById(R.id.search).performClick();
        // The count of six already holds from the first search, so the wait also needs the 06:30
        // row to show Add, which only tomorrow's data gives.
        waitFor(() -> rows.getAdapter().getItemCount() == 6 && texts(row(rows, "06:30")).contains("Add"));
        assertTrue(texts(row(rows, "08:30")).contains("PARAMJIT SINGH (DR103)"));
    }

    @Test
    public void officerChangesATripsCrewAndSeesItWhenTheRouteComesBack() {
        Activity dashboard = routeAssignment();
        RecyclerView rows = patialaChandigarhTrips(dashboard);
        row(rows, "06:30").findViewById(R.id.edit).performClick();

        Activity trip = next(dashboard);
        assertTrue(trip instanceof RouteSingleItemActivity);
        Spinner driver = trip.findViewById(R.id.s_driver), conductor = trip.findViewById(R.id.s_conductor),
                vehicle = trip.findViewById(R.id.s_vehicle_no);
        // The three spinners fill from separate requests, so all adapters must exist before
        // reading selections; settle then lets the preselection run.
        waitFor(() -> driver.getAdapter() != null && conductor.getAdapter() != null && vehicle.getAdapter() != null);
        settle();
        assertEquals("Update Assignment", ((TextView) trip.findViewById(R.id.update)).getText().toString());
        // Driver entries begin with the driver's code, which is why both this check and the later
        // pick match by prefix.
        assertTrue(driver.getSelectedItem().toString().startsWith("DR101"));
        assertEquals("PB11AB1234", vehicle.getSelectedItem());
        pick(driver, "DR102");
        pick(conductor, "CN203");
        pick(vehicle, "PB11AB4567");
        trip.findViewById(R.id.update).performClick();
        // The success message comes in an AppCompat AlertDialog, so the wait checks for that class
        // before reading its text.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Updated Successfully!"));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // Confirming the dialog starts the dashboard again; the new one must show the six trips
        // with the changed crew and vehicle without a search being made here.
        Activity back = next(trip);
        assertTrue(back instanceof MainDashboardTrackActivity);
        RecyclerView again = back.findViewById(R.id.recyclerViews);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 6);
        List<String> changed = texts(row(again, "06:30"));
        assertTrue(changed.toString(), changed.containsAll(List.of("KULWANT SINGH (DR102)", "LAKHWINDER SINGH (CN203)", "PB11AB4567")));
    }

    @Test
    public void role3OfficerListsARotationDeletesATripRenamesAndUploadsIt() {
        Activity dashboard = manageRotation("101");
        RecyclerView trips = dashboard.findViewById(R.id.rv);
        waitFor(() -> trips.getAdapter() != null && trips.getAdapter().getItemCount() == 2);
        // Rotation 101 starts with two trips totalling 136 km; once PTL-CHD-1's row shows its
        // source, time, night halt and 68 km, deleting CHD-PTL-1 must leave the total at 68.0.
        assertEquals("Total Kms : 136.0", ((TextView) dashboard.findViewById(R.id.total)).getText().toString());
        assertTrue(texts(row(trips, "PTL-CHD-1")).containsAll(List.of("Chandigarh", "06:30", "Patiala", "68")));

        row(trips, "CHD-PTL-1").findViewById(R.id.delete).performClick();
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure? you want to delete", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The total is rewritten only after the delete answer arrives, so waiting on its text also
        // makes the toast and count checks below safe to read.
        waitFor(() -> "Total Kms : 68.0".equals(((TextView) dashboard.findViewById(R.id.total)).getText().toString()));
        assertEquals("Trip deleted from rotation 101", ShadowToast.getTextOfLatestToast());
        assertEquals(1, trips.getAdapter().getItemCount());
        // The flag is set after the delete and must be cleared by the upload further down.
        assertTrue(ManageRotationFragmentStaff.flag);

        ((EditText) dashboard.findViewById(R.id.rotation_name)).setText("Patiala day shuttle");
        dashboard.findViewById(R.id.rename).performClick();
        waitFor(() -> "Rotation name updated".equals(ShadowToast.getTextOfLatestToast()));
        dashboard.findViewById(R.id.upload).performClick();
        waitFor(() -> "Rotation 101 uploaded".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ManageRotationFragmentStaff.flag);
        // The first record of the served rotations array must carry the new name and an uploaded
        // value of "1" after the upload.
        JsonObject rotation = server.data().getAsJsonArray("rotations").get(0).getAsJsonObject();
        assertEquals("Patiala day shuttle", rotation.get("rotation_name").getAsString());
        assertEquals("1", rotation.get("uploaded").getAsString());
    }

    @Test
    public void role3OfficerAddsTripsToARotation() {
        Activity dashboard = manageRotation("102");
        RecyclerView trips = dashboard.findViewById(R.id.rv);
        // Rotation 102 starts with one trip, so each added trip raises the count by one, to 2 and
        // then 3.
        waitFor(() -> trips.getAdapter() != null && trips.getAdapter().getItemCount() == 1);
        addTrip(dashboard, "PTL-LDH-3", "Nabha", "16:40", "Ludhiana", null);
        assertEquals("Trip added to rotation 102", ShadowToast.getTextOfLatestToast());
        assertTrue(ManageRotationFragmentStaff.flag);
        waitFor(() -> trips.getAdapter().getItemCount() == 2);
        // The new row's texts may be bound after the count changes, so they are awaited
        // separately.
        waitFor(() -> texts(row(trips, "PTL-LDH-3")).containsAll(List.of("Nabha", "16:40", "Ludhiana", "95")));
        addTrip(dashboard, "PTL-DEL-8", "Patiala", "22:30", "Delhi", "Relief crew");
        waitFor(() -> trips.getAdapter().getItemCount() == 3);
        // The total is the sum of the distances of all three trips in rotation 102 once both
        // additions are listed.
        assertEquals("Total Kms : 401.0", ((TextView) dashboard.findViewById(R.id.total)).getText().toString());
        // What was stored: the departure time and night halt the user picked, not the lists' first ones.
        List<String> stored = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement trip : server.data().getAsJsonArray("rotation_trips")) {
            if ("102".equals(trip.getAsJsonObject().get("rotation_no").getAsString())) {
                stored.add(trip.getAsJsonObject().get("source_dept_time").getAsString() + " " + trip.getAsJsonObject().get("night_halt").getAsString());
            }
        }
        // subList(1, 3) skips the trip the rotation already had, which comes first in the array,
        // and checks the two added ones in the order they were added.
        assertEquals(List.of("16:40 Ludhiana", "22:30 Delhi"), stored.subList(1, 3));
        JsonArray all = server.data().getAsJsonArray("rotation_trips");
        // The typed remark belongs to the trip added last, so it is read from the last record of
        // the whole array.
        assertEquals("Relief crew", all.get(all.size() - 1).getAsJsonObject().get("remark").getAsString());
        // Back is sent as a key event after unuploaded additions, and the screen must ask before
        // exiting.
        dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(texts(latestDialog().getWindow().getDecorView())
                .contains("Are you sure you want to exit? without uploading rotation data!"));
    }

    /** Opens Manage Rotation's add screen and picks the route, the source and the departure time. */
    private Activity fillTrip(Activity dashboard, String routeNo, String sourceName, String departure) {
        // The add button on the dashboard opens the add screen, which is launched through next.
        dashboard.findViewById(R.id.add).performClick();
        Activity add = next(dashboard);
        assertTrue(add instanceof AddRotationActivity);
        Spinner route = add.findViewById(R.id.spinner_route_number), source = add.findViewById(R.id.spinner_source);
        waitFor(() -> route.getAdapter() != null);
        pick(route, routeNo);
        // Sources depend on the route just chosen, so the wait needs more than one entry in the
        // source list before picking.
        waitFor(() -> source.getAdapter() != null && source.getAdapter().getCount() > 1);
        pick(source, sourceName);
        Spinner time = add.findViewById(R.id.spinner_dep);
        // The departure list must hold exactly two times for this route and source before one is
        // picked.
        waitFor(() -> time.getAdapter() != null && time.getAdapter().getCount() == 2);
        pick(time, departure);
        return add;
    }

    /**
     * Adds a trip through Manage Rotation's add screen, picking each entry and a remark (or, given
     * a typed one, a listed remark and then "Other"), and comes back.
     */
    private void addTrip(Activity dashboard, String routeNo, String sourceName, String departure, String nightHalt, String typed) {
        Activity add = fillTrip(dashboard, routeNo, sourceName, departure);
        pick(add.findViewById(R.id.spinner_night_halt), nightHalt);
        add.findViewById(R.id.update).performClick();
        // Submitting opens a remark dialog; entry 2 is a listed remark, and entry 3 is then chosen
        // when a remark must be typed into et_remark.
        Dialog remark = ShadowDialog.getLatestDialog();
        Spinner remarks = remark.findViewById(R.id.spinner_remarks);
        waitFor(() -> remarks.getAdapter() != null);
        remarks.setSelection(2);
        settle();
        if (typed != null) {
            remarks.setSelection(3);
            settle();
            ((EditText) remark.findViewById(R.id.et_remark)).setText(typed);
        }
        remark.findViewById(R.id.btn_okay).performClick();
        // Okay sends the trip and the add screen finishes once the answer arrives.
        waitFor(add::isFinishing);
        // Robolectric does not deliver the finished screen's result by itself, so the dashboard is
        // handed a cancelled result for the add intent.
        shadowOf(dashboard).receiveResult(add.getIntent(), Activity.RESULT_CANCELED, null);
    }

    @Test
    public void addTripSendsNoRemarkOfACancelledDialogWhenTheRemarkListFails() {
        Activity dashboard = manageRotation("102");
        waitFor(() -> ((RecyclerView) dashboard.findViewById(R.id.rv)).getAdapter() != null);
        Activity add = fillTrip(dashboard, "PTL-LDH-3", "Nabha", "16:40");
        add.findViewById(R.id.update).performClick();
        Spinner remarks = ShadowDialog.getLatestDialog().findViewById(R.id.spinner_remarks);
        waitFor(() -> remarks.getAdapter() != null);
        remarks.setSelection(2);
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

        // Stopping the server makes the second remark-list request time out, which the toast
        // awaited below confirms.
        server.stop();
        add.findViewById(R.id.update).performClick();
        waitFor(() -> "Server Response Timeout, Try Again!".equals(ShadowToast.getTextOfLatestToast()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay).performClick();
        assertEquals("Remark required!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addTripFormClosesItsWaitWhenNoSourceOrRouteIsListed() {
        Activity dashboard = manageRotation("102");
        waitFor(() -> ((RecyclerView) dashboard.findViewById(R.id.rv)).getAdapter() != null);
        dashboard.findViewById(R.id.add).performClick();
        Activity add = next(dashboard);
        Spinner route = add.findViewById(R.id.spinner_route_number);
        waitFor(() -> route.getAdapter() != null);
        // The route is withdrawn meanwhile, so its sources answer with type 0.
        JsonArray routes = server.data().getAsJsonArray("route_numbers");
        routes.remove(4);
        pick(route, "PTL-LDH-3");
        waitFor(() -> !waitDialogShown());
        assertEquals("No data", ShadowToast.getTextOfLatestToast());

        // With no route numbers at all, the form opens to the same message.
        while (routes.size() > 0) {
            routes.remove(0);
        }
        // Clearing the toasts keeps the earlier "No data" from satisfying the check for the second
        // form.
        ShadowToast.reset();
        dashboard.findViewById(R.id.add).performClick();
        next(dashboard);
        waitFor(() -> !waitDialogShown());
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchBeforeChoosingARouteAsksForOne() {
        Activity dashboard = routeAssignment();
        dashboard.findViewById(R.id.search).performClick();
        assertEquals("Please Select Route First", ShadowToast.getTextOfLatestToast());
        assertEquals("Click On Search Button to View Route Assignment !!",
                ((TextView) dashboard.findViewById(R.id.txt_content_unavailable)).getText().toString());
    }

    @Test
    public void officerChangesTheWindowAfterASearchThenFindsNothingThenMeetsAServerError() {
        Activity dashboard = routeAssignment();
        RecyclerView rows = patialaChandigarhTrips(dashboard);
        row(rows, "06:30");
        ((SeekBar) dashboard.findViewById(R.id.time_seekbar)).setProgress(23);
        settle();
        assertEquals(0, rows.getChildCount());

        // Gson's asList is a live view, so removeIf takes every trip of route 1 out of the served
        // data and the next search finds none.
        server.data().getAsJsonArray("assignment_trips").asList().removeIf(t -> t.getAsJsonObject().get("route_id").getAsString().equals("1"));
        dashboard.findViewById(R.id.search).performClick();
        TextView shown = dashboard.findViewById(R.id.txt_content_unavailable);
        waitFor(() -> "No Entry Found for Route Assignment".equals(shown.getText().toString()) && !waitDialogShown());
        assertEquals(View.GONE, rows.getVisibility());

        // A base URL with a missing path makes the next search fail; the wait dialog must still
        // close and the earlier message must stay.
        Marker.base_url = server.baseUrl() + "missing/";
        dashboard.findViewById(R.id.search).performClick();
        waitFor(() -> !waitDialogShown());
        assertEquals("No Entry Found for Route Assignment", shown.getText().toString());
    }

    @Test
    public void aTripOpenedWithoutMovingTheBarCarriesItsHourAndAPaddedDay() {
        Activity dashboard = routeAssignment();
        pick(dashboard.findViewById(R.id.s_routes), "PATIALA - CHANDIGARH");
        // A trip departing one minute from now falls inside the window even though the bar is
        // never moved, and its time text is also the row's first text.
        String soon = java.time.LocalTime.now().plusMinutes(1).format(java.time.format.DateTimeFormatter.ofPattern("HH:mm"));
        JsonObject trip = new JsonObject();
        trip.addProperty("trip_id", "99");
        trip.addProperty("route_id", "1");
        trip.addProperty("src_dep_timings", soon);
        trip.addProperty("dest_dep_timings", soon);
        server.data().getAsJsonArray("assignment_trips").add(trip);
        // Day 5 has a single digit; LocalDate.toString pads it, giving a date ending in "-05", so
        // the opened screen's date_s must use that padded form.
        LocalDate fifth = LocalDate.now().plusMonths(1).withDayOfMonth(5);
        dashboard.findViewById(R.id.date_pick).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(fifth.getYear(), fifth.getMonthValue() - 1, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        dashboard.findViewById(R.id.search).performClick();
        RecyclerView rows = dashboard.findViewById(R.id.recyclerViews);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        row(rows, soon).findViewById(R.id.add).performClick();
        Activity opened = next(dashboard);
        // With the bar untouched the window's hour value reaches the opened screen as "1".
        assertEquals("1", opened.getIntent().getStringExtra("upto"));
        assertEquals(fifth.toString(), opened.getIntent().getStringExtra("date_s"));
    }

    @Test
    public void tripScreenClosesItsWaitWhenTheServerFailsOrIsOffline() {
        Activity dashboard = routeAssignment();
        RecyclerView rows = patialaChandigarhTrips(dashboard);
        row(rows, "06:30").findViewById(R.id.edit).performClick();
        Activity trip = next(dashboard);
        Spinner vehicle = trip.findViewById(R.id.s_vehicle_no);
        waitFor(() -> vehicle.getAdapter() != null && !waitDialogShown());
        settle();
        // With a failing base URL, update must close its wait dialog and leave the trip screen
        // open.
        Marker.base_url = server.baseUrl() + "missing/";
        trip.findViewById(R.id.update).performClick();
        waitFor(() -> !waitDialogShown());
        assertFalse(trip.isFinishing());

        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the trip screen opens without a driver chosen, so update asks for
        // one; the previous network info is kept for restoring.
        shadowOf(network).setActiveNetworkInfo(null);
        row(rows, "06:30").findViewById(R.id.edit).performClick();
        Activity offline = next(dashboard);
        waitFor(() -> !waitDialogShown());
        offline.findViewById(R.id.update).performClick();
        assertEquals("Select Driver", ShadowToast.getTextOfLatestToast());

        shadowOf(network).setActiveNetworkInfo(online);
        ShadowToast.reset();
        // The network is back but the server is stopped, so the screen's loads fail and again no
        // driver is chosen.
        server.stop();
        row(rows, "06:30").findViewById(R.id.edit).performClick();
        Activity failed = next(dashboard);
        waitFor(() -> !waitDialogShown());
        failed.findViewById(R.id.update).performClick();
        // showedToast checks every toast since the reset, not only the latest one, which other
        // toasts may have replaced.
        assertTrue(ShadowToast.showedToast("Select Driver"));
    }

    /** Logs in as the role 13 officer and opens Route Assignment from the drawer. */
    private Activity routeAssignment() {
        Activity dashboard = loginAs("officer13", "pass13", R.id.role_officer);
        drawer(dashboard, 2);
        waitFor(() -> {
            Spinner routes = dashboard.findViewById(R.id.s_routes);
            return routes != null && routes.getAdapter() != null;
        });
        return dashboard;
    }

    /** Picks the route, widens the window to the next 24 hours, and searches. */
    private void search(Activity dashboard, String route) {
        pick(dashboard.findViewById(R.id.s_routes), route);
        ((SeekBar) dashboard.findViewById(R.id.time_seekbar)).setProgress(24);
        dashboard.findViewById(R.id.search).performClick();
    }

    /** Searches PATIALA - CHANDIGARH over the next 24 hours and returns its six trips' list. */
    private RecyclerView patialaChandigarhTrips(Activity dashboard) {
        search(dashboard, "PATIALA - CHANDIGARH");
        RecyclerView rows = dashboard.findViewById(R.id.recyclerViews);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 6);
        return rows;
    }

    /** Logs in as the role 3 officer, opens Manage Rotation from the drawer and picks the rotation. */
    private Activity manageRotation(String rotationNo) {
        Activity dashboard = loginAs("officer3", "pass3", R.id.role_officer);
        drawer(dashboard, 1);
        waitFor(() -> {
            Spinner rotations = dashboard.findViewById(R.id.spinner);
            return rotations != null && rotations.getAdapter() != null;
        });
        pick(dashboard.findViewById(R.id.spinner), rotationNo);
        return dashboard;
    }

    private static void drawer(Activity dashboard, int position) {
        ListView list = dashboard.findViewById(R.id.list_drawer);
        // performItemClick needs the row's view; getView builds one for the position, and the
        // position also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** Selects the spinner entry that starts with the text, and lets its listener run. */
    private static void pick(Spinner spinner, String text) {
        // The first entry whose text starts with the given text wins; if none matches, an
        // AssertionError names the missing text so the test fails plainly.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().startsWith(text)) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the spinner");
    }

    /** The row of the list whose first text is the given one, scrolled into view. */
    private static View row(RecyclerView list, String first) {
        // RecyclerView binds only rows near the screen, so each position is scrolled to and its
        // holder awaited before its texts are read; rows with no visible text are skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int position = i;
            list.scrollToPosition(position);
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            List<String> texts = texts(row);
            if (!texts.isEmpty() && texts.get(0).equals(first)) {
                return row;
            }
        }
        throw new AssertionError("no row " + first);
    }

    private static void settle() {
        // Moves the main looper's clock on by 100 ms and runs the work that comes due, without the
        // real-time waiting that waitFor does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
