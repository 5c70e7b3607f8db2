/*
 * Holds one conductor entry from the "conductors" key of MainResponse: an id, a code, a name and a
 * status text. The class has no no-argument constructor, so app code can also build entries
 * directly. There are setters for the first three fields, but atd_sts is set only when the object
 * is created.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

public class ConductorDetail {

    @SerializedName("id_no")
    String id_no;
    @SerializedName("c_code")
    String c_code;
    @SerializedName("c_name")
    String c_name;
    @SerializedName("atd_sts")
    String atd_sts;

    /**
     * All four values are stored as given, with no checks, so any of them may be null.
     */
    public ConductorDetail(String id_no, String c_code, String c_name, String atd_sts) {
        this.id_no = id_no;
        this.c_code = c_code;
        this.c_name = c_name;
        this.atd_sts = atd_sts;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getC_code() {
        return c_code;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getAtd_sts() {
        return atd_sts;
    }
}
