/*
 * Middle step of the password reset flow: it receives an email and a user name from the launching
 * screen, shows where the OTP was sent, and waits for the OTP view to report a complete code. The
 * server checks that code together with the email and user name; on a success type the email is
 * passed to ResetPassword and this screen closes. A resend link asks the server to send a new code
 * to the same email. Both requests share one progress dialog and the same handling: type 1 means
 * success, any other type shows the server message, and an exception or a failed call shows a
 * generic toast.
 */
package drarolia.prtc.staff.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.hololo.library.otpview.OTPView;

import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.VerifyEmailPOJO;
import drarolia.prtc.staff.response.VerifyOtpPOJO;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyOtp extends AppCompatActivity {

    private OTPView otpTv;
    private TextView label,resendOtp;
    /**
     * Both come from the launching intent's extras and are kept for the verify call; the resend
     * call uses only the email.
     */
    private String email,user_name;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        pDialog = K.createProgressDialog(this);
        pDialog.hide();
        Bundle bundle = getIntent().getExtras();
        email = bundle.getString("email");
        user_name = bundle.getString("user_name");
        setToolbar();
        initViews();
    }
    private void initViews() {
        otpTv = findViewById(R.id.otptv);
        label = findViewById(R.id.label);
        resendOtp = findViewById(R.id.resend_otp);
        // Adds the underline flag to the paint flags already set, so the other text flags stay on.
        resendOtp.setPaintFlags(resendOtp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Each tap sends a new request and shows the dialog while it runs; taps are not throttled.
        resendOtp.setOnClickListener(v -> {
            getOTP(email);
        });

        label.setText("Please check your email address: <" + email +"> and enter the OTP.");
        otpTv.requestFocus();
        // The listener's otp argument is not used; the code is read back from the view instead.
        otpTv.setListener(otp -> {
            verifyOTP(email,user_name,otpTv.getOtp());
        });
    }

    private void setToolbar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Verify OTP");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the email, user name and code; only a type 1 answer leaves this screen.
     */
    private void verifyOTP(String email,String userName,String otp){
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
        Call<VerifyOtpPOJO> call = apiHolder.reset_verify_otp(email,userName,otp);
        call.enqueue(
                new Callback<VerifyOtpPOJO>() {
                    @Override
                    public void onResponse(Call<VerifyOtpPOJO> call, Response<VerifyOtpPOJO> response) {

                        try {
                            // A null body, which Retrofit gives for an HTTP error status, throws
                            // here and ends in the "No data" toast.
                            if (response.body().getType() == 1) {
                                try {
                                    pDialog.hide();
                                    // Only the email is forwarded, and ResetPassword reads only
                                    // that key from its extras.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("email", email);
                                    startActivity(new Intent(VerifyOtp.this,
                                            ResetPassword.class).putExtras(bundle));
                                    // Finishing here keeps this screen off the back stack, so
                                    // leaving ResetPassword does not return to code entry.
                                    finish();
                                } catch (NullPointerException npe) {
                                    npe.printStackTrace();
                                }
                            } else {
                                pDialog.hide();
                                Toast.makeText(VerifyOtp.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            pDialog.hide();
                            try
                            {
                                Toast.makeText(VerifyOtp.this, "No data", Toast.LENGTH_LONG).show();
                            }
                            catch (Exception ne){
                                ne.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<VerifyOtpPOJO> call, Throwable t) {
                        t.printStackTrace();
                        pDialog.hide();
                        try
                        {
                            Toast.makeText(VerifyOtp.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                        }
                        catch (Exception ne){
                            ne.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Asks the server to send another code to the same email; both result branches hide the dialog
     * and show the server message, so the user stays on this screen either way.
     */
    private void getOTP(String email){
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
        Call<VerifyEmailPOJO> call = apiHolder.reset_verify_email(email);
        call.enqueue(
                new Callback<VerifyEmailPOJO>() {
                    @Override
                    public void onResponse(Call<VerifyEmailPOJO> call, Response<VerifyEmailPOJO> response) {

                        try {
                            if (response.body().getType() == 1) {
                                try {
                                    pDialog.hide();
                                    Toast.makeText(VerifyOtp.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                } catch (NullPointerException npe) {
                                    npe.printStackTrace();
                                }
                            } else {
                                pDialog.hide();
                                Toast.makeText(VerifyOtp.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            pDialog.hide();
                            try
                            {
                                Toast.makeText(VerifyOtp.this, "No data", Toast.LENGTH_LONG).show();
                            }
                            catch (Exception ne){
                                ne.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<VerifyEmailPOJO> call, Throwable t) {
                        t.printStackTrace();
                        // The dialog is hidden before the toast, so the screen is usable again
                        // even if showing the toast throws.
                        pDialog.hide();
                        try
                        {
                            Toast.makeText(VerifyOtp.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                        }
                        catch (Exception ne){
                            ne.printStackTrace();
                        }
                    }
                });
    }
}
