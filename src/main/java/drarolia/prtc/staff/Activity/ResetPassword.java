/*
 * Final step of the password reset flow: the user types a new password twice, and once the two
 * match it is sent to the server along with the email passed in by the previous screen. One
 * progress dialog, created in onCreate, is shown for the request and hidden on every outcome. On a
 * success type the login screen opens and this screen closes; otherwise the server message, or a
 * generic error, appears as a toast.
 */
package drarolia.prtc.staff.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.DeleteRotationResponse;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPassword extends AppCompatActivity {

    private Button setButton;
    private EditText password,confirmPassword;
    /**
     * Taken from the launching intent's extras under "email"; onCreate expects those extras to be
     * present.
     */
    private String email;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        email = getIntent().getExtras().getString("email");
        // Created once and hidden at once, so resetPassword can show it for each request.
        pDialog = K.createProgressDialog(this);
        pDialog.hide();
        setToolbar();
        initViews();
    }

    private void initViews() {
        password = findViewById(R.id.pswrd);
        confirmPassword = findViewById(R.id.c_pswrd);
        setButton = findViewById(R.id.set);
        setButton.setOnClickListener(v -> {
            // Checks run in order and stop at the first failure; inputs are trimmed, so a password
            // of only spaces counts as empty, and "abc " matches "abc".
            if(password.getText().toString().trim().isEmpty()){
                Toast.makeText(ResetPassword.this, "Please Enter new Password!", Toast.LENGTH_SHORT).show();
            }
            else if(confirmPassword.getText().toString().trim().isEmpty()){
                Toast.makeText(ResetPassword.this, "Please Enter confirm Password!", Toast.LENGTH_SHORT).show();
            }
            else if(!password.getText().toString().trim().equals(confirmPassword.getText().toString().trim())){
                Toast.makeText(ResetPassword.this, "Confirm Password mis-matched!", Toast.LENGTH_SHORT).show();
            }
            else {
                // Reached only when both trimmed fields are non-empty and equal.
                resetPassword(email);
            }
        });
    }

    private void setToolbar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Set New Password");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    //Api
    private void resetPassword(String email){
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
        // Sends the trimmed confirm field, which equals the password field because the click
        // handler has already checked this.
        Call<DeleteRotationResponse> call = apiHolder.reset_password(email,confirmPassword.getText().toString().trim());
        call.enqueue(
                new Callback<DeleteRotationResponse>() {
                    @Override
                    public void onResponse(Call<DeleteRotationResponse> call, Response<DeleteRotationResponse> response) {

                        try {
                            // Type 1 means success; a null body throws inside this try and ends in
                            // the "No data" toast.
                            if (response.body().getType() == 1) {
                                try {
                                    pDialog.hide();
                                    // With CLEAR_TOP, if a LoginActivity is already in the task,
                                    // the screens above it are closed rather than a new copy being
                                    // stacked on top.
                                    startActivity(new Intent(ResetPassword.this,LoginActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    finish();
                                    // The server message is shown after finish, so it appears over
                                    // the login screen.
                                    Toast.makeText(ResetPassword.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                } catch (NullPointerException npe) {
                                    npe.printStackTrace();
                                }
                            } else {
                                pDialog.hide();
                                Toast.makeText(ResetPassword.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            pDialog.hide();
                            try
                            {
                                Toast.makeText(ResetPassword.this, "No data", Toast.LENGTH_LONG).show();
                            }
                            catch (Exception ne){
                                ne.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<DeleteRotationResponse> call, Throwable t) {
                        t.printStackTrace();
                        pDialog.hide();
                        try
                        {
                            Toast.makeText(ResetPassword.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                        }
                        catch (Exception ne){
                            ne.printStackTrace();
                        }
                    }
                });
    }
}
