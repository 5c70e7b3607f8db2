/*
 * Shows one staff member's score card for a chosen month and year, fetched from the server with
 * Retrofit. onCreate reads login details from shared preferences, starts loading month names for
 * the month spinner, defaults the request to the previous calendar month, and immediately fetches
 * either the driver or the conductor score card according to the stored tag. The spinners only
 * update shared month and year fields; nothing is fetched again until the go button reruns the
 * same fetch with those fields. Both fetch methods fill the same text views from the first score
 * card returned, or swap to a message panel when there is no record. Back and the home button
 * return to the matching dashboard.
 */
package drarolia.prtc.staff.Driver.DriverActivities;

import android.app.ProgressDialog;
import android.content.Context;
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
import drarolia.prtc.staff.Conductor.ConductorActivities.ConductorDashboardActivity;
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

public class ScoreCardDetailActivity extends AppCompatActivity {
    CheckConnection chk;

    String district_id = "", username = "", id_no = "", fullname, alert;

    /**
     * Login details are read once in onCreate; code and depot_id go with every score card request
     * and username with the months request.
     */
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    /**
     * tag is read once, so the activity stays on one path: "d" in any case picks the driver score
     * card and dashboard, and any other value, including the empty default, picks the conductor
     * ones.
     */
    String depot_id, tag;
    String contact = "", code = "";
    /**
     * Month list from getMonth; monthList is built from it in the same order, so a spinner
     * position indexes both lists.
     */
    ArrayList<Months> monthsDetails = new ArrayList<>();
    ArrayAdapter<String> adapter;
    Spinner monthSpinner, yearSpinner;
    /**
     * monthtobeSend and yearTobeSend are the request parameters read by both fetch methods;
     * onCreate sets their defaults and the spinner listeners overwrite them. monthSend is the
     * month name for the title and is set only by the month spinner.
     */
    String monthtobeSend;
    String monthSend;
    String yearTobeSend;
    String months;

    int year;

    Calendar calen;
    int mont;
    EditText et_date;
    ImageView go;
    ArrayList<String> month = new ArrayList<>();
    ArrayList<String> monthList = new ArrayList<>();
    TextView speed_adhr, punctuality, stoppage, route_adherence, night_halts, harsh_braking, feedback, finalScore;
    ProgressDialog pDialog;
    /**
     * Replaced by each response; only its first entry is ever displayed.
     */
    ArrayList<ScoreCard> scoreDetails = new ArrayList<>();
    TextView txt_content_unavailable;

