/*
 * Robolectric tests for three kinds of screen, run as an admin and as an officer: the screens that
 * find a bus through its driver or conductor, the list of conductors leaving in the next two
 * hours, and the maps that show buses as markers. Each test logs in and opens a screen from the
 * dashboard drawer with open. It then works the spinners, radio buttons and search button and
 * reads back what the views and the map hold. The helpers items, rows and titles turn spinner
 * entries, list rows and markers into plain strings, so results can be compared as lists. Some
 * tests change the server's data or stop the server partway through, to check what the screens do
 * when there is no data or a request fails.
 */
package drarolia.prtc.staff;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import drarolia.prtc.staff.Activity.TrackMapsActivity;
import drarolia.prtc.staff.Activity.ViewLocationMapsActivity;
import drarolia.prtc.staff.admin.adminfragments.LocationDriverConductorFragment;
import drarolia.prtc.staff.admin.adminfragments.NearByBusesFragment;
import drarolia.prtc.staff.admin.adminfragments.TwoHoursConductorLocationFragment;
import drarolia.prtc.staff.fragments.StaffLocationDriverConductorFragment;
import drarolia.prtc.staff.fragments.StaffTwoHoursConductorLocationFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Relies on ScreenTestBase for loginAs, waitFor, next, texts, launch, context, waitDialogShown and
 * server.
 */
public class StaffLocationMapTest extends ScreenTestBase {

    @Test
    public void adminAndOfficerFindTheBusOfADriverAndOfAConductor() {
        // On the admin dashboard the driver and conductor search sits at drawer position 2.
        Activity admin = loginAs("admin", "admin@123", R.id.role_admin);
        View search = open(admin, 2, LocationDriverConductorFragment.class).getView();
        Spinner depot = search.findViewById(R.id.s_depot);
        // Both people spinners fill from the server after the screen opens, so the test waits for
        // DR101 and CN201 to appear before it searches.
        waitFor(() -> items(search.findViewById(R.id.s_driver)).stream().anyMatch(d -> d.startsWith("DR101"))
                && items(search.findViewById(R.id.s_conductor)).stream().anyMatch(c -> c.startsWith("CN201")));
        assertEquals(Arrays.asList("Patiala", "Ludhiana"), items(depot));
        // Index 1 is Ludhiana. Choosing it reloads the people spinners, and search then waits for
        // DR202 to appear before selecting it.
        depot.setSelection(1);
        // A found row reads as route, registration number, name with the code in brackets, then
        // current location.
        assertEquals(Arrays.asList("Ludhiana-Moga", "PB10CD4444", "Sarabjit Singh   (DR202)", "Jagraon Bus Stand"),
                search(search, R.id.rb_driver, R.id.s_driver, "DR202"));
        assertEquals(Arrays.asList("Ludhiana-Jalandhar", "PB10CD1111", "Navdeep Kaur   (CN301)", "GT Road, Phillaur"),
                search(search, R.id.rb_conductor, R.id.s_conductor, "CN301"));

        // On the officer's dashboard the same search sits at drawer position 6 and uses its own
        // fragment class.
        Activity officer = loginAs("officer13", "pass13", R.id.role_officer);
        View staffSearch = open(officer, 6, StaffLocationDriverConductorFragment.class).getView();
        // The officer gets no depot choice because the depot layout is GONE, yet the search still
        // finds Patiala's DR101.
        assertEquals(View.GONE, staffSearch.findViewById(R.id.lay_depot).getVisibility());
        assertEquals(Arrays.asList("Patiala-Chandigarh", "PB11AB1234", "Balwinder Singh   (DR101)", "Rajpura Bypass, Rajpura"),
                search(staffSearch, R.id.rb_driver, R.id.s_driver, "DR101"));
    }

