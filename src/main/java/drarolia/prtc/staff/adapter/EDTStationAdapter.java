/*
 * Supplies Station entries to a BaseAdapter-backed list as EDTStationList views with the arrow
 * hidden, showing bus, type, route and a departure time turned from 24-hour "H:M" text into
 * 12-hour form. A null constructor list becomes an empty list; setStation swaps in a new list and
 * notifies observers so the views are rebuilt.
 */
package drarolia.prtc.staff.adapter;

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
        if (list == null)
            this.list = new ArrayList<>();
        else
            this.list = list;
    }

    /**
     * Callers must pass a non-null list here, as getCount calls size on it directly.
     */
    public void setStation(ArrayList<Station> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is built for each position and convertView is not reused; the Station is
        // set as the view's tag so code holding the view can retrieve the entry.
        EDTStationList stationlist = new EDTStationList(context);
        Station station = list.get(position);
        stationlist.getArrow().setVisibility(View.GONE);
        // With a null bus, all four fields show Not Available instead of station data.
        if (station.getBus() != null) {
            stationlist.getBus().setText(station.getBus());
            stationlist.getType().setText(station.getType() + " - BUS");
            stationlist.getRoute().setText(station.getRoute());
            try {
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
        stationlist.setTag(station);
        return stationlist;
    }

    /**
     * Converts "H:M" to 12-hour text: "13:05" gives hours 13, PM, hour 1 and minute "05", so "1:05
     * PM"; "00:30" gives hour 0, shown as 12, so "12:30 AM". Input without a colon or with
     * non-numeric parts throws.
     */
    String timeFormatToTwelve(String time) {
        String[] separated = time.split(":");
        int hours = Integer.parseInt(separated[0]);
        int mins = Integer.parseInt(separated[1]);
        String timeSet;
        if (hours >= 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }
        String hour = String.valueOf(hours % 12);
        if (hours % 12 == 0) {
            hour = "12";
        }
        String minute;
        if (mins > 9) {
            minute = String.valueOf(mins);
        } else {
            minute = "0" + mins;
        }
        return hour + ":" + minute + " " + timeSet;
    }
}
