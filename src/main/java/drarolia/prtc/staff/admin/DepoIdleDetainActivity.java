package drarolia.prtc.staff.admin;

import androidx.appcompat.app.AppCompatActivity;

public class DepoIdleDetainActivity extends AppCompatActivity {
}
