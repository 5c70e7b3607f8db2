/*
 * Holds one conductor location row that Gson fills from JSON. MainResponse keeps these rows in two
 * lists, under "srch_locs" and "assigned_cnds". All fields are strings, and a missing key leaves
 * its field null.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

public class ConductorLocationDetail {

    @SerializedName("code")
    String code;
    @SerializedName("name")
    String name;
    @SerializedName("reg_no")
    String reg_no;
    @SerializedName("rt_name")
    String rt_name;
    /**
     * The latitude and longitude come in as text, so a caller must parse them to numbers before
     * putting them on a map or doing any math.
     */
    @SerializedName("latitude")
    String latitude;
    @SerializedName("longitude")
    String longitude;
    @SerializedName("location")
    String location;
    /**
     * The JSON key is "s_time"; the annotation maps it to this field even though the field name is
     * different.
     */
    @SerializedName("s_time")
    String schedule_time;

    public ConductorLocationDetail() {
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getReg_no() {
        return reg_no;
    }

    public String getRt_name() {
        return rt_name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLocation() {
        return location;
    }

    public String getSchedule_time() {
        return schedule_time;
    }
}