    /**
     * llContent holds the scores and llmessage the no-record text; each response path shows one
     * and hides the other.
     */
    LinearLayout llContent, llmessage, linearFilter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scorecard_detail);

        sharedprefs = getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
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
        speed_adhr = findViewById(R.id.speed_adhr);
        punctuality = findViewById(R.id.punctuality);
        stoppage = findViewById(R.id.stoppage);
        route_adherence = findViewById(R.id.route_adherence);
        night_halts = findViewById(R.id.night_halts);
        harsh_braking = findViewById(R.id.harsh_braking);
        feedback = findViewById(R.id.feedback);
        finalScore = findViewById(R.id.finalScore);
        llContent = findViewById(R.id.llContent);
        llmessage = findViewById(R.id.llmessage);
        // Starts on the message panel; only a type 1 score card response switches to the scores.
        llmessage.setVisibility(View.VISIBLE);
        txt_content_unavailable = findViewById(R.id.txt_content_unavailable);
        chk = new CheckConnection(ScoreCardDetailActivity.this);
        // Runs asynchronously, so the month spinner stays empty until it returns and the default
        // month computed below is used for the first fetch.
        getMonth();
        calen = Calendar.getInstance();
        year = calen.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so this labels the previous month; in January that is
        // December of the year before.
        int lastMonth = calen.get(Calendar.MONTH);
        if (lastMonth == 0) {
            lastMonth = 12;
            year = year - 1;
        }
        mont = lastMonth;
        if (lastMonth == 1)
            months = "Jan";
        else if (lastMonth == 2)
            months = "Feb";
        else if (lastMonth == 3)
            months = "Mar";
        else if (lastMonth == 4)
            months = "Apr";
        else if (lastMonth == 5)
            months = "May";
        else if (lastMonth == 6)
            months = "Jun";
        else if (lastMonth == 7)
            months = "Jul";
        else if (lastMonth == 8)
            months = "Aug";
        else if (lastMonth == 9)
            months = "Sep";
        else if (lastMonth == 10)
            months = "Oct";
        else if (lastMonth == 11)
            months = "Nov";
        else if (lastMonth == 12)
            months = "Dec";

        // This sends the zero-based Calendar month. For example, in March MONTH is 2, so "2" is
        // sent alongside the "Feb" title, and in January "12" of the year before.
        monthtobeSend = String.valueOf(lastMonth);
        yearTobeSend = String.valueOf(year);
        // Preselects the third year entry; when the spinner reports that selection, its listener
        // replaces yearTobeSend with that entry's text.
        yearSpinner.setSelection(2);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // In March, for example, this reads "For The Month of Feb , " followed by the current
        // year.
        actionBar.setTitle("For The Month of " + months + " , " + year);

        // Only this first fetch checks connectivity; the go button fetches without checking, and a
        // failure there ends in onFailure.
        if (chk.isConnected()) {
            if (tag.equalsIgnoreCase("d")) {
                driverData();

            } else {
                conductorData();

            }

        } else {
            chk.showConnectionErrorDialog(1);
        }


        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (tag.equalsIgnoreCase("d")) {
                    driverData();

                } else {
                    conductorData();

                }
                // Set as soon as the request is queued, before any response, from the spinner's
                // month name and the year text.
                actionBar.setTitle("For The Month of " + monthSend + " , " + yearTobeSend);
            }
        });


        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The server's month id is sent, not the position; indexing monthsDetails by
                // position holds because the adapter was built from it in the same order.
                monthtobeSend = String.valueOf(monthsDetails.get(position).getId());
                monthSend = String.valueOf(monthsDetails.get(position).getName());


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The year is sent as the spinner's displayed text.
                yearTobeSend = yearSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    /**
     * Fetches the conductor score card for code, month, year and depot id. A progress dialog is
     * shown first and each callback path hides it, including the catch block, which covers
     * exceptions thrown before the success path reaches hide.
     */
    private void conductorData() {
        pDialog = K.createProgressDialog(ScoreCardDetailActivity.this);
        pDialog.show();
        final ApiHolder apiHolder = ServiceConnection.getClient(ScoreCardDetailActivity.this).create(ApiHolder.class);

        final Call<MainResponse> call = apiHolder.cond_score_card(code, monthtobeSend, yearTobeSend, depot_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {

                try {

                    // Any exception in this block, such as a null body or an empty score card list,
                    // is caught below, which hides the dialog and shows "No data".
                    scoreDetails = response.body().getScoreCards();

                    // Type 1 means a record exists; any other type shows the no-record message.
                    if (response.body().getType() == 1) {
                        llContent.setVisibility(View.VISIBLE);
                        llmessage.setVisibility(View.GONE);
                        // Conductors have no speed or harsh braking score, so those rows are
                        // hidden; since tag never changes, driverData is never used afterwards to
                        // show them again.
                        speed_adhr.setVisibility(View.GONE);
                        // A missing value shows as zero over the category's maximum, so a null
                        // punctuality becomes "0/20".
                        if (scoreDetails.get(0).getPunctuality() == null)

                            punctuality.setText("0/20");
                        else
                            punctuality.setText(scoreDetails.get(0).getPunctuality() + "/20");

                        if (scoreDetails.get(0).getStoppage_en_route() == null)

                            stoppage.setText("0/20");
                        else
                            stoppage.setText(scoreDetails.get(0).getStoppage_en_route() + "/20");

                        if (scoreDetails.get(0).getRoute_adherence() == null)

                            route_adherence.setText("0/10");
                        else
                            route_adherence.setText(scoreDetails.get(0).getRoute_adherence() + "/10");
                        if (scoreDetails.get(0).getNight_halts() == null)

                            night_halts.setText("0/10");
                        else
                            night_halts.setText(scoreDetails.get(0).getNight_halts() + "/10");
                        harsh_braking.setVisibility(View.GONE);


                        if (scoreDetails.get(0).getFeedback() == null)

                            feedback.setText("0/5");
                        else
                            feedback.setText(scoreDetails.get(0).getFeedback() + "/5");
                        // The final score is shown out of 100 whatever categories are visible.
                        if (scoreDetails.get(0).getFinal_score() == null)

                            finalScore.setText("0/100");
                        else
                            finalScore.setText(scoreDetails.get(0).getFinal_score() + "/100");

                        pDialog.hide();

                    } else {

                        llContent.setVisibility(View.GONE);
                        llmessage.setVisibility(View.VISIBLE);
                        txt_content_unavailable.setText("No Record Found !!");
                        pDialog.hide();
                    }
                } catch (Exception e) {
                    llContent.setVisibility(View.GONE);
                    llmessage.setVisibility(View.VISIBLE);
                    txt_content_unavailable.setText("No Record Found !!");
                    pDialog.hide();
                    e.printStackTrace();
                    Toast.makeText(ScoreCardDetailActivity.this, "No data", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // Reached on a network or response conversion failure, not only a timeout; the
                // message text is left as it was before.
                llContent.setVisibility(View.GONE);
                llmessage.setVisibility(View.VISIBLE);
                pDialog.hide();
                Toast.makeText(ScoreCardDetailActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the month names for the spinner by username. Exceptions are only logged and non-type-1
     * responses or failures are ignored, leaving the spinner as it was, in which case the go
     * button keeps sending the month computed in onCreate.
     */
    private void getMonth() {

        final ApiHolder apiHolder = ServiceConnection.getClient(ScoreCardDetailActivity.this).create(ApiHolder.class);

        final Call<MainResponse> call = apiHolder.months(username);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {

                try {


                    if (response.body().getType() == 1) {


                        monthsDetails = response.body().getMonths();
                        try {

                            try {
                                // Cleared before refilling so a repeated load does not append
                                // duplicate names, which would also break the position-to-month
                                // mapping.
                                monthList.clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < monthsDetails.size(); i++) {
                                monthList.add(monthsDetails.get(i).getName());
                            }
                            // simple_custom_spinner_item draws the closed spinner and the platform
                            // dropdown item draws each row of the open list.
                            adapter = new ArrayAdapter<>(ScoreCardDetailActivity.this, R.layout.simple_custom_spinner_item, monthList);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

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


    /**
     * Same flow as conductorData but calls score_card and fills all seven categories, whose maxima
     * 25+20+20+10+10+10+5 add up to the 100 shown for the final score.
     */
    private void driverData() {
        pDialog = K.createProgressDialog(ScoreCardDetailActivity.this);
        pDialog.show();
        final ApiHolder apiHolder = ServiceConnection.getClient(ScoreCardDetailActivity.this).create(ApiHolder.class);

        final Call<MainResponse> call = apiHolder.score_card(code, monthtobeSend, yearTobeSend, depot_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {

                try {

                    scoreDetails = response.body().getScoreCards();

                    if (response.body().getType() == 1) {
                        llContent.setVisibility(View.VISIBLE);
                        llmessage.setVisibility(View.GONE);
                        // Values are not null-checked here, so string concatenation shows a
                        // missing value as "null/25"; an empty list throws and lands in the catch
                        // below.
                        speed_adhr.setText(scoreDetails.get(0).getSpeed_adherence() + "/25");
                        punctuality.setText(scoreDetails.get(0).getPunctuality() + "/20");
                        stoppage.setText(scoreDetails.get(0).getStoppage_en_route() + "/20");
                        route_adherence.setText(scoreDetails.get(0).getRoute_adherence() + "/10");
                        night_halts.setText(scoreDetails.get(0).getNight_halts() + "/10");
                        harsh_braking.setText(scoreDetails.get(0).getHarsh_braking() + "/10");
                        feedback.setText(scoreDetails.get(0).getFeedback() + "/5");
                        finalScore.setText(scoreDetails.get(0).getFinal_score() + "/100");
                        pDialog.hide();

                    } else {

                        llContent.setVisibility(View.GONE);
                        llmessage.setVisibility(View.VISIBLE);
                        txt_content_unavailable.setText("No Record Found !!");
                        pDialog.hide();
                    }
                } catch (Exception e) {
                    llContent.setVisibility(View.GONE);
                    llmessage.setVisibility(View.VISIBLE);
                    txt_content_unavailable.setText("No Record Found !!");
                    pDialog.hide();
                    e.printStackTrace();
                    Toast.makeText(ScoreCardDetailActivity.this, "No data", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                llContent.setVisibility(View.GONE);
                llmessage.setVisibility(View.VISIBLE);
                pDialog.hide();
                Toast.makeText(ScoreCardDetailActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starts a new dashboard for the stored role and finishes this screen instead of calling
     * super, so back leads to a dashboard whatever the back stack holds.
     */
    @Override
    public void onBackPressed() {


        if (tag.equalsIgnoreCase("d")) {
            Intent intent = new Intent(this, DriverDashboardActivity.class);

            startActivity(intent);
            finish();

        } else {
            Intent intent = new Intent(this, ConductorDashboardActivity.class);

            startActivity(intent);
            finish();

        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The home button is handled like back; the method still returns the result of super
        // afterwards.
        if (id == android.R.id.home) {
            if (tag.equalsIgnoreCase("d")) {
                Intent intent = new Intent(this, DriverDashboardActivity.class);

                startActivity(intent);
                finish();

            } else {
                Intent intent = new Intent(this, ConductorDashboardActivity.class);

                startActivity(intent);
                finish();

            }

        }

        return super.onOptionsItemSelected(item);
    }
}
