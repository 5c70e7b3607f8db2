package drarolia.prtc.staff;

import android.app.ProgressDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class K {

    /**
     * Creates and shows the "Please wait..." dialog a screen keeps while its requests run.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Turns the date a server value starts with, "yyyy-MM-dd", into "dd MMM yyyy", e.g.
     * "2024-05-09 10:20:00" gives "09 May 2024". A value that doesn't start with such a date is
     * returned as it is.
     */
    public static String getDateFormatWithMonthName(String date) {
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }
}
