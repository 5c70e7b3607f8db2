package drarolia.prtc.staff.Conductor.ConductorActivities;

import androidx.fragment.app.Fragment;

import drarolia.prtc.staff.Conductor.ConductorFragments.ConductorDashboardFragments;
import drarolia.prtc.staff.Driver.DriverActivities.DriverDashboardActivity;

/**
 * The conductor's home: the driver's dashboard screen and drawer (ETA, ETD, logout) around the
 * conductor's month at a glance.
 */
public class ConductorDashboardActivity extends DriverDashboardActivity {

    @Override
    protected Fragment dashboardFragment() {
        return new ConductorDashboardFragments();
    }

    @Override
    protected String dashboardTitle() {
        return "Conductor Dashboard";
    }
}
