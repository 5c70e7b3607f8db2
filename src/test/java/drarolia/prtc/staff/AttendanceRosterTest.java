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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttendanceRosterTest extends ScreenTestBase {

    /** Taps a drawer item and returns the screen it puts in the dashboard. */
    private static Fragment open(Activity dashboard, int position, Class<? extends Fragment> type) {
        ListView drawer = dashboard.findViewById(R.id.list_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        Fragment[] shown = new Fragment[1];
        waitFor(() -> type.isInstance(shown[0] = ((AppCompatActivity) dashboard).getSupportFragmentManager().findFragmentById(R.id.framelay))
                && shown[0].getView() != null);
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

    /** Taps a row's status badge, picks the status and confirms the success dialog. */
    private static void mark(RecyclerView list, int position, int status) {
        row(list, position).findViewById(R.id.status).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(status).performClick();
        choice.findViewById(R.id.ok).performClick();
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
        // Rotation 101 is fetched on opening; the crew lists load beside it.
        waitFor(() -> "PTL-CHD-1".equals(text(row(trips, 0), R.id.route_number)) && loaded(shown, "driver_data", "conductor_data", "vehiclesDetails"));

        rotations.setSelection(1);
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

        rotations.setSelection(0);
        waitFor(() -> "PTL-CHD-1".equals(text(row(trips, 0), R.id.route_number)));
        rotations.setSelection(1);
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
    public void rosterChangeSendsTheTypedRemarkAndNotAnEarlierDialogsOne() {
        Activity dashboard = loginAs("officer3", "pass3", R.id.role_officer);
        Fragment shown = open(dashboard, 2, DutyRoasterFragmentStaff.class);
        RecyclerView trips = shown.getView().findViewById(R.id.rv);
        waitFor(() -> "PTL-CHD-1".equals(text(row(trips, 0), R.id.route_number)) && loaded(shown, "driver_data", "conductor_data", "vehiclesDetails"));
        ((Spinner) shown.getView().findViewById(R.id.spinner)).setSelection(1);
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
