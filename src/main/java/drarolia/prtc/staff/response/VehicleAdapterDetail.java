/*
 * Pairs a vehicle reg_no with its veh_id. Each is bound by @SerializedName to the JSON key with
 * the same name and has a getter and a setter.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

public class VehicleAdapterDetail {
    @SerializedName("reg_no")
    String reg_no;
    @SerializedName("veh_id")
    String veh_id;

    public String getVeh_id() {
        return veh_id;
    }

    public void setVeh_id(String veh_id) {
        this.veh_id = veh_id;
    }

    public String getReg_no() {
        return reg_no;
    }

    public void setReg_no(String reg_no) {
        this.reg_no = reg_no;
    }
}
