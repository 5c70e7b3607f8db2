/*
 * Loads and shows the logged-in staff member's score card for one month and year, with each
 * component score drawn over its maximum. onCreate reads the login values from shared preferences
 * and asks the server for the month names that fill the month spinner. It sets today's month and
 * year as the first request, and then loads the score card. The two spinners only change the
 * stored month and year; the Go button sends a new request with them and updates the title. Back
 * and the home arrow open the driver or the conductor dashboard, chosen by the stored tag.
 */
package drarolia.prtc.staff.Conductor.ConductorActivities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.Driver.DriverActivities.DriverDashboardActivity;
import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.Months;
import drarolia.prtc.staff.response.ScoreCard;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConductorScoreCard extends AppCompatActivity {

    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    CheckConnection chk;
    /**
     * These are copied from the login preferences in onCreate: code and depot_id go into every
     * score card request, username into the month list request, and tag picks the back
     * destination.
     */
    String district_id, username, fullname, alert, contact = "", code = "", id_no, depot_id, tag;
    ProgressDialog pDialog;
    ArrayAdapter<String> adapter;
    ArrayList<String> month = new ArrayList<>();
    LinearLayout linearFilter, llContent, llmessage;
    /**
     * monthtobeSend and yearTobeSend are the request parameters and start as today's month number
     * and year. monthSend holds the chosen month name and is used only in the title after Go, and
     * it stays null until the month spinner reports a selection.
     */
    String months, monthtobeSend, yearTobeSend, monthSend;
    EditText et_date;
    Spinner monthSpinner, yearSpinner;
    ImageView go;
    TextView punctuality, stoppage, route_adherence, night_halts, points, feedback, finalScore;
    /**
     * These hold today's year and the month as 1 to 12.
     */
    int year, mont;
    Calendar calen = Calendar.getInstance();
    /**
     * monthList holds the names in the same order as monthsDetails, so a spinner position i maps
     * to monthsDetails.get(i).
     */
    ArrayList<Months> monthsDetails = new ArrayList<>();
    ArrayList<String> monthList = new ArrayList<>();
    TextView txt_content_unavailable;
    /**
     * This is replaced by each score card response, and only its first element is displayed.
     */
    ArrayList<ScoreCard> scoreDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conductor_score_card);

        // A missing key reads as an empty string, and alert reads as "no", so an absent tag counts
        // as not "d" and back leads to the conductor dashboard.
        sharedprefs = getSharedPreferences("login_user_pass", MODE_PRIVATE);
        editor = sharedprefs.edit();
        district_id = sharedprefs.getString("s_distt", "");
        username = sharedprefs.getString("s_uuser", "");
        fullname = sharedprefs.getString("fullname", "");
        alert = sharedprefs.getString("alert", "no");
        contact = sharedprefs.getString("contact", "");
        code = sharedprefs.getString("code", "");
        id_no = sharedprefs.getString("id", "");
        depot_id = sharedprefs.getString("depot_id", "");
        tag = sharedprefs.getString("tag", "");

        linearFilter = findViewById(R.id.linearFilter);
        go = findViewById(R.id.go);
        et_date = findViewById(R.id.date);
        monthSpinner = findViewById(R.id.monthSpinner);
        yearSpinner = findViewById(R.id.yearSpinner);
        punctuality = findViewById(R.id.punctuality);
        stoppage = findViewById(R.id.stoppage);
        route_adherence = findViewById(R.id.route_adherence);
        night_halts = findViewById(R.id.night_halts);
        points = findViewById(R.id.points);
        feedback = findViewById(R.id.feedback);
        finalScore = findViewById(R.id.finalScore);
        llContent = findViewById(R.id.llContent);
        llmessage = findViewById(R.id.llmessage);

        // The message panel shows from the start and hides only when a score card response with
        // type 1 arrives.
        llmessage.setVisibility(View.VISIBLE);
        txt_content_unavailable = findViewById(R.id.txt_content_unavailable);

        chk = new CheckConnection(ConductorScoreCard.this);

        // get the month names
        getMonth();

        // getMonth only queues its request, so the month spinner may still be empty here, and the
        // first score request uses today's month instead of a spinner choice.
        calen = Calendar.getInstance();
        year = calen.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so March gives 2 + 1 = 3, the title shows "Mar", and
        // "3" is sent as the month.
        mont = calen.get(Calendar.MONTH) + 1;
        if (mont == 1) {
            months = "Jan";
        } else if (mont == 2) {
            months = "Feb";
        } else if (mont == 3) {
            months = "Mar";
        } else if (mont == 4) {
            months = "Apr";
        } else if (mont == 5) {
            months = "May";
        } else if (mont == 6) {
            months = "Jun";
        } else if (mont == 7) {
            months = "Jul";
        } else if (mont == 8) {
            months = "Aug";
        } else if (mont == 9) {
            months = "Sep";
        } else if (mont == 10) {
            months = "Oct";
        } else if (mont == 11) {
            months = "Nov";
        } else if (mont == 12) {
            months = "Dec";
        }
        monthtobeSend = String.valueOf(mont);
        yearTobeSend = String.valueOf(year);
        // This selects the third entry of the year spinner, and once its listener fires, that
        // entry's text replaces the current year as yearTobeSend.
        yearSpinner.setSelection(2);

        // toolbar attributes
        ActionBar actionBar = getSupportActionBar();
        // The arrow this enables arrives as android.R.id.home in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("For The Month of " + months + " , " + year);

        // Only the first load checks connectivity, and the Go button below calls conductorData
        // without this check.
        if (chk.isConnected()) {
            conductorData();
        } else {
            chk.showConnectionErrorDialog(1);
        }

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request uses whatever month and year the spinners last stored, and the title
                // is updated at once, before the response arrives.
                conductorData();
                actionBar.setTitle("For The Month of " + monthSend + " , " + yearTobeSend);
            }
        });

        // month spinner
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This sends the month's id from the server list, not its position or name, so the
                // request carries whatever numbering the server uses.
                monthtobeSend = String.valueOf(monthsDetails.get(i).getId());
                monthSend = String.valueOf(monthsDetails.get(i).getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // year spinner
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected entry's text is sent unchanged as the year parameter.
                yearTobeSend = yearSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Shows a progress dialog, sends the staff code, month, year and depot to the score card
     * endpoint, and fills the seven score fields from the first card on a type 1 reply, or shows
     * the "No Record Found" panel otherwise.
     */
    private void conductorData() {
        pDialog = K.createProgressDialog(ConductorScoreCard.this);
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(ConductorScoreCard.this).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.cond_score_card(code, monthtobeSend, yearTobeSend, depot_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // A null body makes this throw, which lands in the catch below and shows the
                    // no-record panel.
                    scoreDetails = response.body().getScoreCards();

                    // Type 1 means success, and any other value shows the no-record message with
                    // the dialog hidden.
                    if (response.body().getType() == 1) {
                        llContent.setVisibility(View.VISIBLE);
                        llmessage.setVisibility(View.GONE);

                        // setting the punctuality
                        if (scoreDetails.get(0).getPunctuality() == null) {
                            punctuality.setText("0/20");
                        } else {
                            // Only element 0 is read; an empty list makes get(0) throw and shows
                            // the no-record panel. A punctuality of "15" shows as "15/20", and a
                            // null one as "0/20".
                            punctuality.setText(scoreDetails.get(0).getPunctuality() + "/20");

                        }

                        // setting the stoppage
                        if (scoreDetails.get(0).getStoppage_en_route() == null) {
                            stoppage.setText("0/20");
                        } else {
                            stoppage.setText(scoreDetails.get(0).getStoppage_en_route() + "/20");

                        }

                        // setting the route_adherence
                        if (scoreDetails.get(0).getRoute_adherence() == null) {
                            route_adherence.setText("0/10");
                        } else {
                            route_adherence.setText(scoreDetails.get(0).getRoute_adherence() + "/10");

                        }

                        // setting the night_halts
                        if (scoreDetails.get(0).getNight_halts() == null) {
                            night_halts.setText("0/10");
                        } else {
                            night_halts.setText(scoreDetails.get(0).getNight_halts() + "/10");

                        }

                        // setting the feedback
                        if (scoreDetails.get(0).getFeedback() == null) {
                            feedback.setText("0/5");
                        } else {
                            feedback.setText(scoreDetails.get(0).getFeedback() + "/5");

                        }

                        // setting the points
                        if (scoreDetails.get(0).getPoints() == null) {
                            // The 65 maximum equals the sum of the component maximums: 20 + 20 +
                            // 10 + 10 + 5.
                            points.setText("0/65");
                        } else {
                            points.setText(scoreDetails.get(0).getPoints() + "/65");

                        }

                        // setting the final score
                        if (scoreDetails.get(0).getPercentage() == null) {
                            finalScore.setText("0/100");
                        } else {
                            // The percentage is shown as received, over 100, and is not worked out
                            // from the points here.
                            finalScore.setText(scoreDetails.get(0).getPercentage() + "/100");
                        }

                        pDialog.hide();
                    } else {
                        llContent.setVisibility(View.GONE);
                        llmessage.setVisibility(View.VISIBLE);
                        txt_content_unavailable.setText("No Record Found !!");
                        pDialog.hide();
                    }
                } catch (Exception e) {
                    // Any exception in the handler, such as a null body, a null list or an empty
                    // list, shows the same message as a type other than 1 and adds a "No data"
                    // toast.
                    llContent.setVisibility(View.GONE);
                    llmessage.setVisibility(View.VISIBLE);
                    txt_content_unavailable.setText("No Record Found !!");
                    pDialog.hide();
                    e.printStackTrace();
                    Toast.makeText(ConductorScoreCard.this, "No data", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // The failure path sets no message text, so the panel shows whatever
                // txt_content_unavailable last held.
                llContent.setVisibility(View.GONE);
                llmessage.setVisibility(View.VISIBLE);
                pDialog.hide();
                Toast.makeText(ConductorScoreCard.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the month list for the username and rebuilds the month spinner from it; if the call
     * fails, or the type is not 1, the spinner keeps its old adapter, or has none.
     */
    private void getMonth() {
        ApiHolder apiHolder = ServiceConnection.getClient(ConductorScoreCard.this).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.months(username);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // A null body throws here, and the outer catch only logs it.
                    if (response.body().getType() == 1) {
                        monthsDetails = response.body().getMonths();
                        try {
                            // clear the month list which is used to display month in month spinner
                            try {
                                // Clearing first keeps a repeated call from adding the names
                                // twice.
                                monthList.clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            for (int i = 0; i < monthsDetails.size(); i++) {
                                monthList.add(monthsDetails.get(i).getName());
                            }

                            // Adding month to month spinner
                            adapter = new ArrayAdapter<String>(ConductorScoreCard.this, R.layout.simple_custom_spinner_item, monthList);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // The adapter is built on monthList in monthsDetails order, which
                            // keeps the position lookup in the month listener valid.
                            monthSpinner.setAdapter(adapter);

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
    public void onBackPressed() {
        // The match ignores case, so "d" or "D" opens the driver dashboard; any other tag, empty
        // included, opens the conductor dashboard, and finish removes this screen from the back
        // stack.
        if (tag.equalsIgnoreCase("d")) {
            Intent intent = new Intent(ConductorScoreCard.this, DriverDashboardActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(ConductorScoreCard.this, ConductorDashboardActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow uses the same routing as back.
        if (item.getItemId() == android.R.id.home) {
            if (tag.equalsIgnoreCase("d")) {
                Intent intent = new Intent(ConductorScoreCard.this, DriverDashboardActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(ConductorScoreCard.this, ConductorDashboardActivity.class);
                startActivity(intent);
                finish();
            }
        }
        // Super is still called, even after the home arrow has started a dashboard.
        return super.onOptionsItemSelected(item);
    }
}
