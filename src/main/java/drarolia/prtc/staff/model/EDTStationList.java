/*
 * A list row view that inflates custom_eta_etd_list into itself in the constructor and caches its
 * bus number, bus type, route and minutes text views plus the arrow image. Callers fill or hide
 * those views through the getters.
 */
package drarolia.prtc.staff.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import drarolia.prtc.staff.R;

public class EDTStationList extends LinearLayout {

    private TextView bus;
    private TextView type;
    private TextView route;
    private TextView min;
    ImageView arrow;

    public EDTStationList(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true makes the inflated views children of this layout, which is why
        // findViewById on this object finds them just below.
        inflater.inflate(R.layout.custom_eta_etd_list,this,true);

        bus=findViewById(R.id.eta_bus_no);
        type=findViewById(R.id.eta_bustype);
        route=findViewById(R.id.eta_bus_route);
        min=findViewById(R.id.eta_bus_mintues);
        arrow = findViewById(R.id.arrow_forward);
    }

    public TextView getBus() {
        return bus;
    }

    public TextView getType() {
        return type;
    }

    public TextView getRoute() {
        return route;
    }

    public TextView getMin() {
        return min;
    }

    public ImageView getArrow() {
        return arrow;
    }
}
