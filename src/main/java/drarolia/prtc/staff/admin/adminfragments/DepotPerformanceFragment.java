/*
 * Shows one month of depot performance figures from the server as a scrollable table with a fixed
 * header row and a fixed depot-name column. onCreateView wires the scroll views and requests the
 * current month, and picking another month requests that month instead. A successful reply
 * replaces the shared performanceDetails list, and populateTables rebuilds the header, name and
 * body tables from it. Tapping a header sorts that same list in place with one of the paired
 * comparators and rebuilds the tables, switching between ascending and descending on each tap of
 * that column.
 */
package drarolia.prtc.staff.admin.adminfragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.androidadvance.topsnackbar.TSnackbar;

import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.PerformanceDetail;
import drarolia.prtc.staff.view.MonthYearDatePicker;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.org.tenletters.widget.DiagonalScrollView;

public class DepotPerformanceFragment extends Fragment {
    /**
     * Header table holding one row of labels; it only moves sideways, following the body's
     * horizontal offset.
     */
    private TableLayout columns;
    /**
     * Depot-name table, one cell per entry; it only moves vertically, following the body's
     * vertical offset.
     */
    private TableLayout rows;
    /**
     * Body table with one row of figures per entry; it is the table that every callback clears.
     */
    private TableLayout content;
    /**
     * Number of data columns. It must equal the length of columns_arr and match cases 0 to 10 in
     * both populateTables and the header click switch, since the header loop indexes columns_arr
     * with it.
     */
    private int NUM_COLUMNS = 11;
    /**
     * Header labels, index-aligned with the body cell switch and the sort switch: index 0 is the
     * detained column and 10 the final rank. The embedded \n splits a label over two lines.
     */
    String[] columns_arr={"Detained","Idle","GM Login","TM Login","Missed +\n Delayed","Driv. \nother duty","Cond.\nother duty","Driv. \nproductivity","Cond. \nproductivity","Bus Productivity","Final Rank"};
    View v;
    /**
     * One flag per sortable column. True means the next tap on that header sorts ascending, and
     * each tap flips it. The flags are separate per column and are not reset when a new month
     * loads, so a column tapped once before starts descending.
     */
    Boolean detained_state=true,idle_state=true,gm_state=true,tm_state=true,missed_state=true,driv_duty_state=true,cond_duty_state=true,
            driv_prod_state=true,cond_prod_state=true,bus_prod_state=true,final_rank_state=true;
    int HEADER_TEXT_SIZE=20,NORMAL_TEXT_SIZE=16;
    TextView month_year;
    /**
     * calen holds the month on show. The picker callback sets it to day 1 of the chosen month, and
     * monthYearPicker reads it so the dialog opens on that month.
     */
    Calendar calen,calen_today;
    DatePickerDialog.OnDateSetListener mDateSetListner;
    /**
     * Zero-based month and the year copied from calen. The first request uses them, and so does
     * the picker's starting position.
     */
    int year,month,day;
    /**
     * Shown at the start of each request and dismissed on every callback path, including the catch
     * branches.
     */
    ProgressDialog pDialog;
    /**
     * Shared data for all three tables. Each type-1 reply replaces it, header taps sort it in
     * place, and populateTables reads it in its current order.
     */
    ArrayList<PerformanceDetail> performanceDetails=new ArrayList<>();
    /**
     * Formats the label as an abbreviated month name, a comma and a four-digit year, in the
     * default locale.
     */
    SimpleDateFormat sdf;
    public DepotPerformanceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the fragment manager adds the returned view to container
        // itself.
        v=inflater.inflate(R.layout.fragment_depot_performance, container, false);
        columns = v.findViewById(R.id.columns);
        rows = v.findViewById(R.id.rows);
        content = v.findViewById(R.id.content);
        month_year=v.findViewById(R.id.month_year_picker);
        pDialog= K.createProgressDialog(v.getContext());

        // The touch consumer stops the user dragging the header on its own, so its position comes
        // only from the diagonal scroller below.
        HorizontalScrollView horizontalScroller = v.findViewById(R.id.horisontal_scroller);
        horizontalScroller.setHorizontalScrollBarEnabled(false);
        horizontalScroller.setOnTouchListener(new TouchConsumer());

