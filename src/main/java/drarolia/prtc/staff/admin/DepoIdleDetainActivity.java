/*
 * Shows the detained or idle vehicle rows for the depot id saved at login on one chosen day.
 * onCreate reads the extras and preferences, sets today's date, creates the progress dialog once
 * and, when the device is online, calls getVehicles. Picking a date in the date picker sets it and
 * calls getVehicles again. getVehicles chooses the endpoint by status. A type-1 reply replaces
 * detainedDetails and installs a fresh VehicleAdapter that reads that list, while any other type
 * hides the list behind the no-content text.
 */
package drarolia.prtc.staff.admin;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.androidadvance.topsnackbar.TSnackbar;

import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.DetainedDetails;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the detained or idle vehicles of the depot saved at login for one day. The "status" extra
 * picks which: "detained" (any case) or, for anything else, idle; "title" names the screen.
 */
public class DepoIdleDetainActivity extends AppCompatActivity {

    /**
     * datetobeSend is the yyyy-MM-dd form of the date shown in fromdate, and it is the value the
     * requests carry.
     */
    String status, depo_id, datetobeSend;
    ProgressDialog pDialog;
    EditText fromdate;
    /**
     * calen is fixed at the moment the screen opens; the picker starts on it and caps its dates at
     * it.
     */
    Calendar calen = Calendar.getInstance();
    SharedPreferences sharedprefs;
    CheckConnection chk;
    private TextView txtContentUnavailable;
    /**
     * This list holds detained or idle rows depending on status, and the adapter reads this field
     * on every call rather than a copy.
     */
    ArrayList<DetainedDetails> detainedDetails = new ArrayList<>();
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.depo_idle_detain);

        // The caller must supply status, since getVehicles calls equalsIgnoreCase on it.
        status = getIntent().getStringExtra("status");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getIntent().getStringExtra("title"));

        sharedprefs = getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        // The depot id is empty when no login is saved, and it is sent as it is.
        depo_id = sharedprefs.getString("depot_id", "");

        lv = findViewById(R.id.list_vehicles);
        fromdate = findViewById(R.id.fromdate);
        txtContentUnavailable = findViewById(R.id.txt_content_unavailable);

        chk = new CheckConnection(this);
        // The dialog is created and shown once here. Each getVehicles call shows the same dialog
        // again, and its callbacks dismiss it.
        pDialog = K.createProgressDialog(this);

        // Today at first; the field shows "d-MM-yyyy" and the request gets "yyyy-MM-dd".
        setDate(calen);
        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate();
            }
        });

        if (chk.isConnected()) {
            getVehicles();
        } else {
            chk.showConnectionErrorDialog(1);
        }
    }

    private void setDate(Calendar date) {
        // The field drops the day's leading zero but keeps the month's. For example, 9 May 2024
        // shows as "9-05-2024" and is sent as "2024-05-09".
        fromdate.setText(new SimpleDateFormat("d-MM-yyyy").format(date.getTime()));
        datetobeSend = new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
    }

    private void getDate() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // A fresh Calendar leaves calen at the opening day, so the picker's start and
                // maximum stay fixed. The time of day is the current one, which both formats
                // ignore.
                Calendar picked = Calendar.getInstance();
                picked.set(year, monthOfYear, dayOfMonth);
                setDate(picked);
                // Each pick fetches the list for the new day straight away.
                getVehicles();
            }
        }, calen.get(Calendar.YEAR), calen.get(Calendar.MONTH), calen.get(Calendar.DAY_OF_MONTH));
        // no days after the one the screen was opened on
        datePickerDialog.getDatePicker().setMaxDate(calen.getTimeInMillis());
        datePickerDialog.show();
    }

    private void getVehicles() {
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
        Call<MainResponse> call;
        // Only "detained", in any letter case, selects the detained call; every other value asks
        // for idle vehicles.
        if (status.equalsIgnoreCase("detained")) {
            call = apiHolder.detained_vehicles(depo_id, datetobeSend);
        } else {
            call = apiHolder.idle_vehicles(depo_id, datetobeSend);
        }
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // Any type but 1 means no such vehicles on that day: the text replaces the list.
                    if (response.body().getType() == 1) {
                        txtContentUnavailable.setVisibility(View.GONE);
                        if (status.equalsIgnoreCase("detained")) {
                            // The two replies carry their rows under different fields of
                            // MainResponse, so the status test is repeated here.
                            detainedDetails = response.body().getDetainedDetails();
                        } else {
                            detainedDetails = response.body().getIdleVehicleDetails();
                        }
                        // A new adapter is set each time so the list shows the replaced rows.
                        lv.setAdapter(new VehicleAdapter(DepoIdleDetainActivity.this));
                        lv.setVisibility(View.VISIBLE);
                    } else {
                        lv.setVisibility(View.GONE);
                        txtContentUnavailable.setVisibility(View.VISIBLE);
                    }
                    pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    try {
                        Toast.makeText(DepoIdleDetainActivity.this, "No data", Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                try {
                    // If the snackbar cannot be built or shown, the catch falls back to a toast.
                    TSnackbar snackbar = TSnackbar.make(getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception e) {
                    try {
                        Toast.makeText(DepoIdleDetainActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dashboard that opened this screen is still below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** One row a depot: its name, the day and its vehicles' registration numbers. */
    class VehicleAdapter extends BaseAdapter {
        LayoutInflater inflater;

        VehicleAdapter(Context c) {
            inflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // The count comes from the activity's current list, so it follows whichever reply set
            // that list last.
            return detainedDetails.size();
        }

        @Override
        public Object getItem(int i) {
            return detainedDetails.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View vv, ViewGroup viewGroup) {
            // Rows are recycled, and all three texts are set on every call, so no old text
            // survives. The date passes through K's formatter, so "2024-05-09" shows as "09 May
            // 2024".
            if (vv == null) {
                vv = inflater.inflate(R.layout.depo_idle_detain_item, null);
            }
            ((TextView) vv.findViewById(R.id.depo_name)).setText(detainedDetails.get(i).getDepo());
            ((TextView) vv.findViewById(R.id.date)).setText(K.getDateFormatWithMonthName(detainedDetails.get(i).getDate()));
            ((TextView) vv.findViewById(R.id.vehicles)).setText(detainedDetails.get(i).getVehicles());
            return vv;
        }
    }
}
