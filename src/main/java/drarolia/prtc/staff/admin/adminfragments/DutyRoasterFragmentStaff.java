/*
 * Shows a depot's duty roster for one rotation number. onCreateView reads the depot id and a JSON
 * list of rotations from the "login_user_pass" preferences, shows today's date and builds two
 * rotation spinners that share one adapter. It then starts three independent requests that fill
 * the conductor, vehicle and driver lists. Picking a rotation below 801 loads its vehicles at once
 * with previous rotation "0". Picking 801 or above reveals a second spinner and loads only after a
 * previous rotation is chosen. The result is handed to DutyRoasterAdapter together with the three
 * lists as they stand when the rotation response arrives.
 */
package drarolia.prtc.staff.admin.adminfragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import drarolia.prtc.staff.K;
import drarolia.prtc.staff.MySearchableSpinner;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.admin.DutyRoasterAdapter;
import drarolia.prtc.staff.response.ConductorDetail;
import drarolia.prtc.staff.response.DriverDetail;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.RotationResponse;
import drarolia.prtc.staff.response.Rotationdatum;
import drarolia.prtc.staff.response.Vehicle;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.DetailVehicleResponse;
import drarolia.prtc.staff.webservice.DetailedVehicles;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DutyRoasterFragmentStaff extends Fragment {
    /**
     * Rotations read from preferences by Gson; it stays null when the "rotationdata" key is
     * absent, because fromJson returns null for null input.
     */
    List<Rotationdatum> list;
    View v;
    SharedPreferences sharedprefs;
    /**
     * rotation is set only on the 801-and-above path, so the previous-rotation listener can pair
     * it with pre_rotation later; depot_id goes with every request.
     */
    String depot_id, rotation, pre_rotation;
    RecyclerView rv;
    MySearchableSpinner spinner, pre_spinner;
    /**
     * Labels for both spinners, so an index from either listener points into this same array,
     * offset by one from list.
     */
    String[] rotationlist;
    String s_time;
    Calendar calen = Calendar.getInstance();
    int day;
    int month, year;
    /**
     * months is the three-letter name for the 1-based month; datetobeSend has no zero padding, so
     * month 3, day 5 ends in "-3-5".
     */
    String months, date_shown, datetobeSend;
    TextView currentDate;
    ArrayList<DriverDetail> driver_data;
    ArrayList<ConductorDetail> conductor_data;
    /**
     * Each of these three lists is null until its request succeeds; after that, index 0 holds a
     * "none" placeholder ahead of the server entries.
     */
    ArrayList<DetailedVehicles> vehiclesDetails;
    /**
     * Last non-placeholder index picked in either spinner; the shared adapter paints that row in
     * the dropdown.
     */
    int pos = 0;
    ProgressDialog pDialog;
    LinearLayout preLay;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.duty_roaster_staff, container, false);
        pDialog = K.createProgressDialog(container.getContext());
        rv = v.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedprefs = getActivity().getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        // Defaults to an empty string when no depot id was stored, and that value is still sent to
        // the server.
        depot_id = sharedprefs.getString("depot_id", "");
        Gson gson = new Gson();
        String json = sharedprefs.getString("rotationdata", null);
        // A TypeToken is needed because List<Rotationdatum> loses its element type at runtime, and
        // Gson needs it to build Rotationdatum objects.
        Type type = new TypeToken<List<Rotationdatum>>() {
        }.getType();
        list = gson.fromJson(json, type);
        // Also assigns currentDate, which selectDate later writes into.
        setDateTime(v);
        initViews(v);
        return v;
    }

    private void initViews(View v) {

        spinner = v.findViewById(R.id.spinner);
        pre_spinner = v.findViewById(R.id.pre_spinner);
        preLay = v.findViewById(R.id.pre_lay);

        // Index 0 holds a "Select" placeholder, which the listeners treat as no choice, so the
        // previous-rotation reset below leaves no real rotation picked. With no stored rotations,
        // it is the only entry.
        if (list != null && list.size() > 0) {
            // One slot larger than list so "Select" can sit first; spinner index i shows list
            // entry i - 1.
            rotationlist = new String[list.size() + 1];
            rotationlist[0] = "Select";
            for (int i = 0; i < list.size(); i++) {
                rotationlist[i + 1] = list.get(i).getRotationNo();
            }
        } else {
            rotationlist = new String[1];

            rotationlist[0] = "Select";
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                if (rotationlist[index].equalsIgnoreCase("Select")) {
                    Toast.makeText(getContext(), "Select rotation number", Toast.LENGTH_LONG).show();
                    preLay.setVisibility(View.GONE);
                } else {
                    pos = index;
                    // Rotations from 801 upwards also need a previous rotation
                    if (Integer.parseInt(rotationlist[index]) >= 801) {
                        preLay.setVisibility(View.VISIBLE);
                        pre_spinner.setSelection(0);
                        // Kept in a field because the previous-rotation listener reads it when the
                        // second choice is made.
                        rotation = rotationlist[index];
                        spinner.setTitle(rotationlist[index]);
                        // Hides the rows of any earlier rotation while the previous rotation is
                        // still unchosen.
                        rv.setVisibility(View.GONE);
                    } else {
                        preLay.setVisibility(View.GONE);
                        spinner.setTitle(rotationlist[index]);
                        // "0" is passed on as the previous rotation for rotations below 801.
                        setResult(rotationlist[index], "0");
                    }
                }

            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        pre_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // Uses the same rotationlist as the main spinner, because both spinners share one
                // adapter.
                if (rotationlist[index].equalsIgnoreCase("Select")) {
                    Toast.makeText(getContext(), "Select previous rotation number", Toast.LENGTH_LONG).show();
                    rv.setVisibility(View.GONE);
                } else {

                    pos = index;
                    pre_rotation = rotationlist[index];
                    pre_spinner.setTitle(pre_rotation);
                    // Pairs the rotation saved by the main spinner's 801-and-above branch with
                    // this choice.
                    setResult(rotation, pre_rotation);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Both spinners use this adapter, so pos set by either one moves the highlight in both
        // dropdowns.
        ArrayAdapter<String> aa =new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,rotationlist) {

            public View getDropDownView(int posit, View convertView, ViewGroup parent) {
                // Passing null instead of convertView makes every dropdown row a fresh view before
                // its colour is set.
                View v = super.getDropDownView(posit, null, parent);
                if (posit == pos) {
                    v.setBackgroundColor(getContext().getResources().getColor(R.color.blues));
                } else {
                    v.setBackgroundColor(Color.WHITE);
                }
                return v;
            }
        };
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(aa);
        pre_spinner.setAdapter(aa);
        // The three requests run concurrently and their callbacks may finish in any order, before
        // or after a rotation is picked.
        getConductor();
        getVehicles();
        getDriver();
    }

    /**
     * Thin wrapper; the request itself is built and sent in getRotation.
     */
    private void setResult(String rotationNumber, String preRotationNumber) {
        getRotation(rotationNumber, preRotationNumber);

    }

    /**
     * Opens a date picker preset to today and writes the chosen date into currentDate as "EEE ,
     * MMM dd , yyyy" in the default locale; datetobeSend and the roster are left as they were.
     */
    void selectDate() {
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE , MMM dd , yyyy");
        Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog startTime = new DatePickerDialog(getContext(), (view, year, monthOfYear, dayOfMonth) -> {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            currentDate.setText(dateFormatter.format(newDate.getTime()));
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        startTime.show();
    }

    /**
     * Builds the displayed and sent dates from calen, which was captured when the fragment was
     * created. The weekday comes from a fresh Calendar in English.
     */
    private void setDateTime(View v) {
        Calendar calendar = Calendar.getInstance();
        Date dates = calendar.getTime();
        String dayOfWeek = new SimpleDateFormat("EEE", Locale.ENGLISH).format(dates.getTime());

        // s_time holds calen's time as HH:mm:ss.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        s_time = df.format(calen.getTime());
        year = calen.get(Calendar.YEAR);
        month = calen.get(Calendar.MONTH);
        day = calen.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12 for both the month name and
        // datetobeSend.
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

        date_shown = dayOfWeek + " , " + months + " " + day + " , " + year;
        datetobeSend = year + "-" + month + "-" + day;
        currentDate = v.findViewById(R.id.current_date);
        currentDate.setText(date_shown);
    }

    /**
     * Requests the vehicles of rotation_no at this depot. pre_rotation_no is not sent to the
     * server; it is only passed to the adapter.
     */
    private void getRotation(String rotation_no, String pre_rotation_no) {
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<RotationResponse> call = apiHolder.fetch_rotation_data(rotation_no, depot_id);
        call.enqueue(new Callback<RotationResponse>() {
            @Override
            public void onResponse(Call<RotationResponse> call, Response<RotationResponse> response) {
                // type 1 marks success; any other type, or a null body, hides the list and shows
                // the server's message or a fallback text.
                if (response.body() != null && response.body().getType() == 1) {
                    if (response.body().getVehicles().size() != 0) {
                        List<Vehicle> vehicles = response.body().getVehicles();
                        // A new adapter replaces the old one for each successful response, and it
                        // receives the driver, conductor and vehicle lists as they are at that
                        // moment.
                        rv.setAdapter(new DutyRoasterAdapter(sharedprefs, vehicles, driver_data, conductor_data, vehiclesDetails, pre_rotation_no));
                        rv.setVisibility(View.VISIBLE);
                    } else {
                        rv.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "No Data Found!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    rv.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.body() != null ? response.body().getMsg() : "No Data Found!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<RotationResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Loads depot vehicle details into vehiclesDetails and shows the progress dialog first.
     */
    void getVehicles() {
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(getContext()).create(ApiHolder.class);
        Call<DetailVehicleResponse> call = apiHolder.get_vehicle_detail(depot_id);
        call.enqueue((new Callback<DetailVehicleResponse>() {
            @Override
            public void onResponse(Call<DetailVehicleResponse> call, Response<DetailVehicleResponse> response) {
                try {
                    // The list is taken only on HTTP 200. An exception inside the block, such as a
                    // null body, ends in a "No data" toast.
                    if (response.code() == 200) {
                        vehiclesDetails = response.body().getVehiclesDetails();
                        vehiclesDetails.add(0, new DetailedVehicles("0", "none", "0", "0", "0"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The inner try keeps a failing toast from escaping the callback.
                    try {
                        Toast.makeText(getContext(), "No data", Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<DetailVehicleResponse> call, Throwable t) {
                t.printStackTrace();
                try {
                    // The snackbar is anchored to the activity's focused view. If building or
                    // showing it throws, a Toast with the same text is shown instead.
                    TSnackbar snackbar = TSnackbar.make(getActivity().getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception ex) {
                    try {
                        Toast.makeText(getContext(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        }));
    }

    /**
     * Loads the depot's drivers into driver_data while the progress dialog is shown.
     */
    private void getDriver() {
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.get_driver_list(depot_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // type 1 marks success; a null body throws here and is reported by the "No
                    // data" toast.
                    if (response.body().getType() == 1) {
                        driver_data = response.body().getDriver_data();
                        driver_data.add(0, new DriverDetail("0", "none", "0", "0"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(getActivity(), "No data", Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    // Runs after both the success path and the catch path, so the dialog is
                    // dismissed whenever a response arrives.
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // Dismisses the dialog before reporting the failure, so the dialog closes even if
                // the toast throws.
                pDialog.dismiss();
                t.printStackTrace();
                try {
                    Toast.makeText(getActivity(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the depot's conductors into conductor_data the same way getDriver loads drivers, but
     * without showing the progress dialog.
     */
    private void getConductor() {

        ApiHolder apiHolder = ServiceConnection.getClient(getContext()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.get_conductor_list(depot_id);
        call.enqueue((new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    if (response.body().getType() == 1) {
                        conductor_data = response.body().getConductor_data();
                        // The "none" placeholder takes index 0, shifting every server entry up by
                        // one.
                        conductor_data.add(0, new ConductorDetail("0", "none", "0", "0"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(getContext(), "No data", Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // Same snackbar-then-toast fallback as in getVehicles.
            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                t.printStackTrace();
                try {
                    TSnackbar snackbar = TSnackbar.make(getActivity().getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception ex) {
                    try {
                        Toast.makeText(getContext(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        }));
    }
}
