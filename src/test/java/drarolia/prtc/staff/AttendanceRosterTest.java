package drarolia.prtc.staff;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import drarolia.prtc.staff.admin.adminfragments.AttendanceSummaryFragment;
import drarolia.prtc.staff.admin.adminfragments.BusStandTimingFragmentStaff;
import drarolia.prtc.staff.admin.adminfragments.DutyRoasterFragmentStaff;
import drarolia.prtc.staff.admin.adminfragments.MarkAttendanceFragmentConductor;
import drarolia.prtc.staff.admin.adminfragments.MarkAttendanceFragmentDriver;
import drarolia.prtc.staff.model.Marker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttendanceRosterTest extends ScreenTestBase {

    /** Taps a drawer item and returns the new screen it puts in the dashboard. */
    private static Fragment open(Activity dashboard, int position, Class<? extends Fragment> type) {
        ListView drawer = dashboard.findViewById(R.id.list_drawer);
        Fragment before = ((AppCompatActivity) dashboard).getSupportFragmentManager().findFragmentById(R.id.framelay);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        Fragment[] shown = new Fragment[1];
        waitFor(() -> type.isInstance(shown[0] = ((AppCompatActivity) dashboard).getSupportFragmentManager().findFragmentById(R.id.framelay))
                && shown[0] != before && shown[0].getView() != null);
        return shown[0];
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View view, int id) {
        return view == null ? null : ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lets pending layout and selection callbacks run. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps a row's status badge, picks the status and confirms it. */
    private static void choose(RecyclerView list, int position, int status) {
        row(list, position).findViewById(R.id.status).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(status).performClick();
        choice.findViewById(R.id.ok).performClick();
    }

    /** Takes the records of the kind whose field has the value out of the stand-in's data. */
    private void remove(String kind, String field, String value) {
        server.data().getAsJsonArray(kind).asList().removeIf(record -> record.getAsJsonObject().get(field).getAsString().equals(value));
    }

    /** Marks a row with the status and confirms the success dialog. */
    private static void mark(RecyclerView list, int position, int status) {
        choose(list, position, status);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Attendance Marked Successfully!"));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void officerMarksTwoDriversAndAConductorAndSeesTheirNewStates() {
        Activity dashboard = loginAs("officer13", "pass13", R.id.role_officer);
        RecyclerView drivers = open(dashboard, 3, MarkAttendanceFragmentDriver.class).getView().findViewById(R.id.recyclerView);
        assertEquals("Driver Attendance", dashboard.getTitle().toString());
        waitFor(() -> "Absent".equals(text(row(drivers, 1), R.id.status)));
        assertEquals("Kulwant Singh (DR102)", text(row(drivers, 1), R.id.tvname));
        mark(drivers, 1, R.id.present);
        waitFor(() -> "Present".equals(text(row(drivers, 1), R.id.status)));

        // The search box narrows the list to the one driver, whose row is then marked.
        ((EditText) dashboard.findViewById(R.id.search_vehicle)).setText("dr103");
        settle();
        assertEquals(1, drivers.getAdapter().getItemCount());
        assertEquals("Paramjit Singh (DR103)", text(row(drivers, 0), R.id.tvname));
        assertEquals("Not Marked", text(row(drivers, 0), R.id.status));
        mark(drivers, 0, R.id.rest);
        waitFor(() -> drivers.getAdapter().getItemCount() == 3 && "Rest".equals(text(row(drivers, 2), R.id.status)));
        assertEquals("Present", text(row(drivers, 0), R.id.status));

        RecyclerView conductors = open(dashboard, 4, MarkAttendanceFragmentConductor.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> "Not Marked".equals(text(row(conductors, 2), R.id.status)));
        assertEquals("Lakhwinder Singh (CN203)", text(row(conductors, 2), R.id.tvname));
        mark(conductors, 2, R.id.present);
        waitFor(() -> "Present".equals(text(row(conductors, 2), R.id.status)));
        assertEquals("Spare", text(row(conductors, 1), R.id.status));
    }

    @Test
    public void aMarkTheServerRefusesClosesTheWaitDialog() {
        Activity dashboard = loginAs("officer13", "pass13", R.id.role_officer);
        RecyclerView conductors = open(dashboard, 4, MarkAttendanceFragmentConductor.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> "Not Marked".equals(text(row(conductors, 2), R.id.status)));
        // The conductor and then the driver leave the depot while their lists are open.
        remove("conductors", "id_no", "C203");
        choose(conductors, 2, R.id.present);
        waitFor(() -> !waitDialogShown() && "No such conductor in this depot".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView drivers = open(dashboard, 3, MarkAttendanceFragmentDriver.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> "Absent".equals(text(row(drivers, 1), R.id.status)));
        remove("drivers", "id_no", "D102");
        choose(drivers, 1, R.id.present);
        waitFor(() -> !waitDialogShown());
        assertEquals("Absent", text(row(drivers, 1), R.id.status));
    }

    @Test
    public void attendanceListsAndSummaryCloseTheWaitDialogWhenTheirAnswerFails() {
        Activity dashboard = loginAs("officer13", "pass13", R.id.role_officer);
        remove("conductors", "depo_id", "1");
        open(dashboard, 4, MarkAttendanceFragmentConductor.class);
        waitFor(() -> !waitDialogShown());

        Marker.base_url = server.baseUrl() + "missing/";
        open(dashboard, 5, AttendanceSummaryFragment.class);
        waitFor(() -> !waitDialogShown() && "No data".equals(ShadowToast.getTextOfLatestToast()));
        open(dashboard, 3, MarkAttendanceFragmentDriver.class);
        waitFor(() -> !waitDialogShown());

        server.stop();
        open(dashboard, 5, AttendanceSummaryFragment.class);
        waitFor(() -> !waitDialogShown());
        open(dashboard, 3, MarkAttendanceFragmentDriver.class);
        waitFor(() -> !waitDialogShown());
    }

    @Test
    public void daysSummaryCountsTodaysDriversAndConductorsByStatus() {
        Activity dashboard = loginAs("officer13", "pass13", R.id.role_officer);
        RecyclerView summary = open(dashboard, 5, AttendanceSummaryFragment.class).getView().findViewById(R.id.list_vehicles);
        assertEquals("Attendance Summary", dashboard.getTitle().toString());
        waitFor(() -> summary.getAdapter() != null && row(summary, 2) != null);
        // D103 and C203 were marked yesterday only, so they count as not marked today.
        assertEquals(Arrays.asList("Not Marked", "Drivers", "1", "Conductors", "1", "Present", "Drivers", "1", "Conductors", "1",
                "Absent", "Drivers", "1", "Conductors", "0"), texts(summary).subList(0, 15));
        summary.scrollToPosition(3);
        waitFor(() -> row(summary, 3) != null);
        assertEquals(Arrays.asList("Spare", "Drivers", "0", "Conductors", "1"), texts(row(summary, 3)));
        assertEquals(4, summary.getAdapter().getItemCount());
    }

    @Test
    public void rotationCrewChangeIsKeptWhenTheRotationIsFetchedAgain() {
        Activity dashboard = loginAs("officer3", "pass3", R.id.role_officer);
        Fragment shown = open(dashboard, 2, DutyRoasterFragmentStaff.class);
        assertEquals("Duty Roaster", dashboard.getTitle().toString());
        View screen = shown.getView();
        RecyclerView trips = screen.findViewById(R.id.rv);
        Spinner rotations = screen.findViewById(R.id.spinner);
        // The crew lists load on opening; the rotation is picked after them.
        waitFor(() -> loaded(shown, "driver_data", "conductor_data", "vehiclesDetails"));
        rotations.setSelection(1);
        waitFor(() -> "PTL-CHD-1".equals(text(row(trips, 0), R.id.route_number)));

        rotations.setSelection(2);
        waitFor(() -> "PTL-SGR-2".equals(text(row(trips, 0), R.id.route_number)));
        View trip = row(trips, 0);
        assertEquals("DR102", ((Spinner) trip.findViewById(R.id.spinner_driver)).getSelectedItem());
        ((Spinner) trip.findViewById(R.id.spinner_driver)).setSelection(3);
        ((Spinner) trip.findViewById(R.id.spinner_conductor)).setSelection(3);
        ((Spinner) trip.findViewById(R.id.spinner_regno)).setSelection(4);
        settle();
        trip.findViewById(R.id.update).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        Spinner remarks = remark.findViewById(R.id.spinner_remarks);
        waitFor(() -> remarks.getAdapter() != null && remarks.getAdapter().getCount() == 4);
        remarks.setSelection(1);
        settle();
        remark.findViewById(R.id.btn_okay).performClick();
        waitFor(() -> "Rotation 102 trip 1 updated".equals(ShadowToast.getTextOfLatestToast()));

        rotations.setSelection(1);
        waitFor(() -> "PTL-CHD-1".equals(text(row(trips, 0), R.id.route_number)));
        rotations.setSelection(2);
        waitFor(() -> "PTL-SGR-2".equals(text(row(trips, 0), R.id.route_number)));
        trip = row(trips, 0);
        assertEquals("DR103", ((Spinner) trip.findViewById(R.id.spinner_driver)).getSelectedItem());
        assertEquals("CN203", ((Spinner) trip.findViewById(R.id.spinner_conductor)).getSelectedItem());
        assertEquals("PB11AB 4567", ((Spinner) trip.findViewById(R.id.spinner_regno)).getSelectedItem());
        JsonObject change = server.data().getAsJsonArray("roster_changes").get(0).getAsJsonObject();
        assertEquals("ਅਮਲਾ ਛੁੱਟੀ ਤੇ", change.get("remark").getAsString());
        assertEquals("officer3", change.get("username").getAsString());
    }

    @Test
    public void aRotationOf801OrAboveWaitsForThePreviousRotationToBeChosen() {
        Activity dashboard = loginAs("officer3", "pass3", R.id.role_officer);
        Fragment shown = open(dashboard, 2, DutyRoasterFragmentStaff.class);
        View screen = shown.getView();
        RecyclerView trips = screen.findViewById(R.id.rv);
        Spinner rotations = screen.findViewById(R.id.spinner);
        Spinner previous = screen.findViewById(R.id.pre_spinner);
        waitFor(() -> loaded(shown, "driver_data", "conductor_data", "vehiclesDetails"));
        assertEquals(Arrays.asList("Select", "101", "102", "801"), Arrays.asList(items(rotations)));
        for (int round = 0; round < 2; round++) {
            ShadowToast.reset();
            rotations.setSelection(3);
            waitFor(() -> "Select previous rotation number".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.pre_lay).getVisibility());
            assertEquals(View.GONE, trips.getVisibility());
            previous.setSelection(1);
            waitFor(() -> trips.getVisibility() == View.VISIBLE && "PTL-DEL-8".equals(text(row(trips, 0), R.id.route_number)));
            rotations.setSelection(2);
            waitFor(() -> "PTL-SGR-2".equals(text(row(trips, 0), R.id.route_number)));
        }
    }

    private static String[] items(Spinner spinner) {
        String[] items = new String[spinner.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = spinner.getAdapter().getItem(i).toString();
        }
        return items;
    }

    @Test
    public void rosterChangeSendsTheTypedRemarkAndNotAnEarlierDialogsOne() {
        Activity dashboard = loginAs("officer3", "pass3", R.id.role_officer);
        Fragment shown = open(dashboard, 2, DutyRoasterFragmentStaff.class);
        RecyclerView trips = shown.getView().findViewById(R.id.rv);
        waitFor(() -> loaded(shown, "driver_data", "conductor_data", "vehiclesDetails"));
        ((Spinner) shown.getView().findViewById(R.id.spinner)).setSelection(2);
        waitFor(() -> "PTL-SGR-2".equals(text(row(trips, 0), R.id.route_number)));
        settle();
        ((Spinner) row(trips, 0).findViewById(R.id.spinner_conductor)).setSelection(3);
        settle();
        row(trips, 0).findViewById(R.id.update).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        Spinner remarks = remark.findViewById(R.id.spinner_remarks);
        waitFor(() -> remarks.getAdapter() != null && remarks.getAdapter().getCount() == 4);
        // A listed remark first, then "Other" and a typed one.
        remarks.setSelection(1);
        settle();
        remarks.setSelection(3);
        settle();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("Driver on leave");
        remark.findViewById(R.id.btn_okay).performClick();
        waitFor(() -> "Rotation 102 trip 1 updated".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject change = server.data().getAsJsonArray("roster_changes").get(0).getAsJsonObject();
        assertEquals(Arrays.asList("D102", "C203", "Driver on leave"), Arrays.asList(change.get("drv_id").getAsString(),
                change.get("cnd_id").getAsString(), change.get("remark").getAsString()));

        // The remark list does not come; the remark given before is not sent again.
        server.stop();
        row(trips, 0).findViewById(R.id.update).performClick();
        waitFor(() -> "Server Response Timeout, Try Again!".equals(ShadowToast.getTextOfLatestToast()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay).performClick();
        assertEquals("Remark required!!", ShadowToast.getTextOfLatestToast());
    }

    /** Whether the screen's lists have loaded. */
    private static boolean loaded(Fragment screen, String... fields) {
        try {
            for (String field : fields) {
                java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
                f.setAccessible(true);
                if (f.get(screen) == null) {
                    return false;
                }
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the bus-stand timings and waits for the depot's stands. */
    private View busStandTimings() {
        Activity dashboard = loginAs("officer3", "pass3", R.id.role_officer);
        View screen = open(dashboard, 3, BusStandTimingFragmentStaff.class).getView();
        assertEquals("Bus Stand Timings", dashboard.getTitle().toString());
        waitFor(() -> "Patiala".equals(text(screen, R.id.depot_name)));
        settle();
        return screen;
    }

    @Test
    public void officerSetsADepartureTimeAtABusStand() {
        View screen = busStandTimings();
        Spinner stands = screen.findViewById(R.id.spinner);
        assertEquals(4, stands.getAdapter().getCount());
        stands.setSelection(2);
        settle();
        screen.findViewById(R.id.select_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("7:45", text(screen, R.id.select_time));
        screen.findViewById(R.id.add).performClick();
        waitFor(() -> "Departure at 07:45 added at Rajpura Bus Stand".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject added = server.data().getAsJsonArray("bus_stand_timings").get(3).getAsJsonObject();
        assertEquals("2", added.get("bus_stand_id").getAsString());
        assertEquals("07:45", added.get("time").getAsString());
    }

    @Test
    public void busStandTimingsCloseTheWaitDialogWhenTheirAnswerFails() {
        Activity dashboard = loginAs("officer3", "pass3", R.id.role_officer);
        Marker.base_url = server.baseUrl() + "missing/";
        open(dashboard, 3, BusStandTimingFragmentStaff.class);
        waitFor(() -> !waitDialogShown() && "No data".equals(ShadowToast.getTextOfLatestToast()));

        Marker.base_url = server.baseUrl();
        View screen = open(dashboard, 3, BusStandTimingFragmentStaff.class).getView();
        waitFor(() -> "Patiala".equals(text(screen, R.id.depot_name)));
        settle();
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        settle();
        screen.findViewById(R.id.select_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        server.stop();
        screen.findViewById(R.id.add).performClick();
        waitFor(() -> !waitDialogShown() && "Server Response Timeout, Try Again!".equals(ShadowToast.getTextOfLatestToast()));

        open(dashboard, 3, BusStandTimingFragmentStaff.class);
        waitFor(() -> !waitDialogShown());
    }

    @Test
    public void addingWithoutABusStandOrATimeIsRefusedBeforeAnyRequest() {
        View screen = busStandTimings();
        ShadowToast.reset();
        screen.findViewById(R.id.add).performClick();
        assertEquals("Select Bus Stand!", ShadowToast.getTextOfLatestToast());
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        settle();
        screen.findViewById(R.id.add).performClick();
        assertEquals("Select Departure Time!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.data().getAsJsonArray("bus_stand_timings").size());
    }
}