    @Test
    public void aFoundBusOpensOnTheMapWithItsDetailsToShareAndFollow() {
        Activity officer = loginAs("officer13", "pass13", R.id.role_officer);
        View search = open(officer, 6, StaffLocationDriverConductorFragment.class).getView();
        search(search, R.id.rb_conductor, R.id.s_conductor, "CN203");
        ListView list = search.findViewById(R.id.list_view);
        // Clicking the first row, with a row view built through the adapter, starts
        // ViewLocationMapsActivity, and next hands that activity back.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ViewLocationMapsActivity map = (ViewLocationMapsActivity) next(officer);
        // The action bar title is the bus's registration number.
        assertEquals("PB11AB4567", map.getSupportActionBar().getTitle().toString());

        GoogleMap google = mapOf(map.getSupportFragmentManager());
        // The marker is added once the bus's position arrives, so the test waits until exactly one
        // marker is on the map.
        waitFor(() -> google.getMarkers().size() == 1);
        Marker bus = google.getMarkers().get(0);
        assertEquals(30.3398, bus.getPosition().latitude, 1e-9);
        assertEquals(76.3869, bus.getPosition().longitude, 1e-9);
        assertEquals("Route Name: Patiala-Delhi", bus.getTitle());
        // The camera is centred on the bus at zoom 15, which is the same zoom the shared link
        // carries.
        assertEquals(15f, google.getCameraPosition().zoom, 0);
        assertEquals(30.3398, google.getCameraPosition().target.latitude, 1e-9);
        // click runs the marker listener first. If the listener did not consume the tap, the info
        // window adapter builds the window, which getInfoWindow then returns.
        google.click(bus);
        // Joining the texts lets each expected line be checked with contains, and the full text
        // becomes the failure message.
        String info = String.join("\n", texts(google.getInfoWindow()));
        // A parked bus has no next distance: ".." rather than a distance of 0.
        for (String line : new String[]{"Route Name: Patiala-Delhi", "Reg No: PB11AB4567", "Bus Type: Ordinary", "Speed: 0 km/h",
                "Distance: ..", "Last Updated: " + java.time.LocalDate.now() + " 10:40:02", "Current Loc: Patiala Bus Stand"}) {
            // The expected date is built from today's date at run time, so the check holds on any
            // day.
            assertTrue(info, info.contains(line));
        }

        // The share button starts a chooser that wraps the link. getNextStartedActivity removes
        // that intent from the shadow's queue, so the later call sees the directions intent
        // instead.
        map.findViewById(R.id.fab).performClick();
        Intent chooser = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The link puts zoom 15 and the marker's position, 30.3398,76.3869, into a maps query.
        assertEquals("http://maps.google.com/maps?z=15&q=30.3398,76.3869", share.getStringExtra(Intent.EXTRA_TEXT));
        map.findViewById(R.id.fabLocation).performClick();
        Intent directions = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("http://maps.google.com/maps?z=15&q=30.3398,76.3869", directions.getDataString());
        // Directions open the same link, but the intent is pinned to the Google Maps app package.
        assertEquals("com.google.android.apps.maps", directions.getPackage());
    }

    @Test
    public void conductorsLeavingInTheNextTwoHoursAreListed() {
        Activity admin = loginAs("admin", "admin@123", R.id.role_admin);
        // On the admin dashboard, drawer position 3 lists the conductors leaving within two hours,
        // starting with the first depot, Patiala.
        View onJob = open(admin, 3, TwoHoursConductorLocationFragment.class).getView();
        ListView list = onJob.findViewById(R.id.list_view);
        // The list has no adapter until its data arrives, so a null adapter means it is still
        // loading.
        waitFor(() -> list.getAdapter() != null);
        List<List<String>> patiala = rows(list);
        // Column 2 of each row holds the conductor's name and code, and Patiala has two conductors
        // in the window.
        assertEquals(Arrays.asList("Jaswinder Kaur   (CN201)", "Ravinder Singh   (CN202)"),
                patiala.stream().map(row -> row.get(2)).collect(Collectors.toList()));
        assertEquals(Arrays.asList("Patiala-Chandigarh", "PB11AB1234"), patiala.get(0).subList(0, 2));
        // Only the form of the schedule time is checked: two digits, a colon, then two digits.
        assertTrue(patiala.get(0).get(3), patiala.get(0).get(3).matches("Schedule time - \\d\\d:\\d\\d"));
        ((Spinner) onJob.findViewById(R.id.s_depot)).setSelection(1);
        // Choosing Ludhiana reloads the list. Waiting on the first row's name keeps the test from
        // reading Patiala's rows before they are replaced.
        waitFor(() -> rows(list).get(0).get(2).equals("Navdeep Kaur   (CN301)"));
        assertEquals(1, list.getAdapter().getCount());

        Activity officer = loginAs("officer13", "pass13", R.id.role_officer);
        // On the officer's dashboard this list sits at drawer position 7 and shows the same two
        // Patiala conductors.
        View staffOnJob = open(officer, 7, StaffTwoHoursConductorLocationFragment.class).getView();
        ListView staffList = staffOnJob.findViewById(R.id.list_view);
        waitFor(() -> staffList.getAdapter() != null);
        assertEquals(Arrays.asList("Jaswinder Kaur   (CN201)", "Ravinder Singh   (CN202)"),
                rows(staffList).stream().map(row -> row.get(2)).collect(Collectors.toList()));
    }

