/*
 * Builds a dialog of two side-by-side number wheels: months 0 to 11 shown by their short names,
 * and years from ten years back up to the current one. setListener has to run before the dialog is
 * created, because onCreateDialog seeds both wheels from the stored year and month. The OK button
 * also calls the stored listener, so a null listener throws there.
 */
package drarolia.prtc.staff.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Asks for a month and a year. The listener gets the year, the zero-based month and day 1.
 */
public class MonthYearDatePicker extends DialogFragment {
    private DatePickerDialog.OnDateSetListener listener;
    private int year, month;

    public void setListener(DatePickerDialog.OnDateSetListener listener, int year, int month) {
        this.listener = listener;
        this.year = year;
        this.month = month;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        NumberPicker monthPicker = new NumberPicker(requireContext());
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // Names come from the default locale, e.g. "Jan" for value 0 in English; the zero-based
        // values match Calendar's month numbering.
        monthPicker.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        monthPicker.setValue(month);
        NumberPicker yearPicker = new NumberPicker(requireContext());
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The range covers eleven years, e.g. 2015 to 2025 when the current year is 2025.
        yearPicker.setMinValue(thisYear - 10);
        yearPicker.setMaxValue(thisYear);
        yearPicker.setValue(year);
        LinearLayout layout = new LinearLayout(requireContext());
        layout.addView(monthPicker);
        layout.addView(yearPicker);
        return new AlertDialog.Builder(requireContext())
                .setTitle("Select month")
                .setView(layout)
                .setPositiveButton("OK", (dialog, which) ->
                        listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 1))
                .setNegativeButton("Cancel", null)
                .create();
    }
}
