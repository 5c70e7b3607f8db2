/*
 * Holds one route record bound from JSON keys by @SerializedName: id_no, route_name, reg_no, date,
 * src_time, dept_time and exp_date, all as Strings. Only id_no and route_name have setters, so the
 * other fields are either filled by Gson's reflection or left null.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

public class RouteDetail {
    @SerializedName("date")
    String date;
    @SerializedName("dept_time")
    String dept_time;
    @SerializedName("exp_date")
    String exp_date;
    @SerializedName("id_no")
    String id_no;
    @SerializedName("reg_no")
    String reg_no;
    @SerializedName("route_name")
    String route_name;
    @SerializedName("src_time")
    String src_time;

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public String getReg_no() {
        return reg_no;
    }

    public String getDate() {
        return date;
    }

    public String getSrc_time() {
        return src_time;
    }

    public String getDept_time() {
        return dept_time;
    }

    public String getExp_date() {
        return exp_date;
    }
}
