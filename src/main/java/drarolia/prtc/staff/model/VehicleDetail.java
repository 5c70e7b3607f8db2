/*
 * Gson model of one vehicle's status record, covering position, speed, fuel, alerts, driver and
 * ignition data plus a nested date-wise list of SubDetailDateRegno entries. Most fields carry a
 * SerializedName whose JSON key differs from the field name, so the annotation, not the Java name,
 * decides what is read. Values are kept as the strings received. The only getter that alters its
 * value is getFuel_date, which shows a missing date as "-". Two getter and setter pairs,
 * getRegNo/setRegNo and getReg_no/setReg_no, read and write the same reg_no field.
 */
package drarolia.prtc.staff.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VehicleDetail {

    /**
     * Starts as an empty list; if the JSON has no "date_wise" key, this list remains, since Gson
     * builds the object through its no-argument constructor. setDatewisearr replaces the list
     * reference.
     */
    @SerializedName("date_wise")
    ArrayList<SubDetailDateRegno> datewisearr = new ArrayList<>();

    public ArrayList<SubDetailDateRegno> getDatewisearr() {
        return datewisearr;
    }

    public void setDatewisearr(ArrayList<SubDetailDateRegno> datewisearr) {
        this.datewisearr = datewisearr;
    }

    public String getFuel_date() {
        // Only null becomes "-": a missing fuel_date returns "-", while an empty string is
        // returned unchanged.
        if(fuel_date == null){
            return "-";
        }
        return fuel_date;
    }

    public void setFuel_date(String fuel_date) {
        this.fuel_date = fuel_date;
    }

    public String getFuel_liter() {
        return fuel_liter;
    }

    public void setFuel_liter(String fuel_liter) {
        this.fuel_liter = fuel_liter;
    }

    @SerializedName("fuel_date")
    String fuel_date;

    @SerializedName("fuel_liter")
    String fuel_liter;

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    @SerializedName("angle")
    String angle;

    public String getBusid() {
        return busid;
    }

    public void setBusid(String busid) {
        this.busid = busid;
    }

    @SerializedName("bus_id")
    String busid;

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    /**
     * Longitude comes from "viewmap_long" and latitude from "viewmap_lat", not from plain lat/long
     * keys.
     */
    @SerializedName("viewmap_long")
    String longi;

    public String getLocatn() {
        return locatn;
    }

    public void setLocatn(String locatn) {
        this.locatn = locatn;
    }

    /**
     * The JSON key "location" is stored in locatn and read through getLocatn.
     */
    @SerializedName("location")
    String locatn;

    public String getIdle_time() {
        return idle_time;
    }

    public void setIdle_time(String idle_time) {
        this.idle_time = idle_time;
    }

    @SerializedName("idle_time")
    String idle_time;

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * Holds the "curr_speed" value as a string, so any speed comparison needs parsing first.
     */
    @SerializedName("curr_speed")
    String speed;

    /**
     * getRegNo and setRegNo use the same reg_no field as getReg_no and setReg_no, so writes
     * through either pair are visible through both.
     */
    public String getRegNo() {
        return reg_no;
    }

    public void setRegNo(String reg_no) {
        this.reg_no = reg_no;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    @SerializedName("last_update")
    String last_update;

    public String getLatitu() {
        return latitu;
    }

    public void setLatitu(String latitu) {
        this.latitu = latitu;
    }

    @SerializedName("viewmap_lat")
    String latitu;

    public String getBattry() {
        return battry;
    }

    public void setBattry(String battry) {
        this.battry = battry;
    }

    /**
     * "battery" and "distance" land in battry and distnce; the getters return them unparsed.
     */
    @SerializedName("battery")
    String battry;

    public String getDistnce() {
        return distnce;
    }

    public void setDistnce(String distnce) {
        this.distnce = distnce;
    }

    @SerializedName("distance")
    String distnce;

    public String getAc_status() {
        return ac_status;
    }

    public void setAc_status(String ac_status) {
        this.ac_status = ac_status;
    }

    @SerializedName("ac_status")
    String ac_status;

    public String getDriver_contact() {
        return driver_contact;
    }

    @SerializedName("driver_contact")
    String driver_contact;

    @SerializedName("driver_name")
    String driver_name;

    /**
     * The JSON key "sat_view" is stored as gps_stat and read through getGps_stat.
     */
    @SerializedName("sat_view")
    String gps_stat;

    @SerializedName("door_status")
    String door_status;

    @SerializedName("km_alert")
    String km_alert;

    @SerializedName("time_alert")
    String time_alert;

    @SerializedName("reg_no")
    String reg_no;

    @SerializedName("veh_type")
    String vehicle_type;

    /**
     * Has no annotation, so Gson matches the JSON key "username" by field name; setUsername can
     * also fill it after parsing.
     */
    String username;

    public String getDriver_name() {
        return driver_name;
    }

    public String getGps_stat() {
        return gps_stat;
    }

    public String getDoor_status() {
        return door_status;
    }

    public String getKm_alert() {
        return km_alert;
    }

    public String getTime_alert() {
        return time_alert;
    }

    public String getReg_no() {
        return reg_no;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @SerializedName("running_time")
    String running_time;

    /**
     * The JSON key "set_date" is stored in dis_date and read through getDis_date.
     */
    @SerializedName("set_date")
    String dis_date;

    public String getRunning_time() {
        return running_time;
    }

    @SerializedName("km_date_alert")
    String km_date_alert;

    public String getDis_date() {
        return dis_date;
    }

    public String getKm_date_alert() {
        return km_date_alert;
    }

    public String getId() {
        return id;
    }

    public String getVeh_id() {
        return veh_id;
    }

    @SerializedName("id")
    String id;

    @SerializedName("veh_id")
    String veh_id;

    @SerializedName("load_cnt")
    String load_cnt;

    public String getLoad_cnt() {
        return load_cnt;
    }

    /**
     * The JSON key "drum_status" is stored in drs and read through getDrs.
     */
    @SerializedName("drum_status")
     String drs;

    @SerializedName("status")
    String status;

    public String getDrs() {
        return drs;
    }

    public String getStatus() {
        return status;
    }

    /**
     * "ign_hrs" fills engine_hrs, while "ign_status" further down fills ignition_status.
     */
    @SerializedName("ign_hrs")
    String engine_hrs;

    public String getEngine_hrs() {
        return engine_hrs;
    }

    public String getIgnition_status() {
        return ignition_status;
    }

    @SerializedName("ign_status")
    String ignition_status;

    public void setVeh_id(String veh_id) {
        this.veh_id = veh_id;
    }

    public void setReg_no(String reg_no) {
        this.reg_no = reg_no;
    }

    @SerializedName("install_date")
    String install_date;

    public String getInstall_date() {
        return install_date;
    }
}
