/*
 * Lets staff choose one of the depot's bus stands and a departure time, then sends that pair to
 * the server. onCreateView wires the views, reads the depot id from the login preferences, writes
 * today's date and requests the bus stand list. The response to that request fills the searchable
 * spinner through initViews. A spinner selection stores bus_stand_id and the time picker stores
 * time. The add button checks both before addTime posts the depot id, stand id and time.
 * bus_stand_id starts empty and time starts as "00:00", and the add button treats those values as
 * not chosen.
 */
package drarolia.prtc.staff.admin.adminfragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import drarolia.prtc.staff.K;
import drarolia.prtc.staff.MySearchableSpinner;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.BusStandListing;
import drarolia.prtc.staff.response.BusStandTimePojo;
import drarolia.prtc.staff.response.DeleteRotationResponse;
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

public class BusStandTimingFragmentStaff extends Fragment {

    String date_shown, datetobeSend;
    ProgressDialog pDialog;
    Context context;
    TextView currentDate, selectTime, depotName;
    Button add;
    View v;
    MySearchableSpinner spinner;
    /**
     * Holds the server's list in order; spinner positions are one higher than list indices because
     * "Select" sits at position 0.
     */
    List<BusStandListing> bus_stand_listing;
    int day;
    int month;
    int year;
    String depo_id;
    String months;
    String s_time;
    SharedPreferences sharedprefs;
    /**
     * Stays blank until a spinner selection stores an id, and the add button refuses to send while
     * it is blank.
     */
    String bus_stand_id = "";
    /**
     * "00:00" serves as the not-chosen marker checked by the add button; the time picker replaces
     * it.
     */
    String time = "00:00";
    /**
     * Spinner labels: index 0 is "Select", and index k+1 is the name of bus_stand_listing entry k.
     */
    String[] busstands;
    Calendar calen = Calendar.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.bus_stand_timings, container, false);
        pDialog = K.createProgressDialog(container.getContext());
        // Kept so that the network callbacks and the time picker can use the container's context.
        context = container.getContext();
        selectTime = v.findViewById(R.id.select_time);
        depotName = v.findViewById(R.id.depot_name);
        add = v.findViewById(R.id.add);
        spinner = v.findViewById(R.id.spinner);
        sharedprefs = getActivity().getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        depo_id = sharedprefs.getString("depot_id", "");
        selectTime.setOnClickListener(v -> selectTime());
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bus stand is checked first, then the time; addTime is called only when both
                // have been chosen.
                if (bus_stand_id.trim().isEmpty()) {
                    Toast.makeText(getContext(), "Select Bus Stand!", Toast.LENGTH_SHORT).show();
                } else if (time.trim().equalsIgnoreCase("00:00")) {
                    Toast.makeText(getContext(), "Select Departure Time!", Toast.LENGTH_SHORT).show();
                } else {
                    addTime();
                }

            }
        });
        // Must run after selectTime is looked up above, because setDateTime resets that label to
        // "00:00".
        setDateTime(v);
        // Runs last; the spinner has no labels until the response arrives and initViews fills it.
        getBusStandListing(v);

        return v;
    }

    private void initViews(View v, List<BusStandListing> bus_stand_listing) {
        // A null or empty list still yields the single "Select" entry, so the spinner always has
        // something to show.
        if (bus_stand_listing != null && bus_stand_listing.size() > 0) {
            busstands = new String[bus_stand_listing.size() + 1];
            busstands[0] = "Select";
            for (int i = 0; i < bus_stand_listing.size(); i++) {
                busstands[i + 1] = bus_stand_listing.get(i).getName();
            }
        } else {
            busstands = new String[1];
            busstands[0] = "Select";
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the placeholder only shows a toast and leaves bus_stand_id as it was.
                if (busstands[i].equalsIgnoreCase("Select")) {
                    Toast.makeText(getContext(), "Select Bus Stand!", Toast.LENGTH_LONG).show();
                } else {
                    // Position i maps to list entry i - 1; for example, position 3 selects entry
                    // 2, and both the spinner title and bus_stand_id come from that entry.
                    spinner.setTitle(bus_stand_listing.get(i - 1).getName());
                    bus_stand_id = bus_stand_listing.get(i - 1).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The adapter is set after the listener is attached, and it wraps the same label array
        // that the listener indexes.
        ArrayAdapter aa = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, busstands);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(aa);
    }

    @SuppressLint("SetTextI18n")
    private void selectTime() {
        Calendar c = Calendar.getInstance();
        // The picker opens at the current hour and minute; the false argument asks for a 12-hour
        // display.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // The picker reports the hour as 0 to 23, and both values are joined with
                        // a colon without padding; for example, 14 and 30 give "14:30". The same
                        // text is stored in time, which addTime sends.
                        selectTime.setText(hour + ":" + minute);
                        time = hour + ":" + minute;
                    }
                }, hour, minute, false);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    private void setDateTime(View v) {
        Calendar calendar = Calendar.getInstance();
        Date dates = calendar.getTime();
        // The weekday abbreviation uses Locale.ENGLISH, independent of the device language.
        String dayOfWeek = new SimpleDateFormat("EEE", Locale.ENGLISH).format(dates.getTime());
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        s_time = dateFormat.format(calen.getTime());
        year = calen.get(Calendar.YEAR);
        month = calen.get(Calendar.MONTH);
        day = calen.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero; for example, 0 becomes 1 and selects "Jan".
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
        // Same header shape as the attendance screen: weekday, month abbreviation, day and year
        // separated by " , ".
        date_shown = (dayOfWeek + " , " + months + " " + day + " , " + year);
        datetobeSend = (year + "-" + month + "-" + day);
        currentDate = v.findViewById(R.id.current_date);
        currentDate.setText(date_shown);
        // Shows the same marker that time starts with, so the label and the field agree before any
        // pick.
        selectTime.setText("00:00");
    }

    private void getBusStandListing(View v) {
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(context).create(ApiHolder.class);
        // Keyed by depot id; the reply carries both the depot name and the bus stand list.
        Call<BusStandTimePojo> call = apiHolder.bus_stand_list(depo_id);
        call.enqueue(new Callback<BusStandTimePojo>() {
            @Override
            public void onResponse(Call<BusStandTimePojo> call, Response<BusStandTimePojo> response) {
                try {
                    // On type 1, the depot name and spinner are filled; any other type only hides
                    // the dialog and shows no message.
                    if (response.body().getType() == 1) {
                        try {
                            depotName.setText(response.body().getDepo_name());
                            bus_stand_listing = response.body().getBus_stand_listing();
                            // The field and the spinner labels come from the same list, which
                            // keeps the i - 1 mapping in step.
                            initViews(v, bus_stand_listing);
                            pDialog.hide();
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    } else {
                        pDialog.hide();
                    }
                } catch (Exception e) {
                    // A null body or any other exception in handling lands here and shows "No
                    // data".
                    e.printStackTrace();
                    pDialog.hide();
                    try {
                        Toast.makeText(context, "No data", Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<BusStandTimePojo> call, Throwable t) {
                pDialog.hide();
                t.printStackTrace();
                try {
                    Toast.makeText(context, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void addTime() {
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(context).create(ApiHolder.class);
        // Sends the three strings exactly as stored; only the reply's type and msg are read.
        Call<DeleteRotationResponse> call = apiHolder.add_bus_stand_timing(depo_id, bus_stand_id, time);
        call.enqueue(new Callback<DeleteRotationResponse>() {
            @Override
            public void onResponse(Call<DeleteRotationResponse> call, Response<DeleteRotationResponse> response) {
                try {
                    // Both branches show the server's msg, so the type decides nothing visible
                    // here.
                    if (response.body().getType() == 1) {
                        try {
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_LONG).show();
                            pDialog.hide();
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_LONG).show();
                        pDialog.hide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.hide();
                    try {
                        Toast.makeText(context, "No data", Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteRotationResponse> call, Throwable t) {
                // Any failure of the add call hides the dialog and shows the timeout text.
                pDialog.hide();
                t.printStackTrace();
                try {
                    Toast.makeText(context, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

}