        // Same for the name column: it never scrolls by drag, only by scrollTo from the diagonal
        // listener.
        ScrollView verticalScroller = v.findViewById(R.id.vertical_scroller);
        verticalScroller.setVerticalScrollBarEnabled(false);
        verticalScroller.setOnTouchListener(new TouchConsumer());

        sdf=new SimpleDateFormat("MMM, yyyy");
        calen=Calendar.getInstance();
        calen.add(Calendar.DATE,0);
        // Calendar.MONTH is zero-based, hence the +1 on every request; for example, MONTH 2 is
        // sent as "3".
        year=calen.get(Calendar.YEAR);
        month=calen.get(Calendar.MONTH);
        month_year.setText(sdf.format(calen.getTime()));
        DiagonalScrollView diagonalScroller = v.findViewById(R.id.diagonal_scroller);
        // Mirrors the body's offsets onto the fixed parts: x goes to the header and y to the
        // names. For example, scrolling the body to (120, 40) moves the header to x 120 and the
        // name column to y 40.
        diagonalScroller.addOnScrollListener(new DiagonalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                horizontalScroller.scrollTo(l, 0);
                verticalScroller.scrollTo(0, t);
            }
        });

        // Loads the current month once, when the view is created; every later load comes from the
        // picker.
        getRankPerformance(year,month+1);

        // Tapping the month label opens the month-year picker.
        month_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthYearPicker();
            }
        });

        return v;
    }

    /**
     * Opens the month-year dialog at the month stored in calen. On a choice it stores that month,
     * updates the label and fetches its data. It is called from the label and from the OK button
     * of the no-data dialog.
     */
    public void monthYearPicker(){

        month=calen.get(Calendar.MONTH);
        year=calen.get(Calendar.YEAR);

        MonthYearDatePicker pickerDialog = new MonthYearDatePicker();
        pickerDialog.setListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int s_year, int s_month, int dayOfMonth) {
                Log.i("***list month, year","--- "+s_month+", "+s_year);
                // The day is fixed to 1, so only month and year matter. s_month is zero-based like
                // Calendar, so the +1 below gives the 1-based month the request expects.
                calen.set(s_year,s_month,1);
                month_year.setText(sdf.format(calen.getTime()));
                getRankPerformance(s_year,s_month+1);

            }
        },year,month);
        // Shown through the fragment manager under a fixed tag.
        pickerDialog.show(getFragmentManager(),"MonthYearPickerDialog");

    }

    /**
     * Requests figures for a 1-based month and a year, both sent as strings with an empty third
     * argument. enqueue returns at once, and the progress dialog stays up until one of the
     * callbacks dismisses it.
     */
    private void getRankPerformance(int s_year,int s_month){
        pDialog.show();
        Log.i("***get month, year","--- "+s_month+", "+s_year);
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.depo_performance(String.valueOf(s_month),String.valueOf(s_year),"");
        // The callbacks run after the request finishes and work on views. Their UI calls sit
        // inside try blocks so that an exception there, such as when no activity is attached, is
        // printed instead of thrown.
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // Type 1 marks a usable reply. A null body throws here and goes to the outer
                    // catch, which clears the body, dismisses the dialog and shows a "No data"
                    // toast.
                    if (response.body().getType()== 1) {

                        performanceDetails=response.body().getPerformanceDetails();
                        content.removeAllViews();
                        try{
                            // An empty month arrives as a first entry whose final rank is "false",
                            // compared in any case. An empty list makes get(0) throw; the inner
                            // catch prints it, the body stays empty, and the dialog is still
                            // dismissed below.
                            if(performanceDetails.get(0).getFinal_rank().equalsIgnoreCase("false")){
                                showDialogg("No data found","Please select another month.");
                            }else{
                                populateTables();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        // Any other type clears only the body table and keeps the old list.
                        content.removeAllViews();
                    }
                    // Reached after either branch, because the inner catch absorbs errors from the
                    // no-data check and from building the tables.
                    pDialog.dismiss();
                }catch (Exception e){
                    try {
                        content.removeAllViews();
                    }catch (Exception ee){
                        ee.printStackTrace();
                    }
                    e.printStackTrace();
                    try{
                        pDialog.dismiss();
                        Toast.makeText(getActivity(),"No data", Toast.LENGTH_LONG).show();
                    }catch (Exception eee){
                        eee.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // Network or conversion failure: the dialog is dismissed, the body is cleared, and
                // a red top snackbar with white text is shown. If building the snackbar throws, a
                // toast with the same text is shown instead.
                pDialog.dismiss();
                t.printStackTrace();
                content.removeAllViews();
                try{
                    TSnackbar snackbar = TSnackbar .make(v, "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }catch (Exception e){
                    try {
                        Toast.makeText(getActivity(),"Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                    }catch (Exception ee){
                        ee.printStackTrace();
                    }
                }
            } });

    }

    /**
     * Rebuilds all three tables from performanceDetails in its current order: one header row, then
     * one name row and one body row per entry. Clearing first stops repeated calls, such as after
     * each sort, from stacking rows.
     */
    private void populateTables() {
        content.removeAllViews();
        rows.removeAllViews();
        columns.removeAllViews();

        TableRow topRow = new TableRow(getActivity());

        for (int c_h = 0; c_h < NUM_COLUMNS; c_h++) {
            // Each header cell gets its own click listener bound to its index c_h.
            View view = getHeaderCellView(topRow, columns_arr[c_h], R.drawable.square_grey_outline, R.color.black,c_h);
            topRow.addView(view);
            topRow.setClickable(true);
        }

        columns.addView(topRow);

            // The depot-name column is built as its own table, and its row i comes from the same
            // list index as body row i. Sorting the list therefore moves names and numbers
            // together.
            for (int i = 0; i < performanceDetails.size(); i++) {
                TableRow row = new TableRow(getContext());
                row.addView(getCellView(row, performanceDetails.get(i).getDepo_name(), R.drawable.square_grey_outline, R.color.black));

                rows.addView(row);
            }

            // Body row i comes from the same entry as name row i built above, so the two tables
            // line up row for row.
            for (int i = 0; i < performanceDetails.size(); i++) {
                TableRow row = new TableRow(getActivity());

                for (int j = 0; j < NUM_COLUMNS; j++) {
                    // Cell j shows the field for label j of columns_arr. Backgrounds alternate by
                    // column, light grey for even j and white for odd j, so the stripes run down
                    // the columns, not across the rows.
                    switch (j){
                        case 0: row.addView(getCellView(row, performanceDetails.get(i).getDetained(), R.drawable.square_light_grey_outline_b, R.color.action_title_color_black));
                            break;
                        case 1:  row.addView(getCellView(row, performanceDetails.get(i).getIdle(), R.drawable.square_white_grey_outline, R.color.action_title_color_black));
                            break;
                        case 2:  row.addView(getCellView(row, performanceDetails.get(i).getGm_login(), R.drawable.square_light_grey_outline_b, R.color.action_title_color_black));
                            break;
                        case 3:  row.addView(getCellView(row, performanceDetails.get(i).getTm_login(), R.drawable.square_white_grey_outline, R.color.action_title_color_black));
                            break;
                        case 4: row.addView(getCellView(row, performanceDetails.get(i).getMissed_delayed(), R.drawable.square_light_grey_outline_b, R.color.action_title_color_black));
                            break;
                        case 5:  row.addView(getCellView(row, performanceDetails.get(i).getDrv_other_duty(), R.drawable.square_white_grey_outline, R.color.action_title_color_black));
                            break;
                        case 6:  row.addView(getCellView(row, performanceDetails.get(i).getCnd_other_duty(), R.drawable.square_light_grey_outline_b, R.color.action_title_color_black));
                            break;
                        case 7:  row.addView(getCellView(row, performanceDetails.get(i).getDrv_productivity(), R.drawable.square_white_grey_outline, R.color.action_title_color_black));
                            break;
                        case 8:  row.addView(getCellView(row, performanceDetails.get(i).getCnd_productivity(), R.drawable.square_light_grey_outline_b, R.color.action_title_color_black));
                            break;
                        case 9:  row.addView(getCellView(row, performanceDetails.get(i).getBus_productivity(), R.drawable.square_white_grey_outline, R.color.action_title_color_black));
                            break;
                        case 10:  row.addView(getCellView(row, performanceDetails.get(i).getFinal_rank(), R.drawable.square_light_grey_outline_b, R.color.action_title_color_black));
                            break;
                    }

                }

                content.addView(row);
            }
        }

    /**
     * Inflates one name or body cell with parent so that the row's layout params apply, without
     * attaching it, since the caller adds it. textColor is a color resource id resolved here, not
     * a color value.
     */
    private View getCellView(ViewGroup parent, String text, int cellbackground, int textColor) {
        TextView cellView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_cell, parent, false);

        cellView.setText(text);
        cellView.setBackgroundResource(cellbackground);
        cellView.setTextColor(getResources().getColor(textColor));

        return cellView;
    }

    /**
     * Builds a header cell the same way as getCellView and adds the sort-on-tap listener.
     * columnIndex is final, so each listener keeps the index it was built with.
     */
    private View getHeaderCellView(ViewGroup parent, String text, int cellbackground, int textColor, final int columnIndex) {
        TextView cellView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_header_cell, parent, false);

        cellView.setText(text);
        cellView.setBackgroundResource(cellbackground);
        cellView.setTextColor(getResources().getColor(textColor));
        // Each header click toggles between ascending and descending sort on its column
        cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("**clicked",columnIndex+"");
                // Each case sorts the shared list with its column's comparator, rebuilds the
                // tables and flips its flag. Example: the first tap on Idle sorts ascending and
                // sets idle_state false, and the second tap sorts descending and sets it true.
                // Collections.sort is stable, so equal values keep their previous order.
                switch (columnIndex){
                    case 0:
                        if(detained_state) {
                            Collections.sort(performanceDetails, AscDetained);
                            populateTables();
                            detained_state = false;
                        }else{
                            Collections.sort(performanceDetails, DescDetained);
                            populateTables();
                            detained_state=true;
                        }
                        break;
                    // Every later case follows the same pattern; only the comparator pair and the
                    // flag differ.
                    case 1:
                        if(idle_state) {
                            Collections.sort(performanceDetails, AscIdle);
                            populateTables();
                            idle_state = false;
                        }else{
                            Collections.sort(performanceDetails, DescIdle);
                            populateTables();
                            idle_state=true;
                        }
                        break;
                    case 2:
                        if(gm_state) {
                            Collections.sort(performanceDetails, AscGM);
                            populateTables();
                            gm_state = false;
                        }else{
                            Collections.sort(performanceDetails, DescGM);
                            populateTables();
                            gm_state=true;
                        }
                        break;
                    case 3:
                        if(tm_state) {
                            Collections.sort(performanceDetails, AscTM);
                            populateTables();
                            tm_state = false;
                        }else{
                            Collections.sort(performanceDetails, DescTM);
                            populateTables();
                            tm_state=true;
                        }
                        break;
                    case 4:
                        if(missed_state) {
                            Collections.sort(performanceDetails, AscMissed);
                            populateTables();
                            missed_state = false;
                        }else{
                            Collections.sort(performanceDetails, DescMissed);
                            populateTables();
                            missed_state=true;
                        }
                        break;
                    case 5:
                        if(driv_duty_state) {
                            Collections.sort(performanceDetails, AscDriverOtherDuty);
                            populateTables();
                            driv_duty_state = false;
                        }else{
                            Collections.sort(performanceDetails, DescDriverOtherDuty);
                            populateTables();
                            driv_duty_state=true;
                        }
                        break;
                    case 6:
                        if(cond_duty_state) {
                            Collections.sort(performanceDetails, AscCondOtherDuty);
                            populateTables();
                            cond_duty_state = false;
                        }else{
                            Collections.sort(performanceDetails, DescCondOtherDuty);
                            populateTables();
                            cond_duty_state=true;
                        }
                        break;
                    case 7:
                        if(driv_prod_state) {
                            Collections.sort(performanceDetails, AscDriverProd);
                            populateTables();
                            driv_prod_state = false;
                        }else{
                            Collections.sort(performanceDetails, DescDriverProd);
                            populateTables();
                            driv_prod_state=true;
                        }
                        break;
                    case 8:
                        if(cond_prod_state) {
                            Collections.sort(performanceDetails, AscCondProd);
                            populateTables();
                            cond_prod_state = false;
                        }else{
                            Collections.sort(performanceDetails, DescCondProd);
                            populateTables();
                            cond_prod_state=true;
                        }
                        break;
                    case 9:
                        if(bus_prod_state) {
                            Collections.sort(performanceDetails, AscBusProd);
                            populateTables();
                            bus_prod_state = false;
                        }else{
                            Collections.sort(performanceDetails, DescBusProd);
                            populateTables();
                            bus_prod_state=true;
                        }
                        break;
                    case 10:
                        if(final_rank_state) {
                            Collections.sort(performanceDetails, AscFinal);
                            populateTables();
                            final_rank_state = false;
                        }else{
                            Collections.sort(performanceDetails, DescFinal);
                            populateTables();
                            final_rank_state=true;
                        }
                        break;
                }

            }
        });

        return cellView;
    }

    /**
     * Warning dialog shown for a month with no data. Its only button, OK, reopens the month picker
     * so another month can be chosen.
     */
    void showDialogg(String title,String msg){

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setIcon(R.drawable.ic_warning_orange_24dp);
        dialog.setTitle(title);
        dialog.setMessage(msg);

        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                monthYearPicker();
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();

    }

    /**
     * Returning true marks every touch as handled, so the scroll view it is set on never scrolls
     * by drag. Scrolling from code with scrollTo still works.
     */
    private static class TouchConsumer implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    /**
     * Comparators come in ascending and descending pairs, one pair per column, and read the
     * field's text as an int on every comparison. Example: detained "3" against "7" gives 3 - 7 =
     * -4, so the first entry sorts before the second.
     */
    public static Comparator<PerformanceDetail> AscDetained
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            // Integer.parseInt throws NumberFormatException for text that is not a whole number,
            // such as "false" or "4.5", and the sort in the header click stops with that
            // exception.
            int z1 = Integer.parseInt(p1.getDetained());
            int z2 = Integer.parseInt(p2.getDetained());
            /*For ascending order*/
            return z1 - z2;
        }
    };

    /**
     * Same parsing with the operands swapped: "3" against "7" gives 7 - 3 = 4, so the entry with 7
     * comes first.
     */
    public static Comparator<PerformanceDetail> DescDetained
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getDetained());
            int z2 = Integer.parseInt(p2.getDetained());
            /*For descending order*/
            return z2 - z1;
        }
    };

    /**
     * Used by header index 1, the Idle label, on the taps that sort ascending.
     */
    public static Comparator<PerformanceDetail> AscIdle
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getIdle());
            int z2 = Integer.parseInt(p2.getIdle());
            /*For ascending order*/
            return z1 - z2;
        }
    };

    public static Comparator<PerformanceDetail> DescIdle
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getIdle());
            int z2 = Integer.parseInt(p2.getIdle());
            /*For descending order*/
            return z2 - z1;
        }
    };

    /**
     * Used by header index 2, the GM Login label.
     */
    public static Comparator<PerformanceDetail> AscGM
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getGm_login());
            int z2 = Integer.parseInt(p2.getGm_login());
            /*For ascending order*/
            return z1 - z2;
        }
    };

    public static Comparator<PerformanceDetail> DescGM
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getGm_login());
            int z2 = Integer.parseInt(p2.getGm_login());
            /*For descending order*/
            return z2 - z1;
        }
    };

    /**
     * Used by header index 3, the TM Login label.
     */
    public static Comparator<PerformanceDetail> AscTM
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getTm_login());
            int z2 = Integer.parseInt(p2.getTm_login());
            /*For ascending order*/
            return z1 - z2;
        }
    };

    public static Comparator<PerformanceDetail> DescTM
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getTm_login());
            int z2 = Integer.parseInt(p2.getTm_login());
            /*For descending order*/
            return z2 - z1;
        }
    };

    /**
     * Used by header index 10. This is the same field onResponse checks for "false" before any
     * table is built.
     */
    public static Comparator<PerformanceDetail> AscFinal
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getFinal_rank());
            int z2 = Integer.parseInt(p2.getFinal_rank());
            /*For ascending order*/
            return z1 - z2;
        }
    };

    public static Comparator<PerformanceDetail> DescFinal
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getFinal_rank());
            int z2 = Integer.parseInt(p2.getFinal_rank());
            /*For descending order*/
            return z2 - z1;
        }
    };

    /**
     * Used by header index 4, the combined missed and delayed label.
     */
    public static Comparator<PerformanceDetail> AscMissed
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getMissed_delayed());
            int z2 = Integer.parseInt(p2.getMissed_delayed());
            /*For ascending order*/
            return z1 - z2;
        }
    };

    public static Comparator<PerformanceDetail> DescMissed
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getMissed_delayed());
            int z2 = Integer.parseInt(p2.getMissed_delayed());
            /*For descending order*/
            return z2 - z1;
        }
    };

    /**
     * Used by header index 5, the driver other-duty label.
     */
    public static Comparator<PerformanceDetail> AscDriverOtherDuty
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getDrv_other_duty());
            int z2 = Integer.parseInt(p2.getDrv_other_duty());
            /*For ascending order*/
            return z1 - z2;
        }
    };

    public static Comparator<PerformanceDetail> DescDriverOtherDuty
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getDrv_other_duty());
            int z2 = Integer.parseInt(p2.getDrv_other_duty());
            /*For descending order*/
            return z2 - z1;
        }
    };

    /**
     * Used by header index 6, the conductor other-duty label.
     */
    public static Comparator<PerformanceDetail> AscCondOtherDuty
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getCnd_other_duty());
            int z2 = Integer.parseInt(p2.getCnd_other_duty());
            /*For ascending order*/
            return z1 - z2;
        }
    };

    public static Comparator<PerformanceDetail> DescCondOtherDuty
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getCnd_other_duty());
            int z2 = Integer.parseInt(p2.getCnd_other_duty());
            /*For descending order*/
            return z2 - z1;
        }
    };

    /**
     * Used by header index 7, the driver productivity label.
     */
    public static Comparator<PerformanceDetail> AscDriverProd
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getDrv_productivity());
            int z2 = Integer.parseInt(p2.getDrv_productivity());
            /*For ascending order*/
            return z1 - z2;
        }
    };

    public static Comparator<PerformanceDetail> DescDriverProd
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getDrv_productivity());
            int z2 = Integer.parseInt(p2.getDrv_productivity());
            /*For descending order*/
            return z2 - z1;
        }
    };

    /**
     * Used by header index 8, the conductor productivity label.
     */
    public static Comparator<PerformanceDetail> AscCondProd
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getCnd_productivity());
            int z2 = Integer.parseInt(p2.getCnd_productivity());
            /*For ascending order*/
            return z1 - z2;
        }
    };

    public static Comparator<PerformanceDetail> DescCondProd
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getCnd_productivity());
            int z2 = Integer.parseInt(p2.getCnd_productivity());
            /*For descending order*/
            return z2 - z1;
        }
    };

    /**
     * Used by header index 9, the bus productivity label.
     */
    public static Comparator<PerformanceDetail> AscBusProd
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getBus_productivity());
            int z2 = Integer.parseInt(p2.getBus_productivity());
            /*For ascending order*/
            return z1 - z2;
        }
    };

    /**
     * Last pair: taps on header 9 switch between AscBusProd and this comparator.
     */
    public static Comparator<PerformanceDetail> DescBusProd
            = new Comparator<PerformanceDetail>() {
        public int compare(PerformanceDetail p1, PerformanceDetail p2) {
            int z1 = Integer.parseInt(p1.getBus_productivity());
            int z2 = Integer.parseInt(p2.getBus_productivity());
            /*For descending order*/
            return z2 - z1;
        }
    };

}
