/*
 * Holds one remark row as three plain Strings, id_no, msg_e and msg_p. There is no
 * @SerializedName, so Gson reads each value from the key spelled like the field.
 */
package drarolia.prtc.staff.response;

public class RemarksListing {
    private String id_no;
    private String msg_e;
    private String msg_p;

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getMsg_e() {
        return msg_e;
    }

    public void setMsg_e(String msg_e) {
        this.msg_e = msg_e;
    }

    public String getMsg_p() {
        return msg_p;
    }

    public void setMsg_p(String msg_p) {
        this.msg_p = msg_p;
    }

}
