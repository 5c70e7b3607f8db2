/*
 * Checks the username, password and role typed on the login screen, then sends them to the login
 * service with the device model, app version name and ANDROID_ID. A type-1 reply with at least one
 * login record leads to saveLogin, which writes the first record to "login_user_pass", sets the
 * logged-in flag in AppPreferences and replaces this screen with the dashboard for the chosen
 * role. The forgot-password path takes the username field and an e-mail typed into a dialog, asks
 * the service for an OTP and opens VerifyOtp with both. Each request shows a blocking progress
 * dialog held in pDialog, and both of its callbacks dismiss it.
 */
package drarolia.prtc.staff.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import drarolia.prtc.staff.AppPreferences;
import drarolia.prtc.staff.BuildConfig;
import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.Conductor.ConductorActivities.ConductorDashboardActivity;
import drarolia.prtc.staff.Driver.DriverActivities.DriverDashboardActivity;
import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.admin.AdminMainActivity;
import drarolia.prtc.staff.response.LoginData;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.VerifyEmailPOJO;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs a user in under the role they pick, stores their details in "login_user_pass" and opens
 * the dashboard of that role, as the splash screen does. Also starts the password reset by e-mail.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * pDialog holds the dialog of the latest request, so the callbacks of that request dismiss the
     * right one.
     */
    EditText username, password;
    RadioGroup role;
    ProgressDialog pDialog;
    CheckConnection chk;
    SharedPreferences sharedprefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This is the preferences file that the other screens read the saved login from.
        sharedprefs = getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        chk = new CheckConnection(this);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        role = findViewById(R.id.role);
        // The buttons only call the methods below, so nothing is sent until the user taps one.
        findViewById(R.id.login).setOnClickListener(v -> login());
        findViewById(R.id.forgot_password).setOnClickListener(v -> forgotPassword());
    }

    /** The tag the splash screen routes by: "o" officer, "d" driver, "c" conductor, "ad" admin. */
    private String selectedTag() {
        int checked = role.getCheckedRadioButtonId();
        if (checked == R.id.role_officer) return "o";
        if (checked == R.id.role_driver) return "d";
        if (checked == R.id.role_conductor) return "c";
        if (checked == R.id.role_admin) return "ad";
        // When no radio button is checked the tag is empty, and login() rejects it before any
        // request is made.
        return "";
    }

    private void login() {
        // Both fields are trimmed, so a password made only of spaces counts as empty and
        // surrounding spaces are never sent.
        String user = username.getText().toString().trim();
        String pass = password.getText().toString().trim();
        String tag = selectedTag();
        // The checks run in this order and only the first one that fails is reported. For example,
        // an empty username with no role selected shows only the username message.
        if (user.isEmpty()) {
            Toast.makeText(this, "Please Enter Username!", Toast.LENGTH_SHORT).show();
        } else if (pass.isEmpty()) {
            Toast.makeText(this, "Please Enter Password!", Toast.LENGTH_SHORT).show();
        } else if (tag.isEmpty()) {
            Toast.makeText(this, "Please Select your Role!", Toast.LENGTH_SHORT).show();
        } else if (!chk.isConnected()) {
            chk.showConnectionErrorDialog(0);
        } else {
            pDialog = K.createProgressDialog(this);
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
            apiHolder.login_api(user, pass, Build.MODEL, BuildConfig.VERSION_NAME, tag, deviceId)
                    .enqueue(new Callback<MainResponse>() {
                        @Override
                        public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                            pDialog.dismiss();
                            MainResponse body = response.body();
                            // Success needs all three conditions: a body, type 1 and a non-empty
                            // login_data list. Otherwise the server's message is shown, or "No
                            // data" when the body is missing, as with an HTTP error.
                            if (body != null && body.getType() == 1 && !body.getLogin_data().isEmpty()) {
                                saveLogin(user, tag, body);
                            } else {
                                Toast.makeText(LoginActivity.this, body == null ? "No data" : body.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<MainResponse> call, Throwable t) {
                            // Every transport failure is reported as a timeout, whatever its
                            // cause.
                            pDialog.dismiss();
                            Toast.makeText(LoginActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    private void saveLogin(String user, String tag, MainResponse body) {
        // Only the first login record in the reply is used.
        LoginData data = body.getLogin_data().get(0);
        // apply() updates the in-memory preferences at once and writes to disk later. rotationdata
        // is stored as Gson JSON text because every value here is put as a string.
        sharedprefs.edit()
                .putString("tag", tag)
                .putString("s_uuser", user)
                .putString("id", data.getId_no())
                .putString("code", data.getCode())
                .putString("fullname", data.getFull_name())
                .putString("contact", data.getContact())
                .putString("depot_id", data.getDepo_id())
                .putString("s_distt", data.getDistrict_id())
                .putString("role", data.getRole_id())
                .putString("rotationdata", new Gson().toJson(body.getRotationdata()))
                .apply();
        // The flag is kept in a separate preferences file from the details above.
        new AppPreferences(getApplicationContext()).setLoggedIn(true);
        // Any tag other than "o", "d" or "c" opens the admin screen. selectedTag yields "ad" for
        // that case, and an empty tag never gets this far.
        Class<?> home = tag.equals("o") ? MainDashboardTrackActivity.class
                : tag.equals("d") ? DriverDashboardActivity.class
                : tag.equals("c") ? ConductorDashboardActivity.class
                : AdminMainActivity.class;
        startActivity(new Intent(this, home));
        // finish() removes the login screen, so Back from the dashboard does not return to it.
        finish();
    }

    /** Sends an OTP to the e-mail of the user named in the username field, then asks for it. */
    private void forgotPassword() {
        // The username is required before the dialog opens and is passed unchanged to VerifyOtp.
        String user = username.getText().toString().trim();
        if (user.isEmpty()) {
            Toast.makeText(this, "Please Enter Username!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The e-mail field is built in code and exists only inside the dialog; its text is read
        // when "Send OTP" is pressed.
        EditText email = new EditText(this);
        email.setHint("E-mail address");
        email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(this)
                .setTitle("Forgot password")
                .setView(email)
                .setPositiveButton("Send OTP", (d, w) -> sendOtp(user, email.getText().toString().trim()))
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void sendOtp(String user, String email) {
        // The dialog has already closed by the time an empty e-mail is caught, so the user has to
        // tap "forgot password" again.
        if (email.isEmpty()) {
            Toast.makeText(this, "Please Enter E-mail!", Toast.LENGTH_SHORT).show();
            return;
        }
        pDialog = K.createProgressDialog(this);
        ServiceConnection.getClient(this).create(ApiHolder.class).reset_verify_email(email)
                .enqueue(new Callback<VerifyEmailPOJO>() {
                    @Override
                    public void onResponse(Call<VerifyEmailPOJO> call, Response<VerifyEmailPOJO> response) {
                        pDialog.dismiss();
                        VerifyEmailPOJO body = response.body();
                        // VerifyOtp opens only on type 1, but the server's message is toasted
                        // whenever there is a body, so a success shows both.
                        if (body != null && body.getType() == 1) {
                            startActivity(new Intent(LoginActivity.this, VerifyOtp.class)
                                    .putExtra("email", email).putExtra("user_name", user));
                        }
                        Toast.makeText(LoginActivity.this, body == null ? "No data" : body.getMsg(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(Call<VerifyEmailPOJO> call, Throwable t) {
                        pDialog.dismiss();
                        Toast.makeText(LoginActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
