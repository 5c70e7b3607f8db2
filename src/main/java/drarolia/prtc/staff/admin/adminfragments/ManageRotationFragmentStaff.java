/*
 * Runs the officer's rotation editor. onCreateView reads the depot and username from
 * "login_user_pass", wires the spinner and the add, rename and upload buttons, and fetches the
 * rotation numbers. Choosing anything other than "Select" stores that rotation and loads its trips
 * into the RecyclerView through ManageRotationAdapter, which reports deletes to onDeleteClick.
 * Returning from AddRotationActivity also reloads the trips, and each button first requires a
 * picked rotation. The static flag is shared by all instances: onDeleteClick sets it and a type-1
 * upload clears it.
 */
package drarolia.prtc.staff.admin.adminfragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.K;
import drarolia.prtc.staff.MySearchableSpinner;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.admin.AddRotationActivity;
import drarolia.prtc.staff.admin.ManageRotationAdapter;
import drarolia.prtc.staff.admin.RotationDeleteListener;
import drarolia.prtc.staff.response.DeleteRotationResponse;
import drarolia.prtc.staff.response.MsiRotationData;
import drarolia.prtc.staff.response.RotationNameResponse;
import drarolia.prtc.staff.response.RotationViewResponse;
import drarolia.prtc.staff.response.Rotationdatum;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the officer keep a rotation: pick it to list its trips, delete a trip, add one
 * (AddRotationActivity), rename the rotation and upload it.
 */
