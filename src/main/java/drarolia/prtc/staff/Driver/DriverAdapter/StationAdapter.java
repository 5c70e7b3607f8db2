/*
 * Supplies station rows to an AdapterView through BaseAdapter. Each call to getView builds a new
 * StationList view and fills it from one Station: bus, type, route and an ETA converted to 12-hour
 * time. When the station has no bus, all four fields read "Not Available". setStation swaps in a
 * new list and tells the widget to redraw.
 */
package drarolia.prtc.staff.Driver.DriverAdapter;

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

    public StationAdapter(Context context, ArrayList<Station> list) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 and no row is requested.
        if (list == null)
            this.list = new ArrayList<Station>();
        else
            this.list = list;
    }

    public void setStation(ArrayList<Station> category) {
        this.list = category;
        // notifyDataSetChanged makes the widget ask getCount and getView again for the new list.
        this.notifyDataSetChanged();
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
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new StationList is built on every call, and convertView is ignored.
        StationList stationlist = new StationList(context);
        Station station = list.get(position);

        stationlist.getArrow().setVisibility(View.VISIBLE);
        // A null bus is what selects the "Not Available" row. The other fields are not checked.
        if(station.getBus()!=null){
        stationlist.getBus().setText(station.getBus());
        stationlist.getType().setText(station.getType()+" - BUS");
        stationlist.getRoute().setText(station.getRoute());

            try {
                // If the time has no colon or is not numeric, parsing throws and the catch shows
                // the raw time after "ETA - ".
                stationlist.getMin().setText("ETA - "+timeFormatToTwelve(station.getTime()));
            } catch (Exception e) {
                stationlist.getMin().setText("ETA - "+station.getTime());
                e.printStackTrace();
            }



        }
        else{
            stationlist.getBus().setText("Not Available");
            stationlist.getType().setText("Not Available");
            stationlist.getRoute().setText("Not Available");
            stationlist.getMin().setText("Not Available");
        }
        // The Station is stored as the view's tag, so code holding only the row view can get its
        // data back.
        stationlist.setTag(station);
        return stationlist;
    }


    // Converts an "HH:mm" time to 12-hour format with AM/PM
    String timeFormatToTwelve(String time) {
        String[] separated = time.split(":");
        // Takes the part before the first colon as hours and the part after it as minutes. Text
        // after a second colon is ignored.
        int hours = Integer.parseInt(separated[0]);
        int minute = Integer.parseInt(separated[1]);
        String timeSet = "";
        // Hours 12 and above give PM. For example, "13:05" gives hours 13, so PM.
        if (hours >= 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }
        // Hours that divide evenly by 12 show as 12: "00:30" becomes "12:30 AM" and "12:00"
        // becomes "12:00 PM". Otherwise "13:05" gives 13 % 12 = 1.
        String hour = String.valueOf(hours % 12 == 0 ? "12" : hours % 12);

        String min = "";
        // Minutes from 0 to 9 get a leading zero, so 5 becomes "05" and "13:05" becomes "1:05 PM".
        if (minute > 9) {
            min = String.valueOf(minute);
        } else {
            min = "0" + minute;
        }
        return hour + ":" + min + " " + timeSet;
    }

}