    @Test
    public void trackingOfficerSeesNearbyBusesAndTheDepotsBusesAsMarkers() {
        // The fake GPS fix at 30.45, 76.55 is set before login, so it is already there when the
        // home screen opens. The camera check below expects its latitude.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.45);
        here.setLongitude(76.55);
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // officer26 starts on the nearby-buses map instead of a list.
        AppCompatActivity officer = (AppCompatActivity) loginAs("officer26", "pass26", R.id.role_officer);
        Fragment home = officer.getSupportFragmentManager().findFragmentById(R.id.framelay);
        assertTrue(home instanceof NearByBusesFragment);
        // That map lives in the home fragment's child fragment manager, not in the activity's.
        GoogleMap nearby = mapOf(home.getChildFragmentManager());
        waitFor(() -> !nearby.getMarkers().isEmpty());
        // Of the depot's buses, only PB11AB1234 gets a marker on the nearby map.
        assertEquals(Arrays.asList("PB11AB1234"), titles(nearby));
        assertEquals(30.45, nearby.getCameraPosition().target.latitude, 1e-9);

        ListView drawer = officer.findViewById(R.id.list_drawer);
        // For this officer, drawer position 1 starts TrackMapsActivity, which shows every bus of
        // the depot.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        TrackMapsActivity live = (TrackMapsActivity) next(officer);
        GoogleMap depot = mapOf(live.getSupportFragmentManager());
        waitFor(() -> !depot.getMarkers().isEmpty());
        // getMarkers returns markers in the order they were added, so titles lists the
        // registrations in that order.
        assertEquals(Arrays.asList("PB11AB1234", "PB11AB2345", "PB11AB4567"), titles(depot));
        // The second marker, PB11AB2345, must be turned to 250 degrees.
        assertEquals(250f, depot.getMarkers().get(1).getRotation(), 0);
        depot.click(depot.getMarkers().get(1));
        String info = String.join("\n", texts(depot.getInfoWindow()));
        // Unlike the parked bus in the earlier test, this moving bus shows its speed, its next
        // stop and a distance to that stop.
        for (String line : new String[]{"Route Name: Patiala-Sangrur", "Reg No: PB11AB2345", "Bus Type: AC", "Speed: 52 km/h",
                "Next Stop: Sangrur", "Distance: 18.2Km away", "Current Loc: Bhawanigarh Bus Stand"}) {
            assertTrue(info, info.contains(line));
        }

        // The ETA stop list's map menu names one bus.
        TrackMapsActivity one = launch(TrackMapsActivity.class,
                new Intent(context(), TrackMapsActivity.class).putExtra("reg_no", "PB10CD1111"));
        // With a reg_no extra, TrackMapsActivity shows only that one bus, at zoom 15, with the
        // registration number as its title.
        GoogleMap single = mapOf(one.getSupportFragmentManager());
        waitFor(() -> !single.getMarkers().isEmpty());
        assertEquals(Arrays.asList("PB10CD1111"), titles(single));
        assertEquals(15f, single.getCameraPosition().zoom, 0);
        assertEquals("PB10CD1111", one.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void searchWithNeitherDriverNorConductorChosenSendsNothing() {
        Activity officer = loginAs("officer13", "pass13", R.id.role_officer);
        View search = open(officer, 6, StaffLocationDriverConductorFragment.class).getView();
        // The test waits for the driver list to load and for its loading dialog to close before it
        // searches.
        waitFor(() -> !items(search.findViewById(R.id.s_driver)).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        Dialog loading = ShadowDialog.getLatestDialog();
        // The toast count is kept to show that the empty search does not show a message either.
        int toasts = ShadowToast.shownToastCount();
        search.findViewById(R.id.search_detail).performClick();
        waitFor(() -> true);
        assertFalse(loading.isShowing());
        // No adapter means no result was ever shown.
        assertNull(((ListView) search.findViewById(R.id.list_view)).getAdapter());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void searchBeforeTheStaffListsHaveLoadedSendsNothing() {
        Activity officer = loginAs("officer13", "pass13", R.id.role_officer);
        // Stopping the server after login makes the spinners' requests fail, so the spinners stay
        // empty.
        server.stop();
        View search = open(officer, 6, StaffLocationDriverConductorFragment.class).getView();
        // The test waits for the failed loads to close their dialog before it tries either role.
        waitFor(() -> !waitDialogShown());
        // Each role is tried in turn against its empty spinner. Neither search may open a dialog
        // or show a result.
        for (int role : new int[] {R.id.rb_conductor, R.id.rb_driver}) {
            search.findViewById(role).performClick();
            search.findViewById(R.id.search_detail).performClick();
        }
        assertFalse(waitDialogShown());
        assertNull(((ListView) search.findViewById(R.id.list_view)).getAdapter());
    }

    @Test
    public void adminSearchDropsTheLastDepotsStaffWhenTheNewDepotHasNoneAndClosesItsDialogWhenDepotsFail() {
        Activity admin = loginAs("admin", "admin@123", R.id.role_admin);
        View search = open(admin, 2, LocationDriverConductorFragment.class).getView();
        Spinner drivers = search.findViewById(R.id.s_driver), conductors = search.findViewById(R.id.s_conductor);
        waitFor(() -> !items(drivers).isEmpty() && !items(conductors).isEmpty());
        // Ludhiana's staff have left: its lists answer with type 0.
        for (String kind : new String[] {"drivers", "conductors"}) {
            // This removes every driver and conductor whose depo_id is "2". Gson's asList is a
            // view backed by the array, so removeIf changes the data the server serves.
            server.data().getAsJsonArray(kind).asList().removeIf(p -> p.getAsJsonObject().get("depo_id").getAsString().equals("2"));
        }
        ((Spinner) search.findViewById(R.id.s_depot)).setSelection(1);
        // Both spinners must end up empty, so the Patiala names loaded earlier are dropped and not
        // left in place.
        waitFor(() -> items(drivers).isEmpty() && items(conductors).isEmpty() && !waitDialogShown());
        search.findViewById(R.id.rb_conductor).performClick();
        search.findViewById(R.id.search_detail).performClick();
        // Searching with an empty conductor list shows a toast and sends no search.
        assertEquals("Conductor list is empty!", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) search.findViewById(R.id.list_view)).getAdapter());

        // With the server stopped, reopening the screen makes the depot request fail. The test
        // then waits for the dialog to close and for the timeout toast.
        server.stop();
        open(admin, 2, LocationDriverConductorFragment.class);
        waitFor(() -> !waitDialogShown() && "Server Response Timeout, Try Again!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the dashboard drawer's item and waits for its new screen. */
    private static <T extends Fragment> T open(Activity dashboard, int position, Class<T> type) {
        ListView drawer = dashboard.findViewById(R.id.list_drawer);
        FragmentManager fragments = ((AppCompatActivity) dashboard).getSupportFragmentManager();
        // The fragment shown before the click is kept so the wait can tell a new instance from the
        // old one. This matters when the same screen type is opened again.
        Fragment before = fragments.findFragmentById(R.id.framelay);
        // performItemClick needs a row view, so one is built through the adapter, and the position
        // also serves as the row id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        waitFor(() -> type.isInstance(fragments.findFragmentById(R.id.framelay)) && fragments.findFragmentById(R.id.framelay) != before);
        return type.cast(fragments.findFragmentById(R.id.framelay));
    }

    /** Chooses the role and the person whose item starts with the code, searches, and gives the first row. */
    private static List<String> search(View screen, int roleButton, int spinner, String code) {
        Spinner people = screen.findViewById(spinner);
        // The spinner may still be loading, so the wait for the code comes before the role click.
        waitFor(() -> items(people).stream().anyMatch(item -> item.startsWith(code)));
        screen.findViewById(roleButton).performClick();
        List<String> items = items(people);
        // The item that starts with the code is selected by its index. get() fails the test if
        // that item has gone since the wait.
        people.setSelection(items.indexOf(items.stream().filter(item -> item.startsWith(code)).findFirst().get()));
        screen.findViewById(R.id.search_detail).performClick();
        ListView list = screen.findViewById(R.id.list_view);
        // A search counts as finished when the list is visible and has an adapter, and exactly one
        // row is expected for one person.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        return rows(list).get(0);
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        // A spinner with no adapter yet reads as empty, so any wait on it simply keeps polling.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        // Each row view is built fresh through the adapter and flattened to its texts. Unlike
        // items, this needs the adapter to be set.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static GoogleMap mapOf(FragmentManager fragments) {
        // The one-element array lets the lambda hand the map out. It is filled only because this
        // getMapAsync calls back before it returns; otherwise null would come back.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragments.findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        return map[0];
    }

    private static List<String> titles(GoogleMap map) {
        // Marker titles are returned in the order the markers were added.
        return map.getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList());
    }
}
