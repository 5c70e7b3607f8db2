package drarolia.prtc.staff.ui;

import androidx.fragment.app.Fragment;

/**
 * A vehicle list screen the dashboards' back handling tells apart from the others.
 */
public class VehicleStatusListFragment extends Fragment {
}
