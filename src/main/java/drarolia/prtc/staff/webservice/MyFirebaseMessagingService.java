/*
 * Turns each incoming FCM data message into a system notification that opens a screen chosen by
 * its alert code. onMessageReceived copies the payload keys into an AlertPOJO and passes both the
 * POJO and the raw map to sendNotification. That method builds the target intent, downloads a
 * picture if the payload names one, makes sure the notification channel exists on Android 8 and
 * later, and then posts the notification. The numMessages counter is the only state kept between
 * messages, and it feeds the notification number.
 */
package drarolia.prtc.staff.webservice;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import drarolia.prtc.staff.Activity.MainActivity;
import drarolia.prtc.staff.Driver.DriverActivities.DashboardDetailActivity;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.admin.SOSDetailActivity;
import drarolia.prtc.staff.response.AlertPOJO;

import java.net.URL;
import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_NAME = "FCM";
    private static final String CHANNEL_DESC = "Firebase Cloud Messaging";
    /**
     * Counts notifications posted by this service instance; it is pre-incremented, so the first
     * notification shows 1, and the count starts over whenever a new service object is created.
     */
    private int numMessages = 0;
    /**
     * Payload key for an optional image URL; the same string is reused as the intent extra name,
     * so the opened screen receives the URL under it.
     */
    public static final String FCM_PARAM = "picture";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only the data payload is read, and a key missing from it gives null, which passes into
        // the POJO unchanged; note that from_date fills the from field while to maps straight to
        // to.
        Map<String, String> data = remoteMessage.getData();
        AlertPOJO alert = new AlertPOJO();
        alert.setTo(data.get("to"));
        alert.setFrom(data.get("from_date"));
        alert.setAlert(data.get("alert"));
        alert.setConductor(data.get("conductor"));
        alert.setDriver(data.get("driver"));
        alert.setMsg(data.get("msg"));
        alert.setDepo(data.get("depo"));
        alert.setTitle(data.get("title"));
        sendNotification(alert, remoteMessage.getData());

    }

    private void sendNotification(AlertPOJO alert, Map<String, String> data) {
        Bundle extraBundle = new Bundle();
        // Built apart from the intent so it can be merged into whichever intent is chosen below; a
        // missing picture key stores a null string.
        extraBundle.putString(FCM_PARAM, data.get(FCM_PARAM));
        Intent intent;
        // Codes are compared ignoring case. BR and BD open MainActivity, while EA and DT open
        // SOSDetailActivity. The other listed codes open DashboardDetailActivity with a display
        // label and the code itself. A missing or unlisted code opens MainActivity.
        if (alert.getAlert() == null || alert.getAlert().equalsIgnoreCase("BR") || alert.getAlert().equalsIgnoreCase("BD")) {
            intent = new Intent(this, MainActivity.class);
        } else if (alert.getAlert().equalsIgnoreCase("BP")) {
            intent = new Intent(this, DashboardDetailActivity.class);
            intent.putExtra("type", "Bypass Alert");
            intent.putExtra("alert_code", alert.getAlert());
        } else if (alert.getAlert().equalsIgnoreCase("FO")) {
            intent = new Intent(this, DashboardDetailActivity.class);
            intent.putExtra("type", "Flyover Alert");
            intent.putExtra("alert_code", alert.getAlert());
        } else if (alert.getAlert().equalsIgnoreCase("HA")) {
            intent = new Intent(this, DashboardDetailActivity.class);
            intent.putExtra("type", "Harsh Acceleration Alert");
            intent.putExtra("alert_code", alert.getAlert());
        } else if (alert.getAlert().equalsIgnoreCase("HB")) {
            intent = new Intent(this, DashboardDetailActivity.class);
            intent.putExtra("type", "Harsh Braking Alert");
            intent.putExtra("alert_code", alert.getAlert());
        } else if (alert.getAlert().equalsIgnoreCase("OS")) {
            intent = new Intent(this, DashboardDetailActivity.class);
            intent.putExtra("type", "Over Speeding Alert");
            intent.putExtra("alert_code", alert.getAlert());
        } else if (alert.getAlert().equalsIgnoreCase("RT")) {
            intent = new Intent(this, DashboardDetailActivity.class);
            intent.putExtra("type", "Rash Turning Alert");
            intent.putExtra("alert_code", alert.getAlert());
        } else if (alert.getAlert().equalsIgnoreCase("RD")) {
            intent = new Intent(this, DashboardDetailActivity.class);
            intent.putExtra("type", "Route Deviation Alert");
            intent.putExtra("alert_code", alert.getAlert());
        } else if (alert.getAlert().equalsIgnoreCase("EA")||alert.getAlert().equalsIgnoreCase("DT")) {
            intent = new Intent(this, SOSDetailActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }

        // These extras are added on every branch, so each target screen gets value as an empty
        // string plus both dates; a message with from_date set and no to key sends frm_date with
        // that date and to_date as null.
        intent.putExtra("value", "");
        intent.putExtra("frm_date", alert.getFrom());
        intent.putExtra("to_date", alert.getTo());
        intent.putExtras(extraBundle);
        // If the chosen activity is already in the back stack, the activities above it are closed
        // instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A random request code keeps each notification's PendingIntent separate; with
        // FLAG_UPDATE_CURRENT, a reused code for an equal intent would overwrite the extras of an
        // earlier notification that is still showing.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel id from resources must match the channel created below; on Android 8 and
        // later, lights and vibration come from that channel, while older versions use the values
        // set here.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat
                .Builder(this, getString(R.string.notification_channel_id))
                .setContentTitle(alert.getTitle())
                .setContentText(alert.getMsg())
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setContentInfo("Hello")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.prtc_icon))
                .setColor(getResources().getColor(R.color.colorAccent))
                .setLights(Color.RED, 1000, 300)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setNumber(++numMessages)
                .setSmallIcon(R.drawable.prtc_icon);
        // The picture is fetched with a blocking read inside this call, and an empty or missing
        // URL skips the download; any failure, such as a malformed URL or no network, is printed
        // and the notification still goes out as plain text.
        try {
            String picture = data.get(FCM_PARAM);
            if (picture != null && !"".equals(picture)) {
                URL url = new URL(picture);
                Bitmap bigPicture = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                notificationBuilder.setStyle(
                        new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setSummaryText(alert.getMsg())
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists is allowed
        // and keeps settings the user has changed, so this runs safely on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            @SuppressLint("WrongConstant")
            NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_id), CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESC);
            channel.setShowBadge(true);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            if (notificationManager == null) {
                throw new AssertionError();
            }
            notificationManager.createNotificationChannel(channel);

        }
        if (notificationManager == null) {
            throw new AssertionError();
        }
        // nextInt(99) yields 0 to 98, so ids fall between 5 and 103; two notifications that draw
        // the same id replace each other instead of stacking.
        notificationManager.notify(new Random().nextInt(99) + 5, notificationBuilder.build());
    }

}
