/*
 * Shows today's date in a header and fills a RecyclerView with the attendance entries the server
 * returns for the depot saved at login. onCreateView inflates the layout, creates the progress
 * dialog and writes the date. initViews then reads the depot id from the login preferences and
 * passes it to getAtd. getAtd sends an asynchronous Retrofit request, and its callback either
 * installs an AttendanceSummaryAdapter over the returned list or shows a toast. The dialog shown
 * before the request is hidden once the list is installed, a message is shown, or the call fails.
 */
package drarolia.prtc.staff.admin.adminfragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.adapter.AttendanceSummaryAdapter;
import drarolia.prtc.staff.response.AtdPOJO;
import drarolia.prtc.staff.response.CndDrvAtdDtl;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceSummaryFragment extends Fragment {
    private View v;
    private RecyclerView listVehicles;
    private ProgressDialog pDialog;
    private TextView date;
    private String current_date;
    private String depo_id;
    private String s_time;
    private int year;
    private int month;
    private int day;
    private String months;
    /**
     * Created along with the fragment instance; setCurrentDate takes the year, month and day from
     * it.
     */
    private Calendar calen = Calendar.getInstance();
    private SharedPreferences sharedprefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // v must be assigned before setCurrentDate runs, because that method looks up the date
        // view through this field.
        v = inflater.inflate(R.layout.attendencesummaryfragment, container, false);
        pDialog = K.createProgressDialog(container.getContext());
        setCurrentDate();
        // Runs after pDialog is created, since initViews starts the request and getAtd shows the
        // dialog straight away.
        initViews(v);

        return v;
    }

    private void initViews(final View v) {
        listVehicles = v.findViewById(R.id.list_vehicles);
        sharedprefs = getActivity().getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        // The depot id is read from the "login_user_pass" preferences under "depot_id" and passed
        // to the request unchanged.
        depo_id = sharedprefs.getString("depot_id", "");
        getAtd(depo_id);
    }


    private void setCurrentDate() {
        date = v.findViewById(R.id.date);
        Calendar calendar = Calendar.getInstance();
        Date dates = calendar.getTime();
        // The weekday abbreviation uses Locale.ENGLISH, so the header does not follow the device
        // language.
        String dayOfWeek = new SimpleDateFormat("EEE", Locale.ENGLISH).format(dates.getTime());
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        s_time = dateFormat.format(calen.getTime());
        year = calen.get(Calendar.YEAR);
        month = calen.get(Calendar.MONTH);
        day = calen.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so one is added to match the 1 to 12 chain below; for
        // example, MONTH 2 becomes 3 and selects "Mar".
        month = month + 1;
        if (month == 1) {
            months = "Jan";
        } else if (month == 2) {
            months = "Feb";
        } else if (month == 3) {
            months = "Mar";
        } else if (month == 4) {
            months = "Apr";
        } else if (month == 5) {
            months = "May";
        } else if (month == 6) {
            months = "Jun";
        } else if (month == 7) {
            months = "Jul";
        } else if (month == 8) {
            months = "Aug";
        } else if (month == 9) {
            months = "Sep";
        } else if (month == 10) {
            months = "Oct";
        } else if (month == 11) {
            months = "Nov";
        } else if (month == 12) {
            months = "Dec";
        }
        // The header joins weekday, month abbreviation, day and year with " , " separators, and
        // the day is not zero-padded.
        current_date = (dayOfWeek + " , " + months + " " + day + " , " + year);
        date.setText(current_date);
    }

    private void getAtd(String depo_id) {
        pDialog.show();
        // A new service is built from the activity's client for each request.
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<AtdPOJO> call = apiHolder.drv_cond_atd_dtl_listing(depo_id);
        call.enqueue(new Callback<AtdPOJO>() {
            @Override
            public void onResponse(Call<AtdPOJO> call, Response<AtdPOJO> response) {
                try {
                    // Type 1 means success; any other type shows the server's msg. A null body
                    // throws here and lands in the outer catch, which shows "No data".
                    if (response.body().getType() == 1) {
                        try {
                            List<CndDrvAtdDtl> cndDrvAtdDtl = response.body().getCndDrvAtdDtl();
                            // Each successful response installs a fresh adapter over the returned
                            // list, along with its layout manager.
                            listVehicles.setLayoutManager(new LinearLayoutManager(getActivity()));
                            listVehicles.setAdapter(new AttendanceSummaryAdapter(cndDrvAtdDtl));
                            pDialog.hide();
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    } else {
                        pDialog.hide();
                        Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.hide();
                    // The toast is wrapped so that an exception while showing it is only logged.
                    try {
                        Toast.makeText(getActivity(), "No data", Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<AtdPOJO> call, Throwable t) {
                // Any Throwable from the call ends here, and the same timeout text is shown
                // whatever the cause.
                pDialog.hide();
                t.printStackTrace();
                try {
                    Toast.makeText(getActivity(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
}
