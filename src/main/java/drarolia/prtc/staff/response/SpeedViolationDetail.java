/*
 * Describes one speed violation: reg_no, veh_type, route, from, to, duration, max_speed and
 * location. Each is a String bound by @SerializedName and read through a getter only.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

public class SpeedViolationDetail {
    @SerializedName("duration")
    String duration;
    /**
     * The from and to fields map to keys with the same spelling, and their format is neither
     * checked nor parsed here.
     */
    @SerializedName("from")
    String from;
    @SerializedName("location")
    String location;
    @SerializedName("max_speed")
    String max_speed;
    @SerializedName("reg_no")
    String reg_no;
    @SerializedName("route")
    String route;
    @SerializedName("to")
    String to;
    @SerializedName("veh_type")
    String veh_type;

    public String getReg_no() {
        return reg_no;
    }

    public String getVeh_type() {
        return veh_type;
    }

    public String getRoute() {
        return route;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getDuration() {
        return duration;
    }

    public String getMax_speed() {
        return max_speed;
    }

    public String getLocation() {
        return location;
    }
}
