/*
 * One entry of VehicleDetail's date_wise list, filled by Gson. The JSON keys come from the
 * annotations rather than the field names: "lat", "long", "addrs", "ttime", "stime" and "kmsd"
 * land in latitu, longi, location, end_time, start_time and kms_f. Values stay as received, as
 * strings, except kms_f, which Gson reads as a number. Fields that are declared after the getters
 * that use them are still ordinary members and are not affected by that order.
 */
package drarolia.prtc.staff.model;

import com.google.gson.annotations.SerializedName;

public class SubDetailDateRegno {

    @SerializedName("lat")
    String latitu;

    /**
     * The annotation maps the JSON key "long" onto a legal field name, since long is a Java
     * keyword.
     */
    @SerializedName("long")
    String longi;

    @SerializedName("reg_no")
    String reg_no;

    public String getReg_no() {
        return reg_no;
    }

    public void setReg_no(String reg_no) {
        this.reg_no = reg_no;
    }

    public String getDue_dt() {
        return due_dt;
    }

    @SerializedName("due_dt")
    String due_dt;

    public String getKms() {
        return kms;
    }

    public void setKms(String kms) {
        this.kms = kms;
    }

    @SerializedName("kms")
    String kms;

    public String getDdate() {
        return ddate;
    }

    public void setDdate(String ddate) {
        this.ddate = ddate;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getLatitu() {
        return latitu;
    }

    public void setLatitu(String latitu) {
        this.latitu = latitu;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLocation() {
        return location;
    }

    public Float getKms_f() {
        return kms_f;
    }

    /**
     * Boxed Float, so a missing "kmsd" key leaves null; unboxing the getter's result to a float
     * would then throw.
     */
    @SerializedName("kmsd")
    Float kms_f;

    @SerializedName("ddate")
    String ddate;

    @SerializedName("addrs")
    String location;

    /**
     * The JSON key "ttime" is read as the end time, and "stime" below is read as the start time.
     */
    @SerializedName("ttime")
    String end_time;

    @SerializedName("duration")
    String duration;

    @SerializedName("stime")
    String start_time;
}