public class ManageRotationFragmentStaff extends Fragment implements RotationDeleteListener {
    /**
     * True while a rotation has changes that are not uploaded: set by an add or a delete, cleared
     * by an upload. MainDashboardTrackActivity warns about it on exit.
     */
    public static boolean flag;
    /**
     * onActivityResult matches this request code to know that the add screen has returned.
     */
    static final int ADD_ROTATION = 1;
    View v;
    SharedPreferences sharedprefs;
    /**
     * rotation starts empty and stays empty while "Select" is chosen; every button checks it
     * through rotationPicked.
     */
    String depot_id, username, rotation = "";
    List<Rotationdatum> list;
    /**
     * Index 0 holds "Select", so spinner position i maps to list entry i - 1.
     */
    String[] rotationlist;
    MySearchableSpinner spinner;
    EditText rotationName;
    TextView total;
    RecyclerView rv;
    /**
     * pDialog holds the dialog of the latest request, and each request creates a new one.
     */
    ProgressDialog pDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.manage_rotation_staff, container, false);
        sharedprefs = getActivity().getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        depot_id = sharedprefs.getString("depot_id", "");
        username = sharedprefs.getString("s_uuser", "");
        spinner = v.findViewById(R.id.spinner);
        rotationName = v.findViewById(R.id.rotation_name);
        total = v.findViewById(R.id.total);
        rv = v.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // The comparison ignores case, so a rotation named "select" would also count as no
                // choice.
                if (rotationlist[index].equalsIgnoreCase("Select")) {
                    rotation = "";
                    total.setText("");
                    rv.setVisibility(View.GONE);
                } else {
                    rotation = rotationlist[index];
                    // From now on the spinner's dialog is titled with the picked rotation.
                    spinner.setTitle(rotation);
                    getRotationView();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The add screen receives the rotation number and is started for a result, so the trips
        // reload when it returns.
        v.findViewById(R.id.add).setOnClickListener(view -> {
            if (rotationPicked()) {
                Intent intent = new Intent(getActivity(), AddRotationActivity.class);
                intent.putExtra("rotation_number", rotation);
                startActivityForResult(intent, ADD_ROTATION);
            }
        });
        v.findViewById(R.id.rename).setOnClickListener(view -> {
            if (rotationPicked()) {
                // The new name is sent as typed: untrimmed, and possibly empty.
                renameRotation(rotationName.getText().toString());
            }
        });
        v.findViewById(R.id.upload).setOnClickListener(view -> {
            if (rotationPicked()) {
                uploadRotation();
            }
        });
        // The spinner has no entries until this reply arrives; until then rotation stays empty and
        // the buttons only show a toast.
        getRotations();
        return v;
    }

    private boolean rotationPicked() {
        if (rotation.isEmpty()) {
            Toast.makeText(getContext(), "Select rotation number", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Fills the spinner with "Select" followed by the rotation numbers.
     */
    private void getRotations() {
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MsiRotationData> call = apiHolder.msi_rotations_list();
        call.enqueue(new Callback<MsiRotationData>() {
            @Override
            public void onResponse(Call<MsiRotationData> call, Response<MsiRotationData> response) {
                // No progress dialog is shown for this first load. A failure or a reply other than
                // type 1 leaves the spinner empty.
                if (response.body() != null && response.body().getType() == 1) {
                    list = response.body().getMsirotationdata();
                    // The array has one slot more than the list, for the "Select" head. For
                    // example, two rotations give an array of three: "Select" followed by both
                    // numbers.
                    rotationlist = new String[list.size() + 1];
                    rotationlist[0] = "Select";
                    for (int i = 0; i < list.size(); i++) {
                        rotationlist[i + 1] = list.get(i).getRotationNo();
                    }
                    ArrayAdapter<String> aa = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, rotationlist);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(aa);
                } else {
                    Toast.makeText(getContext(), "No Data Found!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MsiRotationData> call, Throwable t) {
                timeout();
            }
        });
    }

    /**
     * Lists the trips of the picked rotation with their total kms.
     */
    private void getRotationView() {
        pDialog = K.createProgressDialog(getContext());
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        // The request carries the depot from the saved login, so the trips come from this depot's
        // copy of the rotation.
        Call<RotationViewResponse> call = apiHolder.rotation_view_list(rotation, depot_id);
        call.enqueue(new Callback<RotationViewResponse>() {
            @Override
            public void onResponse(Call<RotationViewResponse> call, Response<RotationViewResponse> response) {
                pDialog.dismiss();
                // The view list must also be non-null. Otherwise the list and total are cleared so
                // no stale trips remain on screen.
                if (response.body() != null && response.body().getType() == 1 && response.body().getRotation_view() != null) {
                    // The adapter receives this fragment as its RotationDeleteListener, which is
                    // how a delete reaches onDeleteClick.
                    rv.setAdapter(new ManageRotationAdapter(sharedprefs, response.body().getRotation_view(), ManageRotationFragmentStaff.this, depot_id));
                    rv.setVisibility(View.VISIBLE);
                    total.setText("Total Kms : " + response.body().getTotal());
                } else {
                    rv.setVisibility(View.GONE);
                    total.setText("");
                    Toast.makeText(getContext(), "No Data Found!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<RotationViewResponse> call, Throwable t) {
                pDialog.dismiss();
                timeout();
            }
        });
    }

    private void renameRotation(String rotation_name) {
        pDialog = K.createProgressDialog(getContext());
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        // The saved username fills two of the call's parameters.
        Call<RotationNameResponse> call = apiHolder.update_rotation_name(rotation, depot_id, username, username, rotation_name);
        call.enqueue(new Callback<RotationNameResponse>() {
            @Override
            public void onResponse(Call<RotationNameResponse> call, Response<RotationNameResponse> response) {
                pDialog.dismiss();
                // The server's message is shown whatever its type, and the trip list is not
                // reloaded after a rename.
                if (response.body() != null) {
                    Toast.makeText(getContext(), response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<RotationNameResponse> call, Throwable t) {
                pDialog.dismiss();
                timeout();
            }
        });
    }

    /**
     * Uploads the picked rotation; once it is uploaded, nothing is left to warn about on exit.
     */
    private void uploadRotation() {
        pDialog = K.createProgressDialog(getContext());
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        // The reply type decides the flag, and the server's message is toasted either way.
        Call<DeleteRotationResponse> call = apiHolder.auto_update(rotation, depot_id, username);
        call.enqueue(new Callback<DeleteRotationResponse>() {
            @Override
            public void onResponse(Call<DeleteRotationResponse> call, Response<DeleteRotationResponse> response) {
                pDialog.dismiss();
                if (response.body() != null) {
                    if (response.body().getType() == 1) {
                        flag = false;
                    }
                    Toast.makeText(getContext(), response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DeleteRotationResponse> call, Throwable t) {
                pDialog.dismiss();
                timeout();
            }
        });
    }

    private void timeout() {
        // getContext() returns null once the fragment is detached, so the toast can throw; the
        // catch only logs it.
        try {
            Toast.makeText(getContext(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A trip was deleted: the rotation now differs from the uploaded one, and its total is read
     * again.
     */
    @Override
    public void onDeleteClick(Boolean action) {
        // Boolean.TRUE.equals treats null the same as false, so neither changes anything.
        if (Boolean.TRUE.equals(action)) {
            flag = true;
            getRotationView();
        }
    }

    /**
     * AddRotationActivity closed (added or not): the rotation's trips are read again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_ROTATION && !rotation.isEmpty()) {
            getRotationView();
        }
    }
}
