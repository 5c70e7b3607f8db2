/*
 * Fetches the vehicles of one depot from the server and shows them in a list with a running total.
 * onCreate reads the login session from the "login_user_pass" preferences and, when connected,
 * calls getDepot to fill the depot spinner. For tag "Ad" the spinner row is shown and each
 * selection sets depo_id from the matching depoDetails entry before calling getVehicles. Other
 * tags fetch the stored depot at once and hide and disable the spinner, though a selection
 * callback still reloads the same depo_id. Up and back both open the dashboard for the user's tag
 * and close this screen.
 */
package drarolia.prtc.staff.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.androidadvance.topsnackbar.TSnackbar;

import drarolia.prtc.staff.Activity.MainDashboardTrackActivity;
import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.DepoDetails;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.DetailVehicleResponse;
import drarolia.prtc.staff.webservice.DetailedVehicles;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainStatusActivity extends AppCompatActivity {
  SharedPreferences sharedprefs;
  SharedPreferences.Editor editor;
  TextView count;
  /**
   * depo_id starts as the stored depot; for tag "Ad" the spinner choice replaces it. getVehicles
   * always sends its current value.
   */
  String guide = "no", district_id, domain, s_time, username, status, depo_id, version, months;
  String tag;
  int month, year, day;
  Calendar calen = Calendar.getInstance();
  VehicleAdapter list_adapter;
  ListView lv;
  CheckConnection chk;
  /**
   * The two lists run in parallel: spinner position i shows depoList.get(i), which was copied from
   * depoDetails.get(i).
   */
  ArrayList<DepoDetails> depoDetails = new ArrayList<>();
  ArrayList<String> depoList = new ArrayList<>();
  ProgressDialog pDialog;
  Spinner select_depo;
  ArrayAdapter<String> adapter;
  /**
   * VehicleAdapter reads this field directly, so reassigning it changes what the list shows.
   */
  ArrayList<DetailedVehicles> vehicleDetails = new ArrayList<>();
  RelativeLayout relay;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_status);
    String title = getIntent().getStringExtra("title");

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setTitle(title);

    // A missing key reads as "", so tag is never null; an empty tag takes the non-admin path.
    sharedprefs = getSharedPreferences("login_user_pass", MODE_PRIVATE);
    editor = sharedprefs.edit();
    district_id = sharedprefs.getString("s_distt", "");
    username = sharedprefs.getString("s_uuser", "");
    domain = sharedprefs.getString("domain", "");
    version = sharedprefs.getString("version", "");
    depo_id = sharedprefs.getString("depot_id", "");
    tag = sharedprefs.getString("tag", "");

    select_depo = findViewById(R.id.s_depos);
    lv = findViewById(R.id.list_vehicles);
    count = findViewById(R.id.count);
    chk = new CheckConnection(this);
    pDialog = K.createProgressDialog(this);
    relay = findViewById(R.id.relay);

    // Only the depot request waits on connectivity; the vehicle fetch below runs either way.
    if (chk.isConnected()) {
      getDepot();
    } else {
      chk.showConnectionErrorDialog(1);
    }

    // The match ignores case, as in the navigation methods, so "ad" is treated the same as "Ad".
    if (tag.equalsIgnoreCase("Ad")) {
      relay.setVisibility(View.VISIBLE);
      select_depo.setEnabled(true);
    } else {
      getVehicles();
      relay.setVisibility(View.GONE);
      select_depo.setEnabled(false);
    }

    select_depo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (tag.equalsIgnoreCase("Ad")) {
          // position indexes depoDetails because depoList was built from it in the same order; the
          // numeric id is turned into the String that get_vehicle_detail takes.
          depo_id = String.valueOf(depoDetails.get(position).getId_no());
          getVehicles();
        } else {
          // Without admin rights depo_id never changes, so this reloads the stored depot.
          getVehicles();
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

  }

  private void getDepot() {
    ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
    Call<MainResponse> call = apiHolder.getDepo();
    call.enqueue(new Callback<MainResponse>() {
      @Override
      public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
        try {
          // Only type 1 rebuilds the spinner. A null body throws into the outer catch and leaves
          // the spinner as it was.
          if (response.body().getType() == 1) {
            depoDetails = response.body().getDepoDetails();
            try {
              try {
                depoList.clear();
              } catch (Exception e) {
                e.printStackTrace();
              }
              // For example, depots [A, B] give depoList [A, B], so picking position 1 selects
              // depoDetails.get(1).
              for (int i = 0; i < depoDetails.size(); i++) {
                String depo = depoDetails.get(i).getName();
                depoList.add(depo);
              }
              // Once this adapter is attached and not empty, the spinner selects position 0 and
              // reports it through onItemSelected, which loads that depot's vehicles.
              adapter = new ArrayAdapter<String>(MainStatusActivity.this, R.layout.simple_custom_spinner_item, depoList);
              adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
              select_depo.setAdapter(adapter);
            } catch (NullPointerException npe) {
              npe.printStackTrace();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

      }

      @Override
      public void onFailure(Call<MainResponse> call, Throwable t) {

      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The Up button picks the dashboard by tag and finishes this screen, so it is not left on
        // the back stack.
        if (tag.equalsIgnoreCase("ad")) {
          Intent intent = new Intent(MainStatusActivity.this, AdminMainActivity.class);
          startActivity(intent);
          finish();
        } else {
          Intent intent = new Intent(MainStatusActivity.this, MainDashboardTrackActivity.class);
          startActivity(intent);
          finish();
        }

        break;
      default:
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // super is not called, so back opens the dashboard as a new screen instead of returning to the
    // previous one.
    if (tag.equalsIgnoreCase("ad")) {
      Intent intent = new Intent(MainStatusActivity.this, AdminMainActivity.class);
      startActivity(intent);
      finish();
    } else {
      Intent intent = new Intent(MainStatusActivity.this, MainDashboardTrackActivity.class);
      startActivity(intent);
      finish();
    }

  }

  void getVehicles() {
    // The dialog is dismissed once the list has been bound in onResponse, or the request has
    // ended without one.
    pDialog.show();
    ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
    Call<DetailVehicleResponse> call = apiHolder.get_vehicle_detail(depo_id);
    call.enqueue(new Callback<DetailVehicleResponse>() {
      @Override
      public void onResponse(Call<DetailVehicleResponse> call, Response<DetailVehicleResponse> response) {
        try {
          // Only HTTP 200 replaces the list; any other status shows the "No data" toast. If the
          // body is null, the next line throws into the outer catch, which shows the same toast.
          if (response.code() == 200) {
            // Replacing this field is what the adapter sees; the count and list below are both
            // drawn from the same reply.
            vehicleDetails = response.body().getVehiclesDetails();
            try {
              // If the list is null, size() throws; the inner catch only dismisses the dialog, and
              // no toast is shown.
              count.setText("Total Vehicles : " + response.body().getVehiclesDetails().size());
              // A fresh adapter is built on each load rather than refreshing the old one.
              list_adapter = new VehicleAdapter(MainStatusActivity.this, vehicleDetails);
              lv.setAdapter(list_adapter);
              pDialog.dismiss();
            } catch (NullPointerException npe) {
              npe.printStackTrace();
              pDialog.dismiss();
            }
          } else {
            pDialog.dismiss();
            Toast.makeText(MainStatusActivity.this, "No data", Toast.LENGTH_LONG).show();
          }
        } catch (Exception e) {
          e.printStackTrace();
          pDialog.dismiss();
          try {
            Toast.makeText(MainStatusActivity.this, "No data", Toast.LENGTH_LONG).show();
          } catch (Exception e1) {
            e1.printStackTrace();
          }

        }
      }

      @Override
      public void onFailure(Call<DetailVehicleResponse> call, Throwable t) {
        pDialog.dismiss();
        t.printStackTrace();
        try {
          // Any exception while building or showing the snackbar falls back to a toast with the
          // same text.
          TSnackbar snackbar = TSnackbar.make(getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
          View snackbarView = snackbar.getView();
          snackbarView.setBackgroundColor(Color.RED);
          TextView textView = snackbarView.findViewById(R.id.snackbar_text);
          textView.setTextColor(Color.WHITE);
          snackbar.show();
        } catch (Exception e) {
          try {
            Toast.makeText(MainStatusActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
          } catch (Exception e1) {
            e1.printStackTrace();
          }

        }
      }
    });
  }

  /**
   * Rows are read from the enclosing activity's vehicleDetails, so getCount and getView always
   * reflect the list last assigned there.
   */
  class VehicleAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context ctx;
    int j;

    VehicleAdapter(Context c, ArrayList<DetailedVehicles> vehicleDetails) {
      ctx = c;
      inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
      return vehicleDetails.size();
    }

    @Override
    public Object getItem(int i) {
      return vehicleDetails;
    }

    @Override
    public long getItemId(int i) {
      // The row id is simply its position.
      return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
      j = i;
      // A recycled row is reused and only a null one is inflated; every field below is rewritten,
      // so no values are left over from an earlier row.
      if (v == null) {
        v = inflater.inflate(R.layout.custom_status_item, null);
      }
      TextView txt_vehicle_num = v.findViewById(R.id.vehicle_number);
      TextView v_type = v.findViewById(R.id.v_type);
      TextView status = v.findViewById(R.id.status);
      TextView install_date = v.findViewById(R.id.install_date);
      txt_vehicle_num.setText(vehicleDetails.get(i).getReg_no());
      // A failure while setting the type or status is logged, and that field keeps its earlier
      // text.
      try {
        v_type.setText("Vehicle Type : " + vehicleDetails.get(i).getType());
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        status.setText("Status : " + vehicleDetails.get(i).getStatus());
      } catch (Exception e) {
        e.printStackTrace();
      }

      // The raw install date string goes through K's formatter before it is shown.
      String date_time = vehicleDetails.get(i).getInstall_date();
      install_date.setText(K.getDateFormatWithMonthName(date_time));


      return v;
    }
  }
}
