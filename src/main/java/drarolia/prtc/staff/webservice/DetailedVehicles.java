/*
 * Holds one entry of the vehicles array, with Gson reading the keys veh_id, reg_no, type, status
 * and install_date into fields of the same names. Every value stays a string, the install date
 * included, and the class offers only getters, with no setters after construction.
 */
package drarolia.prtc.staff.webservice;

import com.google.gson.annotations.SerializedName;

public class DetailedVehicles {

    @SerializedName("veh_id")
    String veh_id;

    @SerializedName("reg_no")
    String reg_no;

    @SerializedName("type")
    String type;

    @SerializedName("status")
    String status;

    @SerializedName("install_date")
    String install_date;

    public DetailedVehicles(String veh_id, String reg_no, String type, String status, String install_date) {
        this.veh_id = veh_id;
        this.reg_no = reg_no;
        this.type = type;
        this.status = status;
        this.install_date = install_date;
    }

    public String getVeh_id() {
        return veh_id;
    }

    public String getReg_no() {
        return reg_no;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getInstall_date() {
        return install_date;
    }
}
