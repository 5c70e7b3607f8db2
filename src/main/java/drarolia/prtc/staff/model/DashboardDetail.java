/*
 * Holds the dashboard vehicle counts that Gson fills from the JSON keys named in the
 * SerializedName annotations. Every count is kept as the string received, so any number parsing is
 * left to the caller. A key absent from the JSON leaves its field null, and the matching getter
 * returns null.
 */
package drarolia.prtc.staff.model;

import com.google.gson.annotations.SerializedName;

public class DashboardDetail {

    @SerializedName("total_vehicles")
    private String total_vehicles;

    @SerializedName("total_extra")
    private String total_extra;

    @SerializedName("detained")
    private String detained;

    @SerializedName("total_stop")
    private String total_stop;

    @SerializedName("total_inactive")
    private String total_inactive;

    @SerializedName("total_alerts")
    private String total_alerts;

    @SerializedName("total_running")
    private String total_running;

    @SerializedName("total_home")
    private String total_home;

    /**
     * Returns the raw string, so a count such as "12" must be parsed by the caller before any
     * arithmetic.
     */
    public String getTotal_vehicles() {
        return total_vehicles;
    }

    public String getTotal_running() {
        return total_running;
    }

    public String getTotal_stop() {
        return total_stop;
    }

    public String getTotal_inactive() {
        return total_inactive;
    }

    public String getTotal_home() {
        return total_home;
    }

    public String getTotal_alerts() {
        return total_alerts;
    }

    public String getTotal_extra() {
        return total_extra;
    }
}
