package drarolia.prtc.staff.admin.adminfragments;

import androidx.fragment.app.Fragment;

public class NearByBusesFragment extends Fragment {
}
