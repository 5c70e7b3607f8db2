/*
 * Fills a RecyclerView with one row per entry in the static vehicles list. Each row shows route,
 * source and departure time, and offers three searchable spinners for driver, conductor and
 * vehicle. Spinner choices write ids straight into the row's Vehicle, and onBindViewHolder
 * reverses this by selecting the entry whose id matches the stored one. The row's update button
 * opens a remark dialog, and confirming it sends the row's current ids and the remark through
 * updateRotation. A reply of type 1 replaces the vehicles list and redraws every row, while the
 * remarks field carries the remark between the dialog, the remark spinner listener and the confirm
 * handler.
 */
package drarolia.prtc.staff.admin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.K;
import drarolia.prtc.staff.MySearchableSpinner;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.ConductorDetail;
import drarolia.prtc.staff.response.DriverDetail;
import drarolia.prtc.staff.response.RemarkListingPojo;
import drarolia.prtc.staff.response.RemarksListing;
import drarolia.prtc.staff.response.RotationResponse;
import drarolia.prtc.staff.response.Vehicle;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.DetailedVehicles;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DutyRoasterAdapter extends RecyclerView.Adapter<DutyRoasterAdapter.ViewHolder> {
    private Context context;
    private ArrayList<DriverDetail> driver_data;
    private ArrayList<ConductorDetail> conductor_data;
    private ArrayList<DetailedVehicles> vehiclesDetails;
    /**
     * Static, so every adapter instance shares this list; the constructor overwrites it, and a
     * successful update in updateRotation replaces it with the server's list.
     */
    public static List<Vehicle> vehicles;
    /**
     * These label arrays are rebuilt in each ViewHolder constructor in list order, so entry i
     * labels index i of the matching list and a spinner position indexes that list directly.
     */
    private String []drivers_code;
    private String []conductor_code;
    private String []vehicle_reg_no;
    private SharedPreferences sharedprefs;
    /**
     * Holds the remark chosen or typed in the open dialog; showDialog resets it, the remark
     * spinner listener sets it and the okay button reads it.
     */
    private String remarks="";
    ProgressDialog pDialog;
    /**
     * Passed unchanged as the first argument of every update request.
     */
    private String pre_rotation_no;

    /**
     * context is not set here; it comes from the parent view in onCreateViewHolder, which runs
     * before any ViewHolder builds its spinner adapters.
     */
    public DutyRoasterAdapter(SharedPreferences sharedprefs, List<Vehicle> vehicles, ArrayList<DriverDetail> driver_data,
                              ArrayList<ConductorDetail> conductor_data, ArrayList<DetailedVehicles> vehiclesDetails,
                              String pre_rotation_no) {
        DutyRoasterAdapter.vehicles=vehicles;
        this.driver_data=driver_data;
        this.pre_rotation_no=pre_rotation_no;
        this.conductor_data=conductor_data;
        this.vehiclesDetails=vehiclesDetails;
        this.sharedprefs=sharedprefs;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Must be assigned before the ViewHolder constructor below runs, because that constructor
        // builds its ArrayAdapters with this context.
        context=viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.duty_roaster_staff_item, viewGroup, false);
        return new ViewHolder(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView routeNumber;
        TextView deptTime;
        TextView Source;
        MySearchableSpinner spinnerDriver;
        MySearchableSpinner spinnerConductor;
        MySearchableSpinner spinnerRegno;
        Button update;

        public ViewHolder(View itemView) {
            super(itemView);
            routeNumber = itemView.findViewById(R.id.route_number);
            deptTime = itemView.findViewById(R.id.dept_time);
            Source = itemView.findViewById(R.id.source);
            spinnerDriver=itemView.findViewById(R.id.spinner_driver);
            spinnerConductor=itemView.findViewById(R.id.spinner_conductor);
            spinnerRegno=itemView.findViewById(R.id.spinner_regno);
            update=itemView.findViewById(R.id.update);

            // Any exception while building the three spinners is caught and ignored, leaving the
            // row with whichever spinners were set up before it; the update button is wired after
            // the try either way.
            try{
                drivers_code = new String[driver_data.size()];
                for (int i=0; i<driver_data.size(); i++) {
                    drivers_code[i] = driver_data.get(i).getD_code();
                }

                ArrayAdapter aa = new ArrayAdapter(context, R.layout.spinner_item, drivers_code);
                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerDriver.setAdapter(aa);
                spinnerDriver.setSelection(0);
                spinnerDriver.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // getAdapterPosition ties the choice to this row's Vehicle, so the chosen
                        // driver id is stored in the shared list and later sent by the update
                        // button.
                        vehicles.get(getAdapterPosition()).setDrv_id(driver_data.get(position).getId_no());
                        spinnerDriver.setTitle(driver_data.get(position).getD_code());

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // The id 0 is stored when the spinner reports no selection.
                        vehicles.get(getAdapterPosition()).setDrv_id("0");

                    }
                });

                conductor_code = new String[conductor_data.size()];
                for (int i=0; i<conductor_data.size(); i++) {
                    conductor_code[i] = conductor_data.get(i).getC_code();
                }

                ArrayAdapter aa1 = new ArrayAdapter(context, R.layout.spinner_item, conductor_code);
                aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerConductor.setAdapter(aa1);
                spinnerConductor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        vehicles.get(getAdapterPosition()).setCnd_id(conductor_data.get(position).getId_no());
                        spinnerConductor.setTitle(conductor_data.get(position).getC_code());

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        vehicles.get(getAdapterPosition()).setCnd_id("0");

                    }
                });

                vehicle_reg_no = new String[vehiclesDetails.size()];
                for (int i=0; i<vehiclesDetails.size(); i++) {
                    // Inserts a space four characters from the end of each registration number for
                    // display. For example, PB10AB1234 (length 10) gets the space at index 6 and
                    // shows as PB10AB 1234. A number shorter than four characters gives a negative
                    // index, so addChar throws and the surrounding catch swallows it.
                    vehicle_reg_no[i] = addChar(vehiclesDetails.get(i).getReg_no(),' ', vehiclesDetails.get(i).getReg_no().length()-4);
                }

                ArrayAdapter aa2 = new ArrayAdapter(context, R.layout.spinner_item, vehicle_reg_no);
                aa2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerRegno.setAdapter(aa2);
                spinnerRegno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        vehicles.get(getAdapterPosition()).setVeh_id(vehiclesDetails.get(position).getVeh_id());
                        // The title shows the stored number without the inserted space.
                        spinnerRegno.setTitle(vehiclesDetails.get(position).getReg_no());

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        vehicles.get(getAdapterPosition()).setVeh_id("0");

                    }
                });
            }catch (Exception e){
            }

            // The position is read at click time, so the dialog acts on the row's current index.
            update.setOnClickListener(v-> showDialog(context,"Please Enter Remark.",getAdapterPosition()));
        }
    }

    /**
     * Fills the text fields, then selects in each spinner the entry whose id equals the stored
     * one, ignoring case. Without a match the spinner keeps its selection, and with duplicate ids
     * the last match wins because the loops never stop early. Setting a selection can fire the
     * listeners above, which write the same id back.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        viewHolder.routeNumber.setText(vehicles.get(i).getRoute_number());
        viewHolder.Source.setText(vehicles.get(i).getSource());
        viewHolder.deptTime.setText(vehicles.get(i).getDep_time());

        try{
            for (int a=0; a<driver_data.size(); a++) {
                if (driver_data.get(a).getId_no().equalsIgnoreCase(vehicles.get(i).getDrv_id())) {
                    viewHolder.spinnerDriver.setSelection(a);
                    viewHolder.spinnerDriver.setTitle(driver_data.get(a).getD_code());
                }
            }

            for (int b=0; b<conductor_data.size(); b++) {
                if (conductor_data.get(b).getId_no().equalsIgnoreCase(vehicles.get(i).getCnd_id())) {
                    viewHolder.spinnerConductor.setSelection(b);
                    viewHolder.spinnerConductor.setTitle(conductor_data.get(b).getC_code());
                }
            }

            for (int c=0; c<vehiclesDetails.size(); c++) {
                if (vehiclesDetails.get(c).getVeh_id().equalsIgnoreCase(vehicles.get(i).getVeh_id())) {
                    viewHolder.spinnerRegno.setSelection(c);
                    viewHolder.spinnerRegno.setTitle(vehiclesDetails.get(c).getReg_no());
                }
            }
        }catch (Exception e){
        }
    }


    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for the same position and each holder keeps the spinner adapters built for it.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ids are plain positions, so they do not follow a vehicle when the list is replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sends one row's ids, the remark, and the value stored in shared preferences under s_uuser
     * (empty if absent). A progress dialog stays up until the call returns or fails.
     */
    private void updateRotation(String pre_rotation_no, String id, String route_no, String driver_id,
                                String conductor_id, String vehicle_id, String rtsno, String remark){
        pDialog =  K.createProgressDialog(context);
        ApiHolder apiHolder = ServiceConnection.getClient(context).create(ApiHolder.class);
        Call<RotationResponse> call = apiHolder.update_rotation_data(pre_rotation_no,id,route_no,
                driver_id,sharedprefs.getString("s_uuser",""),conductor_id,
                vehicle_id,rtsno,remark);
        call.enqueue(new Callback<RotationResponse>() {
        @Override
        public void onResponse(Call<RotationResponse> call, Response<RotationResponse> response) {

            // Only a reply of type 1 is applied: it replaces the static list with the server's
            // vehicles and redraws all rows. Any other reply changes nothing but still closes the
            // progress dialog.
            if(response.body()!=null&&response.body().getType() == 1) {
                vehicles = response.body().getVehicles();
                notifyDataSetChanged();

                Toast.makeText(context, response.body().getStatus(), Toast.LENGTH_LONG).show();
            }
            pDialog.dismiss();
        }

        @Override
        public void onFailure(Call<RotationResponse> call, Throwable t) {
            t.printStackTrace();
            pDialog.dismiss();
        }

        });
    }



    /**
     * Returns str with ch inserted before index position by copying the head, the new char and
     * then the tail into an array one longer. The position must lie between 0 and str.length();
     * for example, addChar("ABCDE", ' ', 2) gives "AB CDE".
     */
    public String addChar(String str, char ch, int position) {
        int len = str.length();
        char[] updatedArr = new char[len + 1];
        str.getChars(0, position, updatedArr, 0);
        updatedArr[position] = ch;
        str.getChars(position, len, updatedArr, position + 1);
        return new String(updatedArr);
    }

    /**
     * Shows a remark dialog for row pos that back presses and outside touches do not close, so
     * only the cancel and okay buttons end it.
     */
    public void showDialog(Context activity, String msg, int pos){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialogbox_otp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Spinner spinnerRemarks =  dialog.findViewById(R.id.spinner_remarks);
        EditText etRemarks=dialog.findViewById(R.id.et_remark);
        // The remark list loads asynchronously, so the spinner stays empty until the reply
        // arrives. A remark from an earlier dialog is not kept.
        remarks="";
        remarksListing(spinnerRemarks,etRemarks);

        TextView text =  dialog.findViewById(R.id.txt_file_path);
        text.setText(msg);

        Button dialogBtn_cancel = dialog.findViewById(R.id.btn_cancel);
        dialogBtn_cancel.setOnClickListener(v -> {
            Toast.makeText(context, "Update Canceled!", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });

        Button dialogBtn_okay =  dialog.findViewById(R.id.btn_okay);
        dialogBtn_okay.setOnClickListener(v -> {

            // The typed text is used only when no real spinner choice is held.
            if(remarks.trim().isEmpty()||remarks.trim().equalsIgnoreCase("Select Remark")){
                remarks=etRemarks.getText().toString();
            }
            // If the remark is still empty or only the placeholder after the fallback, the update
            // is blocked and the dialog stays open.
            if(!remarks.trim().isEmpty()&&!remarks.trim().equalsIgnoreCase("Select Remark")) {
                // The ids sent are whatever the row's spinner listeners last stored in the shared
                // list.
                updateRotation(pre_rotation_no, vehicles.get(pos).getId(),
                        vehicles.get(pos).getRoute_number(), vehicles.get(pos).getDrv_id(),
                        vehicles.get(pos).getCnd_id(), vehicles.get(pos).getVeh_id(),
                        vehicles.get(pos).getRtsno(), remarks);
                dialog.cancel();
            }else{
                Toast.makeText(context, "Remark required!!", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the remark texts and fills the dialog's spinner with a placeholder at index 0,
     * followed by each remark in server order, so spinner position i maps to list entry i-1.
     */
    private void remarksListing(Spinner spinnerRemarks,EditText etRemarks) {
        ApiHolder apiHolder = ServiceConnection.getClient(context).create(ApiHolder.class);
        Call<RemarkListingPojo> call = apiHolder.remarks_listing();
        call.enqueue(new Callback<RemarkListingPojo>() {
            @Override
            public void onResponse(Call<RemarkListingPojo> call, Response<RemarkListingPojo> response) {
                try {
                    // A null body makes this line throw, and the outer catch logs it, leaving the
                    // spinner unfilled.
                    if (response.body().getType() == 1) {
                         List<RemarksListing> remarks_listing = response.body().getRemarks_listing();
                        try {
                            String[] remarks_code = new String[remarks_listing.size() + 1];
                            remarks_code[0] = "Select Remark";
                            for (int i = 0; i < remarks_listing.size(); i++) {
                                remarks_code[i + 1] = remarks_listing.get(i).getMsg_p();
                            }
                            ArrayAdapter aa = new ArrayAdapter(context, R.layout.spinner_item, remarks_code);
                            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerRemarks.setAdapter(aa);
                            spinnerRemarks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    // Choosing one of these two labels shows the free-text box and
                                    // empties remarks, so the typed text is used on confirm.
                                    if (remarks_code[position].equalsIgnoreCase("Other")||remarks_code[position].equalsIgnoreCase("ਹੋਰ")) {
                                        remarks="";
                                        etRemarks.setVisibility(View.VISIBLE);
                                    } else {
                                        // Picking the placeholder stores it here, and the okay
                                        // handler treats it like an empty remark.
                                        remarks = remarks_code[position];
                                        etRemarks.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<RemarkListingPojo> call, Throwable t) {
                // On failure the spinner is left without an adapter, so no remark can be picked
                // from it.
                Toast.makeText(context, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
            }
        });

    }

}
