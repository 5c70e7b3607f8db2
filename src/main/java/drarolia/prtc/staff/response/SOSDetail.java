/*
 * Carries one SOS record read from JSON: depot, vehicle reg_no and speed, the driver and conductor
 * code, name and number, date_time and location. Every field is a String bound by @SerializedName
 * and has only a getter, so Gson fills the values by reflection. The caller must parse speed or
 * date_time before any arithmetic or comparison.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

public class SOSDetail {
    @SerializedName("conductor_code")
    String conductor_code;
    @SerializedName("conductor_name")
    String conductor_name;
    @SerializedName("conductor_no")
    String conductor_no;
    @SerializedName("date_time")
    String date_time;
    @SerializedName("depo")
    String depo;
    @SerializedName("driver_code")
    String driver_code;
    @SerializedName("driver_name")
    String driver_name;
    @SerializedName("driver_no")
    String driver_no;
    @SerializedName("location")
    String location;
    @SerializedName("reg_no")
    String reg_no;
    @SerializedName("speed")
    String speed;

    public String getDepo() {
        return depo;
    }

    public String getReg_no() {
        return reg_no;
    }

    public String getSpeed() {
        return speed;
    }

    public String getDriver_code() {
        return driver_code;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getDriver_no() {
        return driver_no;
    }

    public String getConductor_code() {
        return conductor_code;
    }

    public String getConductor_name() {
        return conductor_name;
    }

    public String getConductor_no() {
        return conductor_no;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getLocation() {
        return location;
    }
}
