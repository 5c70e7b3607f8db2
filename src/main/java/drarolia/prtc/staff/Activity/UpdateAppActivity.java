package drarolia.prtc.staff.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import drarolia.prtc.staff.R;

/**
 * Tells the user that the server offers a newer version (extra "version") and opens its download
 * link (extra "link").
 */
public class UpdateAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        String link = getIntent().getStringExtra("link");
        ((TextView) findViewById(R.id.update_message)).setText("Version " + getIntent().getStringExtra("version")
                + " is available. Please update the app to go on.");
        findViewById(R.id.update).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
    }
}
