/*
 * Feeds Station entries to a BaseAdapter-backed list as StationList views with the arrow shown,
 * formatting each arrival time as 12-hour ETA text. A null constructor list becomes empty;
 * setStation replaces it and calls notifyDataSetChanged; getItemId returns 0 for every row.
 */
package drarolia.prtc.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import drarolia.prtc.staff.model.StationList;
import drarolia.prtc.staff.response.Station;

import java.util.ArrayList;

public class StationAdapter extends BaseAdapter {
    private ArrayList<Station> list;
    private Context context;

    public StationAdapter(Context context, ArrayList<Station> list){
        this.context = context;
        if(list == null)
            this.list = new ArrayList<>();
        else
            this.list = list;
    }
    /**
     * The new list must be non-null, as getCount and getView use it without a check.
     */
    public void setStation(ArrayList<Station> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int i) {
        return list.get(i);
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call creates a new StationList rather than reusing the passed view, and tags it
        // with its Station so holders of the view can recover the entry.
        StationList stationlist = new StationList(context);
        Station station = list.get(i);
        stationlist.getArrow().setVisibility(View.VISIBLE);
        // With no bus, every field reads Not Available.
        if (station.getBus() !=null) {
            stationlist.getBus().setText(station.getBus());
            stationlist.getType().setText(station.getType() + " - BUS");
            stationlist.getRoute().setText(station.getRoute());
            try {
                stationlist.getMin().setText("ETA - " + timeFormatToTwelve(station.getTime()));
            }catch (Exception ex){
                stationlist.getMin().setText("ETA - " + station.getTime());
                ex.printStackTrace();
            }
        }
        else {
            stationlist.getBus().setText("Not Available");
            stationlist.getType().setText("Not Available");
            stationlist.getRoute().setText("Not Available");
            stationlist.getMin().setText("Not Available");
        }
        stationlist.setTag(station);
        return stationlist;
    }

    /**
     * Example: "9:7" gives hour 9, AM, and minute 7 padded to "07", so "9:07 AM"; "12:45" gives 12
     * % 12 = 0, shown as 12, with PM, so "12:45 PM".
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
        if (mins > 9){
            minute = String.valueOf(mins);
        }else {
            minute = "0"+mins;
        }
        return hour + ":" + minute + " " + timeSet;
    }
}
