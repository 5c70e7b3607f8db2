package drarolia.prtc.staff.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class TrackMapsActivity extends AppCompatActivity {
}
