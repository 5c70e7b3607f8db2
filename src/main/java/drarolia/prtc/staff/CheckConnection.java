package drarolia.prtc.staff;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Tells whether the device is online, and tells the user when it is not.
 */
public class CheckConnection {
    private final Context context;

    public CheckConnection(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 1: a screen could not load its data; 0: an action the user asked for could not run. A
     * context that is no activity can hold no dialog, so it gets a toast.
     */
    public void showConnectionErrorDialog(int type) {
        String message = type == 1 ? "This screen could not load its data. Connect to the internet and open it again."
                : "Connect to the internet and try again.";
        if (!(context instanceof Activity)) {
            Toast.makeText(context, "No internet connection. " + message, Toast.LENGTH_LONG).show();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("No internet connection")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
