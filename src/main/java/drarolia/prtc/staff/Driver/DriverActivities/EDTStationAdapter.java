/*
 * Turns a list of Station objects into EDTStationList rows that show bus, type, route and
 * departure time, converting "HH:mm" times into 12-hour form. A station with no bus shows "Not
 * Available" in every field. setStation swaps the list and refreshes the attached view, and each
 * row keeps its Station as its tag.
 */
package drarolia.prtc.staff.Driver.DriverActivities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import drarolia.prtc.staff.model.EDTStationList;
import drarolia.prtc.staff.response.Station;

import java.util.ArrayList;

public class EDTStationAdapter extends BaseAdapter {
    private ArrayList<Station> list;
    private Context context;

    public EDTStationAdapter(Context context, ArrayList<Station> list) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;

        }
    }

    public void setStation(ArrayList<Station> category) {
        this.list = category;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0; rows are told apart by position or by the Station stored in
        // their tag.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is built on every call; convertView is not reused.
        EDTStationList stationlist = new EDTStationList(this.context);
        Station station = list.get(position);
        stationlist.getArrow().setVisibility(View.GONE);
        if (station.getBus() != null) {
            stationlist.getBus().setText(station.getBus());
            stationlist.getType().setText(station.getType() + " - BUS");
            stationlist.getRoute().setText(station.getRoute());
            try {
                // If the time cannot be split and parsed, the catch shows the raw time instead, so
                // the row still has a departure label.
                stationlist.getMin().setText("ETD - " + timeFormatToTwelve(station.getTime()));
            } catch (Exception e) {
                stationlist.getMin().setText("ETD - " + station.getTime());
                e.printStackTrace();
            }

        } else {
            stationlist.getBus().setText("Not Available");
            stationlist.getType().setText("Not Available");
            stationlist.getRoute().setText("Not Available");
            stationlist.getMin().setText("Not Available");
        }


        // The Station is stored on the row so a click handler can read it back from the view.
        stationlist.setTag(station);
        return stationlist;
    }

    String timeFormatToTwelve(String time) {
        String[] separated = time.split(":");

        int hourOfDay = Integer.parseInt(separated[0]);
        int minute = Integer.parseInt(separated[1]);
        // "13:05" gives hour 13 % 12 = 1, minute 5 padded to "05", and PM: "1:05 PM". "00:30"
        // gives hour 0, so 12 is shown: "12:30 AM".
        return (hourOfDay % 12 == 0 ? "12" : hourOfDay % 12) + ":" + (minute > 9 ? minute : "0" + minute)
                + " " + (hourOfDay >= 12 ? "PM" : "AM");
    }

}
