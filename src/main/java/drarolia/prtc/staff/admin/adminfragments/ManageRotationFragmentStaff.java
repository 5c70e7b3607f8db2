package drarolia.prtc.staff.admin.adminfragments;

import androidx.fragment.app.Fragment;

public class ManageRotationFragmentStaff extends Fragment {
    public static boolean flag;
}
