/*
 * Holds one alert record as Gson builds it from JSON. Each field is filled by reflection from the
 * key named in its @SerializedName annotation, and a key missing from the JSON leaves its field
 * null. MainResponse gathers these records in its list under "alerts_rec".
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

public class AlertDetail {

    @SerializedName("alert")
    String alert;
    @SerializedName("depo_name")
    String depo_name;
    @SerializedName("driver_code")
    String driver_code;
    @SerializedName("date_time")
    String date_time;
    @SerializedName("driver_name")
    String driver_name;
    @SerializedName("location")
    String location;
    @SerializedName("reg_no")
    String reg_no;
    @SerializedName("route")
    String route;
    /**
     * Speed, dates and times all stay as the raw strings the server sent, so a caller that wants
     * to compare or calculate with them must parse them first.
     */
    @SerializedName("speed")
    String speed;
    @SerializedName("from_date")
    String from_date;
    @SerializedName("to_date")
    String to_date;
    @SerializedName("conductor_code")
    String conductor_code;
    @SerializedName("conductor_name")
    String conductor_name;
    @SerializedName("from_tm")
    String from_tm;
    @SerializedName("to_tm")
    String to_tm;


    /**
     * Gson uses this no-argument constructor when it builds the object, and then sets each field
     * directly.
     */
    public AlertDetail() {
    }

    public String getAlert() {
        return alert;
    }

    public String getDepo_name() {
        return depo_name;
    }

    public String getDriver_code() {
        return driver_code;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getLocation() {
        return location;
    }

    public String getReg_no() {
        return reg_no;
    }

    public String getRoute() {
        return route;
    }

    public String getSpeed() {
        return speed;
    }


    public String getFrom_date() {
        return from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public String getConductor_code() {
        return conductor_code;
    }

    public String getConductor_name() {
        return conductor_name;
    }

    public String getFrom_tm() {
        return from_tm;
    }

    public String getTo_tm() {
        return to_tm;
    }

}
