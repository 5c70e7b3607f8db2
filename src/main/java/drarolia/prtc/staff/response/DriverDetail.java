/*
 * Holds one driver entry from the "drivers" key of MainResponse, in the same shape as
 * ConductorDetail but with fields prefixed d_. Only the all-values constructor exists, so code can
 * build entries directly as well as through Gson. atd_sts has no setter, so it can only be set
 * when the object is created.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

public class DriverDetail {

    @SerializedName("id_no")
    String id_no;
    @SerializedName("d_code")
    String d_code;
    @SerializedName("d_name")
    String d_name;
    @SerializedName("atd_sts")
    String atd_sts;

    /**
     * The values are stored unchecked, so nulls are accepted.
     */
    public DriverDetail(String id_no, String d_code, String d_name, String atd_sts) {
        this.id_no = id_no;
        this.d_code = d_code;
        this.d_name = d_name;
        this.atd_sts = atd_sts;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getD_code() {
        return d_code;
    }

    public void setD_code(String d_code) {
        this.d_code = d_code;
    }

    public String getD_name() {
        return d_name;
    }

    public void setD_name(String d_name) {
        this.d_name = d_name;
    }

    public String getAtd_sts() {
        return atd_sts;
    }
}
