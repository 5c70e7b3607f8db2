/*
 * RecyclerView adapter that lists a depot's rotations, each row with a delete button. A tap reads
 * the row's rotation number and id at that moment and shows a confirmation dialog. On "Yes",
 * deleteRotation sends those values with the depot id and the "s_uuser" name from the preferences.
 * A type 1 reply removes the row from the caller's list, redraws, and tells the listener; any
 * other reply shows the server's message. The context comes from the parent in onCreateViewHolder,
 * and the dialogs and calls use it.
 */
package drarolia.prtc.staff.admin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.DeleteRotationResponse;
import drarolia.prtc.staff.response.RotationView;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageRotationAdapter extends RecyclerView.Adapter<ManageRotationAdapter.ViewHolder> {

  /**
   * This is the caller's list, not a copy, so a removal here also changes it for the caller.
   */
  private List<RotationView> rotations;
  /**
   * Set in onCreateViewHolder; the dialogs, toasts and the API client all use it.
   */
  private Context context;
  private RotationDeleteListener listener;
  private String depot_id;
  private ProgressDialog pDialog;
  private SharedPreferences sharedprefs;

  public ManageRotationAdapter(SharedPreferences sharedprefs,List<RotationView> rotations, RotationDeleteListener listener, String depot_id) {
    this.depot_id = depot_id;
    this.rotations = rotations;
    this.listener = listener;
    this.sharedprefs = sharedprefs;

  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    context = viewGroup.getContext();
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.manage_rotation_staff_item, viewGroup, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int i) {
    viewHolder.routeNumber.setText(rotations.get(i).getRoute_no());
    viewHolder.Source.setText(rotations.get(i).getSource());
    viewHolder.deptTime.setText(rotations.get(i).getSource_dept_time());
    viewHolder.destination.setText(rotations.get(i).getDestination());
    viewHolder.night_halt.setText(rotations.get(i).getNight_halt());
    viewHolder.kms.setText(rotations.get(i).getKms());
  }

  @Override
  public int getItemCount() {
    return rotations.size();
  }

  /**
   * Returning the position gives every row its own view type, so a holder is never reused for a
   * different position.
   */
  @Override
  public int getItemViewType(int position) {
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    TextView routeNumber, destination, night_halt, deptTime, Source, kms;
    Button delete;

    public ViewHolder(View itemView) {
      super(itemView);

      routeNumber = itemView.findViewById(R.id.route_number);
      destination = itemView.findViewById(R.id.destination);
      night_halt = itemView.findViewById(R.id.night_halt);
      deptTime = itemView.findViewById(R.id.dept_time);
      Source = itemView.findViewById(R.id.source);
      kms = itemView.findViewById(R.id.kms);

      delete = itemView.findViewById(R.id.delete);
      // The position is read on click, not at bind, so after earlier removals it still points at
      // this row's current index.
      delete.setOnClickListener(v -> showDeleteDialog(getAdapterPosition(), rotations.get(getAdapterPosition()).getRotation_no(), depot_id,rotations.get(getAdapterPosition()).getRotation_id()));

    }
  }
  private void showDeleteDialog(final int pos, final String rotation_no, final String depo_id, final String rotation_id) {
    // which identifies the button pressed: positive starts the delete, and negative only closes
    // the dialog.
    DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
      switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
          deleteRotation(pos, rotation_no, depo_id, rotation_id);
          break;

        case DialogInterface.BUTTON_NEGATIVE:
          dialog.dismiss();
          break;
      }
    };
    AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
    alertbox.setMessage("Are you sure? you want to delete").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();

  }
  private void deleteRotation(final int pos, String rotation_no, String depo_id, String rotation_id) {
    // A new progress dialog is made for each delete; the finally block or onFailure dismisses it.
    pDialog = K.createProgressDialog(context);
    ApiHolder apiHolder = ServiceConnection.getClient(context).create(ApiHolder.class);
    // The username comes from the preferences and is "" if absent.
    Call<DeleteRotationResponse> call = apiHolder.delete_rotation(rotation_no,  depo_id,  rotation_id, sharedprefs.getString("s_uuser", ""));
    call.enqueue(new Callback<DeleteRotationResponse>() {
      @Override
      public void onResponse(Call<DeleteRotationResponse> call, Response<DeleteRotationResponse> response) {
        try {
          // When the body is null, the else branch's getMsg throws and is caught, so nothing is
          // shown.
          if (response.body() != null && response.body().getType() == 1) {
            try {
              Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_LONG).show();
              // pos is the index captured at click; for example, deleting index 1 of three rows
              // leaves two, and notifyDataSetChanged redraws them all.
              rotations.remove(pos);
              notifyDataSetChanged();
              // The listener hears true only after the row has been removed.
              listener.onDeleteClick(true);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }
          else {
            try {
              Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_LONG).show();
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        finally {
          // finally dismisses the dialog whichever branch ran or threw.
          pDialog.dismiss();
        }

      }

      @Override
      public void onFailure(Call<DeleteRotationResponse> call, Throwable t) {
        try {
          pDialog.dismiss();
          Toast.makeText(context, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
        } catch (Exception e1) {
          e1.printStackTrace();

        }
      }
    });
  }
}
